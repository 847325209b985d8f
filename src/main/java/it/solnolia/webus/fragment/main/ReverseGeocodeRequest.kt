/*
 * Looks up a place for the selected dropped-pin position. If the lookup returns a feature, it
 * replaces the selection with that feature, keeping the pin's coordinates and the given marker.
 */
package it.solnolia.webus.fragment.main

import com.androidmapsextensions.Marker
import it.solnolia.webus.api.pelias.searchReverse
import it.solnolia.webus.model.MapItem
import it.solnolia.webus.model.UiState
import it.solnolia.webus.viewmodel.MapViewModel

/**
 * Reverse geocode the marker position.
 */
class ReverseGeocodeRequest(
    private val stateChange: MapViewModel.StateChange,
    private val fragment: MappaFragment,
    private val marker: Marker?
) {

    suspend fun run() {
        val currentState = stateChange.currentEvent
        // Precondition: the current state must be a SelectedPlaceState holding a PositionMarker,
        // or these casts throw ClassCastException.
        val indicator = currentState as UiState.SelectedPlaceState
        val markerPos = indicator.indicator as MapItem.MapMarker.PositionMarker
        val position = markerPos.position
        fragment.context?.let { context ->
            searchReverse(context, position)?.let {
                if (it.features != null && it.features.isNotEmpty()) {
                    it.features.getOrNull(0)?.let { f ->
                        f.geometry.coordinates = listOf(position.longitude, position.latitude)
                        val marker = MapItem.MapMarker.FeatureMarker(f, false)
                        val state = UiState.SelectedPlaceState(marker)
                        state.indicator.let {
                            // this.marker is the constructor's marker, not the local FeatureMarker
                            // that shadows its name.
                            it.setMarker(this.marker)
                        }
                        fragment.mainViewModel.pushState(state, false, null)
                    }
                }
            }
        }
    }
}
