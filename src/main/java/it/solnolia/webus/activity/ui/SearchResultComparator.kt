/*
 * Orders search items by how closely their text matches the query, with lower scores first. For
 * each item it joins the title, subtitle and id, then sums the Levenshtein distances to each
 * space-separated query term. It multiplies that sum by the distance to the whole query, and
 * compareValues ranks the two products. Any T that is not a SearchItem fails the cast.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.search.SearchItem

internal class SearchResultComparator<T>(private val searchQuery: String) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val searchItem1 = o1 as SearchItem
        val searchItem2 = o2 as SearchItem

        val simString1 = "${searchItem1.title} ${searchItem1.subtitle} ${searchItem1.id}"
        val simString2 = "${searchItem2.title} ${searchItem2.subtitle} ${searchItem2.id}"

        // split always yields at least one element, so reduce never sees an empty list; "via roma"
        // gives two terms.
        val s1: Int = searchQuery
            .split(" ")
            .map {
                org.apache.commons.lang3.StringUtils.getLevenshteinDistance(
                    simString1,
                    it
                )
            }
            .reduce { acc, i -> acc + i }
        // Example: term distances of 5 and 7 sum to 12, and a whole-query distance of 9 gives a
        // score of 108.
        val s2: Int = org.apache.commons.text.similarity.LevenshteinDetailedDistance.getDefaultInstance().apply(
            simString1,
            searchQuery
        ).getDistance() * s1

        val s3: Int = searchQuery
            .split(" ")
            .map {
                org.apache.commons.lang3.StringUtils.getLevenshteinDistance(
                    simString2,
                    it
                )
            }
            .reduce { acc, i -> acc + i }
        val s4: Int = org.apache.commons.text.similarity.LevenshteinDetailedDistance.getDefaultInstance().apply(
            simString2,
            searchQuery
        ).getDistance() * s3

        return compareValues(s2, s4)
    }
}
