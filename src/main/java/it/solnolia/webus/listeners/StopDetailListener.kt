package it.solnolia.webus.listeners

/**
 * Actions of the stop detail screen (StopDetailActivity).
 */
interface StopDetailListener {
    fun openScheduledTimes()
    fun onRoutesRefreshed(routeId: String?, reload: Boolean = false)
    fun closeScreen()
    fun toggleFavourite(stopId: Int)
    fun finishWithStopId()
    fun toggleBottomSheet()
}
