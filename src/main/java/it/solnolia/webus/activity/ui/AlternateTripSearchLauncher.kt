/*
 * Starts a trip plan search in the activity's lifecycle scope and replaces the search job that the
 * view model keeps in refreshJob. While the search runs, hasPermission is posted false and busy
 * true. When searchPlan returns, hasPermission is set back to true, any partial result goes to
 * busStopsResult, and busy is cleared.
 */
package it.solnolia.webus.activity.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import it.solnolia.webus.api.requests.searchPlan
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.trip.TripOptions
import kotlinx.coroutines.launch

class AlternateTripSearchLauncher(private val activity: MainActivity) {
    fun launchTripSearch(
        from: SearchItem,
        to: SearchItem,
        dateTimeMode: TimeMode,
        tripOptions: TripOptions
    ) {
        // Cancel any search still running before starting a new one
        activity.mainViewModel.refreshJob.value?.cancel()
        // Cleared at once, until the new job is stored below.
        activity.mainViewModel.refreshJob.value = null

        val job = activity.lifecycleScope.launch {
            val fromLocationDescription = from.title
            val toLocationDescription = to.title
            // postValue delivers each value later on the main thread, so observers get these flags
            // after the coroutine has moved on.
            activity.mainViewModel.hasPermission.postValue(false)
            activity.mainViewModel.busy.postValue(true)
            // The first part of the returned pair is ignored. A null second part leaves
            // busStopsResult unchanged. arriveBy is true only for TimeMode.LastTime, so every
            // other mode searches by departure.
            val (_, partResult) = activity.searchPlan(
                origin = from.position,
                destination = to.position,
                dateTime = dateTimeMode.calendar,
                originId = fromLocationDescription,
                destinationId = toLocationDescription,
                allowAllPaths = tripOptions.allowSpecialRoutes,
                arriveBy = dateTimeMode is TimeMode.LastTime,
            )
            activity.mainViewModel.hasPermission.postValue(true)
            partResult?.let {
                (activity.mainViewModel.busStopsResult as MutableLiveData<Any?>).postValue(it)
            }
            activity.mainViewModel.busy.postValue(false)
        }
        // Set rather than posted, so the next launch sees this job at once.
        activity.mainViewModel.refreshJob.value = job
    }
}
