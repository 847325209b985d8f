package it.solnolia.webus.lists.adapter.stops

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import it.mellania.improvedadapter.ImprovedFilter
import it.solnolia.webus.callbacks.BusStop2
import it.solnolia.webus.databinding.ItemBusStopBinding
import it.solnolia.webus.lists.adapter.filter.ImprovedAdapter
import it.solnolia.webus.model.MapLocation
import it.solnolia.webus.model.TransportType2

/**
 * The stops of one StopGroup, a row (item_bus_stop) each. The group's locations may also hold the
 * user's location: it is no row, it is handed to every row's binding.
 */
class BusStopAdapter(
    val stopType: TransportType2,
    val listener: BusStop2? = null
) : ImprovedAdapter<MapLocation>() {

    override fun isHidden(item: MapLocation): Boolean = item !is MapLocation.StopLocation

    override fun calculateDiff2(
        oldList: ArrayList<MapLocation>,
        newList: ArrayList<MapLocation>,
        oldFilters: ArrayList<ImprovedFilter<MapLocation>>,
        newFilters: ArrayList<ImprovedFilter<MapLocation>>
    ): DiffUtil.DiffResult {
        val oldStops = oldList.filterIsInstance<MapLocation.StopLocation>()
        val newStops = newList.filterIsInstance<MapLocation.StopLocation>()
        // A row shows its distance from the user's location: a new location binds the rows again.
        val sameLocation = oldList.firstOrNull { it !is MapLocation.StopLocation }?.latLng == newList.firstOrNull { it !is MapLocation.StopLocation }?.latLng
        return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldStops.size

            override fun getNewListSize(): Int = newStops.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldStops[oldItemPosition].stop.stop.id == newStops[newItemPosition].stop.stop.id

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                sameLocation && oldStops[oldItemPosition].stop == newStops[newItemPosition].stop
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BusStopViewHolder(ItemBusStopBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataset[getRealIndex(holder.adapterPosition)] as MapLocation.StopLocation
        if (holder is BusStopViewHolder) {
            with(holder.binding) {
                setBusStopViewModel(stopType)
                setBusStop(listener)
                setExtraInfo(item.stop)
                setLocation(dataset.firstOrNull { it !is MapLocation.StopLocation }?.latLng)
                root.setOnClickListener { listener?.onStopClick(item.stop.stop, stopType) }
                root.setOnLongClickListener {
                    listener?.onStopLongClick(item.stop.stop, stopType)
                    // The finger stays with this row while it moves to the stop's card.
                    it.parent.requestDisallowInterceptTouchEvent(true)
                    true
                }
                // The touches go to the card's controls; the release does what the one under the finger does.
                root.setOnTouchListener { _, event ->
                    listener?.onStopTouched(event)
                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) listener?.onStopLongClickCancel()
                    false
                }
            }
        }
    }

    class BusStopViewHolder(val binding: ItemBusStopBinding) : RecyclerView.ViewHolder(binding.root)
}
