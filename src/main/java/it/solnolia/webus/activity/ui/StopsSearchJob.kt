/*
 * Looks up bus stops matching the query and turns each into a SearchItem. Any entity whose
 * conversion returns null is omitted from the result.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.database.room.data.markers.searchBusStopsByNameOrLocationOrId
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.util.placeEntityToSearchItem

fun stopsSearchJob(activity: MainActivity, query: String): List<SearchItem> {
    var entities : List<StopBase> = activity.searchBusStopsByNameOrLocationOrId(query, 3)
    return entities.mapNotNull { it.placeEntityToSearchItem() }
}
