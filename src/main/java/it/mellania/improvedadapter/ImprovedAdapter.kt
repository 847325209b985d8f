package it.mellania.improvedadapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayDeque
import java.util.Deque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base adapter that keeps the full item list, with hidden and filtered-out items included, plus
 * the active filters and attributes. Which rows are visible is worked out each time it is read.
 * updateItems works out a diff off the main thread, and queueUpdateMethod decides what happens to
 * calls that arrive while an update is running.
 */
abstract class ImprovedAdapter<T> constructor(
        private val dataset: ArrayList<T> = arrayListOf(),
        var queueUpdateMethod: QueueUpdateMethod = QueueUpdateMethod.APPLY_IN_ORDER,
        val filters: ArrayList<ImprovedFilter<T>> = arrayListOf(),
        val attributes: ArrayList<ImprovedAttribute<*>> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val footerViewType = 1
    var defaultViewType = 0
        private set
    private val registeredFilters = ArrayList<ImprovedFilter<T>>()
    private val pendingAttributes = ArrayList<ImprovedAttribute<*>>()

    var hasFooter = false
        private set
    private var busy = false
    private val updateRequests: Deque<UpdateRequest<T>> = ArrayDeque()

    // Update Request Class
    data class UpdateRequest<T>(
            val items: List<T>?,
            val filters: ArrayList<ImprovedFilter<T>>?,
            val attributes: ArrayList<ImprovedAttribute<*>>?,
            val loading: Boolean,
            val onUpdateDone: (() -> Unit)?
    )

    /**
     * The queue update method determines how the updates are handled,
     * This is a recursive method, after the first call the method will still be added to deque even if returned and this will keep running until all the items in the deque has been exhausted.
     * We've used a deque to allow adding both from the back or the front
     * [QueueUpdateMethod.APPLY_IN_ORDER] -> Updates are added to the end of the deque, and they're executed in order.
     * [QueueUpdateMethod.LATEST_WINS] -> Updates are added at the top of the deque; when the current job is done only the most recent one is executed and the others are discarded.
     * [QueueUpdateMethod.IGNORE_IF_BUSY] -> If the adapter is busy the update will simply return.
     */
    suspend fun updateItems(
            newItems: List<T>? = null,
            newFilters: ArrayList<ImprovedFilter<T>>? = null,
            newAttributes: ArrayList<ImprovedAttribute<*>>? = null,
            loading: Boolean = hasFooter,
            onUpdateDone: (() -> Unit)? = null
    ) {
        // Depending on the queueUpdateMethod set we're doing different things
        when (queueUpdateMethod) {
            QueueUpdateMethod.IGNORE_IF_BUSY -> {
                // A dropped call is not queued, and its onUpdateDone never runs.
                if (busy) {
                    return
                }
                busy = true
            }
            QueueUpdateMethod.LATEST_WINS -> {
                // push adds at the front. The running request stays in the deque until it is
                // applied, so a count above 1 means an update is already running and this call
                // only leaves its request behind.
                updateRequests.push(UpdateRequest(newItems, newFilters, newAttributes, loading, onUpdateDone))
                if (updateRequests.count() > 1) {
                    return
                }
            }
            QueueUpdateMethod.APPLY_IN_ORDER -> {
                // add appends at the back. The head is the running request, which is removed only
                // after it is applied, so a count above 1 means this call waits its turn.
                updateRequests.add(UpdateRequest(newItems, newFilters, newAttributes, loading, onUpdateDone))
                if (updateRequests.count() > 1) {
                    return
                }
            }
            else -> {
            }
        }
        // The items are passed recursively
        try {
            updateItemsInternal(newItems, newFilters, newAttributes, loading, onUpdateDone)
        } catch (e: Throwable) {
            busy = false
            updateRequests.clear()
            throw e
        }
    }

    // Calculates the diff in the background and applies the mapped items on the main thread
    private suspend fun updateItemsInternal(
            newItems: List<T>?,
            newFilters: ArrayList<ImprovedFilter<T>>?,
            newAttributes: ArrayList<ImprovedAttribute<*>>?,
            loading: Boolean,
            onUpdateDone: (() -> Unit)?
    ) {
        // Snapshots are taken on the calling thread before switching dispatchers, so the
        // background diff never reads the live lists, which applyUpdate replaces on Main.
        val oldItems = ArrayList(items)
        val oldFilters = ArrayList(filters)
        val oldAttributes = ArrayList(attributes)
        val oldLoading = hasFooter

        withContext(Dispatchers.Default) {
            // For items, filters and attributes, a null argument means keep the current value.
            val newItemsExt = (newItems ?: oldItems)
            val newFiltersExt = (newFilters ?: oldFilters)
            val newAttributesExt = (newAttributes ?: oldAttributes)
            // This runs on Dispatchers.Default, so calculateDiff3 must not touch views. It
            // compares unmapped items.
            val result = calculateDiff3(oldItems, newItemsExt, oldFilters, newFiltersExt, oldAttributes, newAttributesExt, oldLoading, loading)
            // The Default block waits for this Main block, and that includes any queued update
            // started from it. The first caller of updateItems therefore stays suspended until the
            // queue is empty.
            withContext(Dispatchers.Main) {
                // mapItem runs after the diff, so it must keep the count and order of the items
                // the diff was computed on.
                val mappedItems = newItems?.mapToArrayList { item -> mapItem(item) } ?: oldItems
                val mappedFilters = newFilters?.mapToArrayList { filter -> filter.copy() } ?: oldFilters
                val mappedAttributes = newAttributes?.mapToArrayList { attribute -> attribute.copy() }
                applyDiffResult(mappedItems, result, mappedFilters, mappedAttributes ?: oldAttributes, loading, onUpdateDone, UpdateRequest(newItems, newFilters, newAttributes, loading, onUpdateDone))
            }
        }
    }

    // Applies the diffs to the returned mapped data!
    private suspend fun applyDiffResult(
            newItems: List<T>,
            result: DiffUtil.DiffResult,
            newFilters: ArrayList<ImprovedFilter<T>>,
            newAttributes: ArrayList<ImprovedAttribute<*>>,
            loading: Boolean,
            onUpdateDone: (() -> Unit)?,
            request: UpdateRequest<T>) {
        // Inside the main thread we're removing items from the deque.
        // When using this method the adapter is filing the current item only when this item is ended up inside the deque,
        // so if we're not normally finding the item to delete it doesn't matter cause it wouldn't have had an item to delete
        when (queueUpdateMethod) {
            QueueUpdateMethod.LATEST_WINS -> {
                try {
                    // The request as updateItems queued it: the mapped items and copied filters would never equal it.
                    updateRequests.remove(request)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            QueueUpdateMethod.APPLY_IN_ORDER -> {
                try {
                    // Removes the head, which is the request just applied. It was only peeked at
                    // when it started.
                    updateRequests.remove()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }

        // Updates the data visible to the adapter
        commitUpdate(newItems, newFilters, newAttributes, loading, result, onUpdateDone)

        // queueUpdateMethod is read again here. The release step follows its current value, not
        // the value the update started with.
        when (queueUpdateMethod) {
            // This method is waiting for update to be completed so we're letting it go now
            QueueUpdateMethod.IGNORE_IF_BUSY -> busy = false
            // Pop the most recent request, the top of the stack
            QueueUpdateMethod.LATEST_WINS -> {
                // The front holds the newest request. The older ones are cleared, and their
                // onUpdateDone callbacks never run.
                if (updateRequests.size > 0) {
                    // Getting the most recent request
                    val latestUpdateRequest = updateRequests.pop()
                    // Totally wiping out the list so no other pending updates happen
                    updateRequests.clear()
                    // Kept queued while it runs, so a call meanwhile waits instead of starting a second update
                    updateRequests.push(latestUpdateRequest)
                    // Executing now the new update recursively
                    updateItemsInternal(latestUpdateRequest.items, latestUpdateRequest.filters, latestUpdateRequest.attributes, latestUpdateRequest.loading, latestUpdateRequest.onUpdateDone)
                }
            }
            // Simply take the next in order from the queue, here we peek, the next update is going to be removed when its diff has been applied
            QueueUpdateMethod.APPLY_IN_ORDER -> {
                if (updateRequests.size > 0) {
                    // Executing now the new update recursively
                    val request = updateRequests.peek()
                    if (request != null) {
                        updateItemsInternal(request.items, request.filters, request.attributes, request.loading, request.onUpdateDone)
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun commitUpdate(newItems: List<T>, newFilters: ArrayList<ImprovedFilter<T>>, newAttributes: ArrayList<ImprovedAttribute<*>>, loading: Boolean, result: DiffUtil.DiffResult, onUpdateDone: (() -> Unit)?) {
        // Before the update let the subclasses know in case they need to do anything
        onBeforeUpdate(dataset, newItems)
        // Internal dispatching of diffs to recyclerview
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            // A count of 0 sends no notification.
            override fun onInserted(position: Int, count: Int) {
                if (count == 1) {
                    notifyItemInserted(position)
                } else if (count > 1) {
                    notifyItemRangeInserted(position, count)
                }
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                if (count == 1) {
                    notifyItemChanged(position, payload)
                } else if (count > 1) {
                    notifyItemRangeChanged(position, count, payload)
                }
            }

            override fun onRemoved(position: Int, count: Int) {
                if (count == 1) {
                    notifyItemRemoved(position)
                } else if (count > 1) {
                    notifyItemRangeRemoved(position, count)
                }
            }
        })

        // Updating the data
        dataset.clear();
        // The dataset stores every item, and visibility is applied when rows are read.
        dataset.addAll(newItems)
        filters.clear();
        filters.addAll(newFilters)
        // Removing from the current attributes stored the ones we're about to overwrite with the ones that are the same
        val pendingOverwriteAttributes =
                newAttributes.filter { attribute -> attributes.any { it.id == attribute.id } }
                        .mapToArrayList { attribute -> attribute.copy() }
        val indexToOverwrite = attributes.mapIndexedNotNull { index, attribute ->
            if (pendingOverwriteAttributes.any { it.id == attribute.id }) index else null
        }
        // Going from the highest index down keeps the lower indices valid while removing.
        attributes.indices.reversed().forEach {
            if (indexToOverwrite.contains(it))
                attributes.removeAt(it)
        }
        attributes.addAll(newAttributes);

        hasFooter = loading

        onItemsUpdated(newItems, newFilters, newAttributes, loading)

        // Let whoever is hearing to the updates know it's ended
        onUpdateDone?.invoke()
    }

    /**
     * Subclasses should implement this
     * @param[self][T] an item which type it's dependant from the use (anything can be passed here)
     * @return[T] the item to store, e.g. the same passed object or a copy of it
     */
    abstract fun mapItem(self: T): T

    /**
     * Here should be done all the calculations about the diffing between old and new data
     */
    abstract fun calculateDiff3(
            oldItems: List<T>,
            newItems: List<T>,
            oldFilters: ArrayList<ImprovedFilter<T>>,
            newFilters: ArrayList<ImprovedFilter<T>>,
            oldAttributes: ArrayList<ImprovedAttribute<*>>,
            newAttributes: ArrayList<ImprovedAttribute<*>>,
            oldLoading: Boolean,
            newLoading: Boolean
    ): DiffUtil.DiffResult

    /**
     * By default an item matches when the predicate of every filter accepts it
     */
    open fun matchesFilters(self: T, filters: List<ImprovedFilter<T>>): Boolean {
        // An empty filter list matches every item. Otherwise filters combine with AND, and
        // checking stops at the first rejection.
        if (filters.isEmpty()) {
            return true
        }
        // Checking for every condition here
        for (filter in filters) {
            if (!filter.predicate(self)) {
                return false
            }
        }
        return true
    }

    /**
     * Client utility that returns the current adapter items will all the items added, hiding has no impact on this
     */
    val items: ArrayList<T>
        get() = dataset

    /**
     * If not overrode by the clients [onBeforeUpdate] does nothing
     * This could be useful for example to store a copy of the current items before they're changed to a new state
     * Useful in situations where you need to keep track of the previous state of an item
     */
    open fun onBeforeUpdate(oldItems: List<T>, newItems: List<T>) {}

    /**
     * Function to override to add different behavior to the adapter
     * By default an item is visible if it's not hidden
     */
    open fun isVisible(self: T) = !isHidden(self)

    open fun onItemsUpdated(newItems: List<T>,
                            newFilters: ArrayList<ImprovedFilter<T>>,
                            newAttributes: ArrayList<ImprovedAttribute<*>>,
                            loading: Boolean) {
        // Hook for subclasses
    }

    /**
     * Function to override to add different behavior to the adapter
     * By default no item is hidden
     */
    open fun isHidden(self: T) = false

    /**
     * Client utility that returns the item shown at a specific position, hidden items are skipped
     */
    fun getItem(position: Int) = dataset[getRealIndex(position, filters = filters)]

    /**
     * Converts a position among the visible items into the index inside [list], skipping the items that aren't visible
     * @param position the index after filtering the data
     */
    fun getRealIndex(position: Int, list: List<T> = dataset, filters: List<ImprovedFilter<T>> = arrayListOf()): Int {
        // Each invisible item at or before the current index pushes it forward by one. For [A, B
        // hidden, C, D hidden, E], position 2 becomes 3 at B, then 4 at D, which gives E. A
        // position at or past the visible count lands beyond the visible items. With the default
        // empty filters, only isVisible is checked.
        var index = position
        for (i in list.indices) {
            if (!isItemVisible(list[i], filters)) {
                if (i <= index) {
                    index++
                }
            }
            // Items after the resulting index can't shift it anymore
            if (i >= index) {
                break
            }
        }
        return index
    }

    fun isItemVisible(item: T, filters: List<ImprovedFilter<T>>) = isVisible(item) && matchesFilters(item, filters)

    fun addFilter(improvedFilter: ImprovedFilter<T>) {
        // A filter with the same id is replaced and moved to the end of both lists. No notify call
        // is made here.
        val registeredIndex = registeredFilters.indexOfFirst { it.id == improvedFilter.id }
        if (registeredIndex != -1) {
            registeredFilters.removeAt(registeredIndex)
        }
        registeredFilters.add(improvedFilter)
        val index = filters.indexOfFirst { it.id == improvedFilter.id }
        if (index != -1) {
            filters.removeAt(index)
        }
        filters.add(improvedFilter)
    }

    fun getRegisteredFilters(): ArrayList<ImprovedFilter<T>> {
        return registeredFilters.copyList()
    }

    /**
     * This walks the whole dataset on every call. One extra row is added for the footer.
     */
    override fun getItemCount(): Int {
        var count = 0
        dataset.forEach {
            if (isItemVisible(it, filters)) {
                count++
            }
        }
        return count + (if (hasFooter) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasFooter && position == itemCount - 1) footerViewType else defaultViewType
    }
}
