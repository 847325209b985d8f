/*
 * Toggles a train stop's favourite state when its snackbar appears and reverts that toggle on
 * undo; favouriteStop holds the entry that existed before the action, or null if the stop was not
 * a favourite.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteTrainStop
import it.solnolia.webus.database.room.extra.favourite.addTrainStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.removeTrainStopFromFavourite
import it.solnolia.webus.util.SnackbarHelper

class ItineraryActionListener(
    private val favouriteStop: FavouriteTrainStop?,
    private val context: Context,
    private val stopId: Int
) : SnackbarHelper.UndoableCallback {
    /**
     * Assumes onSnackbarShown already ran; a removed entry is re-added with the order it had
     * before.
     */
    override fun onUndo() {
        if (favouriteStop != null)
            context.addTrainStopToFavourite(stopId,  favouriteStop.order)
        else
            context.removeTrainStopFromFavourite(stopId)
    }

    override fun onSnackbarShown() {

        if (favouriteStop != null)
            context.removeTrainStopFromFavourite(stopId)
        else
            context.addTrainStopToFavourite(stopId)
    }

}
