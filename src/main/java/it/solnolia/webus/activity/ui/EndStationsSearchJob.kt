/*
 * Searches stored train stations for the query and maps each match to a SearchItem. Entities whose
 * conversion yields null are dropped, so fewer items than matches may return.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.database.room.data.markers.searchTrainStationsByNameOrLocationOrId
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.util.placeEntityToSearchItem

fun endStationsSearchJob(activity: MainActivity, query: String) : List<SearchItem>{
    val entities : List<StopBase> = activity.searchTrainStationsByNameOrLocationOrId(query, 3)
    return entities.mapNotNull { it.placeEntityToSearchItem() }
}
