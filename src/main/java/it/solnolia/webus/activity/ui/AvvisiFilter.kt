/*
 * A closed set of filter choices: three stateless singletons, plus two classes carrying a Route,
 * one of which also carries a list of Notice2.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.extra.entity.Notice2

/**
 * Being sealed, a when over these five cases needs no else branch.
 */
sealed class AvvisiFilter {
    object AllFilter : AvvisiFilter()
    object BusFilter : AvvisiFilter()
    object TrainFilter : AvvisiFilter()
    class NoticesFilter(val notices: List<Notice2>, val route: Route) : AvvisiFilter()
    class RouteFilter(val route: Route) : AvvisiFilter()
}
