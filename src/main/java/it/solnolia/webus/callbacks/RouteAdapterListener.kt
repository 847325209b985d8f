package it.solnolia.webus.callbacks

import it.solnolia.webus.database.room.data.model.Route

/**
 * Told which route was picked in a RouteListAdapter.
 */
interface RouteAdapterListener {
    fun onRouteSelected(route: Route)
}
