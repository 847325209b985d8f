package it.solnolia.webus.activity.ui

import androidx.lifecycle.lifecycleScope
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.trip.TripOptions
import kotlinx.coroutines.launch

/**
 * This is a function object, so PlannerState can start a search without holding any launch logic
 * itself.
 */
class TripSearchLauncher(private val activity: MainActivity) : (SearchItem, SearchItem, TimeMode, TripOptions) -> Unit {
    override operator fun invoke(
        origin: SearchItem, destination: SearchItem, dateMode: TimeMode, tripOptions: TripOptions
    ) {
        launchTripSearch(origin, destination, dateMode, tripOptions)
    }

    /**
     * Esegue una ricerca di percorso tra due punti.
     * Annulla eventuali ricerche in corso e avvia una nuova ricerca.
     * @param origin Punto di partenza
     * @param destination Punto di arrivo
     */
    private fun launchTripSearch(
        origin: SearchItem, destination: SearchItem, dateMode: TimeMode, tripOptions: TripOptions
    ) {
        var refreshJob = activity.mainViewModel.refreshJob.value
        // The previous search is cancelled so that an older request cannot post results after a
        // newer one.
        refreshJob?.cancel()
        activity.mainViewModel.refreshJob.value = null

        // Running in lifecycleScope means the search is cancelled when the activity is destroyed.
        refreshJob = activity.lifecycleScope.launch {
            runTripSearch(origin, destination, this@TripSearchLauncher.activity, dateMode, tripOptions)
        }

        // The job is stored synchronously, so the next search reads and cancels it.
        activity.mainViewModel.refreshJob.value = refreshJob
    }
}
