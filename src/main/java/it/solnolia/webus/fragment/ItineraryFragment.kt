/*
 * Shows one trip itinerary as a horizontal strip of legs and a vertical list of leg details, then
 * keeps the details updated with realtime bus times. onCreateView builds both lists from the
 * itinerary's legs with no realtime data. onViewCreated finds the first BUS leg and starts a
 * polling loop that runs while the fragment is resumed. Each round asks getRealtimeBus about that
 * leg's stop and route and, when realtime results arrive, rebuilds the detail items through
 * stopAdapter, which both stages share.
 */
package it.solnolia.webus.fragment

import android.graphics.Rect
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.api.requests.getRealtimeBus
import it.solnolia.webus.databinding.ItemItineraryExpandedBinding
import it.solnolia.webus.lists.adapter.ItineraryExtendedLegAdapter
import it.solnolia.webus.lists.adapter.ItineraryLegAdapter
import it.solnolia.webus.model.passage.RealTimeBusResult
import it.solnolia.webus.openapi.client.model.Itinerary
import it.solnolia.webus.openapi.client.model.TripPlan
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getRefreshFrequency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItineraryFragment(
    val itinerary: Itinerary? = null,
    val plan: TripPlan? = null
) : Fragment() {

    /**
     * Set in onCreateView and read by the polling loop; stays null when no itinerary was given, so
     * realtime updates are then dropped.
     */
    var stopAdapter: ItineraryExtendedLegAdapter? = null
        private set

    /**
     * Never returns on its own: it ends only when the calling coroutine is cancelled, for example
     * when the lifecycle is destroyed. delay is in milliseconds.
     */
    private suspend fun updateFirstLegRealtime(stopId: Int, routeId: String, delay: Long)
    {
        while (true)
        {
            // Each round starts its own request without waiting for the previous one, so slow
            // responses can overlap with later rounds.
            context?.let { context ->
                lifecycleScope.launchWhenResumed {
                    val response = getRealtimeBus(
                        context,
                        stopId,
                        routeId
                    )

                    // A missing result skips this round and leaves the adapter's current items as
                    // they are.
                    if (response.first == null) return@launchWhenResumed
                    val trips = (response.first as RealTimeBusResult?)?.results

                    // Only updates when at least one trip carries realtime data, so an empty or
                    // fully scheduled answer keeps the times already shown.
                    if ((trips?.size ?: 0) <= 0 || trips?.any { it.realtime } != true) return@launchWhenResumed
                    // Context is read again because the fragment may have detached while the
                    // request was running.
                    val context = this@ItineraryFragment.context ?: return@launchWhenResumed

                    // Attach the realtime stop time of the matching trip to every leg
                    val legsList = itinerary?.legs?.map { leg ->
                        ItineraryExtendedLegAdapter.LegWithRealtime(
                            leg,
                            trips?.find { trip ->
                                trip.realtime &&
                                        trip.route_short_name == (leg.tripShortName?.let { it }
                                    ?: leg.routeShortName)
                            }?.getFormattedStopTime(context)
                        )
                    } ?: arrayListOf()

                    stopAdapter?.updateItems(legsList)
                }
            }

            // Calls the suspend function by its qualified name because the parameter here is also
            // called delay.
            kotlinx.coroutines.delay(delay)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val binding = ItemItineraryExpandedBinding.inflate(LayoutInflater.from(container?.context), container, false)

        binding.itinerary = itinerary

        // Copies the legs so the adapters get their own list; an absent itinerary or leg list
        // gives an empty list.
        val list = itinerary?.legs?.let { ArrayList(it) } ?: arrayListOf()
        val legAdapter = ItineraryLegAdapter()
        stopAdapter = itinerary?.let { ItineraryExtendedLegAdapter(itinerary = it, displayOptions = plan) }

        binding.mLegsRecyclerView.adapter = legAdapter

        // Without a context, neither list gets a layout manager or items, but the inflated view is
        // still returned.
        context?.let { context ->

            binding.mLegsRecyclerView.let {
                it.layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    false
                )

                it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect : Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Adds a 16dp inset before the first item and after the last. With a
                        // single item only the first branch runs, so that item gets just the
                        // leading inset.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = parent.context.dip(16)
                        } else if (parent.getChildAdapterPosition(view) == parent.adapter?.itemCount?.minus(1)) {
                            outRect.right = parent.context.dip(16)
                        }
                    }
                })
            }

            binding.mSecondaryRecyclerView.let {
                // Predictive item animations are turned off for the detail list, which gets new
                // items on every realtime refresh.
                it.layoutManager = object : LinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL,
                    false
                ) {
                    override fun supportsPredictiveItemAnimations(): Boolean {
                        // Disable predictive item animations
                        return false
                    }
                }
                it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect : Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.top = parent.context.dip(16)
                        } else if (parent.getChildAdapterPosition(view) == parent.adapter?.itemCount?.minus(1)) {
                            outRect.bottom = parent.context.dip(16)
                        }
                    }
                })

                stopAdapter?.let { adapter ->
                    it.adapter = adapter
                }
            }

            // Fills both lists with the plain legs first, with realtime set to null until polling
            // supplies times.
            requireActivity().runOnUiThread {
                legAdapter.updateItems(list)
                stopAdapter?.updateItems(
                    list.map { leg ->
                        ItineraryExtendedLegAdapter.LegWithRealtime(leg, null)
                    }
                )
            }

            // Waits briefly so that the scroll to the top happens after the newly set items.
            lifecycleScope.launch {
                delay(10)
                withContext(Dispatchers.Main) {
                    binding.mSecondaryRecyclerView.scrollToPosition(0)
                }
            }


        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posting defers the scroll until the view has been laid out.
        view.findViewById<RecyclerView>(ResourceIds.RecyclerView).post {
            view.findViewById<RecyclerView>(ResourceIds.RecyclerView).scrollTo(0, 0)
        }

        // Only the first leg with mode BUS is polled; with no such leg or no context, no realtime
        // updates run.
        val leg = itinerary?.legs?.find { it.mode == "BUS" } ?: return
        val context = this.context ?: return

        lifecycleScope.launchWhenResumed {
            // toInt throws if stopCode is not a decimal integer. The route id keeps only the text
            // before the first underscore, so "12_A" becomes "12".
            val stationId = leg.from.stopCode.toInt()
            val routeId = leg.routeId.substringBefore("_")
            val sharedPreference = PreferenceManager.getDefaultSharedPreferences(context)
            val seconds = getRefreshFrequency(sharedPreference)

            // A stored frequency of 15 seconds gives 15000 ms between rounds; with no stored value
            // the loop waits 30000 ms.
            updateFirstLegRealtime(
                stationId,
                routeId,
                seconds?.let { it * 1_000L } ?: 30_000L
            )

        }
    }

}
