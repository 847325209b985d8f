/*
 * Same favourite toggle as ItineraryActionListener but for bus stops: onSnackbarShown removes an
 * existing favourite or adds a missing one, and onUndo restores the prior state.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop
import it.solnolia.webus.database.room.extra.favourite.addBusStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.removeBusStopFromFavourite
import it.solnolia.webus.util.SnackbarHelper

class StopActionListener(
    private val favouriteStop: FavouriteBusStop?,
    private val context: Context,
    private val stopId: Int
) : SnackbarHelper.UndoableCallback {
    override fun onUndo() {
        if (favouriteStop != null)
            // Passes the order saved in favouriteStop, whereas the add in onSnackbarShown passes
            // none.
            context.addBusStopToFavourite(stopId,  favouriteStop.order)
        else
            context.removeBusStopFromFavourite(stopId)
    }

    override fun onSnackbarShown() {
        if (favouriteStop != null)
            context.removeBusStopFromFavourite(stopId)
        else
            context.addBusStopToFavourite(stopId)
    }

}
