package it.solnolia.webus.fragment.main

import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper
import it.solnolia.webus.lists.adapter.ItineraryPageAdapter
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.model.TransportType
import it.solnolia.webus.model.passage.BusPassage
import it.solnolia.webus.network.response.train.TrainPassage
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.viewmodel.StopDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// This file is an excerpt of the MappaFragment class. It holds the part that shows the station
// and stop bottom sheets, passes passages to the adapters, and updates marker icons.
// Members used here and declared in other parts of the class:
//   constructor MappaFragment(mainMapFragmentParent: MainFragmentParent)
//   val mainViewModel: MapViewModel
//   val stopAdapter2: BusPassageAdapter
//   val itineraryAdapter: TrainPassageAdapter
class MappaFragment() : Fragment(), MapEventListener, OnMapReadyCallback, SharedPreferences.OnSharedPreferenceChangeListener,
    NoticeAdapter.NoticeClickListener {

    lateinit var ticketsBottomSheetBehavior: AnchorBottomSheetBehavior<ConstraintLayout>
    lateinit var stopsBottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    lateinit var stationsBottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    private var isMapReady = false
    private lateinit var smallTicketMarkerIcon: BitmapDescriptor
    private lateinit var smallBusMarkerIcon: BitmapDescriptor
    private lateinit var smallTrainMarkerIcon: BitmapDescriptor
    lateinit var stopDetailViewModel: StopDetailViewModel
    lateinit var stationDetailViewModel: StationDetailViewModel
    private var expanded = false
    private var collapsed = false
    lateinit var markerBitmap: Bitmap
    lateinit var endIcon: Bitmap
    private var initialized = false
    lateinit var itineraryPageAdapter: ItineraryPageAdapter
    var isStopsSheetVisible = false
        private set
    private var firstRedraw = false
    private var detailSheetLocked = false
    val isSheetExpanded get() = initialized
    val isStationsSheetVisible: Boolean get() = detailSheetLocked
    val isTicketsSheetVisible: Boolean get() = firstRedraw

    companion object Factory {
        fun create2(
            mainMapFragmentParent: MainFragmentParent
        ): MappaFragment = MappaFragment(mainMapFragmentParent)
    }


    fun showStationBottom(id: Int) {
        // postValue can be called from any thread but delivers later on the main thread. If it is
        // called several times before delivery, observers only get the last id.
        stationDetailViewModel.stationIdLive.postValue(
            id
        )
        // The sheet state is changed inside the fragment's lifecycle scope, so the change is
        // dropped if the fragment's lifecycle is destroyed first. withContext(Main) keeps the
        // state change on the main thread.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                stationsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    fun showStopBottom(id: Int) {
        // Same pattern as showStationBottom: the id reaches observers asynchronously, while the
        // sheet opens from the lifecycle scope.
        stopDetailViewModel.selectedStopId.postValue(id)
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                stopsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_EXPANDED
            }
        }
    }


    fun reloadStationDetail() {
        mainViewModel.reload()
    }

    /* Switches the marker to the small icon of its transport type */
    fun updateMarkerIcon(marker: MarkerIndicatorWrapper) {
        // Icons only change while collapsed is true. Otherwise, and for other transport types, the
        // marker keeps its current icon.
        if (collapsed) {
            val transportType: TransportType = marker.pointMapIndicator.transportType
            when (transportType) {
                // Each failure is printed and swallowed, so a marker that rejects the icon does
                // not stop the caller from updating the rest.
                TransportType.TYPE_BUS -> try {
                    marker.marker.setIcon(
                        smallBusMarkerIcon
                    )
                    marker.marker.setZIndex(0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                TransportType.TYPE_TRAIN -> try {
                    marker.marker.setIcon(
                        smallTrainMarkerIcon
                    )
                    marker.marker.setZIndex(0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                TransportType.TYPE_TICKET -> try {
                    marker.marker.setIcon(
                        smallTicketMarkerIcon
                    )
                    marker.marker.setZIndex(0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                else -> {}
            }
        }
    }


    /**
     * Mostra la lista delle prossime corse
     */
    fun showPassages(passages: List<BusPassage>) {
        // Without an attached context the list is left unchanged, so calls before attach or after
        // detach are ignored.
        context?.let { ctx ->
            this.stopAdapter2.updateItems(
                passages, ctx
            )
        }
    }

    fun updateTrainPassagesList(passages: List<TrainPassage>) {
        // Context is checked only once, before launching. The update itself is skipped if the
        // lifecycle is destroyed before the coroutine runs.
        context?.let {
            lifecycleScope.launch {
                itineraryAdapter.updateItems(
                    passages
                )
            }
        }
    }

}
