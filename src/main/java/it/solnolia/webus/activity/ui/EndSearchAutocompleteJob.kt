/*
 * Debounces one autocomplete request and fills the search results in two stages. After a 300 ms
 * wait it stops if a newer query is stored on the activity; otherwise it queries Pelias, train
 * stations and bus stops in parallel on the IO dispatcher. The best three local matches are posted
 * first. The Pelias results are then appended, and the full list is posted again only if the query
 * is still the latest.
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
import kotlinx.coroutines.delay

suspend fun endSearchAutocompleteJob(
    mainActivity: MainActivity,
    lastQuery: String,
    query: String
) {
    // Staleness is judged by the lastQuery argument, while the searches below run with query.
    val thisQuery = lastQuery

    // debounce
    delay(300)

    // se non è più l'ultima query → interrompi
    if (thisQuery != mainActivity.lastQuery) return

    mainActivity.lastQuery = thisQuery

    val results = arrayListOf<SearchItem>()

    // ai primi risultati (stazioni/fermate) si aggiungono quelli di Pelias
    results.addAll(
        coroutineScope {
            // punteggio usato per ordinare stazioni e fermate
            fun relevanceScore(match: SearchItem, query: String): Int {
                // Scores are distances, so lower means closer. For example, title "Roma", subtitle
                // "FS" and id "12" give "Roma FS 12"; the query "Roma" is 6 edits away per word
                // and 6 overall, so the score is 6 × 6 = 36.
                val fields = "${match.title} ${match.subtitle} ${match.id}"

                // Each space-separated word is compared with the whole field string and the
                // distances are summed. split always yields at least one element, so reduce never
                // sees an empty list.
                val wordScores = query.split(" ").map { word ->
                    org.apache.commons.lang3.StringUtils.getLevenshteinDistance(fields, word)
                }.reduce { acc, score -> acc + score }

                val fuzzyScore = org.apache.commons.text.similarity.LevenshteinDetailedDistance.getDefaultInstance().apply(fields, query).getDistance()

                // The product is zero whenever either distance is zero, for example when the
                // fields equal the query exactly.
                val combined = wordScores * fuzzyScore
                return combined
            }

            // 🔥 1. Pelias async
            val peliasRemoteDeferred = async(Dispatchers.IO) {

                val currentLocation = WeBusApplication.lastLocation?.toLatLng()

                val searchresults = searchAutocomplete(mainActivity, query, currentLocation)

                val peliasResults = searchresults?.features?.map {
                    it.geocodeToSearchItem()
                } ?: arrayListOf()

                peliasResults
            }

            // 🔥 2. Room async (stazioni + fermate)
            val stationsDeferred = async(Dispatchers.IO) {
                val removeTrainStopEntity = arrayListOf<SearchItem>()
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

            // Local matches are awaited before Pelias so they can be shown at once. Stops are
            // added first, and because sortedBy is stable, a stop comes before a station with an
            // equal score.
            if (stations.isNotEmpty() || stops.isNotEmpty()) {
                val combined = arrayListOf<SearchItem>().apply {
                    addAll(stops)
                    addAll(stations)
                }

                val top3 = combined
                    .sortedBy { relevanceScore(it, query) }
                    .take(3)

                results.addAll(top3)

                // This intermediate post runs before Pelias finishes and without rechecking
                // lastQuery.
                mainActivity.searchViewModel.searchResults.postValue(Pair(query, results))
            }

            // Only the Pelias list is used after coroutineScope. The station and stop deferreds have
            // already completed, so awaiting them again returns at once.
            Triple(
                peliasRemoteDeferred.await(),
                stationsDeferred.await(),
                stopsDeferred.await()
            )
        }.first
    )

    // Pelias can take much longer than the local lookups, so staleness is checked again before the
    // final post.
    if (thisQuery != mainActivity.lastQuery) return

    mainActivity.searchViewModel.searchResults.postValue(Pair(query, results))
}
