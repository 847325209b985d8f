package it.solnolia.webus.callbacks

import android.view.MotionEvent
import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.model.TransportType2

/**
 * Actions of the Bus and Train lists (StopListFragment) on a stop row. The buttons of the list's
 * empty and error cards are ActionCallbacks (the fragment binding's stopViewModel).
 */
interface BusStop2 {
    fun onStopClick(stop: StopBase, stopType: TransportType2)
    fun onStopLongClick(stop: StopBase, stopType: TransportType2)
    fun onToggleFavClick(stop: StopBase, stopType: TransportType2)
    fun onStopTouched(event: MotionEvent)
    fun onStopLongClickCancel()
}
