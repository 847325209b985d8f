package it.solnolia.webus.fragment.main

import com.google.android.gms.maps.model.LatLngBounds

/**
 * Aggiorna l'elenco dei marker visibili nella mappa,
 * cioè quelli contenuti nella regione specificata da [LatLngBounds].
 *
 * @param fragment Riferimento al Fragment principale che gestisce la mappa.
 * @param latLngBounds Area geografica visibile correntemente sulla mappa.
 */
internal class VisibleClusterLoader(
    private val fragment: MappaFragment,
    private val latLngBounds: LatLngBounds,
) {

    /**
     * The same list is cleared and then refilled, so a reader between the two calls sees it empty.
     * If no marker is inside the bounds, it stays empty.
     */
    fun load() {
        fragment.mainViewModel.temporaryMarkers.clear()

        fragment.mainViewModel.temporaryMarkers.addAll(
            fragment
                .mainViewModel
                .originalMarkers
                .filter { focused ->
                    latLngBounds.contains(focused.marker.position)
                },
        )
    }
}
