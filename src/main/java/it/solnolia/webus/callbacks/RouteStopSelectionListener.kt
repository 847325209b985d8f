package it.solnolia.webus.callbacks

/**
 * Clicks on a stop of a trip (item_trip_stop): the row opens or closes the stop, -1 closing it;
 * the stop's action button selects it. TripAdapter implements it.
 */
interface RouteStopSelectionListener {
    fun onStopClick(sequence: Int)
    fun selectStop(stopId: Int)
}
