/*
 * A route adapter listener whose selection callback does nothing, for places that need a listener
 * but no action.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.callbacks.RouteAdapterListener
import it.solnolia.webus.database.room.data.model.Route

internal class EmptyRouteListener : RouteAdapterListener {
    override fun onRouteSelected(route: Route) {
        // Empty implementation
    }
}
