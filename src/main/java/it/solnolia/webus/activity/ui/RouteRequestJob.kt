/*
 * Requests trip plans between two search items and publishes the outcome through the main view
 * model. It sets busy and clears hasPermission before the call. Afterwards it restores
 * hasPermission, posts the first element of the result as busStopsResult, and clears busy.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.api.requests.searchPlan
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.trip.TripOptions
import it.solnolia.webus.model.TimeMode

/**
 * Destinazioni API.
 *
 * - **searchPlan:** Ottiene i piani di viaggio da A a B.
 */
suspend fun routeRequestJob(
    activity: MainActivity,
    from: SearchItem,
    to: SearchItem,
    timeMode: TimeMode,
    tripOptions: TripOptions
) {
    val fromName = from.title
    val toName = to.title

    activity.mainViewModel.hasPermission.postValue(false)
    activity.mainViewModel.busy.postValue(true)

    val searchPlanResult = activity.searchPlan(
        from.position,
        to.position,
        timeMode.calendar,
        fromName,
        toName,
        tripOptions.allowSpecialRoutes,
        timeMode is TimeMode.LastTime
    )

    // These updates run only after searchPlan returns normally; if it throws, busy stays true.
    activity.mainViewModel.hasPermission.postValue(true)
    activity.mainViewModel.busStopsResult.postValue(searchPlanResult.first)
    activity.mainViewModel.busy.postValue(false)
}
