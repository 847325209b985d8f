/*
 * Shows each itinerary as an expanded card: the itinerary is bound to the card layout and its legs
 * fill two nested lists. One is a horizontal strip driven by ItineraryLegAdapter, the other a
 * vertical detail list driven by ItineraryExtendedLegAdapter, which also gets the itinerary and
 * the stored display settings. Every bind builds new child adapters and layout managers, so a
 * recycled card never keeps the previous itinerary's legs. The leg data is posted to the UI
 * thread, and 2.5 seconds later a coroutine scrolls the detail list back to its top.
 */
package it.solnolia.webus.lists.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.solnolia.webus.databinding.ItemItineraryExpandedBinding
import it.solnolia.webus.openapi.client.model.Itinerary
import it.solnolia.webus.openapi.client.model.TripPlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread

/**
 * Rows map one to one to the list passed in. The adapter reads that list directly and keeps no
 * copy of it, so the item count follows it.
 */
class ItineraryPageAdapter(private val dataset: ArrayList<Itinerary>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var settings:TripPlan? = null


    /**
     * The binding stays public so onBindViewHolder can reach the two nested RecyclerViews inside
     * the card.
     */
    class ItineraryViewHolder(val itemItineraryExpandedBinding: ItemItineraryExpandedBinding) : RecyclerView.ViewHolder(itemItineraryExpandedBinding.root) {
        fun bind(itinerary: Itinerary) {

            itemItineraryExpandedBinding.itinerary = itinerary
        }
    }


    override fun getItemCount(): Int {
        return dataset.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemItineraryExpandedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItineraryViewHolder(binding)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItineraryViewHolder -> {
                // The row is looked up by holder.adapterPosition, the holder's current position in
                // the adapter, rather than by the position argument.
                val itinerary = dataset[holder.adapterPosition]
                holder.bind(itinerary)

                // A separate list, so later changes to the itinerary's own leg list do not reach
                // the child adapters.
                val legsCopy = ArrayList(dataset[holder.adapterPosition].legs)

                val legAdapter = ItineraryLegAdapter()
                val legAdapter2 = ItineraryExtendedLegAdapter(itinerary = dataset[holder.adapterPosition], displayOptions = settings)

                // Predictive item animations are turned off. The manager is kept in a variable so
                // the delayed scroll can call scrollToPositionWithOffset on it.
                val lmanager = object : LinearLayoutManager(holder.itemView.context, RecyclerView.VERTICAL, false) {
                    override fun supportsPredictiveItemAnimations(): Boolean {
                        return false
                    }
                }

                holder.itemItineraryExpandedBinding.mLegsRecyclerView.adapter = legAdapter
                holder.itemItineraryExpandedBinding.mLegsRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)

                holder.itemItineraryExpandedBinding.mSecondaryRecyclerView.adapter = legAdapter2
                holder.itemItineraryExpandedBinding.mSecondaryRecyclerView.layoutManager = lmanager

                // Both child lists are fed from the same copy. The detail list gets each leg
                // wrapped with a null realtime value.
                holder.itemView.context.runOnUiThread {
                    legAdapter.updateItems(legsCopy)
                    legAdapter2.updateItems(legsCopy.map {
                        ItineraryExtendedLegAdapter.LegWithRealtime(it, null)
                    })

                    // After a short delay, scroll the detail list back to its top
                    GlobalScope.launch {
                        delay(2500)
                        withContext(Dispatchers.Main) {
                            // Scrolls up by 800 dp converted to pixels (2400 px at density 3),
                            // then flings upward. It finally pins item 0 at offset 0, so the list
                            // ends at its top wherever the fling stops.
                            holder.itemItineraryExpandedBinding.mSecondaryRecyclerView.scrollBy(0, -holder.itemView.context.dip(800))
                            holder.itemItineraryExpandedBinding.mSecondaryRecyclerView.fling(0, -18000)
                            lmanager.scrollToPositionWithOffset(0, 0)
                        }
                    }
                }

            }
        }
    }

}
