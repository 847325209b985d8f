package it.solnolia.webus.data.stops

import it.solnolia.webus.model.MapLocation

/**
 * A titled group of the Bus and Train lists (favourites, nearby). Its items are the stops; the
 * locations it hands to the list are the user's location, when known, followed by the stops.
 */
class StopGroup(
    val id: Int,
    val title: String,
    val isNearby: Boolean = false,
    private val stops: ArrayList<MapLocation> = ArrayList(),
    private val userLocation: MapLocation? = null
) {
    fun getItems(): ArrayList<MapLocation> = stops

    val locations: ArrayList<MapLocation>
        get() = ArrayList<MapLocation>().apply {
            userLocation?.let { add(it) }
            addAll(stops)
        }

    // The nearby group stays on screen with no stops, to show the location request.
    val alwaysVisible: Boolean
        get() = isNearby

    // A copy of the stops: the fragment refills its groups in place, and the adapter's earlier
    // snapshot must keep the stops it was given.
    fun withUserLocation(userLocation: MapLocation?): StopGroup =
        StopGroup(id, title, isNearby, ArrayList(stops), userLocation)
}
