/*
 * A function object that maps a route to its short name as a CharSequence.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.data.model.Route

internal object RouteNameMapper : (Route) -> CharSequence {
    override fun invoke(rou: Route): CharSequence = rou.shortName
}
