/*
 * Fetches Pelias autocomplete suggestions for the typed text and converts each returned feature to
 * a SearchItem. It passes the last known device location, or null when there is none.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.api.pelias.searchAutocomplete
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.util.geocodeToSearchItem
import it.solnolia.webus.util.toLatLng

/**
 * Destinazioni API.
 *
 * - **searchAutocomplete:** Ottiene i suggerimenti di autocompletamento da Pelias.
 */
suspend fun peliasSearchJob(
    activity: MainActivity,
    text: String
): List<SearchItem> {
    val deviceLocation = WeBusApplication.lastLocation?.toLatLng()
    val response = searchAutocomplete(activity, text, deviceLocation)

    // A null response or features list gives an empty list rather than null.
    return response?.features
        ?.map { feature -> feature.geocodeToSearchItem() } ?: ArrayList()
}
