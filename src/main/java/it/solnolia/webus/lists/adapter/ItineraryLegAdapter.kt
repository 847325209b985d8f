/*
 * Shows an itinerary's legs in a RecyclerView, putting a separator row between consecutive legs,
 * so n legs give 2n-1 rows. updateItems copies the current list, computes a DiffUtil result on a
 * background dispatcher, then switches to the main thread and applies it through applyDiffResult
 * only if no newer update has started. applyDiffResult dispatches the changes and then replaces
 * the dataset. Each row's type comes from whether its position is even and from the leg's mode,
 * and bus rows are tinted from the leg's route colors.
 */
package it.solnolia.webus.lists.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import it.solnolia.webus.databinding.ItemItineraryLegBusBinding
import it.solnolia.webus.databinding.ItemItineraryLegSeparatorBinding
import it.solnolia.webus.databinding.ItemItineraryLegWalkBinding
import it.solnolia.webus.openapi.client.model.Leg
import it.solnolia.webus.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * applyDiffResult changes dataset in place, and item counts and binding read from it.
 */
class ItineraryLegAdapter(private val dataset: ArrayList<Leg> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ViewType {
        TYPE_WALK,
        TYPE_BUS,
        TYPE_SEPARATOR
    }

    class WalkViewHolder(private val binding: ItemItineraryLegWalkBinding): RecyclerView.ViewHolder(binding.root) {
        fun bindLeg(leg: Leg) {
            binding.setLeg(leg)
        }
    }

    class BusViewHolder(val binding: ItemItineraryLegBusBinding): RecyclerView.ViewHolder(binding.root) {
        fun bindLeg(leg: Leg) {
            binding.setLeg(leg)
        }
    }

    class SeparatorViewHolder(private val binding: ItemItineraryLegSeparatorBinding): RecyclerView.ViewHolder(binding.root)

    /**
     * The diff must have been computed against newItems, using the same 2n-1 row layout.
     */
    fun applyDiffResult(newItems: List<Leg>, diffResult: DiffUtil.DiffResult) {
        diffResult.dispatchUpdatesTo(this)

        dataset.clear()
        dataset.addAll(newItems)

    }

    /**
     * Counts calls to updateItems. If calls get generations 1 and 2 and the first one finishes
     * last, 1 != 2, so its result is dropped.
     */
    private var latestUpdate = 0

    fun updateItems(items: List<Leg>) {
        // Copies the list so the background diff reads a fixed old list while dataset may still
        // change on the main thread.
        val oldList = ArrayList(dataset)
        val generation = ++latestUpdate

        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        // No rows ever match, so the result removes every old row and inserts
                        // every new one.
                        return false
                    }

                    // Uses the same row count as getItemCount: 3 legs give 5 rows, and an empty
                    // list gives 0.
                    override fun getOldListSize() = if (oldList.isEmpty()) 0 else oldList.size * 2 - 1

                    override fun getNewListSize() = if (items.isEmpty()) 0 else items.size * 2 - 1

                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        return false
                    }

                })

                withContext(Dispatchers.Main) {
                    // Skips the result if a later updateItems call has started since this one.
                    if (generation == latestUpdate)
                        applyDiffResult(items, diffResult)
                }
            }
        }
    }

    // Legs sit at even positions, with a separator between each pair of legs
    override fun getItemCount() = if (dataset.isEmpty()) 0 else dataset.size * 2 - 1

    override fun getItemViewType(position: Int): Int {
        return when {
            // Even rows show leg position/2, so row 4 is leg 2. Odd rows are separators.
            position % 2 == 0 -> {
                if (dataset[position / 2].mode == "WALK")
                    ViewType.TYPE_WALK.ordinal
                else
                    ViewType.TYPE_BUS.ordinal
            }
            else -> ViewType.TYPE_SEPARATOR.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WalkViewHolder -> holder.bindLeg(dataset[holder.adapterPosition / 2])
            is BusViewHolder -> {
                // Reads the holder's adapterPosition rather than the position argument.
                val leg = dataset[holder.adapterPosition / 2]
                holder.bindLeg(leg)
                // If expandHexColor returns null, the text keeps the color set in the layout.
                Utils.expandHexColor(leg.routeTextColor)?.let {
                    holder.binding.textView.setTextColor(Color.parseColor(it))
                }
                (holder.binding.textView.background.mutate() as? GradientDrawable)?.let {
                    Utils.expandHexColor(leg.routeColor)?.let { color -> it.setColor(Color.parseColor(color)) }

                    // The stroke is drawn with the route color. When that color expands to
                    // "#ffffff", the text color is used instead. If either lookup gives null, the
                    // stroke falls back to white.
                    it.setStroke(Utils.dpToPixelsDivided(holder.itemView.context, 1, 2), Utils.expandHexColor(leg.routeColor)?.let {
                        (if (it == "#ffffff")
                            Utils.expandHexColor(leg.routeTextColor) else Utils.expandHexColor(it))?.let { Color.parseColor(it) }
                    } ?: Color.WHITE)
                    it.invalidateSelf()
                }
            }
            is SeparatorViewHolder -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the ordinal returned by getItemViewType, used here to index back into
        // ViewType.values().
        return when(ViewType.values()[viewType]) {
            ViewType.TYPE_WALK ->
                WalkViewHolder(
                    ItemItineraryLegWalkBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false))
            ViewType.TYPE_BUS -> BusViewHolder(
                ItemItineraryLegBusBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false))
            ViewType.TYPE_SEPARATOR -> SeparatorViewHolder(
                ItemItineraryLegSeparatorBinding.inflate(
                    LayoutInflater.from(
                        parent.context),
                    parent, false))
        }
    }
}
