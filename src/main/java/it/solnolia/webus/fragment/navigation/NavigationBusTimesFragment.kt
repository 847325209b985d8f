/*
 * Shows live bus passages for one transit leg of a navigation route. The leg arrives as JSON in
 * the fragment arguments and, once the view exists, drives a StopDetailViewModel scoped to this
 * fragment. Posting the leg's boarding stop code to selectedStopId triggers loading of the route
 * and stop detail, and the resulting passages flow into a BusPassageAdapter. The updated and done
 * signals switch a loading shimmer, and onPause/onResume toggle inProgress and request a reload.
 * Tapping a passage's notices opens AvvisiActivity through NoticeOpenListener.
 */
package it.solnolia.webus.fragment.navigation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.window.extensions.internals.ActivityStarter
import com.google.gson.Gson
import io.supercharge.shimmerlayout.ShimmerLayout
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.activity.ui.AvvisiActivity
import it.solnolia.webus.callbacks.BusPassageCallbacks
import it.solnolia.webus.database.room.data.markers.getRouteByRouteIdAndAgencyId
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.databinding.ItemNavigationLegBusTimesBinding
import it.solnolia.webus.lists.adapter.BusPassageAdapter
import it.solnolia.webus.model.passage.BusPassage
import it.solnolia.webus.openapi.client.model.Leg
import it.solnolia.webus.viewmodel.StopDetailViewModel
import kotlinx.coroutines.launch

class NavigationBusTimesFragment : Fragment() {
    companion object {
        /**
         * The leg is stored as a Gson JSON string under the key "leg", and onViewCreated reads
         * back that same key.
         */
        fun newInstance(leg: Leg) = NavigationBusTimesFragment().apply {
            arguments = Bundle().apply {
                putString("leg", Gson().toJson(leg))
            }

        }
    }

    lateinit var leg: Leg
    lateinit var binding: ItemNavigationLegBusTimesBinding
    lateinit var stopDetailViewModel: StopDetailViewModel
    private val passages = arrayListOf<BusPassage>()
    lateinit var busPassagesAdapter: BusPassageAdapter

    private fun updatePassages(
        newPassages: List<BusPassage>,
        context: Context
    ) {
        busPassagesAdapter.updateItems(
            newPassages, context
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider is keyed on this fragment, so each leg page gets its own view model and its
        // own selected stop.
        stopDetailViewModel = ViewModelProvider(this)[StopDetailViewModel::class.java]

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ItemNavigationLegBusTimesBinding.inflate(inflater)
        return binding.root

    }

    override fun onPause() {
        // postValue sets the flag asynchronously on the main thread, so it can land after the
        // fragment has already paused.
        stopDetailViewModel.inProgress.postValue(true)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared synchronously before the reload is posted, so observers of
        // reloadSignal already see inProgress as false.
        stopDetailViewModel.inProgress.value = false
        stopDetailViewModel.reloadSignal.postValue(Unit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The view model is bound and the lifecycle owner set before any LiveData is posted, so
        // layout expressions pick up later changes.
        binding.setTimes(stopDetailViewModel)
        binding.lifecycleOwner = this
        // If the context or the "leg" argument is missing, nothing is set up and leg and
        // busPassagesAdapter stay uninitialized; both are only used inside this block.
        context?.let { context ->
            arguments?.getString("leg")?.let { legitem ->
                leg = Gson().fromJson(legitem, Leg::class.java)
                binding.setLeg(leg)
                // The stop code must parse as an Int, or toInt throws before any observer is
                // registered.
                stopDetailViewModel.selectedStopId.postValue(leg.from.stopCode.toInt())

                // Only the part of routeId before the first underscore is used: "12_A" becomes
                // "12", and an id without an underscore is used whole.
                stopDetailViewModel.selectedStop.postValue(
                    context.getRouteByRouteIdAndAgencyId(
                        leg.routeId.substringBefore("_"),
                        leg.agencyId
                    )
                )
                // Each stop id posted above, or later, reloads both the route and the stop detail
                // for this leg's route.
                stopDetailViewModel.selectedStopId.observe(viewLifecycleOwner) {
                    stopDetailViewModel.loadRoute(it)
                    stopDetailViewModel.loadStopDetail(
                        it,
                        leg.routeId.substringBefore("_")
                    )
                }
                // When an update arrives and loading is not marked done, the shimmer animation
                // stops.
                stopDetailViewModel.updated.observe(viewLifecycleOwner) {
                    if (stopDetailViewModel.done.value != true) {
                        requireActivity().runOnUiThread {
                            getView()!!.findViewById<ShimmerLayout>(ResourceIds.loadingShimmer).stopShimmerAnimation()
                        }
                    }
                }
                // Every change of done, whatever its value, restarts the shimmer animation.
                stopDetailViewModel.done.observe(viewLifecycleOwner) {
                    requireActivity().runOnUiThread {
                        getView()!!.findViewById<ShimmerLayout>(ResourceIds.loadingShimmer).startShimmerAnimation()
                    }
                }
                // The adapter is created over the fragment's passages list, and later results are
                // handed to it through updatePassages.
                busPassagesAdapter = BusPassageAdapter(passages, NoticeOpenListener(context))
                view.findViewById<RecyclerView>(ResourceIds.passagesList).adapter =
                    busPassagesAdapter
                view.findViewById<RecyclerView>(ResourceIds.passagesList).layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // A null result or null results list leaves the displayed passages unchanged.
                stopDetailViewModel.stopDetail.observe(viewLifecycleOwner) { realTimeBusResult ->
                    lifecycleScope.launch {
                        realTimeBusResult?.results?.let {
                            updatePassages(
                                it, context
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores clicks on a passage itself and opens AvvisiActivity in "view_notices" mode only when
     * both the route and agency ids are non-null. The notices are passed as a Gson JSON string.
     */
    class NoticeOpenListener(private val context: Context) : BusPassageCallbacks() {
        override fun onPassageClicked(busPassage: BusPassage) {
        }

        override fun onNoticesClicked(
            notices: List<Notice2>,
            route_id: String?,
            agency_id: String?
        ) {
            if (route_id != null && agency_id != null) {
                val gson = Gson().toJson(notices)
                ActivityStarter.startActivity(
                    context,
                    AvvisiActivity::class.java,
                    arrayOf(
                        "avvisi_mode" to "view_notices",
                        "notices" to gson,
                        "route_id" to route_id,
                        "agency_id" to agency_id
                    )
                )
            }
        }
    }
}
