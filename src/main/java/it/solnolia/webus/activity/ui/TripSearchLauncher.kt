/*
 * Starts trip plan searches in the activity's lifecycle scope. Before each new search it cancels
 * both its own previous search and the job stored in the view model's refreshJob. The coroutine
 * sets hasPermission and busy around searchPlan and posts any partial result to busStopsResult. In
 * a finally block it restores both flags, unless a newer search from this instance has taken over
 * currentJob.
 */
package it.solnolia.webus.activity.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import it.solnolia.webus.api.requests.searchPlan
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.trip.TripOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TripSearchLauncher(private val activity: MainActivity) {
    /**
     * The job last launched by this instance. The finally block compares against it to tell
     * whether its coroutine is still the current search.
     */
    private var currentJob: Job? = null

    fun launchTripSearch(
        from: SearchItem,
        to: SearchItem,
        dateTimeMode: TimeMode,
        tripOptions: TripOptions
    ) {
        // Cancel any search still running before starting a new one
        currentJob?.cancel()
        currentJob = null
        activity.mainViewModel.refreshJob.value?.cancel()
        // The posted null arrives later, so refreshJob.value still holds the previous job here. If
        // one existed, the check below finds it again.
        activity.mainViewModel.refreshJob.postValue(null)
        if (activity.mainViewModel.refreshJob.value != null) {
            activity.mainViewModel.refreshJob.value?.cancel()
            activity.mainViewModel.refreshJob.postValue(null)
        }

        val job = activity.lifecycleScope.launch {
            val fromLocationDescription = from.title
            val toLocationDescription = to.title
            activity.mainViewModel.hasPermission.postValue(false)
            activity.mainViewModel.busy.postValue(true)
            try {
            val (_, partResult) = activity.searchPlan(
                fromCoordinates = from.position,
                toCoordinates = to.position,
                calendarRequested = dateTimeMode.calendar,
                fromDescription = fromLocationDescription,
                toDescription = toLocationDescription,
                withSpecialRoutes = tripOptions.allowSpecialRoutes,
                arrivalSearchMode = dateTimeMode is TimeMode.LastTime,
            )
            activity.mainViewModel.hasPermission.postValue(true)
            partResult?.let {
                (activity.mainViewModel.busStopsResult as MutableLiveData<Any?>).postValue(it)
            }
            activity.mainViewModel.busy.postValue(false)
            } finally {
                // Runs on completion, on cancellation and when searchPlan throws. For example,
                // search A cancelled by B finds currentJob === B and leaves the flags to B. A
                // coroutine that ends before the assignment below finds null and restores them.
                if (currentJob == null || currentJob === coroutineContext[Job]) {
                    activity.mainViewModel.hasPermission.postValue(true)
                    activity.mainViewModel.busy.postValue(false)
                }
            }
        }
        currentJob = job
        // Posted, so refreshJob.value shows this job only after the main thread delivers it.
        activity.mainViewModel.refreshJob.postValue(job)
    }
}
