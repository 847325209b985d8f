package it.solnolia.webus.callbacks

import android.view.MotionEvent
import it.solnolia.webus.database.room.data.model.BusStop

/**
 * Told of the hold-to-peek gesture on a bus stop row of the search results (SearchResultsAdapter):
 * the hold opens the stop, moves follow the finger and the release closes it.
 */
interface PeekAndPopInterface {
    fun onTripClicked(busStop: BusStop)
    fun onDismiss()
    fun onMove(motionEvent: MotionEvent)
}
