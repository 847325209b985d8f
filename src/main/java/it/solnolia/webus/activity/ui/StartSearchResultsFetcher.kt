/*
 * Runs the same three parallel lookups as the debounced job, with no wait and no staleness check,
 * and leaves the final merge to the caller. The top three local matches are appended to the
 * caller's results list and posted at once. The returned Triple carries the complete Pelias,
 * station and stop lists, in that order, once all three have finished.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.api.pelias.searchAutocomplete
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.database.room.data.markers.searchBusStopsByNameOrLocationOrId
import it.solnolia.webus.database.room.data.markers.searchTrainStationsByNameOrLocationOrId
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.util.geocodeToSearchItem
import it.solnolia.webus.util.placeEntityToSearchItem
import it.solnolia.webus.util.toLatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * coroutineScope returns only after all three async blocks end; a failure in any of them cancels
 * the others and is rethrown to the caller.
 */
suspend fun startSearchResultsFetcher(
    results: ArrayList<SearchItem>,
    mainActivity: MainActivity,
    query: String
): Triple<
        List<SearchItem>,
        List<SearchItem>,
        List<SearchItem>
        > =
    coroutineScope {
        // punteggio usato per ordinare stazioni e fermate
        fun relevanceScore(match: SearchItem, query: String): Int {
            val fields = "${match.title} ${match.subtitle} ${match.id}"


            val wordScores = query.split(" ").map { word ->
                org.apache.commons.lang3.StringUtils.getLevenshteinDistance(fields, word)
            }.reduce { acc, score -> acc + score }



            // Distance with no threshold between the joined fields and the whole query. Two words
            // each 4 away, with an overall distance of 5, score (4 + 4) × 5 = 40.
            val fuzzyScore = org.apache.commons.text.similarity.LevenshteinDetailedDistance.getDefaultInstance().apply(fields, query).getDistance()

            val combined = wordScores * fuzzyScore
            return combined
        }

        val peliasRemoteDeferred = async(Dispatchers.IO) {

            val currentLocation = WeBusApplication.lastLocation?.toLatLng()

            val searchresults = searchAutocomplete(mainActivity, query, currentLocation)

            val peliasResults = searchresults?.features?.map {
                it.geocodeToSearchItem()
            } ?: arrayListOf()

            peliasResults
        }


        val stationsDeferred = async(Dispatchers.IO) {
            val removeTrainStopEntity = arrayListOf<SearchItem>()
            // Entries whose placeEntityToSearchItem conversion returns null are dropped, and the 3
            // is passed through as given.
            mainActivity.searchTrainStationsByNameOrLocationOrId(
                query, 3
            ).forEach {
                val searchItem = it.placeEntityToSearchItem()
                if (searchItem != null) {
                    removeTrainStopEntity.add(searchItem)
                }
            }
            removeTrainStopEntity
        }

        val stopsDeferred = async(Dispatchers.IO) {
            val removeBusStopEntity = arrayListOf<SearchItem>()
            mainActivity.searchBusStopsByNameOrLocationOrId(
                query, 3
            ).forEach {
                val searchItem = it.placeEntityToSearchItem()
                if (searchItem != null) {
                    removeBusStopEntity.add(searchItem)
                }
            }
            removeBusStopEntity
        }



        // 🔥 Risultato immediato delle stazioni/fermate
        val stations = stationsDeferred.await()
        val stops = stopsDeferred.await()


        if (stations.isNotEmpty() || stops.isNotEmpty()) {
            val combined = arrayListOf<SearchItem>().apply {
                addAll(stops)
                addAll(stations)
            }

            // The ascending sort puts the smallest combined distance first, and only three items
            // survive from both lists together.
            val top3 = combined
                .sortedBy { relevanceScore(it, query) }
                .take(3)

            // results belongs to the caller and is changed in place before being posted, so any
            // items it already held stay in front.
            results.addAll(top3)

            mainActivity.searchViewModel.searchResults.postValue(Pair(query, results))
        }

        // Stations and stops are already complete here, so only the Pelias await can still
        // suspend.
        Triple(peliasRemoteDeferred.await(), stationsDeferred.await(), stopsDeferred.await())


    }
