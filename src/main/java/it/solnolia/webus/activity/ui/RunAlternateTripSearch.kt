/*
 * Runs a route search between two search items and shows its progress in the view model, setting
 * hasPermission false and busy true before the suspending request and restoring both after it.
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
suspend fun runAlternateTripSearch(
    origin: SearchItem, destination: SearchItem,
    activity: MainActivity,
    dateMode: it.solnolia.webus.model.TimeMode, tripOptions: TripOptions
) {
    activity.mainViewModel.hasPermission.postValue(false)
    activity.mainViewModel.busy.postValue(true)
    // arriveBy is true only for a LastTime mode.
    val trips = activity.searchPlan(
        origin.position,
        destination.position,
        dateMode.calendar,
        origin.title,
        destination.title,
        tripOptions.allowSpecialRoutes,
        arriveBy = dateMode is it.solnolia.webus.model.TimeMode.LastTime
    )
    // postValue delivers later on the main thread, so after a quick search observers may see only
    // this final true.
    activity.mainViewModel.hasPermission.postValue(true)
    if (trips.first != null) {
        activity.mainViewModel.busStopsResult.postValue(trips.first)
    }
    activity.mainViewModel.busy.postValue(false)
}
