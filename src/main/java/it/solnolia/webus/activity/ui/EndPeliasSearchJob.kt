/*
 * Queries Pelias autocomplete, passing the last known location when one exists, and converts each
 * returned feature into a SearchItem. A null response or a null feature list yields an empty list.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.api.pelias.searchAutocomplete
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.util.geocodeToSearchItem
import it.solnolia.webus.util.toLatLng

suspend fun endPeliasSearchJob(activity: MainActivity, query: String) : List<SearchItem>{
    val position = WeBusApplication.lastLocation?.toLatLng()
    val responseResult = searchAutocomplete(activity, query, position)
    return responseResult?.features?.map {
        it.geocodeToSearchItem()
    } ?: ArrayList()
}
