/*
 * Runs one query against the local station and stop searches and the remote Pelias geocoder
 * concurrently on the IO dispatcher, and posts results in two stages. Local results, if there are
 * any, are ranked by SearchResultComparator and posted first. Once the remote call returns, its
 * items are appended and the combined list is posted again; each post is paired with the query.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.search.SearchItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.autocompleteJob(activity: MainActivity, query: String, ) {
    //Lento
    val endPeliasDeferred = async(Dispatchers.IO) { endPeliasSearchJob(activity, query) }

    //Veloce
    val localEndStationsDeferred = async(Dispatchers.IO) { stationsSearchJob(activity, query) }
    val localEndStopsDeferred = async(Dispatchers.IO) { stopsSearchJob(activity, query) }
    val endStationsResults = localEndStationsDeferred.await()
    val endStopsResults = localEndStopsDeferred.await()
    val fastResultsList = ArrayList<SearchItem>()

    if (endStationsResults.isNotEmpty() || endStopsResults.isNotEmpty()) {
        val localResult = ArrayList<SearchItem>()
        localResult.addAll(endStopsResults)
        localResult.addAll(endStationsResults)
        //Sort the items and keep the most relevant ones
        fastResultsList.addAll(
            localResult
                .sortedWith(SearchResultComparator(query))
                .take(3)
        )
        activity.searchViewModel.searchResults
            .postValue(Pair(query, fastResultsList))
    }

    val peliasResults = endPeliasDeferred.await()

    // The predicate never matches, so no item is removed here
    val existing: SearchItem? = fastResultsList.find {
        it.searchElementType
        false
    }
    existing?.let {
        fastResultsList.remove(it)
    }
    fastResultsList.addAll(peliasResults)
    activity.searchViewModel.searchResults
        .postValue(Pair(query, fastResultsList))
}
