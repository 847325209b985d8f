/*
 * Shows a leg's intermediate stops in a RecyclerView, one Place per row, backed by the mutable
 * dataset list. updateItems snapshots the current rows and computes a DiffUtil diff against the
 * new list off the main thread. On the main thread it then dispatches the updates and replaces the
 * dataset contents. Rows are matched by stopId and rebound when name or departure differ. When
 * strokeColor is set, each bound row's dot background gets a 3dp stroke in that color.
 */
package it.solnolia.webus.lists.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import it.solnolia.webus.databinding.ItemExtendedBusLegStopBinding
import it.solnolia.webus.openapi.client.model.Place
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.dip

class ItineraryExtendedLegIntermediateStopAdapter(
    val dataset: ArrayList<Place> = ArrayList(),
    val strokeColor: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun updateItems(
        newItems: List<Place>?
    ) {
        // A null list is ignored and the current rows stay; an empty list removes every row.
        if (newItems != null) {
            // Snapshot taken on the caller's thread, so the diff compares against the rows as they
            // were at this call even though dataset is changed later.
            val oldList = ArrayList(dataset)

            GlobalScope.launch {
                withContext(Dispatchers.Default) {
                    // The diff is computed on Dispatchers.Default, away from the main thread.
                    val diffResult = DiffUtil.calculateDiff(StopsDiffCallback(oldList, newItems))
                    // Apply the diff and swap the data on the main thread
                    withContext(Dispatchers.Main) {
                        diffResult.dispatchUpdatesTo(this@ItineraryExtendedLegIntermediateStopAdapter)
                        dataset.clear()
                        dataset.addAll(newItems)
                    }
                }
            }
        }
    }

    class StopViewHolder(val binding: ItemExtendedBusLegStopBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(intermediateStop: Place) {
            binding.setBusStop(intermediateStop)
        }
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StopViewHolder -> {
                val stop = dataset[holder.adapterPosition]
                holder.bind(stop)
                // When strokeColor is null the dot keeps the stroke from its layout; otherwise the
                // stroke is 3dp, converted to pixels by dip, in that color.
                strokeColor?.let {
                    (holder.binding.itemItineraryExtendedBusLegStopDotImageView.background?.mutate() as? GradientDrawable)?.let {drawable ->
                        drawable.setStroke(holder.itemView.context.dip(3f), strokeColor)
                        drawable.invalidateSelf()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemExtendedBusLegStopBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StopViewHolder(binding)
    }

    private class StopsDiffCallback(
        private val oldList: List<Place>, private val newList: List<Place>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows count as the same stop when stopId matches, so a renamed stop with an unchanged
            // stopId is updated in place rather than removed and inserted.
            return oldList[oldItemPosition].stopId == newList[newItemPosition].stopId
        }
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Only name and departure are compared, so changes to other Place fields do not cause
            // the row to be rebound.
            return oldList[oldItemPosition].let {
                it.name== newList[newItemPosition].name && it.departure == newList[newItemPosition].departure
            }
        }
    }
}
