package it.solnolia.webus.callbacks

import android.view.MotionEvent
import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.model.TransportType2

/**
 * Actions of the Bus and Train lists (StopListFragment): taps on a stop row and the buttons of
 * the list's empty and error states.
 */
interface BusStop2 {
    fun onStopClick(stop: StopBase, stopType: TransportType2)
    fun onStopLongClick(stop: StopBase, stopType: TransportType2)
    fun onToggleFavClick(stop: StopBase, stopType: TransportType2)
    fun onStopTouched(event: MotionEvent)
    fun onStopLongClickCancel()
    fun onReloadDatabaseClick()
    fun onRefreshClick()
    fun onLocationRequestClick()
    fun onLocationRetryClick()
}
