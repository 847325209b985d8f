package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.dao.getStopById
import it.solnolia.webus.model.TransportType
import it.solnolia.webus.model.UiState

/**
 * Seleziona una fermata degli autobus: se esiste il marker corrispondente ne mostra lo stato,
 * altrimenti apre il pianificatore di percorso.
 * Recupera i dati della fermata dal database e naviga allo stato appropriato.
 */
suspend fun selectBusStop(
    activity: MainActivity,
    stopId: Int
) {
    // Recupera la fermata dal database
    val busStopWrapper = WeBusRoomDatabase.getDatabase(activity)?.stopDao()?.getStopById(stopId) ?: return

    // Only a bus-type marker whose indicator id equals the stop's id matches; markers of other
    // transport types with the same id are ignored.
    val marker = activity.mainViewModel.originalMarkers.find {
        it.pointMapIndicator.type == TransportType.TYPE_BUS && it.pointMapIndicator.index == busStopWrapper.id
    }
    if (marker != null) {
        // With a matching marker, its state is shown and ScreenSetupAction is passed as setup, not
        // invoked here.
        activity.mainViewModel.pushState(
            UiState.SelectedOriginalMarkerState(marker),
            true,
            ScreenSetupAction(activity)
        )
    } else {
        // Nessun marker corrispondente: apre il pianificatore se la fermata esiste
        val db = WeBusRoomDatabase.getDatabase(activity)
        val busStopWrapper = db?.stopDao()?.getStopById(busStopWrapper.id) ?: return
        val screenSetupAction = ScreenSetupAction(activity)
        // Without a marker the planner opens directly; its destination comes from the current map
        // state, not from this stop.
        screenSetupAction.invoke()
    }
}
