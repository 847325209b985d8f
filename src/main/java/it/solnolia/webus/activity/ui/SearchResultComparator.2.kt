/*
 * Orders search items by how closely their combined title, subtitle and id text matches the query,
 * with lower weight first.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.search.SearchItem

class SearchResultComparator(private val query: String) : Comparator<SearchItem> {

    override fun compare(left: SearchItem?, right: SearchItem?): Int {
        return compareValues(weight(left!!), weight(right!!))
    }

    private fun weight(s: SearchItem): Int {
        val target = s.title + " " + s.subtitle + " " + s.id
        val charWeight = query.split(" ").map {
            org.apache.commons.lang3.StringUtils.getLevenshteinDistance(target, it)
        }.reduce { acc, x -> x + acc }
        // Weight multiplies the whole-query distance by the summed per-word distances, for example
        // 4 × (2 + 3) = 20; if either factor is zero, the weight is 0.
        return org.apache.commons.text.similarity.LevenshteinDetailedDistance.getDefaultInstance().apply(target, query).getDistance() * charWeight
    }
}
