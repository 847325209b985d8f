package it.solnolia.webus.fragment.main

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.androidmapsextensions.MapView
import com.androidmapsextensions.ClusteringSettings
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import org.jetbrains.anko.dip
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.activity.ui.OrariPrevistiActivity
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.lists.adapter.ItineraryLegAdapter
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.TrainPassageAdapter
import it.solnolia.webus.model.MapPoint
import it.solnolia.webus.model.TransportType
import it.solnolia.webus.model.UiState
import it.solnolia.webus.openapi.client.model.Itinerary
import it.solnolia.webus.trip.TripOptions
import it.solnolia.webus.util.MapPadding
import it.solnolia.webus.util.MarkerBitmaps
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.animateCameraTo
import it.solnolia.webus.util.animatePadding
import it.solnolia.webus.util.getScreenHeight
import it.solnolia.webus.util.getStatusBarHeight
import it.solnolia.webus.util.isPlayServicesAvailable
import it.solnolia.webus.util.toLatLng
import it.solnolia.webus.util.toSearchItem
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.SearchViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import kotlinx.coroutines.launch

class MappaFragment : Fragment(), MapEventListener,
    OnMapReadyCallback,
    SharedPreferences.OnSharedPreferenceChangeListener,
    NoticeAdapter.NoticeClickListener {

    /**
     * Null until the map is ready, and always null without Play Services.
     */
    var map: GoogleMap? = null
    private lateinit var bigTicketMarkerIcon : BitmapDescriptor
    private lateinit var bigBusMarkerIcon : BitmapDescriptor
    private lateinit var bigTrainMarkerIcon : BitmapDescriptor
    lateinit var mainViewModel: MapViewModel
    lateinit var avvisiViewModel: AvvisiViewModel
    lateinit var searchViewModel: SearchViewModel
    lateinit var mapViewModel: StationDetailViewModel
    lateinit var unclusteringSettings: ClusteringSettings
    lateinit var itineraryBottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    lateinit var bottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    val trainPassageAdapter = TrainPassageAdapter()
    private var googlePlayServicesAvailable = false
    // Set once the enlarged marker icons can be applied
    private var bigMarkerIconsReady = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        googlePlayServicesAvailable = view.context.isPlayServicesAvailable()

        applyPeekHeights()

        // Pull-to-refresh is kept off on this screen.
        view.findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isEnabled = false

        val ctx = view.context
        // Marker bitmaps are loaded before the map is set up.
        busBitmap = MarkerBitmaps.getBusMarker(ctx)
        trainBitmap = MarkerBitmaps.getTrainMarker(ctx)
        smallBusMarkerIconBitmap = MarkerBitmaps.getSmallBusMarker(ctx)
        ticketBitmap = MarkerBitmaps.getTicketMarker(ctx)
        smallTicketBitmap = MarkerBitmaps.getSmallTicketMarker(ctx)
        smallTrainBitmap = MarkerBitmaps.getSmallTrainMarker(ctx)

        // The map is set up only with Play Services present; otherwise map stays null and every
        // method using it checks for null first.
        if (googlePlayServicesAvailable) {
            initMapView(view.context, savedInstanceState)
        }

        setupBottomSheet()

        view.findViewById<ConstraintLayout>(ResourceIds.tripButton).setOnClickListener(this::onTripButtonClick)
        view.findViewById<ConstraintLayout>(ResourceIds.departureButton).setOnClickListener(this::onDepartureClick)
        view.findViewById<ConstraintLayout>(ResourceIds.arrivalButton).setOnClickListener(this::onArrivalClick)
        view.findViewById<ConstraintLayout>(ResourceIds.clearRouteButton).setOnClickListener(this::onClearRouteClick)
        view.findViewById<ConstraintLayout>(ResourceIds.resetButton).setOnClickListener(this::onResetClick)
        view.findViewById<ConstraintLayout>(ResourceIds.hideSheetButton).setOnClickListener(this::onHideSheetClick)
        view.findViewById<ConstraintLayout>(ResourceIds.dismissSheetButton).setOnClickListener(this::onDismissSheetClick)
        view.findViewById<Chip>(ResourceIds.expandSheetChip).setOnClickListener(this::onExpandSheetClick)
        view.findViewById<Chip>(ResourceIds.sheetHandleChip).setOnClickListener(this::onSheetHandleClick)
        view.findViewById<Chip>(ResourceIds.noActionChip).setOnClickListener(this::onNoOpClick)
        view.findViewById<Chip>(ResourceIds.filterChip).setOnClickListener(this::showFilterDialog)
        view.findViewById<Chip>(ResourceIds.fabMenuChip).setOnClickListener(this::animateFabs)

        view.findViewById<MapView>(ResourceIds.mapView).setOnTouchListener(this::onSheetTouch)

        view.findViewById<FloatingActionButton>(ResourceIds.routeOptionsFab).setOnClickListener(this::showRouteOptionsDialog)
    }

    private fun applyPeekHeights() {
        itineraryBottomSheetBehavior.isHideable = true
        itineraryBottomSheetBehavior.addBottomSheetCallback((object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == 0f) {

                    // At slide offset 0 the sheet sits at its peek height: a visible sheet snaps
                    // back to half expanded unless a draw is loading, and the route button shows
                    // only in that state.
                    if (!loadingDraw && bottomSheet.visibility == View.VISIBLE) {
                    itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HALF_EXPANDED
                }
                    showRouteButton()
                } else {
                    hideRouteButton()
                }
            }

        }))
        itineraryBottomSheetBehavior.setPeekHeight(
            requireContext().dip(512),
            true
        )
        // Every sheet starts hidden and appears only when its content is shown.
        itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN

        // The bottom-sheet behaviors are read from views in requireView(), so this may run only
        // once the view exists.
        bottomSheetBehavior = AnchorBottomSheetBehavior.from(requireView().findViewById(ResourceIds.detailBottomSheet))
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.addBottomSheetCallback((object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == 0f) {
                    // A visible sheet stopping at peek height snaps back to half expanded unless
                    // detailSheetLocked is set; hideDetailSheet clears that flag before hiding.
                    if (!detailSheetLocked && bottomSheet.visibility == View.VISIBLE) {
                        bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                } else if (slideOffset < 0) {
                    view?.requestFocus()
                }
            }
        }))
        bottomSheetBehavior.setPeekHeight(
            requireContext().dip(450),
            true
        )
        bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN

        stopsBottomSheetBehavior = AnchorBottomSheetBehavior.from(requireView().findViewById(ResourceIds.stopsBottomSheet))
        stopsBottomSheetBehavior.isHideable = true
        stopsBottomSheetBehavior.addBottomSheetCallback((object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == 0f) {
                    // Same snap-back rule, held off by stopsSheetLocked, which hideListSheet
                    // clears.
                    if (!stopsSheetLocked && bottomSheet.visibility == View.VISIBLE) {
                        stopsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                } else if (slideOffset < 0) {
                    view?.requestFocus()
                }
            }

        }))
        stopsBottomSheetBehavior.setPeekHeight(
            requireContext().dip(450),
            true
        )
        stopsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN

        stationsBottomSheetBehavior = AnchorBottomSheetBehavior.from(requireView().findViewById(ResourceIds.stationsBottomSheet))
        stationsBottomSheetBehavior.isHideable = true
        stationsBottomSheetBehavior.addBottomSheetCallback((object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == 0f) {
                    // At slide offset 0 the sheet has reached its peek height; it is pushed back
                    // to half expanded unless it is hidden or firstRedraw is set.
                    if (!firstRedraw && bottomSheet.visibility == View.VISIBLE) {
                        stationsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                } else if (slideOffset < 0) {
                    view?.requestFocus()
                }
            }

        }))
        stationsBottomSheetBehavior.setPeekHeight(
            requireContext().dip(450),
            true
        )
        stationsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
    }

    private var stopsSheetLocked = false
    private var firstRedraw = false
    private var detailSheetLocked = false

    private fun onTripButtonClick(view: View) {
    }

    private fun onClearRouteClick(view: View) {
    }

    private fun onResetClick(view: View) {
            mainViewModel.clearMapObjects()
    }

    private fun onHideSheetClick(view: View) {
        bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
    }

    private fun onDismissSheetClick(view: View) {
        // The itinerary sheet collapses while the list and detail sheets are hidden.
        collapseSheets()
        hideListSheet()
        hideDetailSheet()
    }

    private fun onExpandSheetClick(view: View) {
    }

    private fun onSheetHandleClick(view: View) {
    }

    private fun onNoOpClick(view: View) {
    }

    // Enlarges the marker icon according to the marker's transport type
    fun highlightMarker(marker: MarkerIndicatorWrapper) {
        // Does nothing until bigMarkerIconsReady is set; transport types other than bus, train and
        // ticket keep their icon.
        if (bigMarkerIconsReady) {
            when (marker.indicator.transportType) {
                TransportType.TYPE_BUS -> try {
                    marker.mapMarker.setIcon(bigBusMarkerIcon)
                    marker.mapMarker.setZIndex(1.0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                TransportType.TYPE_TRAIN -> try {
                    marker.mapMarker.setIcon(bigTrainMarkerIcon)
                    marker.mapMarker.setZIndex(1.0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                TransportType.TYPE_TICKET -> try {
                    marker.mapMarker.setIcon(bigTicketMarkerIcon)
                    marker.mapMarker.setZIndex(1.0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                else -> {
                }
            }
        }
    }

    fun hideAllSheets() {
        hideListSheet()
        hideDetailSheet()
        hideStationsSheet()
    }

    // Updates the map padding for the itinerary sheet, then fits the camera to the drawn polylines
    fun fitItineraryBounds(collapsed: Boolean) {
        val activity = activity
        if (activity != null) {
            val value = mainViewModel.mapPadding.value
            if (value != null) {
                val statusBarHeight = activity.getStatusBarHeight()
                // Bounds cover every point of every polyline, so all drawn itineraries fit on
                // screen, not only the selected one.
                val builder = LatLngBounds.builder()
                for (p in mainViewModel.polylines) {
                    for (point in p.getPoints()) {
                        builder.include(point)
                    }
                }
                val currentMap = map
                if (currentMap != null) {
                    currentMap.animatePadding(
                        activity, value,
                        MapPadding(
                            0, value.top, 0,
                            if (collapsed) itineraryBottomSheetBehavior.peekHeight
                            else activity.getScreenHeight() - itineraryBottomSheetBehavior.anchorOffset + statusBarHeight
                        ),
                        50L
                    ) {
                        // LatLngBounds.Builder.build() throws IllegalStateException when no point
                        // was included, so an empty polyline list leaves the camera where it is.
                        try {
                            map?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), requireActivity().dip(32)))
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    fun hideAllMarkers() {
        // Waits until the fragment is resumed, then posts each hide to the UI thread; a marker
        // list that is empty does nothing.
        lifecycleScope.launchWhenResumed {
            for (marker in mainViewModel.markers) {
                requireActivity().runOnUiThread { marker.hide() }
            }
        }
    }

    fun centerOnMarker(marker: MarkerIndicatorWrapper, offset: Int?) {
        val currentMap = map
        // Without a map the camera call is skipped and nothing happens.
        if (currentMap != null) {
            currentMap.animateCameraTo(
                marker.mapMarker.position.latitude, marker.mapMarker.position.longitude,
                offset ?: 0
            )
        }
    }

    fun collapseSheets() {
        // Hideable is set again first, so the sheet can still be swiped away after it collapses.
        itineraryBottomSheetBehavior.isHideable = true
        itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_COLLAPSED
    }

    fun clearMap() {
        mainViewModel.clearMapObjects()
    }

    fun hideStationsSheet() {
        // The lock flag is reset only when the sheet is actually visible; calling this on a hidden
        // sheet changes nothing.
        if (stationsBottomSheetBehavior.state != AnchorBottomSheetBehavior.STATE_HIDDEN) {
            firstRedraw = false
            stationsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun openScheduledTimes() {
        val value = stopViewModel.stopId.value
        // Does nothing until a stop id is set; the id is passed under the key "stop_id".
        if (value != null) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                requireActivity(), OrariPrevistiActivity::class.java,
                arrayOf<Pair<String, Any?>>("stop_id" to value)
            )
        }
    }

    fun hideDetailSheet() {
        // Resetting detailSheetLocked lets the snap-back in onSlide work the next time the sheet
        // opens.
        if (bottomSheetBehavior.state != AnchorBottomSheetBehavior.STATE_HIDDEN) {
            detailSheetLocked = false
            bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun clearSelection() {
        // Clearing the selected item leaves the map objects as they are; clearMap removes those.
        mainViewModel.selectedItem.value = null
    }

    fun hideListSheet() {
        if (stopsBottomSheetBehavior.state != AnchorBottomSheetBehavior.STATE_HIDDEN) {
            stopsSheetLocked = false
            stopsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
        }
    }

    // Draws the non-selected itineraries as deselected, then the selected one
    fun showItineraries(itineraries: ArrayList<Itinerary>, selected: Itinerary?) {
        // Previous map objects are removed first so itineraries never pile up across calls.
        clearMap()
        itineraries.forEachIndexed { index, itinerary ->
            if (itinerary != selected) {
                drawItinerary(itinerary, index, true)
            }
        }
        if (selected != null) {
            // The selected itinerary is drawn last and without an index; a selection not found in
            // the list is still drawn.
            drawItinerary(selected, null)
        }
    }

    fun showRoutePlanner() {
        requireView().findViewById<CardView>(ResourceIds.routeFromCard).setOnClickListener(this::onRouteFromClick)
        requireView().findViewById<CardView>(ResourceIds.routeToCard).setOnClickListener(this::onRouteToClick)
        val location = WeBusApplication.getLastLocation()
        // The start field stays empty when no last location is known.
        val currentLocation = location?.toLatLng()?.let { MapPoint.CurrentLocation(it) }
        // The destination is prefilled only from a selected place or stop; any other state leaves
        // it empty.
        val point = when (val state = mainViewModel.uiState.value) {
            is UiState.Place -> state.point
            is UiState.Stop -> state.stop.point
            else -> null
        }
        context?.let { ctx ->
            mainViewModel.updateUiState(
                UiState.RoutePlanner(
                    from = MutableLiveData(currentLocation?.toSearchItem(ctx)),
                    to = MutableLiveData(point?.toSearchItem(ctx)),
                    tripOptions = MutableLiveData(
                        TripOptions(
                            PreferenceManager.getDefaultSharedPreferences(ctx)
                                .getBoolean(PreferenceKeys.Companion.getTripOptionsKey(), true)
                        )
                    ),
                    onSearch = { from, to, dateTimeMode, tripOptions ->
                        mainViewModel.searchJob.value?.cancel()
                        mainViewModel.searchJob.postValue(null)
                        if (mainViewModel.searchJob.value != null) {
                            mainViewModel.searchJob.value?.cancel()
                            mainViewModel.searchJob.postValue(null)
                        }
                        val job = lifecycleScope.launch {
                            searchItineraries(from, to, dateTimeMode, tripOptions, ctx)
                        }
                        mainViewModel.searchJob.postValue(job)
                    }
                )
            )
        }
    }

    lateinit var busBitmap: Bitmap
    lateinit var trainBitmap: Bitmap
    lateinit var smallBusMarkerIconBitmap: Bitmap
    lateinit var ticketBitmap: Bitmap
    lateinit var smallTrainBitmap: Bitmap
    lateinit var bottomSheetItineraryLegAdapter: ItineraryLegAdapter

    companion object {
        fun newInstance(mainMapFragmentParent: MainFragmentParent): MappaFragment {
            return MappaFragment(mainMapFragmentParent)
        }
    }
}
