package it.solnolia.webus.fragment.main

import com.androidmapsextensions.GoogleMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Legge l'area attualmente visibile sulla mappa e aggiorna, fuori dal main thread,
 * l'elenco dei marker visibili.
 *
 * @param googleMap Mappa da cui ricavare l'area visibile.
 * @param fragment Fragment che contiene il ViewModel dei marker.
 */
internal class ClusterBoundsLoader(
    private val googleMap: GoogleMap,
    private val fragment: MappaFragment,
) {

    suspend fun load() {
        // The bounds are read on the calling thread, before the switch. Only the filtering runs
        // inside withContext, and load suspends until it finishes.
        val latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds

        withContext(Dispatchers.Default) {
            VisibleClusterLoader(
                fragment,
                latLngBounds = latLngBounds,
            ).load()
        }
    }
}
