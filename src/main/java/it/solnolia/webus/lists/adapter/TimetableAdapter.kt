/*
 * Feeds a RecyclerView with timetable sections laid out flat: each section takes one header row
 * followed by one row per entry. Every adapter position is mapped back to a section and an index
 * inside it by summing entry counts plus one per section. The index helpers take an optional list,
 * so the same arithmetic serves both the live dataset and the snapshots compared in updateItems.
 * updateItems diffs off the main thread and swaps the dataset on the main thread. The next-time
 * helpers pick the first section and entry not yet past the current clock, and binding colours
 * route codes from the Room database.
 */
package it.solnolia.webus.lists.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.model.RouteColor
import it.solnolia.webus.databinding.SectionOrarioHeaderBinding
import it.solnolia.webus.databinding.TimetableItemBinding
import it.solnolia.webus.timetable.LineTimeEntry
import it.solnolia.webus.timetable.TimetableSection
import it.solnolia.webus.util.CalendarUtilsKt.getHourOfDay
import it.solnolia.webus.util.CalendarUtilsKt.minutesOfDay
import it.solnolia.webus.util.CalendarUtilsKt.parseHour
import it.solnolia.webus.util.CalendarUtilsKt.parseTimeToMinutes
import it.solnolia.webus.util.ViewStyles.styleRouteTextView
import java.util.GregorianCalendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.jetbrains.anko.runOnUiThread

/**
 * dataset is changed in place by updateItems rather than reassigned, so anyone holding the same
 * list reference sees the swap.
 */
class TimetableAdapter(
    val dataset: ArrayList<TimetableSection> = ArrayList(),
    val listener: OnTimeClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes; getItemViewType returns one of these, and onCreateViewHolder treats
     * anything but timeViewType as a header.
     */
    val headerViewType = 0
    val timeViewType = 1
    /**
     * Counts updateItems calls; a finished diff is applied only if no later call has bumped it
     * since that diff started.
     */
    private var updateGeneration = 0

    /**
     * Builds a DiffUtil result between the current rows and newItems, then applies it and replaces
     * dataset; context is needed only to format section names and stop times for the comparisons.
     */
    fun updateItems(
        newItems: ArrayList<TimetableSection>,
        context: Context,
        onComplete: (() -> Unit)? = null
    ) {
        // Snapshot of the current rows, so the diff still reads the old list after dataset is
        // replaced.
        val oldItems = ArrayList(dataset)
        // Only the most recent call may apply its diff, since older diffs were built from an
        // old list that a newer call also starts from.
        val generation = ++updateGeneration

        // The diff runs on the Default dispatcher because calculateDiff compares many position
        // pairs and each lookup rescans the sections.
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    // Row counts follow the same header-plus-entries rule as getItemCount; for
                    // example, sections of 2 and 3 entries give 7 rows.
                    override fun getOldListSize(): Int = oldItems.sumOf { section ->
                        (section.entries?.size ?: 0)
                    } + oldItems.size

                    override fun getNewListSize(): Int = newItems.sumOf { section ->
                        (section.entries?.size ?: 0)
                    } + newItems.size

                    // Headers match by formatted name; time rows match when their section name and
                    // formatted stop time both match, and a row whose entry cannot be found never
                    // matches.
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldType = itemTypeAt(oldItemPosition, oldItems)
                        val newType = itemTypeAt(newItemPosition, newItems)

                        if (oldType != newType) return false

                        return when (oldType) {
                            headerViewType -> {
                                val oldHeader = getContainerAt(oldItemPosition, oldItems)
                                val newHeader = getContainerAt(newItemPosition, newItems)
                                oldHeader?.formatName(context) == newHeader?.formatName(context)
                            }

                            timeViewType -> {
                                val oldContainer = getContainerAt(oldItemPosition, oldItems)
                                val newContainer = getContainerAt(newItemPosition, newItems)
                                val oldTime = oldContainer?.entries?.getOrNull(getTimeIndexInContainer(oldItemPosition, oldItems))
                                val newTime = newContainer?.entries?.getOrNull(getTimeIndexInContainer(newItemPosition, newItems))

                                oldContainer?.formatName(context) == newContainer?.formatName(context) &&
                                        oldTime != null && newTime != null &&
                                        oldTime.formatStopTime(context) == newTime.formatStopTime(context)
                            }

                            else -> false
                        }
                    }

                    // Contents compare the fields a time row shows: section name, line, route code
                    // and name, direction stop name and id, and label.
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldType = itemTypeAt(oldItemPosition, oldItems)
                        val newType = itemTypeAt(newItemPosition, newItems)

                        if (oldType != newType) return false

                        return when (oldType) {
                            headerViewType -> {
                                val oldHeader = getContainerAt(oldItemPosition, oldItems)
                                val newHeader = getContainerAt(newItemPosition, newItems)
                                oldHeader?.formatName(context) == newHeader?.formatName(context)
                            }

                            timeViewType -> {
                                val oldContainer = getContainerAt(oldItemPosition, oldItems)
                                val newContainer = getContainerAt(newItemPosition, newItems)
                                val oldTime = oldContainer?.entries?.getOrNull(getTimeIndexInContainer(oldItemPosition, oldItems))
                                val newTime = newContainer?.entries?.getOrNull(getTimeIndexInContainer(newItemPosition, newItems))

                                oldContainer?.formatName(context) == newContainer?.formatName(context) &&
                                        oldTime != null && newTime != null &&
                                        oldTime.lineName == newTime.lineName &&
                                        oldTime.routeCode == newTime.routeCode &&
                                        oldTime.routeName == newTime.routeName &&
                                        oldTime.direction?.stopName == newTime.direction?.stopName &&
                                        oldTime.direction?.stopId == newTime.direction?.stopId &&
                                        oldTime.label == newTime.label
                            }

                            else -> false
                        }
                    }
                })

                // Adapter notifications and the dataset swap happen together on the main thread,
                // and a stale generation drops its result entirely.
                withContext(Dispatchers.Main) {
                    if (generation == updateGeneration) {
                        diffResult.dispatchUpdatesTo(this@TimetableAdapter)
                        dataset.clear()
                        dataset.addAll(newItems)
                    }
                }

                // Runs back on the Default dispatcher, not the main thread, and is also called
                // when the diff was discarded as stale.
                onComplete?.invoke()
            }
        }
    }

    /**
     * Any failure is printed and turned into null; for example, a position past the end makes
     * getContainerIndex return -1 and the list lookup throw.
     */
    fun getContainerAt(position: Int, list: ArrayList<TimetableSection>? = null): TimetableSection? {
        return try {
            val timetable = list ?: dataset
            timetable[getContainerIndex(position, timetable)]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    interface OnTimeClickListener {
        fun onTimeClick(time: LineTimeEntry)
    }

    /**
     * One row per entry plus one header per section, so a section with null entries still shows
     * its header.
     */
    override fun getItemCount(): Int {
        return dataset.sumOf { section: TimetableSection ->
            (section.entries?.size ?: 0)
        } + dataset.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemTypeAt(position, dataset)
    }

    // A position whose index inside its section is -1 is the section header
    private fun itemTypeAt(position: Int, list: ArrayList<TimetableSection>? = null): Int {
        return if (getTimeIndexInContainer(position, list ?: dataset) == -1) headerViewType else timeViewType
    }

    /**
     * Walks the sections keeping a running row count. With sections of 2 and 3 entries, positions
     * 0 to 2 give 0, positions 3 to 6 give 1, and 7 or more give -1.
     */
    fun getContainerIndex(position: Int, list: ArrayList<TimetableSection>? = null): Int {
        val timeContainers: ArrayList<TimetableSection> = list ?: dataset
        var index = 0
        var totalItems = 0
        timeContainers.forEach { section ->
            totalItems += (section.entries?.size ?: 0) + 1
            if (position < totalItems) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * Returns the position of the section's header row: the sum of entries plus one for each
     * earlier section. The index is looked up in dataset even when list is given, and a section
     * not found there yields 0.
     */
    fun getContainerStartPosition(
        timeContainer: TimetableSection,
        list: ArrayList<TimetableSection>? = null
    ): Int {
        val timeContainers: ArrayList<TimetableSection> = list ?: dataset
        val containerIndex = dataset.indexOf(timeContainer)
        var startPosition = 0
        if (containerIndex > 0) {
            for (i in 0 until containerIndex) {
                val currentContainer = timeContainers[i]
                val containerItems = (currentContainer.entries?.size ?: 0)
                // container item is counted as 1
                startPosition += containerItems + 1
            }
        }
        return startPosition
    }

    /**
     * Looks at the row just before the next time's position and returns a Pair only when that row
     * is a section header. The Pair holds the section name and whether the current minute of day
     * is still before the time parsed from that name, which counts as 0 when it does not parse.
     */
    fun getNextRouteBadge(): Pair<String, Boolean>? {
        getNextTimePosition()?.run {
            val container = getContainerAt(this - 1)
            val index = this - 1

            val time = getTimeIndexInContainer(index)
            if (container?.name != null && time == -1) {
                val timeOfDay = GregorianCalendar()
                val containerMinutesValue = parseTimeToMinutes(container.name) ?: 0
                val nowMinutesValue = minutesOfDay(timeOfDay)
                val hasPassed: Boolean = nowMinutesValue < containerMinutesValue
                return Pair(container.name, hasPassed)
            }
        }
        return null
    }

    /**
     * Returns the entry at the row just before getNextTimePosition; when that row is a header the
     * index is -1, and getOrNull gives null.
     */
    fun getNextTime(): LineTimeEntry? {
        getNextTimePosition()?.let {
            val index = it - 1
            val time = getTimeIndexInContainer(index)
            val container = getContainerAt(index)
            return container?.entries?.getOrNull(time)
        }
        return null
    }

    /**
     * maxByOrNull over a Boolean keeps the first entry whose stop time is now or later, or the
     * first entry when none is. For example, a section whose header is at 3, with that entry at
     * index 0, gives position 4.
     */
    fun getNextTimePosition(): Int? {
        val nextContainer = getNextContainer() ?: return null
        val timeOfDay = GregorianCalendar()
        val nextTime = nextContainer.entries?.maxByOrNull { time ->
            time.stopTime != null && minutesOfDay(timeOfDay) <= (parseTimeToMinutes(time.stopTime) ?: 0)
        }
        // Null entries give index 0, while empty entries give -1 from indexOfFirst, which points
        // the result at the header row.
        val nextTimeIndex = nextContainer.entries?.indexOfFirst { time -> time == nextTime } ?: 0
        return getContainerStartPosition(nextContainer) + nextTimeIndex + 1
    }

    /**
     * Uses the same first-true rule: returns the first section whose parsed hour is at or after
     * the current hour, or the first section when none qualify. It returns null only for an empty
     * list, and an unparsable name counts as hour 0.
     */
    fun getNextContainer(list: ArrayList<TimetableSection>? = null): TimetableSection? {
        val timeContainers: ArrayList<TimetableSection> = list ?: dataset
        val timeOfDay = GregorianCalendar()

        return timeContainers.maxByOrNull { container: TimetableSection ->
            ((container.name != null && getHourOfDay(timeOfDay) <= (parseHour(container.name) ?: 0)))
        }
    }

    /**
     * Headers give -1 and entries count from 0. For example, position 4 with sections of 2 and 3
     * entries has an offset of 3, so its index is 4 - 3 - 1 = 0.
     */
    fun getTimeIndexInContainer(position: Int, list: ArrayList<TimetableSection>? = null): Int {
        return position - getHeaderOffset(position,list) - 1
    }


    /**
     * Sums the rows of all sections before the one holding position; a position past the end gets
     * 0, because getContainerIndex returns -1.
     */
    fun getHeaderOffset(position: Int, list: ArrayList<TimetableSection>? = null): Int {
        val timeContainers: ArrayList<TimetableSection> = list ?: dataset
        val currentContainerIndex = getContainerIndex(position, timeContainers)
        var headerOffset = 0
        if (currentContainerIndex > 0) {
            for (i in 0 until currentContainerIndex) {
                val currentContainer = timeContainers[i]
                val containerTimes = (currentContainer.entries?.size ?: 0)
                headerOffset += containerTimes + 1
            }
        }
        return headerOffset
    }


    /**
     * Positions come from adapterPosition rather than the position argument. Any exception,
     * including an entry index out of range, is printed and leaves the row as it was.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {

            if (holder is TimeViewHolder) {
                val container = getContainerAt(holder.adapterPosition)
                val time =
                    container?.entries?.get(getTimeIndexInContainer(holder.adapterPosition))

                if (time == null)
                    return

                holder.bindTime(time)
                holder.itemOrarioBinding.setListener(listener)
                val code = time.routeCode
                val name = time.routeName
                if (code != null && name != null) {
                    // runBlocking waits for the Room lookup on the binding thread; when the
                    // database, DAO or lookup gives null, a RouteColor of empty strings is used
                    // instead.
                    val colors = runBlocking {
                        val database = WeBusRoomDatabase.getDatabase(holder.itemView.context)
                        val routeDao = database?.routeDao()
                        routeDao?.getRouteColors(code, name) ?: run {
                            RouteColor("", "", "")
                        }
                    }
                    // Anko's runOnUiThread runs the block with the Context as this, and that
                    // Context is what styleRouteTextView receives.
                    holder.itemView.context?.runOnUiThread {
                        styleRouteTextView(
                            holder.itemOrarioBinding.codeText,
                            colors.backgroundColor,
                            colors.textColor,
                            colors.borderColor,
                            this
                        )
                    }
                }
            } else if (holder is HeaderViewHolder) {
                val container = getContainerAt(holder.adapterPosition)
                if (container != null)
                    holder.bindTimeContainer(container)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Any view type other than timeViewType inflates a header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val builder: RecyclerView.ViewHolder
        if (viewType == timeViewType) {
            val itemBinding = TimetableItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            builder = TimeViewHolder(itemBinding)
        } else {
            val headerBinding = SectionOrarioHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            builder = HeaderViewHolder(headerBinding)
        }
        return builder

    }


    /**
     * Holds the time row binding: bindTime sets the entry, and onBindViewHolder adds the click
     * listener and route colours.
     */
    class TimeViewHolder(val itemOrarioBinding: TimetableItemBinding) : RecyclerView.ViewHolder(itemOrarioBinding.root) {
        fun bindTime(time: LineTimeEntry) {
            itemOrarioBinding.item = time
        }
    }

    /**
     * Holds the section header binding, whose header variable receives the whole section.
     */
    class HeaderViewHolder(val sectionOrarioHeaderBinding: SectionOrarioHeaderBinding) :
        RecyclerView.ViewHolder(sectionOrarioHeaderBinding.root) {
        fun bindTimeContainer(timeContainer: TimetableSection) {
            sectionOrarioHeaderBinding.header = timeContainer
        }
    }
}
