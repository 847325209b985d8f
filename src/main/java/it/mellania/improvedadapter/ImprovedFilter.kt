package it.mellania.improvedadapter

/**
 * A filter on the adapter's items: an item is shown when [predicate] accepts it. Filters are told
 * apart by [id], so adding one with the id of another replaces it. copy() keeps the same predicate.
 */
data class ImprovedFilter<T>(
        val id: String,
        val predicate: (T) -> Boolean
)
