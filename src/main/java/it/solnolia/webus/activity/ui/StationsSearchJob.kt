/*
 * Looks up train stations matching the query and turns each into a SearchItem. Any entity whose
 * conversion returns null is left out of the list.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.database.room.data.markers.searchTrainStationsByNameOrLocationOrId
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.util.placeEntityToSearchItem

fun stationsSearchJob(activity: MainActivity, query: String) : List<SearchItem>{
    var entities : List<StopBase> = activity.searchTrainStationsByNameOrLocationOrId(query, 3)
    return entities.mapNotNull { it.placeEntityToSearchItem() }
}
