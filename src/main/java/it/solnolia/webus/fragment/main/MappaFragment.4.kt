package it.solnolia.webus.fragment.main

import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.androidmapsextensions.MarkerOptions
import com.androidmapsextensions.ClusteringSettings
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.supercharge.shimmerlayout.ShimmerLayout
import it.solnolia.webus.R
import it.solnolia.webus.network.response.train.RealTimeTrainResult
import it.solnolia.webus.database.room.extra.entity.Notice
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.lists.adapter.ItineraryPagerAdapter2
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.RouteListAdapter
import it.solnolia.webus.lists.adapter.TrainPassageAdapter
import it.solnolia.webus.model.UiState
import it.solnolia.webus.model.MapMarker
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.util.MarkerBitmaps
import it.solnolia.webus.util.toLatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.runOnUiThread

/**
 * Map screen fragment. Each handler takes the fragment explicitly and reaches the view models
 * through it, so it never depends on which instance received the callback.
 */
class MappaFragment(private val mainMapFragmentParent: MainFragmentParent) : Fragment(),
    MapEventListener,
    OnMapReadyCallback,
    SharedPreferences.OnSharedPreferenceChangeListener,
    NoticeAdapter.NoticeClickListener {

    private var listAdapter :  ItineraryPagerAdapter2? = null
    private var expanded = false
    lateinit var stopListAdapter: RouteListAdapter
    lateinit var mainViewModel : MapViewModel
    lateinit var stationDetailViewModel: StationDetailViewModel
    lateinit var clusterManager: ClusteringSettings
    private var isMapReady = false
    lateinit var markerBitmap: Bitmap
    lateinit var endIcon: Bitmap
    private val busColor = 0
    private val routeAdapter = TrainPassageAdapter()
    private var firstRedraw = false
    val stopAdapter = NoticeAdapter(this)
    /**
     * Tears down what the previous state left on the map first, then builds the current state.
     * Doing it in the other order would remove the marker just added for the new state.
     */
    private fun onMainViewModelState(fragment: MappaFragment, change: MapViewModel.StateChange) {
        val previous = change.previousEvent
        val current = change.currentEvent

        if (previous is UiState.ItineraryState) {
            fragment.hideInfoSheet()
            fragment.mainViewModel.clearMapObjects()
        } else if (previous is UiState.SelectedPlaceState) {
            // The previous pin survives only when the new state is another place selection with a
            // NamedMarker, or a FeatureMarker whose label is hidden. In that case the branches
            // below skip adding a pin, so the old pin stays on the map and the new indicator's
            // marker stays null.
            val shouldClearPrevious = when {
                current !is UiState.SelectedPlaceState -> true
                current.indicator is MapMarker.PositionMarker -> true
                current.indicator is MapMarker.FeatureMarker && (current.indicator as MapMarker.FeatureMarker).isLabelVisible -> true
                else -> false
            }

            if (shouldClearPrevious) {
                fragment.clearSelection()
                previous.indicator.marker?.remove()
                // Nulled after removal so a later transition does not try to remove the same
                // marker again.
                previous.indicator.marker = null
                // Pairs with the selectedRoute post made when a PositionMarker is selected.
                fragment.searchViewModel.selectedRoute.postValue(null)
            }
        } else if (previous is UiState.SelectedOriginalMarkerState) {
            // Undoes the hideAllMarkers call made on entering SelectedOriginalMarkerState.
            fragment.updateMarkerIcon(previous.selectedMarker)
            fragment.collapseSheets()
            fragment.mainViewModel.pendingSelection.postValue(null)
            val pendingMarker = fragment.mainViewModel.pendingMarkerSelection.value
            if (pendingMarker != null) {
                fragment.requireActivity().runOnUiThread {
                    val selectedMarker = pendingMarker.second?.marker
                    selectedMarker?.remove()
                    // Cleared after the marker is removed, on the UI thread, so the pending pair
                    // is still readable inside the block.
                    fragment.mainViewModel.pendingMarkerSelection.postValue(null)
                }
            }
        }

        when (current) {
            is UiState.NormalState -> {
                // Niente da fare al momento
            }

            is UiState.SelectedPlaceState -> {
                val indicator = current.indicator
                when (indicator) {
                    is MapMarker.PositionMarker -> {
                        // With no map yet, marker is null, so the indicator keeps no marker and
                        // the camera does not move. Without a context, the pin keeps the default
                        // icon.
                        val marker = fragment.googleMap?.addMarker(
                            MarkerOptions().apply {
                                position(indicator.position)
                                fragment.context?.let { ctx ->
                                    icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getPinRedMarker(ctx)))
                                }
                                zIndex(1.0f)
                            }
                        )
                        indicator.marker = marker
                        marker?.setClusterGroup(1)
                        fragment.googleMap?.animateCamera(
                            CameraUpdateFactory.newCameraPosition(
                                CameraPosition(
                                    indicator.position,
                                    18f, 0f, 0f
                                )
                            )
                        )
                        fragment.searchViewModel.selectedRoute.postValue(indicator)

                        (fragment.mainViewModel.nearbyJob.value)?.cancel()
                        // The previous lookup is cancelled above, so only one reverse geocode runs
                        // at a time. The job is stored in nearbyJob so the next selection can
                        // cancel it.
                        val job = fragment.lifecycleScope.launch {
                            fragment.mainViewModel.routeHidden.postValue(true)

                            withContext(Dispatchers.Main) {
                                ReverseGeocodeRequest(change, fragment, marker)
                            }
                        }

                        // Runs on normal completion, failure or cancellation, so routeHidden
                        // always returns to false after being set true.
                        job.invokeOnCompletion {
                            fragment.mainViewModel.routeHidden.postValue(false)
                        }
                        fragment.mainViewModel.nearbyJob.postValue(job)
                    }


                    is MapMarker.FeatureMarker -> {
                        val shouldCreateNewMarker =
                            !(previous is UiState.SelectedPlaceState && previous.indicator is MapMarker.PositionMarker)

                        if (shouldCreateNewMarker) {
                            val newMarker = fragment.googleMap?.addMarker(MarkerOptions().apply {
                                position(toLatLng(indicator.feature.geometry.coordinates, true))
                                fragment.context?.let { ctx ->
                                    icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getPinRedMarker(ctx)))
                                }
                                zIndex(1.0f)
                            })
                            indicator.marker = newMarker
                            newMarker?.setClusterGroup(1)
                        }

                        // bbox holds [minLng, minLat, maxLng, maxLat]
                        indicator.feature.bbox?.let { bbox ->
                            try {
                                // LatLng takes latitude first. For bbox [9.1, 45.4, 9.3, 45.5]
                                // this gives corners (45.4, 9.1) and (45.5, 9.3).
                                val bounds = LatLngBounds.builder()
                                    .include(LatLng(bbox[1], bbox[0]))
                                    .include(LatLng(bbox[3], bbox[2]))
                                    .build()

                                fragment.googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
                            } catch (e: IllegalStateException) {
                                e.printStackTrace()
                            }
                        }
                        fragment.context?.let { ctx ->
                            ctx.runOnUiThread {
                                // Without a bbox the camera centres on the feature's own
                                // coordinates at zoom 18 instead of fitting bounds.
                                if(indicator.feature.bbox == null) {
                                    val target =
                                        toLatLng(indicator.feature.geometry.coordinates, true)
                                    fragment.googleMap?.animateCamera(
                                        CameraUpdateFactory.newCameraPosition(
                                            CameraPosition(
                                                target,
                                                18f, 0f, 0f
                                            )
                                        )
                                    )
                                }
                            }
                        }

                    }

                    is MapMarker.NamedMarker -> {
                        val shouldCreateNewMarker =
                            !(previous is UiState.SelectedPlaceState && previous.indicator is MapMarker.PositionMarker)

                        if (shouldCreateNewMarker) {
                            val newMarker = fragment.googleMap?.addMarker(MarkerOptions().apply {
                                position(indicator.position)
                                fragment.context?.let { ctx ->
                                    icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getPinRedMarker(ctx)))
                                }
                                zIndex(1.0f)
                            })
                            indicator.marker = newMarker
                            newMarker?.setClusterGroup(1)
                        }


                        // The camera move is posted to the activity's UI thread. An
                        // IllegalStateException is logged rather than propagated.
                        fragment.requireActivity().runOnUiThread {
                            try {

                                fragment.googleMap?.animateCamera(
                                    CameraUpdateFactory.newCameraPosition(
                                        CameraPosition(
                                            indicator.position,
                                            18f, 0f, 0f
                                        )
                                    )
                                )
                            } catch (e: IllegalStateException) {
                                e.printStackTrace()
                            }

                        }

                    }
                }
            }

            is UiState.SelectedOriginalMarkerState -> {
                fragment.hideAllMarkers()
            }

            is UiState.PlannerState -> {
                // Nessuna azione associata a questo stato
            }

            is UiState.ItineraryState -> {
                // Nessuna azione associata a questo stato
            }

            is UiState.SearchState -> {
                // Nessuna azione associata a questo stato
            }

            // The current state can be null. Only the teardown above and the debug publish run
            // then.
            null -> {
                // Nessuna azione associata a questo stato
            }

        }

        // Runs after every transition, once both teardown and setup are done.
        fragment.mainViewModel.publishDebugState()
    }
    private fun onSelectedIndexChanged(fragment: MappaFragment, index: Int?) {
        // A null index is ignored. Otherwise both loads use the same index.
        if (index != null) {
            fragment.stationDetailViewModel.loadStationInfo(index)
            fragment.stationDetailViewModel.fetchStationDetail(index)
        }
    }

    private fun onStationDetailChanged(fragment: MappaFragment, result: RealTimeTrainResult?) {

        fragment.lifecycleScope.launch {
            // A null result, or a null results list, leaves the passage list as it was.
            result?.results?.let { fragment.updateTrainPassagesList(it) }
        }
    }

    private fun onLoadingVisibilityChanged(fragment: MappaFragment, visible: Boolean?) {

        // Only acts while the station detail has not finished loading.
        if(fragment.stationDetailViewModel.detailLoaded.value != true)
            fragment.context?.let { ctx ->
                ctx.runOnUiThread {
                    fragment.view?.findViewById<ShimmerLayout>(R.id.shimmerLayout)
                        .apply {
                            (this as ShimmerLayout).stopShimmerAnimation()
                        }
                }
            }
    }



    private fun onLoadingFlagChanged(fragment: MappaFragment, flag: Boolean?) {
        fragment.context?.let { ctx ->
            ctx.runOnUiThread {
                fragment.view?.findViewById<ShimmerLayout>(R.id.shimmerLayout)
                    .apply {
                        (this as ShimmerLayout).startShimmerAnimation()
                    }
            }
        }
    }

    private fun onStopsChanged(fragment: MappaFragment, notices: List<Notice>) {

        fragment.lifecycleScope.launch{
            // Every update rebuilds all items with the flag set to false, so per-item state from
            // the previous list is not carried over.
            fragment.stopAdapter.updateItems(notices.map { NoticeAdapter.ExpandableNotice(it, false) })
        }
    }

    private fun onStopIndexChanged(fragment: MappaFragment, index: Int?) {
        // A null index is ignored. Otherwise route, stops and detail are all loaded for the same
        // index.
        if (index != null) {
            fragment.stopDetailViewModel.loadRoute(index)
            fragment.stopDetailViewModel.loadStopsByRoute(index)
            fragment.stopDetailViewModel.loadStopDetail(index)
        }
    }

    companion object Factory {
        fun newInstance(mainMapFragmentParent: MainFragmentParent) : MappaFragment = MappaFragment(mainMapFragmentParent)
    }
}
