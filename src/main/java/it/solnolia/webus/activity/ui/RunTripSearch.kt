/*
 * Runs a route search between two search items, setting busy and hasPermission around the
 * suspending request and posting a result only when there is one.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.api.requests.searchPlan
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.trip.TripOptions

/**
 * Esegue una ricerca di percorso tra due punti.
 * Invia la richiesta e aggiorna l'interfaccia utente con il risultato.
 */
suspend fun runTripSearch(
    origin: SearchItem, destination: SearchItem,
    activity: MainActivity,
    dateMode: TimeMode, tripOptions: TripOptions
) {
    activity.mainViewModel.hasPermission.postValue(false)
    activity.mainViewModel.busy.postValue(true)
    // The final positional argument is true only for a LastTime mode.
    val trips = activity.searchPlan(
        origin.position,
        destination.position,
        dateMode.calendar,
        origin.title,
        destination.title,
        tripOptions.allowSpecialRoutes,
        dateMode is TimeMode.LastTime
    )
    activity.mainViewModel.hasPermission.postValue(true)
    // A null first element leaves busStopsResult as it was.
    if (trips.first != null) {
        activity.mainViewModel.busStopsResult.postValue(trips.first)
    }
    activity.mainViewModel.busy.postValue(false)
}
