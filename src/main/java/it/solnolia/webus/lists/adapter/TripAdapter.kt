/*
 * Shows the stops of one trip as a RecyclerView list. Each row binds a BusStopTime and holds a
 * nested grid of the routes that serve that stop. State beyond the items is kept in named adapter
 * attributes: "sequenceOfExpanded", "sequenceOfCurrent", "routeColor", "fromRealtime" and
 * "calendarDate". onStopClick writes the expanded sequence through applyUpdate. calculateDiff3
 * compares the old and new attribute sets so that rows depending on them get redrawn, and
 * onBindViewHolder reads the same attributes when filling a row. Picks of stops and routes go out
 * through TripAdapterListener.
 */
package it.solnolia.webus.lists.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.window.DisplayUtils
import it.solnolia.webus.callbacks.RouteAdapterListener
import it.solnolia.webus.callbacks.RouteStopSelectionListener
import it.solnolia.webus.busroute.result.BusStopTime
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.markers.getRoutesInStop
import it.solnolia.webus.databinding.ItemTripStopBinding
import it.solnolia.webus.lists.layoutmanager.RouteLayoutManager
import it.solnolia.webus.decoration.SpacingItemDecoration
import it.solnolia.webus.util.logDebugText
import it.solnolia.webus.util.CalendarUtilsKt.parseDate
import it.mellania.improvedadapter.applyUpdate
import it.mellania.improvedadapter.ImprovedAdapter
import it.mellania.improvedadapter.ImprovedAttribute
import it.mellania.improvedadapter.ImprovedFilter
import it.mellania.improvedadapter.IntAttribute
import java.util.GregorianCalendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The listener receives stop and route selections. The loading and interactive flags are handed
 * unchanged to every row's binding.
 */
class TripAdapter(val listener: TripAdapterListener? = null, private val loading: Boolean = true, private val interactive: Boolean): ImprovedAdapter<BusStopTime>(), RouteStopSelectionListener {

    /**
     * Builds a new BusStopTime from each field of the given item, so the adapter keeps its own
     * instance instead of the caller's object.
     */
    override fun mapItem(item: BusStopTime): BusStopTime {
        return BusStopTime(item.stopSequence, item.stopId, item.stopName, item.stopCode, item.absoluteStopTime, item.relativeStopTime, item.isFirst, item.isLast, item.isCurrent)
    }

    /**
     * Acts only when the loading flag is true. It runs on GlobalScope and sends the tapped
     * sequence as "sequenceOfExpanded" through applyUpdate. The diff below then decides which rows
     * to rebind.
     */
    override fun onStopClick(sequence: Int) {
        if(loading) {
            GlobalScope.launch {
                var attributes = arrayListOf<ImprovedAttribute<*>>()
                attributes.add(IntAttribute("sequenceOfExpanded",sequence))
                applyUpdate(setAttributes = attributes)
            }
        }
    }

    override fun selectStop(stopId: Int) {
        // null is passed on when no stop matches.
        listener?.onStopSelected(items.firstOrNull { it.stopId == stopId })
    }

    /**
     * Holds a row's data binding; bind pushes each value into the matching binding variable.
     */
    class TripStopViewHolder(val binding: ItemTripStopBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(busRouteStop: BusStopTime, lineWidth: Int, lineColor: Int, stopNumber: Int, highlighted: Boolean, expanded: Boolean, selected: Boolean) {
            binding.tripStop = busRouteStop
            binding.setLineWidth(lineWidth)
            binding.setLineColor(lineColor)
            binding.setStopNumber(stopNumber)
            binding.setHighlighted(highlighted)
            binding.setExpanded(expanded)
            binding.setSelected(selected)
        }
    }

    /**
     * Rows are matched by stopSequence. Whether a matched row is rebound depends on its stop
     * fields and on the attributes read below.
     */
    override fun calculateDiff3(oldItems: List<BusStopTime>, newItems: List<BusStopTime>, oldFilters: ArrayList<ImprovedFilter<BusStopTime>>, newFilters: ArrayList<ImprovedFilter<BusStopTime>>, oldAttributes: ArrayList<ImprovedAttribute<*>>, newAttributes: ArrayList<ImprovedAttribute<*>>, oldLoading: Boolean, newLoading: Boolean): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(object: DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldItems.size
            }

            override fun getNewListSize(): Int {
                return newItems.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = oldItems[getRealIndex(oldItemPosition, oldItems)]
                val new = newItems[getRealIndex(newItemPosition, newItems)]
                return old.stopSequence == new.stopSequence
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = oldItems[getRealIndex(oldItemPosition, oldItems)]
                val new = newItems[getRealIndex(newItemPosition, newItems)]
                // Defaults when an attribute is missing or has the wrong type: -1 for both
                // sequences, the fixed red hex for the colour, and null for the date.
                val oldSeqExpaned = oldAttributes.firstOrNull { it.id == "sequenceOfExpanded" }?.value as? Int ?: -1
                val newSeqExpaned = newAttributes.firstOrNull { it.id == "sequenceOfExpanded" }?.value as? Int ?: -1
                val oldSeqCurrent = oldAttributes.firstOrNull { it.id == "sequenceOfCurrent" }?.value as? Int ?: -1
                val newSeqCurrent = newAttributes.firstOrNull { it.id == "sequenceOfCurrent" }?.value as? Int ?: -1
                val oldLineColor = oldAttributes.firstOrNull { it.id == "routeColor" }?.value as? Int ?: Color.parseColor("#ac0202")
                val newLineColor = newAttributes.firstOrNull { it.id == "routeColor" }?.value as? Int ?: Color.parseColor("#ac0202")
                val oldCalendarId = oldAttributes.firstOrNull { it.id == "calendarDate" }?.value as? String
                val newCalendarId = newAttributes.firstOrNull { it.id == "calendarDate" }?.value as? String
                "oldExpanded == $oldSeqExpaned && newExpanded == $newSeqExpaned".logDebugText("ADAPEXP")
                // A change of the current stop or of the date marks every row as changed, so the
                // whole list is redrawn.
                if(oldSeqCurrent != newSeqCurrent) return false
                if(oldCalendarId != newCalendarId) return false
                var changedExpandedValue: Boolean = false
                // Example: the expanded stop moves from 3 to 5 while the current stop is 7. Rows 3
                // and 5 change because they match the old or new expanded value. Row 6 changes
                // because 6 equals 7 minus 1. Any row flagged isCurrent also counts as changed.
                // Row 4 stays unchanged.
                if(oldSeqExpaned != newSeqExpaned) {
                    var isOldExpanded = old.stopSequence == oldSeqExpaned
                    var isNewExpanded = new.stopSequence == newSeqExpaned
                    if(old.isCurrent || new.isCurrent) {
                        isOldExpanded = true
                        isNewExpanded = true
                    }
                    val isAfterOldCurrent = old.stopSequence == (oldSeqCurrent - 1)
                    val isAfterNewCurrent = new.stopSequence == (newSeqCurrent - 1)
                    changedExpandedValue = isOldExpanded || isNewExpanded || isAfterOldCurrent || isAfterNewCurrent
                }
                "expandedChanged == $changedExpandedValue".logDebugText("ADAPEXP")
                // The time fields are not compared here, so a change only in absoluteStopTime or
                // relativeStopTime does not rebind a row.
                return old.stopName == new.stopName &&
                        old.stopCode == new.stopCode &&
                        old.stopId == new.stopId &&
                        old.isLast == new.isLast &&
                        old.isFirst == new.isFirst &&
                        old.isCurrent == new.isCurrent &&
                        !changedExpandedValue &&
                        !(oldLineColor != newLineColor)
            }
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is TripStopViewHolder) {
            // Looks the stop up by the holder's adapterPosition, not by the position parameter.
            val stop = getItem(holder.adapterPosition)
            val lineWidth = attributes.firstOrNull { it.id == "sequenceOfCurrent" }?.value as? Int ?: -1
            val lineColor = attributes.firstOrNull { it.id == "routeColor" }?.value as? Int ?: Color.parseColor("#ac0202")
            val expanded = attributes.firstOrNull { it.id == "sequenceOfExpanded" }?.value as? Int ?: -1
            val currentRL = attributes.firstOrNull { it.id == "fromRealtime" }?.value as? Boolean ?: false
            val datestring = attributes.firstOrNull { it.id == "calendarDate" }?.value as? String
            // Uses the parsed "calendarDate" when it is set; otherwise uses a new
            // GregorianCalendar for the current moment.
            val calendar = datestring?.let { parseDate(it) } ?: GregorianCalendar()
            val routesInStop = holder.itemView.context.getRoutesInStop(stop.stopId, calendar, true)
            val listener = object: RouteAdapterListener {
                override fun onRouteSelected(route: Route) {
                    this@TripAdapter.listener?.onRouteStopSelected(route, stop)
                }
            }
            // Creates a new nested adapter on every bind, starting empty and filled later by
            // updateRoutes.
            val adapter = RouteListAdapter(arrayListOf(), null, listener, RouteListAdapter.RouteSize.SMALL)
            holder.binding.stopList.adapter = adapter
            // Each route cell is 32dp wide with at least 16dp between cells, converted to pixels
            // for RouteLayoutManager.
            val elementWidthDp = 32
            val spaceBetweenElementDp = 16
            val elementWidth = DisplayUtils.dpToPx(holder.itemView.context, elementWidthDp)
            val minSpaceBetweenElement = DisplayUtils.dpToPx(holder.itemView.context, spaceBetweenElementDp)
            val layoutManager = RouteLayoutManager(holder.itemView.context, elementWidth, minSpaceBetweenElement, object: RouteLayoutManager.SpanCountListener {
                override fun onSpanCountResolved(colCount: Int, horizontalCount: Int, marginTop: Int, marginRight: Int) {
                    // Adds a SpacingItemDecoration only while the list has none, so rebinding does
                    // not stack spacing. The add is posted to run after the current layout pass.
                    if(holder.binding.stopList.itemDecorationCount == 0) {
                        holder.binding.stopList.post {
                            holder.binding.stopList.addItemDecoration(SpacingItemDecoration(horizontalCount, colCount, marginTop, marginRight))
                        }
                    }
                }
            })
            holder.binding.stopList.layoutManager = layoutManager
            // Non-numeric short names first, then by numeric value or by name
            adapter.updateRoutes(routesInStop.sortedWith(compareBy({ if(it.shortName.toIntOrNull() == null) -1 else 0 }, { if(it.shortName.toIntOrNull() != null) it.shortName.toInt() else it.shortName })))
            holder.bind(stop, lineWidth, lineColor, expanded, currentRL, loading, interactive)
            // Passes the adapter itself, a RouteStopSelectionListener, to the row layout so that
            // taps can reach onStopClick and selectStop.
            holder.binding.setStop(this)
        }
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemTripStopBinding.inflate(inflater, parent, false)
        return TripStopViewHolder(binding)
    }

    /**
     * onStopSelected can receive null when selectStop finds no matching stopId.
     */
    interface TripAdapterListener {
        fun onStopSelected(stop: BusStopTime?)
        fun onRouteStopSelected(route: Route, stop: BusStopTime)
    }



}
