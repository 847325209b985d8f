/*
 * Shows one itinerary in a RecyclerView as a start row, one row per leg and an end row, with a
 * divider row between each neighbouring pair. A row's type and leg are worked out from its
 * position alone, so the list of legs is the only state that changes. Legs whose mode is WALK get
 * a walk row that can unfold its steps; every other leg gets a bus row, styled with its route
 * colours, that can unfold its intermediate stops. New leg lists go through updateItems, which
 * diffs off the main thread under a mutex and then swaps the list in on the main thread.
 */
package it.solnolia.webus.lists.adapter

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.window.DisplayUtils
import it.solnolia.webus.databinding.ExtendedLegEndBinding
import it.solnolia.webus.databinding.ExtendedLegStartItemBinding
import it.solnolia.webus.databinding.ExtendedLegWalkItemBinding
import it.solnolia.webus.databinding.ItemExtendedLegBinding
import it.solnolia.webus.databinding.ItemExtendedLegDividerBinding
import it.solnolia.webus.openapi.client.model.Itinerary
import it.solnolia.webus.openapi.client.model.Leg
import it.solnolia.webus.openapi.client.model.TripPlan
import it.solnolia.webus.util.Utils
import it.solnolia.webus.util.ViewStyles
import it.solnolia.webus.util.logDebugText
import it.mellania.improvedadapter.applyUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * dataset is the live leg list read by every count, type and bind call, and it is replaced only in
 * dispatchUpdates. itinerary and displayOptions are shared by every row and bound into the start,
 * end, walk and bus rows.
 */
class ItineraryExtendedLegAdapter(
    private val dataset: ArrayList<LegWithRealtime> = ArrayList(),
    private val itinerary: Itinerary,
    private val displayOptions: TripPlan?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and in the
     * diff callback.
     */
    val TYPE_START = 0
    val TYPE_WALK = 1
    val TYPE_BUS = 2
    val TYPE_END = 3
    val TYPE_DIVIDER = 4

    /**
     * Held for the whole of each updateItems run, so one update's snapshot, diff and dispatch
     * finish before the next update begins.
     */
    private val updateMutex = Mutex()

    // Start, every leg and end, with a divider between each pair
    override fun getItemCount(): Int {
        val stops = dataset.size + 2
        // This equals 2 × legs + 3. For 2 legs, stops is 4 and the count is 7: start, divider,
        // leg, divider, leg, divider, end.
        return stops + stops -1
    }

    /**
     * A row's position doubles as its id, so an id names a slot rather than a leg. The diff
     * callback relies on this to match rows by index.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getItemViewType(position: Int) = getItemTypeFromPositionAndDataset(position, dataset)

    // Odd positions are dividers; legs sit on the even positions between start and end
    private fun getItemTypeFromPositionAndDataset(
        position: Int,
        list: ArrayList<LegWithRealtime>
    ): Int = when {
        position % 2 != 0 -> TYPE_DIVIDER
        position == 0 -> TYPE_START
        // The last row sits at index 2 × size + 2, which is 6 for 2 legs. With no legs the only
        // even rows are 0 and 2, so any even position other than 0 is the end.
        position == list.size + 2 + (list.size + 2 - 1) - 1 || list.size == 0 -> TYPE_END
        // An even position p holds leg p / 2 − 1, so position 2 is leg 0 and position 4 is leg 1.
        // Only the exact mode WALK gives a walk row; any other mode becomes a bus row.
        list[position / 2 - 1].leg.mode == "WALK" -> TYPE_WALK
        else -> TYPE_BUS
    }


    /**
     * Binding is chosen by holder class, so divider holders fall through with nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StartViewHolder) {
            holder.bind(itinerary, displayOptions)
        } else if (holder is EndViewHolder) {
            holder.bind(itinerary, displayOptions)
        } else if (holder is WalkViewHolder) {
            val leg = dataset.get(position / 2 - 1)
            holder.bind(leg.leg, itinerary)
            // Clearing expanded puts a recycled holder back into its never-opened state, so the
            // next header tap builds a fresh step list for this leg.
            holder.itemExtendedLegWalkBinding.expanded = null
            holder.itemExtendedLegWalkBinding.headerLayout.setOnClickListener { toggleSteps(holder, leg, it) }
        } else if (holder is BusViewHolder) {
            val leg = dataset.get(position / 2 - 1)
            holder.bind(leg, itinerary)
            // Clearing flag does the same for the bus row's stop list.
            holder.itemExtendedLegBusBinding.flag = null
            ViewStyles.styleRouteTextView(
                holder.itemExtendedLegBusBinding.textFive,
                leg.leg.routeColor,
                leg.leg.routeTextColor,
                leg.leg.routeColor,
                holder.itemView.context
            )
            ViewStyles.styleRouteView(
                holder.itemExtendedLegBusBinding.divider,
                leg.leg.routeColor,
                leg.leg.routeTextColor,
                leg.leg.routeColor,
                holder.itemView.context
            )
            // The listener captures this bind's leg, so rebinding the holder to another leg
            // replaces it.
            holder.itemExtendedLegBusBinding.panelFour.setOnClickListener { toggleStops(holder, leg, it) }
        }

    }

    /**
     * Any view type outside the five codes falls back to a start row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_WALK) {
            WalkViewHolder(
                ExtendedLegWalkItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == TYPE_START) {
            StartViewHolder(
                ExtendedLegStartItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == TYPE_BUS) {
            BusViewHolder(
                ItemExtendedLegBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == TYPE_END) {
            EndViewHolder(
                ExtendedLegEndBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == TYPE_DIVIDER) {
            DividerViewHolder(
                ItemExtendedLegDividerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else
            StartViewHolder(
                ExtendedLegStartItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }

    /**
     * Notifies the RecyclerView of the computed changes, then replaces dataset's contents in place
     * with newItems and runs after. It is called on the main thread by updateItems.
     */
    fun dispatchUpdates(newItems: List<LegWithRealtime>, diffResult: DiffUtil.DiffResult, after: (() -> Unit)?) {
        diffResult.dispatchUpdatesTo(this)
        dataset.clear()
        dataset.addAll(newItems)
        after?.invoke()
    }

    fun updateItems(items: List<LegWithRealtime>, after: (() -> Unit)? = null) {
        // The work runs in GlobalScope, so it is not tied to any view's lifecycle and finishes
        // after this call has returned. after runs only once the new list is in place.
        GlobalScope.launch {
            // Updates run one at a time. The snapshot is taken on the main thread after the previous
            // update has been dispatched, so the diff compares against the adapter's current list.
            updateMutex.withLock {
            val oldList = withContext(Dispatchers.Main) { ArrayList(dataset) }
            withContext(Dispatchers.Default) {
                val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        // Because ids are positions, two rows count as the same item whenever they
                        // share an index; what changed at that index is then judged by
                        // areContentsTheSame.
                        return getItemId(oldItemPosition) == getItemId(newItemPosition)
                    }

                    // Both sizes count rows as getItemCount does: start, every leg (short walks
                    // included) and end, with a divider between each pair. An empty list gives 3.
                    override fun getOldListSize(): Int = oldList.size * 2 + 3

                    override fun getNewListSize(): Int = items.size * 2 + 3

                    override fun areContentsTheSame(
                        oldItemPosition: Int,
                        newItemPosition: Int
                    ): Boolean {
                        val oldType =
                            getItemTypeFromPositionAndDataset(
                                oldItemPosition,
                                oldList
                            )
                        // items is copied into an ArrayList on each call to fit the helper's
                        // parameter type.
                        val newType =
                            getItemTypeFromPositionAndDataset(
                                newItemPosition,
                                ArrayList(items)
                            )

                        // A row whose type changes at an index, for example a walk leg replaced by
                        // a bus leg, is always reported as changed.
                        if (oldType != newType) {
                            return false
                        }
                        // Start, end, divider and walk rows count as unchanged even when their
                        // data differs, so the diff alone does not rebind them.
                        return if (oldType == TYPE_START || oldType == TYPE_END || oldType == TYPE_DIVIDER || oldType == TYPE_WALK) true
                        else if (oldType == TYPE_BUS) {
                            // Bus rows compare the leg and its realtime text, so a changed
                            // realtime value alone is enough to rebind the row.
                            val oldLeg = oldList.get(oldItemPosition / 2 - 1)
                            val newLeg = items.get(newItemPosition / 2 - 1)
                            ("Old leg: ${oldLeg.leg.mode}: ${oldLeg.leg.from.name} (realtime: ${oldLeg.realtime})" +
                                    "\nNew Leg:${newLeg.leg.mode}: ${newLeg.leg.from.name} (realtime: ${newLeg.realtime})").logDebugText("REALLL")
                            (oldLeg.leg == newLeg.leg && oldLeg.realtime == newLeg.realtime).also {
                                "areContentsTheSame? $it".logDebugText("REALLL")
                            }
                        } else {
                            false
                        }
                    }
                })

                // Switch back to Main thread to dispatch updates
                withContext(Dispatchers.Main) {
                    // dataset is replaced here on the main thread while the mutex is still held.
                    dispatchUpdates(items, diffResult, after)
                }
            }
            }
        }
    }





    /**
     * Stable ids are switched on whatever value is passed.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    /**
     * The binding's expanded value has three states. null means the step list has not been built
     * since the last bind; true and false then alternate on later taps without rebuilding the
     * list.
     */
    private fun toggleSteps(holder: ViewHolder, leg: LegWithRealtime, view: View) {
        val vh = holder as WalkViewHolder
        when (vh.itemExtendedLegWalkBinding.expanded) {
            null -> {
                vh.itemExtendedLegWalkBinding.expanded = true
                val adapter = WalkStepAdapter()
                vh.itemExtendedLegWalkBinding.stepsList.adapter = adapter
                vh.itemExtendedLegWalkBinding.stepsList.layoutManager = LinearLayoutManager(
                    holder.itemView.context,
                    RecyclerView.VERTICAL,
                    false
                )
                val vh: WalkViewHolder = holder as WalkViewHolder
                // The check keeps a recycled holder from stacking a second decoration on a list
                // that already has one, because the decoration stays when the adapter is replaced.
                if (vh.itemExtendedLegWalkBinding.stepsList.itemDecorationCount == 0)
                    vh.itemExtendedLegWalkBinding.stepsList.addItemDecoration(object : ItemDecoration() {


                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            val position = parent.getChildAdapterPosition(view)

                            // Step 0 gets no extra space. Each later step gets 24dp above and 8dp
                            // below, and step 1 then has its top raised to 32dp.
                            if (position > 0)
                                outRect.apply {
                                    top = DisplayUtils.dpToPixels(holder.itemView.context, 24)
                                    bottom = DisplayUtils.dpToPixels(holder.itemView.context, 8)
                                }
                            if (position == 1)
                                outRect.apply {
                                    top = DisplayUtils.dpToPixels(holder.itemView.context, 32)
                                }
                        }
                    })

                // Steps are numbered from 0 in list order before they are handed to the step
                // adapter.
                GlobalScope.launch {
                    adapter.applyUpdate(leg.leg.steps.mapIndexed { index, s ->
                        WalkStepItem.WalkStepItemStep(
                            index,
                            s
                        )
                    })
                }
            }

            true -> {
                vh.itemExtendedLegWalkBinding.expanded = false
            }

            false -> {
                vh.itemExtendedLegWalkBinding.expanded = true
            }

        }
    }

    /**
     * Works like toggleSteps, but on the binding's flag: only the first tap after a bind builds
     * the stop list, and later taps only flip flag.
     */
    private fun toggleStops(holder: ViewHolder, leg: LegWithRealtime, view: View) {
        val vh = holder as BusViewHolder
        when (vh.itemExtendedLegBusBinding.flag) {
            null -> {
                vh.itemExtendedLegBusBinding.flag = true
                // A white route colour is replaced by the route text colour for the stroke. If the
                // colour used cannot be expanded, the stroke colour is null.
                var color =
                    Utils.expandHexColor(leg.leg.routeColor)?.let { s ->
                        (if (s == "#ffffff")
                            Utils.expandHexColor(leg.leg.routeTextColor)
                        else
                            s)?.let { Color.parseColor(it) }
                    }

                val adapterX = ItineraryExtendedLegIntermediateStopAdapter(
                    strokeColor = color
                )
                vh.itemExtendedLegBusBinding.recyclerView.adapter = adapterX
                vh.itemExtendedLegBusBinding.recyclerView.layoutManager = LinearLayoutManager(
                    holder.itemView.context,
                    RecyclerView.VERTICAL,
                    false
                )
                // The leg's intermediate stops are passed on as they are.
                adapterX.updateItems(leg.leg.intermediateStops)
            }

            true -> {
                vh.itemExtendedLegBusBinding.flag = false
            }

            false -> {
                vh.itemExtendedLegBusBinding.flag = true
            }

        }
    }

    class DividerViewHolder(private val itemExtendedLegDividerBinding: ItemExtendedLegDividerBinding) :
        ViewHolder(itemExtendedLegDividerBinding.root) {

    }

    /**
     * Binds the itinerary as legStart and displayOptions as leg.
     */
    class StartViewHolder(private val itemExtendedLegStartBinding: ExtendedLegStartItemBinding) :
        ViewHolder(itemExtendedLegStartBinding.root) {

        fun bind(itinerary: Itinerary, displayOptions: TripPlan?) {
            itemExtendedLegStartBinding.setLegStart(itinerary)
            itemExtendedLegStartBinding.setLeg(displayOptions)
        }

    }

    /**
     * Binds the itinerary as leg and displayOptions as stop.
     */
    class EndViewHolder(private val itemExtendedLegEndBinding: ExtendedLegEndBinding) :
        ViewHolder(itemExtendedLegEndBinding.root) {
        fun bind(itinerary: Itinerary, displayOptions: TripPlan?) {
            itemExtendedLegEndBinding.setLeg(itinerary)
            itemExtendedLegEndBinding.setStop(displayOptions)
        }

    }

    /**
     * The binding is public so the adapter can set expanded and the header listener. bind sets the
     * itinerary as leg and the single Leg as walk.
     */
    class WalkViewHolder(val itemExtendedLegWalkBinding: ExtendedLegWalkItemBinding) :
        ViewHolder(itemExtendedLegWalkBinding.root) {

        fun bind(leg: Leg, itinerary: Itinerary) {
            itemExtendedLegWalkBinding.setLeg(itinerary)
            itemExtendedLegWalkBinding.setWalk(leg)
        }

    }


    /**
     * The binding is public so the adapter can set flag, styling and the panel listener. bind sets
     * the itinerary as leg, the Leg as status and the realtime text as title.
     */
    class BusViewHolder(val itemExtendedLegBusBinding: ItemExtendedLegBinding) :
        ViewHolder(itemExtendedLegBusBinding.root) {

        fun bind(leg: LegWithRealtime, itinerary: Itinerary) {
            itemExtendedLegBusBinding.setLeg(itinerary)
            itemExtendedLegBusBinding.setStatus(leg.leg)
            itemExtendedLegBusBinding.lifecycleOwner
            itemExtendedLegBusBinding.setTitle(leg.realtime)
        }

    }

    /**
     * Equality covers both the leg and its realtime text, which are the two values
     * areContentsTheSame compares for bus rows.
     */
    data class LegWithRealtime(
        val leg: Leg,
        val realtime: String?
    )
}
