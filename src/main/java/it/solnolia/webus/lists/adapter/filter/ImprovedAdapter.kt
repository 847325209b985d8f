/*
 * Abstract RecyclerView adapter that keeps a full item list and a set of filters, and shows only
 * the items that pass both the visibility check and every filter. A call to updateItems snapshots
 * the current state, and calculateDiff2 diffs it against the new state on the Default dispatcher.
 * The result is applied on Main, where it is turned into notify calls before the shared dataset
 * and filters are replaced. queueUpdateMethod decides what happens when updates overlap: run them
 * all, drop new calls while busy, run them one by one, or keep only the newest.
 */
package it.solnolia.webus.lists.adapter.filter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import it.mellania.improvedadapter.ImprovedFilter
import it.mellania.improvedadapter.QueueUpdateMethod
import it.mellania.improvedadapter.copyList

import java.util.ArrayDeque
import java.util.Deque

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ImprovedAdapter<T>(val dataset: ArrayList<T> = arrayListOf(),
                                  var queueUpdateMethod: QueueUpdateMethod = QueueUpdateMethod.NONE,
                                  val filters: ArrayList<ImprovedFilter<T>> = arrayListOf()): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var busy = false
    private val tempFilters: ArrayList<ImprovedFilter<T>> = arrayListOf()
    /**
     * Under LATEST_WINS new entries go to the front with push. Under APPLY_IN_ORDER they go to the
     * tail with add. The running entry stays queued until it is applied, so a size above one means
     * an update is in flight.
     */
    private val pendingUpdates: Deque<Pair<ArrayList<T>, ArrayList<ImprovedFilter<T>>>> = ArrayDeque()

    open fun allFiltersMatch(item: T, filters: ArrayList<ImprovedFilter<T>>): Boolean {
        // An empty filter list matches every item.
        return filters.isEmpty() || filters.all { it.predicate(item) }
    }

    open fun onBeforeUpdate(oldItems: ArrayList<T>, newItems: ArrayList<T>) {}
    open fun onAfterUpdate(newItems: ArrayList<T>, newFilters: ArrayList<ImprovedFilter<T>>) {}


    suspend fun applyDiffResult(newList: ArrayList<T>, diff: DiffUtil.DiffResult, newFilters: ArrayList<ImprovedFilter<T>>) {
        when (queueUpdateMethod) {
            // LATEST_WINS removes the first entry equal to the applied pair. APPLY_IN_ORDER
            // removes the head, which is the running entry.
            QueueUpdateMethod.LATEST_WINS -> pendingUpdates.remove(Pair(newList, newFilters))
            QueueUpdateMethod.APPLY_IN_ORDER -> pendingUpdates.remove()
            else -> { /* Do nothing */ }
        }
        commitUpdates(newList, newFilters, diff)
        when (queueUpdateMethod) {
            QueueUpdateMethod.IGNORE_IF_BUSY -> busy = false
            // The front holds the newest request, so all older queued requests are dropped and
            // only it is run. It is pushed back so later calls still see the queue as busy.
            QueueUpdateMethod.LATEST_WINS -> if (pendingUpdates.size > 0){
                val newInserts = pendingUpdates.pop()
                pendingUpdates.clear()
                pendingUpdates.push(newInserts)
                updateItemsInternal(newInserts.first, newInserts.second)
            }
            // The next entry is left in the queue while it runs, and the head removal above takes
            // it out once it is applied.
            QueueUpdateMethod.APPLY_IN_ORDER -> if (pendingUpdates.size > 0){
                val nextInsert = pendingUpdates.peek()
                updateItemsInternal(nextInsert.first, nextInsert.second)
            }
            else -> { /* Do nothing */ }
        }
    }

    suspend fun commitUpdates(newList: ArrayList<T>, newFilters: ArrayList<ImprovedFilter<T>>, diff: DiffUtil.DiffResult) {
        // The hook receives the previous dataset because it runs before the list is replaced.
        onBeforeUpdate(dataset, newList)
        diff.dispatchUpdatesTo(createListUpdateCallback())
        dataset.clear()
        dataset.addAll(newList)
        filters.clear()
        filters.addAll(newFilters)
        onAfterUpdate(newList, newFilters)
    }

    private fun updateItemsInternal(
        newItems: ArrayList<T>,
        newFilters: ArrayList<ImprovedFilter<T>>
    ) {
        // The copies keep the background diff apart from later changes to the shared lists.
        val oldItems = ArrayList(dataset)
        val oldFilters = ArrayList(filters)
        // The diff is computed off the main thread, then applied on the main thread
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                val diff = calculateDiff2(oldItems, newItems, oldFilters, newFilters)
                withContext(Dispatchers.Main) {
                    applyDiffResult(newItems, diff, newFilters)
                }
            }
        }
    }

    fun createListUpdateCallback(): ListUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            // A count of zero sends no notification. A count of one uses the single-item call.
            when{
                count == 1 -> notifyItemInserted(position)
                count > 1 -> notifyItemRangeInserted(position, count)
            }
        }

        override fun onRemoved(position: Int, count: Int) {
            when{
                count == 1 -> notifyItemRemoved(position)
                count > 1 -> notifyItemRangeRemoved(position, count)
            }
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            when{
                count == 1 -> notifyItemChanged(position, payload)
                count > 1 -> notifyItemRangeChanged(position, count, payload)
            }
        }
    }

    /**
     * Receives both filter sets so a subclass can diff what is shown, not just the raw lists.
     */
    abstract fun calculateDiff2(
        oldList: ArrayList<T>,
        newList: ArrayList<T>,
        oldFilters: ArrayList<ImprovedFilter<T>>,
        newFilters: ArrayList<ImprovedFilter<T>>
    ): DiffUtil.DiffResult

    open fun isHidden(item: T): Boolean = false

    open fun isVisible2(item: T): Boolean = !isHidden(item)

    /**
     * Filtering requires an item to be visible and to pass every filter.
     */
    fun passesFilters(item: T, filters: ArrayList<ImprovedFilter<T>>): Boolean {
        return isVisible2(item) && allFiltersMatch(item, filters)
    }

    // Maps an index among the items passing the filters to its index in the full list
    fun getRealIndex(index: Int, list: ArrayList<T> = dataset, filters: ArrayList<ImprovedFilter<T>> = arrayListOf()): Int {
        // count is the number of failing items skipped so far. For example, with [A, H, B], H
        // hidden and index 1, i=1 raises count to 1 and i=2 breaks, so the result is 2. The
        // default empty filters mean only visibility is checked.
        var count = 0
        if (list.size > 0) for (i in 0 until list.size){
            if (!passesFilters(list[i], filters) && i <= index + count) count++
            if (i >= index + count) break
        }
        return index + count
    }

    override fun getItemCount(): Int {
        // Only items passing the current filters are counted, so the count can be less than
        // dataset.size.
        return dataset.count { passesFilters(it, filters) }
    }

    /**
     * newFilters defaults to the current filters, passed through copyList.
     */
    fun updateItems(
        newItems: ArrayList<T>,
        newFilters: ArrayList<ImprovedFilter<T>> = filters.copyList()
    ) {
        when (queueUpdateMethod){
            // NONE starts every update at once, so several diffs may run and apply in any order.
            QueueUpdateMethod.NONE -> updateItemsInternal(newItems, newFilters)
            QueueUpdateMethod.APPLY_IN_ORDER -> {
                pendingUpdates.add(Pair(newItems, newFilters))
                // The update starts only if the queue was empty before this add. Otherwise it
                // waits for applyDiffResult to start it.
                if (pendingUpdates.size <= 1)
                    updateItemsInternal(newItems, newFilters)
            }
            QueueUpdateMethod.IGNORE_IF_BUSY -> {
                // While an update is in flight, calls are dropped entirely rather than queued.
                if (!busy) {
                    busy = true
                    updateItemsInternal(newItems, newFilters)
                }
            }
            QueueUpdateMethod.LATEST_WINS -> {
                pendingUpdates.push(Pair(newItems, newFilters))
                if (pendingUpdates.size <= 1)
                    updateItemsInternal(newItems, newFilters)
            }
        }
    }
}
