/*
 * Searches stored bus stops for the query and converts each match into a SearchItem. mapNotNull
 * discards entities that fail to convert, so the result can be shorter than the lookup.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.database.room.data.markers.searchBusStopsByNameOrLocationOrId
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.util.placeEntityToSearchItem

fun endStopsSearchJob(activity: MainActivity, query: String): List<SearchItem> {
    var entities: List<StopBase> =
        activity.searchBusStopsByNameOrLocationOrId(query, 3)
    return entities.mapNotNull { it.placeEntityToSearchItem() }
}
