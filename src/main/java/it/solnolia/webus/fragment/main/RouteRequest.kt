package it.solnolia.webus.fragment.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import it.solnolia.webus.api.requests.searchPlan
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.trip.TripOptions

/**
 * Runs a plan search between the two items and publishes the itineraries. postValue lets the flags
 * and the result be set from any thread. The last argument is true only for TimeMode.LastTime.
 */
internal suspend fun MappaFragment.RouteRequest(
    origin: SearchItem,
    destination: SearchItem,
    timeMode: TimeMode,
    tripOptions: TripOptions,
    context: Context
) {
    val originText = origin.title
    val destinationText = destination.title

    mainViewModel.isLoading.postValue(false)
    mainViewModel.isRouting.postValue(true)

    val result = searchPlan(
        context,
        origin.position,
        destination.position,
        timeMode.calendar,
        originText,
        destinationText,
        tripOptions.allowSpecialRoutes,
        timeMode is TimeMode.LastTime
    )
    mainViewModel.isLoading.postValue(true)
    // A null result leaves the previously posted itineraries untouched. isRouting is still cleared
    // below either way.
    if (result.c != null) {
        (mainViewModel.itineraries as MutableLiveData).postValue(result.c)
    }
    mainViewModel.isRouting.postValue(false)
}
