package it.solnolia.webus.callbacks

import it.solnolia.webus.database.room.data.model.Route

/**
 * Told which route row was clicked (item_route, item_route_small and the coloured route card);
 * RouteListAdapter passes it on to its RouteAdapterListener.
 */
interface RouteViewModel {
    fun onRouteSelected(route: Route?)
}
