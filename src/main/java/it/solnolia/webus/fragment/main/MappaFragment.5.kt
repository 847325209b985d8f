package it.solnolia.webus.fragment.main

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.Marker
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.supercharge.shimmerlayout.ShimmerLayout
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.database.room.extra.entity.NoticeStopEntity
import it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops
import it.solnolia.webus.lists.adapter.ItineraryPageAdapter
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.model.UiState
import it.solnolia.webus.model.MapMarker
import it.solnolia.webus.model.passage.RealTimeBusResult
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.viewmodel.StopDetailViewModel
import it.solnolia.webus.util.MapAnimations
import it.solnolia.webus.util.ViewStyles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread

class MappaFragment : Fragment,
    MapEventListener,
    OnMapReadyCallback,
    SharedPreferences.OnSharedPreferenceChangeListener,
    NoticeAdapter.NoticeClickListener {

    //adapters
    private val stopAdapter: NoticeAdapter

    lateinit var itineraryPageAdapter: ItineraryPageAdapter

    //other
    private val busColor: Int
    lateinit var markerBitmap: Bitmap
    lateinit var endIcon: Bitmap
    private var markerDescriptor: com.google.android.gms.maps.model.BitmapDescriptor? = null
    private var isMapReady = false

    lateinit var stopDetailViewModel: StopDetailViewModel
    lateinit var stationDetailViewModel: StationDetailViewModel

    private fun onLoadingStarted() {
        // This is posted to the UI thread so it can be called from any thread. It throws if the
        // fragment has a context but no view.
        context?.runOnUiThread {
            view?.findViewById<ShimmerLayout>(
                ResourceIds.loadingShimmer
            )!!.startShimmerAnimation()
        }
    }

    private fun onLoadingFinished() {
        // This is skipped when done is true; a null value counts as not done.
        if (stopDetailViewModel.done.value != true) {
            context?.runOnUiThread {
                view?.findViewById<ShimmerLayout>(
                    ResourceIds.loadingShimmer
                )!!.stopShimmerAnimation()
            }
        }
    }

    private fun onRealTimeDataChanged(rqd: RealTimeBusResult?) {
        lifecycleScope.launch {
            // A null result or null results leaves the passages already shown unchanged.
            if (rqd == null) return@launch
            val res = rqd.results
            if (res == null) return@launch
            showPassages(res)
        }
    }

    private fun onNoticesWithRoutesAndStopsChanged(nrs: List<NoticeWithRoutesAndStops>) {
        // The selected stop id is read once, before the coroutine starts. When it is null, nothing
        // is posted and the previous filteredStops stay.
        val iv = stopDetailViewModel.selectedStopId.value
        if (iv == null) {
            return
        }
        lifecycleScope.launch {
            val noticeList: MutableList<Notice2> = ArrayList<Notice2>()
            for (f in nrs) {
                // The joined routes and stops are appended into the notice object itself, so the
                // filter below can read notice.stops.
                f.notice.routes.addAll(f.routes)
                f.notice.stops.addAll(f.stops)
                noticeList.add(f.notice)
            }
            // Only stop notices that list the selected stop id pass.
            val filter: (Notice2) -> Boolean = { notice: Notice2 ->
                var res = notice.isStop
                res = res && notice.stops.any { it: NoticeStopEntity -> it.stopId == iv }
                res
            }
            val filteredStops =
                noticeList.filter { filter(it) }
            val d: MutableList<Notice2> = ArrayList<Notice2>()

            // error notices first, then the others
            d.addAll(filteredStops.filter { x: Notice2? -> x?.type.equals("error") })
            // A type that is not exactly "error" (case-sensitive), including null, goes into this
            // second group. Together the two filters keep every notice once, and each group keeps
            // its original order.
            d.addAll(filteredStops.filter { x: Notice2? -> !x?.type.equals("error") })
            stopDetailViewModel.filteredStops.postValue(d)
        }
    }

    private fun observeRoutesChanged(routes: List<Route>) {
        routesAdapter.updateRoutes2(routes)
    }

    private fun updateRouteHeader(and: Route?) {
        if (and == null) return
        // Returns without styling when the fragment is detached.
        val ctx = this.context ?: return
        view?.findViewById<View>(
            ResourceIds.bottom_sheet_dialog_route_in_stop_realtime_selected_route_constraintLayout
        )!!
            .let { v: View ->
                ViewStyles.applyRouteStyle(v, and, ctx)
            }

        // parseColor throws IllegalArgumentException when textColor is not a parseable colour.
        view?.findViewById<TextView>(
            ResourceIds.selectedRouteName
        )!!
            .setTextColor(Color.parseColor(and.textColor))
    }

    private fun onMapClick(position: LatLng) {
        // The parent is notified before, and regardless of, the map state.
        mainMapFragmentParent?.onMapClick(position)

        when (viewModel.mapState.value) {
            is UiState.NormalState,
            is UiState.SelectedPlaceState,
            is UiState.SelectedOriginalMarkerState -> {}

            is UiState.ItineraryState -> {}
            else -> {}
        }
    }

    companion object {

        fun create(mainMapFragmentParent: MainFragmentParent): MappaFragment {

            return MappaFragment(mainMapFragmentParent)
        }
    }

    private fun onMapLongClick(position: LatLng) {
        when (viewModel.mapState.value) {
            is UiState.NormalState,
            is UiState.SelectedPlaceState,
            is UiState.SelectedOriginalMarkerState -> {
                // A long press replaces any place or marker selection with a marker at the pressed
                // position. It is ignored in itinerary and other states.
                viewModel.pushState(UiState.SelectedPlaceState(MapMarker.PositionMarker(position)))

            }

            is UiState.ItineraryState -> {
            }
            else -> {}
        }
    }

    private fun refreshMap(googleMap: GoogleMap) {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
    }

    private fun onClusterPageSelected(index: com.androidmapsextensions.Polyline) {
        try {
            // The cast throws unless getData() yields an Int. The exception is printed and the pager
            // keeps its page.
            val ii = index.getData<Any>() as Int
            view?.findViewById<ViewPager>(
                ResourceIds.markerPager
            )?.setCurrentItem(ii)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun onMarkerClick(googleMap: GoogleMap, marker: Marker?): Boolean {
        try {
            if (marker != null) {
                // Taps are not consumed in itinerary state or when marker.isCluster() is true, so the
                // method returns false.
                if (viewModel.mapState.value !is UiState.ItineraryState && !marker.isCluster()) {
                    val lastMarkers = viewModel.lastMarkers
                    if (viewModel.mapState.value is UiState.SelectedOriginalMarkerState) {

                        // 1) Estrai il tuo wrapper selezionato
                        val cur: MarkerIndicatorWrapper? =
                            (viewModel.mapState.value as? UiState.SelectedOriginalMarkerState)
                                ?.selectedMarker
                        val currentMarker: Marker? = cur?.marker

                        val handled = currentMarker?.let {
                            // 1) Verifica se il marker tappato è proprio quello selezionato
                            if (marker == currentMarker) {
                                // toccato lo stesso marker
                                val originalMarkers = viewModel.originalMarkers.map { markerIndicatorWrapper: MarkerIndicatorWrapper -> markerIndicatorWrapper.marker }
                                // The tolerance is 24 dp converted to pixels and then to metres at
                                // the current zoom. For example, at 2 m per pixel on a density-3
                                // screen, dip(24) = 72 px, which gives 144 m.
                                val toleranceMeters = MapAnimations.metersPerPixel(googleMap) * requireActivity().dip(24)
                                val nearest = MapAnimations.findNearestMarker(
                                    clickedMarker = marker,
                                    markers = originalMarkers,
                                    toleranceMeters = toleranceMeters
                                )

                                nearest?.let {
                                    // 2) Cerca il wrapper corrispondente in lastMarkers
                                    lastMarkers
                                        .firstOrNull { wrap: MarkerIndicatorWrapper -> wrap.marker == nearest }
                                        ?.let { clickedWrapper ->
                                            // 3) Avvia/rinnova lo stato di selezione
                                            viewModel.pushState(UiState.SelectedOriginalMarkerState(clickedWrapper))
                                        }
                                }
                            }
                            else {
                                // toccato un marker diverso
                                lastMarkers
                                    .firstOrNull { it.marker == marker }
                                    ?.let {
                                        viewModel.pushState(UiState.SelectedOriginalMarkerState(it))
                                    }
                            }
                        }

                        // handled is null when there is no current marker, or when no wrapper in
                        // lastMarkers matched. In that case the tapped marker itself is selected.
                        if (handled == null) {
                            lastMarkers
                                .firstOrNull { it.marker == marker }
                                ?.let {
                                    viewModel.pushState(UiState.SelectedOriginalMarkerState(it))
                                }
                        }
                    }
                    else{
                        lastMarkers
                            .firstOrNull { it.marker == marker }
                            ?.let {
                                viewModel.pushState(UiState.SelectedOriginalMarkerState(it))
                            }
                    }

                    // 3) Se anche qui non c'è selezione → consuma

                    return true
                }
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return false
    }
}
