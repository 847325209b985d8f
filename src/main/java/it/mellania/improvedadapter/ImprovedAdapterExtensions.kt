package it.mellania.improvedadapter

/**
 * Runs [ImprovedAdapter.updateItems] with the given items, filters and attributes; a null one keeps
 * the adapter's current value.
 */
suspend fun <T> ImprovedAdapter<T>.applyUpdate(
        setItems: List<T>? = null,
        setFilters: ArrayList<ImprovedFilter<T>>? = null,
        setAttributes: ArrayList<ImprovedAttribute<*>>? = null
) {
    updateItems(setItems, setFilters, setAttributes)
}

/**
 * A new ArrayList holding transform's result for each element, in order.
 */
inline fun <T, R> Iterable<T>.mapToArrayList(transform: (T) -> R): ArrayList<R> {
    val result = ArrayList<R>()
    for (item in this) {
        result.add(transform(item))
    }
    return result
}

/**
 * A new ArrayList holding the same elements, so changes to it leave this list alone.
 */
fun <T> List<T>.copyList(): ArrayList<T> = ArrayList(this)
