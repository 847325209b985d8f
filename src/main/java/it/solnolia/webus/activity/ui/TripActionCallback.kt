/*
 * Snackbar callback for toggling a favourite stop at a list position. When the snackbar shows, it
 * removes an existing favourite or adds a new one. Undo does the opposite.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop
import it.solnolia.webus.database.room.extra.favourite.addBusStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.removeBusStopFromFavourite
import it.solnolia.webus.util.SnackbarHelper

class TripActionCallback internal constructor(private val favouriteBusStop: FavouriteBusStop?, private val activity: TripActivity, private val position: Int): SnackbarHelper.UndoableCallback {
    /**
     * Re-adds with the saved order when a favourite existed, and otherwise removes. The elvis
     * branch also runs if the let block evaluates to null.
     */
    override fun onUndo() {
        favouriteBusStop?.let {
            activity.addBusStopToFavourite(position, it.order)
        }?:activity.removeBusStopFromFavourite(position)
    }

    /**
     * Performs the action the snackbar announces: removal when favouriteBusStop is set, and
     * addition without an order otherwise.
     */
    override fun onSnackbarShown() {
        favouriteBusStop?.let {
            activity.removeBusStopFromFavourite(position)
        }?:activity.addBusStopToFavourite(position)
    }
}
