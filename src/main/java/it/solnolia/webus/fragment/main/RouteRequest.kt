/*
 * Runs an itinerary search between two search items and publishes it to mainViewModel, raising
 * busy and lowering hasPermission while the suspend call runs.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import it.solnolia.webus.api.requests.searchPlan
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.trip.TripOptions

internal suspend fun MappaFragment.RouteRequest(
    origin: SearchItem,
    destination: SearchItem,
    timeMode: TimeMode,
    tripOptions: TripOptions,
    context: Context
) {
    val originText = origin.title
    val destinationText = destination.title

    // postValue lets these flags be set from whatever thread the coroutine runs on.
    mainViewModel.hasPermission.postValue(false)
    mainViewModel.busy.postValue(true)

    // The last argument is true only for TimeMode.LastTime, and the time itself comes from
    // timeMode.calendar.
    val result = context.searchPlan(
        origin.position,
        destination.position,
        timeMode.calendar,
        originText,
        destinationText,
        tripOptions.allowSpecialRoutes,
        timeMode is TimeMode.LastTime
    )
    mainViewModel.hasPermission.postValue(true)
    // A null result leaves the previously posted itineraries untouched. busy is still cleared
    // below either way.
    if (result.first != null) {
        mainViewModel.busStopsResult.postValue(result.first)
    }
    mainViewModel.busy.postValue(false)
}
