/*
 * Shows bus passages in a RecyclerView and applies each new list as a DiffUtil diff instead of a
 * full refresh. updateItems queues the incoming list in pendingUpdates, and only the list at the
 * head of the queue is ever being diffed. The diff runs in a coroutine on Dispatchers.Default and
 * is applied on Dispatchers.Main by finishUpdate. finishUpdate then starts the next queued list,
 * so updates are applied in the order they arrived. dataset is the shared state that getItemCount
 * and onBindViewHolder read.
 */
package it.solnolia.webus.lists.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import it.solnolia.webus.callbacks.BusPassageCallbacks
import it.solnolia.webus.database.room.data.model.RouteColor
import it.solnolia.webus.database.room.data.markers.getRouteColor
import it.solnolia.webus.databinding.ItemBusPassageNewBinding
import it.solnolia.webus.model.passage.BusPassage
import java.util.ArrayDeque
import java.util.Queue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * dataset is cleared and refilled in place, so a list passed to the constructor is changed by the
 * adapter.
 */
class BusPassageAdapter(
    private val dataset: ArrayList<BusPassage> = arrayListOf(),
    private var listener: BusPassageCallbacks? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Updates are applied one at a time; later ones wait here until the running diff is dispatched.
    private val pendingUpdates: Queue<List<BusPassage>> = ArrayDeque()

    override fun getItemCount(): Int {
        return dataset.size
    }

    /**
     * The list is queued first. If the queue already held one, a diff is running and this list
     * waits for finishUpdate. For example, three quick calls start one diff, and the other two
     * lists are applied after it in turn, with none skipped.
     */
    fun updateItems(newItems: List<BusPassage>, context: Context) {
        pendingUpdates.add(newItems)

        if (pendingUpdates.size > 1) {
            return
        }

        updateItemsInternal(newItems, context)
    }

    private fun updateItemsInternal(newItems: List<BusPassage>, context: Context) {
        // A snapshot is taken so the diff compares against the list as it was here, not against
        // dataset while replaceItems changes it.
        val oldList = ArrayList(dataset)

        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                // Comparing every pair can be slow for long lists, which is why it runs on the
                // Default dispatcher.
                val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize(): Int = oldList.size

                    override fun getNewListSize(): Int = newItems.size

                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        // Items are matched by trip_id alone, so the same trip at a new position
                        // is reported as a move.
                        return oldList[oldItemPosition].trip_id == newItems[newItemPosition].trip_id
                    }

                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        // The stop time is compared in its formatted form, so the row is rebound
                        // only when that formatted text differs.
                        return oldList[oldItemPosition].trip_id == newItems[newItemPosition].trip_id &&
                                oldList[oldItemPosition].getFormattedStopTime(context) == newItems[newItemPosition].getFormattedStopTime(context) &&
                                oldList[oldItemPosition].pedana == newItems[newItemPosition].pedana &&
                                oldList[oldItemPosition].last_stop?.stopName == newItems[newItemPosition].last_stop?.stopName &&
                                oldList[oldItemPosition].realtime == newItems[newItemPosition].realtime &&
                                oldList[oldItemPosition].bus_id == newItems[newItemPosition].bus_id &&
                                oldList[oldItemPosition].route_short_name == newItems[newItemPosition].route_short_name &&
                                oldList[oldItemPosition].primaryColor == newItems[newItemPosition].primaryColor &&
                                oldList[oldItemPosition].secondaryColor == newItems[newItemPosition].secondaryColor &&
                                oldList[oldItemPosition].textColor == newItems[newItemPosition].textColor &&
                                oldList[oldItemPosition].route_id == newItems[newItemPosition].route_id
                    }
                })

                // The diff result is dispatched to the adapter and dataset is changed on the main
                // thread.
                withContext(Dispatchers.Main) {
                    finishUpdate(newItems, diffResult, context)
                }
            }
        }
    }

    private fun finishUpdate(list: List<BusPassage>, result: DiffUtil.DiffResult, context: Context) {
        // The head of the queue is the list being applied now. It must be removed before checking
        // for more.
        pendingUpdates.remove()
        replaceItems(list, result)

        if (pendingUpdates.size > 0) {
            // peek keeps the next list in the queue while it is diffed, so the queue size stays
            // above zero and later updateItems calls keep waiting.
            val next = pendingUpdates.peek()
            updateItemsInternal(next, context)
        }
    }

    private fun replaceItems(list: List<BusPassage>, result: DiffUtil.DiffResult) {
        result.dispatchUpdatesTo(this)
        dataset.clear()
        dataset.addAll(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates BusPassageViewHolder, so this check should not skip any
        // holder.
        if (holder !is BusPassageViewHolder) return
        val busPassage = dataset[holder.adapterPosition]
        val context = holder.itemView.context
        // The route colours are looked up on every bind from route_id and agency_id.
        val routeColor =
            context.getRouteColor(busPassage.route_id, busPassage.agency_id)
        holder.bind(busPassage, routeColor)
        holder.itemBusPassageBinding.accessText.isSelected = true
        holder.itemBusPassageBinding.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because the RecyclerView adds the view itself.
        val binding = ItemBusPassageNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BusPassageViewHolder(binding)
    }

    class BusPassageViewHolder(val itemBusPassageBinding: ItemBusPassageNewBinding) : RecyclerView.ViewHolder(itemBusPassageBinding.root) {
        fun bind(busPassage: BusPassage, routeColor: RouteColor) {
            itemBusPassageBinding.item = busPassage
            itemBusPassageBinding.labels = routeColor
        }
    }
}
