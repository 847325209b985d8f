/*
 * Starts a trip search in the activity's lifecycle scope so that each new submission replaces the
 * previous one. Calling the handler as a function forwards to submit, which cancels the job held
 * in the view model's refreshJob, clears it, launches runTripSearch and stores the new job there.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.trip.TripOptions
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class SearchSubmitHandler(
    private val activity: MainActivity
) : (SearchItem, SearchItem, TimeMode, TripOptions) -> Unit {
    fun submit(
        from: SearchItem,
        to: SearchItem,
        dateTimeMode: TimeMode,
        tripOptions: TripOptions
    ) {
        activity.mainViewModel.refreshJob.value?.cancel()
        activity.mainViewModel.refreshJob.value = null
        val job = activity.lifecycleScope.launch { runTripSearch(from, to, activity, dateTimeMode, tripOptions) }
        activity.mainViewModel.refreshJob.value = job
    }

    override fun invoke(
        from: SearchItem,
        to: SearchItem,
        dateTimeMode: TimeMode,
        tripOptions: TripOptions
    ) {
        submit(from, to, dateTimeMode, tripOptions)
    }
}
