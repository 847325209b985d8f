/*
 * Shows a vertical list of stop groups in which each row holds its own nested RecyclerView of that
 * group's locations. Each group id owns one BusStopAdapter, kept in innerAdapters and created on
 * first bind or update, then reused. onBindViewHolder attaches that adapter to the row, and both
 * binding and onAfterUpdate push the group's locations into it through updateGroup. The outer diff
 * in StopGroupDiffCallback compares only titles, so changes to stops reach the screen through
 * onAfterUpdate refreshing every inner adapter. A shared Paint draws an indented divider under
 * each nested row.
 */
package it.solnolia.webus.lists.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.window.DisplayUtils
import it.solnolia.webus.R
import it.solnolia.webus.databinding.ItemStopGroupBinding
import it.mellania.improvedadapter.QueueUpdateMethod
import it.solnolia.webus.lists.adapter.filter.ImprovedAdapter
import it.mellania.improvedadapter.ImprovedFilter
import it.solnolia.webus.lists.adapter.stops.BusStopAdapter
import it.solnolia.webus.callbacks.BusStop2
import it.solnolia.webus.model.MapLocation
import it.solnolia.webus.model.TransportType2
import it.solnolia.webus.data.stops.StopGroup
import it.solnolia.webus.util.logDebugObject
import it.solnolia.webus.util.mapAll
import java.util.HashMap

class StopGroupAdapter(
    val stopType: TransportType2,
    val listener: BusStop2?,
) : ImprovedAdapter<StopGroup>() {

    /**
     * Created lazily from the first parent's context, because no context is available at
     * construction. The divider decoration also fills it in if it is still null when it draws.
     */
    var dividerPaint: Paint? = null
    /**
     * Keyed by StopGroup.id, not by adapter position, so a group keeps the same inner adapter when
     * it moves or when its row is recycled for another group. Entries are never removed here.
     */
    val innerAdapters: HashMap<Int, BusStopAdapter> = hashMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (dividerPaint == null) {
            dividerPaint =
                Paint().apply { color = ContextCompat.getColor(parent.context, R.color.handleViewColor) }
        }

        val binding: ItemStopGroupBinding =
            ItemStopGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return StopGroupViewHolder(binding)
    }

    /**
     * A group is hidden when it holds no MapLocation.StopLocation, unless alwaysVisible is set.
     * For example, a group with only non-stop locations and alwaysVisible false is hidden, while
     * an empty group with alwaysVisible true stays shown.
     */
    override fun isHidden(item: StopGroup): Boolean {
        return item.locations.filterIsInstance<MapLocation.StopLocation>().isEmpty() && !item.alwaysVisible
    }

    override fun calculateDiff2(
        oldItems: ArrayList<StopGroup>,
        newItems: ArrayList<StopGroup>,
        oldFilters: ArrayList<ImprovedFilter<StopGroup>>,
        newFilters: ArrayList<ImprovedFilter<StopGroup>>
    ): DiffUtil.DiffResult {
        // Both filter lists are ignored here; the callback reads visibility from the adapter
        // itself.
        return DiffUtil.calculateDiff(StopGroupDiffCallback(oldItems, this, newItems))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The bound position goes through getRealIndex before it is used to index dataset.
        val group = dataset[getRealIndex(position)]


        if (holder is StopGroupViewHolder) {
            with(holder) {
                bindStopGroup(group)
                val groupIndex = group.id

                // This builds the adapter exactly as updateGroup does, so whichever of the two
                // runs first for an id creates it with APPLY_IN_ORDER.
                val busStopAdapter = innerAdapters.getOrPut(groupIndex) {
                    BusStopAdapter(stopType, listener=listener).apply {
                        queueUpdateMethod = QueueUpdateMethod.APPLY_IN_ORDER
                    }
                }

                binding.stopsRecyclerView.adapter = busStopAdapter
                binding.stopsRecyclerView.layoutManager =
                    LinearLayoutManager(holder.itemView.context, RecyclerView.VERTICAL, false)

                // Holders are recycled, so the divider is added only when none is present;
                // otherwise a new decoration would stack on every rebind.
                if (binding.stopsRecyclerView.itemDecorationCount == 0) {
                    binding.stopsRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                            super.onDrawOver(c, parent, state)
                            val left = parent.paddingLeft
                            val right = parent.width - parent.paddingRight
                            val childCount = parent.childCount

                            for (i in 0 until childCount) {
                                val child = parent.getChildAt(i)
                                val params = child.layoutParams as RecyclerView.LayoutParams
                                // The line sits at each child's bottom edge plus its bottom
                                // margin. It runs from 56dp past the left padding to the right
                                // padding edge.
                                val top = child.bottom + params.bottomMargin
                                dividerPaint?.let {
                                    c.drawLine(
                                        left + DisplayUtils.dpToPx(parent.context, 56).toFloat(),
                                        top.toFloat(),
                                        right.toFloat(),
                                        top.toFloat(),
                                        it
                                    )
                                } ?: run {
                                    // Fallback for when no view holder has created the paint yet.
                                    // The new Paint is stored so later draws reuse it.
                                    Paint().apply {
                                        color =
                                            ContextCompat.getColor(
                                                parent.context,
                                                R.color.handleViewColor
                                            )
                                    }.also {
                                        c.drawLine(
                                            left + DisplayUtils.dpToPx(parent.context, 56).toFloat(),
                                            top.toFloat(),
                                            right.toFloat(),
                                            top.toFloat(),
                                            it
                                        )

                                        dividerPaint = it
                                    }
                                }

                            }
                        }
                    })
                }

                // Pushes this group's current locations into its inner adapter; this is needed
                // because the outer diff ignores changes to stops.
                updateGroup(group.id)

            }

        }
    }

    override fun onAfterUpdate(newItems: ArrayList<StopGroup>, newFilters: ArrayList<ImprovedFilter<StopGroup>>) {
        // Refreshes the inner adapter of every group in dataset, because the outer diff compares
        // only titles and would miss changes to stops.
        dataset.forEach { i ->
            // updating the inner item
            updateGroup(i.id)
        }
    }

    /**
     * Does nothing when no group in dataset has this id. If ids repeat, only the first match's
     * locations are used.
     */
    private fun updateGroup(id: Int) {
        // update the inner
        dataset.firstOrNull { i -> i.id == id }?.let { i ->

            val busStopAdapter = innerAdapters.getOrPut(id) {
                BusStopAdapter(stopType, listener=listener)
                    .apply {
                        queueUpdateMethod = QueueUpdateMethod.APPLY_IN_ORDER
                    }
            }

            busStopAdapter.updateItems(i.locations.mapAll())
        }
    }

    class StopGroupViewHolder(itemStopGroupBinding: ItemStopGroupBinding) : RecyclerView.ViewHolder(itemStopGroupBinding.root) {

        val binding: ItemStopGroupBinding = itemStopGroupBinding

        /**
         * Returns false, so the touch is only logged and still reaches the row's normal touch
         * handling.
         */
        private fun logTouch(v: View, event: MotionEvent): Boolean {
            event.logDebugObject("TCHHH")
            return false
        }

        fun bindStopGroup(stopGroup: StopGroup) {
            binding.setStop(stopGroup)
            // The listener is replaced on every bind, so a recycled row never keeps a previous
            // one.
            binding.root.setOnTouchListener { v, event -> logTouch(v, event) }
        }
    }

}
