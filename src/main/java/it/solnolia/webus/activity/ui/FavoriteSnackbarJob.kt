/*
 * Toggles a stop's favourite status behind an undoable snackbar. It first looks the stop up in the
 * extra database. If the stop is found, the snackbar announces removal, the removal runs when the
 * snackbar is shown, and undo adds the stop back with its stored order. Otherwise the add runs on
 * show and undo removes it again.
 */
package it.solnolia.webus.activity.ui

import androidx.coordinatorlayout.widget.CoordinatorLayout
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.favourite.addBusStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.removeBusStopFromFavourite
import it.solnolia.webus.util.SnackbarHelper

/**
 * Destinazioni API.
 *
 * - **addBusStopToFavourite:** Salva una fermata come preferita.
 * - **removeBusStopFromFavourite:** Rimuove una fermata dai preferiti.
 */
suspend fun favoriteSnackbarJob(
    activity: MainActivity,
    favorite: StopBase
) {
    val parentRoot = activity.findViewById<CoordinatorLayout>(ResourceIds.parentRoot)
    val extraDatabase = WeBusExtraDatabase.getDatabase(activity)

    // A null database or DAO yields null here, so the stop is treated as not yet a favourite and
    // the add branch runs.
    val busStop = extraDatabase?.getFavStopDao()?.findByStopId(favorite.id)
    if (busStop != null)
        SnackbarHelper.INSTANCE.showUndoSnackbar(
            parentRoot,
            activity.getString(R.string.stopRemovedFromFav, "#${favorite.id} - ${favorite.name}"),
            activity.getString(R.string.webus_cancelButton_title),
            0,
            object : SnackbarHelper.UndoableCallback {
                override fun onUndo() {
                    // busStop was read before the removal, so its order is still available to
                    // restore.
                    activity.addBusStopToFavourite(favorite.id, busStop.order)
                }

                override fun onSnackbarShown() {
                    activity.removeBusStopFromFavourite(busStop.stopId)
                }
            }
        ) else {
        SnackbarHelper.INSTANCE.showUndoSnackbar(
            parentRoot,
            activity.getString(R.string.stopAddedToFav, "#${favorite.id} - ${favorite.name}"),
            activity.getString(R.string.webus_cancelButton_title),
            0,
            object : SnackbarHelper.UndoableCallback {
                override fun onUndo() {
                    // Undo removes by favorite.id, the same id the add used.
                    activity.removeBusStopFromFavourite(favorite.id)
                }

                override fun onSnackbarShown() {
                    activity.addBusStopToFavourite(favorite.id)
                }
            }
        )
    }
}
