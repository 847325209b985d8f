package it.solnolia.webus.fragment.main

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import it.solnolia.webus.R
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.solnolia.webus.viewmodel.SearchViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.interfaces.RouteClickListener
import it.solnolia.webus.lists.adapter.BusPassageAdapter
import it.solnolia.webus.lists.adapter.ItineraryAdapter
import it.solnolia.webus.lists.adapter.ItineraryPageAdapter
import it.solnolia.webus.lists.adapter.ItineraryPagerAdapter2
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.RouteListAdapter
import it.solnolia.webus.lists.adapter.TrainPassageAdapter
import it.solnolia.webus.lists.layoutmanager.RouteLayoutManager
import it.solnolia.webus.openapi.client.model.Itinerary
import it.solnolia.webus.model.UiState
import it.solnolia.webus.utils.getScreenHeight
import it.solnolia.webus.decoration.SpacingItemDecoration
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread

class MappaFragment : Fragment(),
    MapEventListener,
    OnMapReadyCallback, SharedPreferences.OnSharedPreferenceChangeListener,
    NoticeAdapter.NoticeClickListener {


    var listAdapter: ItineraryPagerAdapter2? = null

    lateinit var itineraryPageAdapter: ItineraryPageAdapter

    val stopAdapter: NoticeAdapter = NoticeAdapter(this)

    private var expanded: Boolean = false


    companion object Factory {
        fun newInstance(mainMapFragmentParent: MainFragmentParent): MappaFragment {
            return MappaFragment(mainMapFragmentParent)
        }
    }

    // Markers
    private var busMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null
    private var trainMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null
    private var marker: com.google.android.gms.maps.model.BitmapDescriptor? = null

    lateinit var markerBitmap: Bitmap
    lateinit var endIcon: Bitmap

    lateinit var avvisiViewModel: AvvisiViewModel

    lateinit var sheetBehavior: SearchViewModel

    lateinit var mapViewModel: StationDetailViewModel

    lateinit var itineraryAdapter: ItineraryAdapter

    private var markersPending: Boolean = false


    private var isMapReady: Boolean = false



    val busPassageAdapter = BusPassageAdapter()

    private val routeAdapter = TrainPassageAdapter()


    /**
     * Sets up the stops sheet, which starts hidden, and wires the passages, notices and routes
     * lists. The lists are wired only while the fragment has a context.
     */
    private fun initStopsBottomSheetDialog(displayHeight: Int) {

        val topMargin = context?.dip(64) ?: 0

        val cardSheetBehavior = AnchorBottomSheetBehavior.from(
            view?.findViewById<View>(R.id.bottom_sheet_)
        ) as AnchorBottomSheetBehavior<CardView>

        bottomSheetBehavior = cardSheetBehavior

        // The peek is 5/8 of the display height, each term rounded down: 1600 px gives 800 + 200 =
        // 1000 px.
        bottomSheetBehavior.peekHeight = displayHeight / 2 + displayHeight / 8
        bottomSheetBehavior.setHideable(true)
        // The sheet starts hidden, and hiding is allowed, so it is shown only on demand.
        bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
        // The sheet skips the anchored state and moves only between collapsed, expanded and
        // hidden.
        bottomSheetBehavior.setSkipAnchored(true)


        bottomSheetBehavior.addBottomSheetCallback(object : AnchorBottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val context = context
                if (context != null) {
                    val screenHeight = getScreenHeight(context)
                    // Fraction of the sheet travel at which its top edge reaches the top controls
                    val threshold = (screenHeight - bottomSheetBehavior.peekHeight - topMargin).toFloat() /
                            (screenHeight - bottomSheetBehavior.peekHeight)
                    context.runOnUiThread {
                        val container = view?.findViewById<ConstraintLayout>(R.id.main_container)
                        if (container != null && slideOffset > threshold) {
                            // Past the threshold the container moves up in proportion to the
                            // remaining travel, reaching its full height at offset 1. With
                            // threshold 0.84 and offset 0.92 it moves by half its height. Below
                            // the threshold it is left where it is.
                            container.translationY = -container.height * (slideOffset - threshold) / (1 - threshold)
                        }
                    }
                }
            }

            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
                when (newState) {
                    AnchorBottomSheetBehavior.STATE_DRAGGING -> {
                        context?.runOnUiThread { }
                    }
                    AnchorBottomSheetBehavior.STATE_SETTLING -> {
                        context?.runOnUiThread { }
                    }
                    AnchorBottomSheetBehavior.STATE_EXPANDED -> {
                        context?.runOnUiThread {
                            // The container is hidden only while the sheet is fully expanded;
                            // every other state shows it again.
                            view?.findViewById<ConstraintLayout>(R.id.main_container)?.visibility = View.INVISIBLE
                        }
                    }
                    AnchorBottomSheetBehavior.STATE_COLLAPSED -> {
                        context?.runOnUiThread {
                            view?.findViewById<ConstraintLayout>(R.id.main_container)?.visibility = View.VISIBLE
                        }
                    }
                    AnchorBottomSheetBehavior.STATE_HIDDEN -> {
                        context?.runOnUiThread {
                            view?.findViewById<ConstraintLayout>(R.id.main_container)?.visibility = View.VISIBLE
                        }

                        if (isMapLoaded()) {
                            reloadStationDetail()
                        } else {
                            setBottomSheetCollapsed(true)
                        }
                    }
                    AnchorBottomSheetBehavior.STATE_ANCHORED -> {
                        context?.runOnUiThread {
                            view?.findViewById<ConstraintLayout>(R.id.main_container)?.visibility = View.VISIBLE
                        }
                    }
                }
                // Every state except hidden animates the container back to translationY 0, undoing
                // the shift applied in onSlide. This also happens on expanded, when the container
                // is made invisible.
                if (newState != AnchorBottomSheetBehavior.STATE_HIDDEN) {
                    val view = view
                    val toggleLayoutButtonsLayout: ViewGroup? = view?.findViewById<ConstraintLayout>(R.id.main_container)
                    toggleLayoutButtonsLayout?.animate()?.translationY(0F)?.start()
                }
            }
        })



        context?.let {
            view!!.findViewById<RecyclerView>(R.id.stops_recyclerview).adapter =
                busPassageAdapter
            view!!.findViewById<RecyclerView>(R.id.stops_recyclerview).layoutManager =
                LinearLayoutManager(it, RecyclerView.VERTICAL, false)

            view?.findViewById<RecyclerView>(R.id.avvisi_recyclerview)?.adapter =
                stopAdapter
            view?.findViewById<RecyclerView>(R.id.avvisi_recyclerview)?.layoutManager =
                object : LinearLayoutManager(it) {
                    // This list never scrolls vertically on its own.
                    override fun canScrollVertically(): Boolean = false
                }
            view?.findViewById<RecyclerView>(R.id.avvisi_recyclerview)
                ?.addItemDecoration(ItemSpacingDecoration(it))


            val header = it.getString(R.string.all)



            val uiOnClick: RouteClickListener = object : RouteClickListener {

                override fun onRouteClick(route: Route) {
                    val value = stopDetailViewModel.selectedRoute.value
                    // Clicking the route that is already selected does nothing, so passages are
                    // not reloaded.
                    if (value?.id != route.id) {
                        stopDetailViewModel.loading.value = true
                        // The selection is cleared at once and the new route is posted 200 ms
                        // later, with loading true during the gap. Passages are requested
                        // immediately with the raw id, including a blank one.
                        stopDetailViewModel.selectedRoute
                            .postValue(null)

                        // The Handler is tied to the thread handling the click, so the delayed
                        // block runs on that same thread.
                        val handler = Handler()
                        handler.postDelayed({
                            // A blank id stands for the "all routes" entry
                            stopDetailViewModel.selectedRoute.postValue(if (route.id.isBlank()) null else route)
                            stopDetailViewModel.loading.value = false
                        }, 200)

                        val currentStopId = stopDetailViewModel.stopId.value
                        if (currentStopId != null) {
                            stopDetailViewModel.loadPassages(currentStopId, route.id)
                        }
                    }
                }
            }
            routesAdapter = RouteListAdapter(
                header = header,
                routeClickListener = uiOnClick
            )

            view!!.findViewById<RecyclerView>(R.id.routes_recyclerview)
                .setAdapter(routesAdapter)

            val applicationContext = it.applicationContext
            val itemThickness = it.dip(52)
            val itemSpacing = it.dip(16)

            val onItemsPlaced: RouteLayoutManager.OnItemsPlacedListener = object : RouteLayoutManager.OnItemsPlacedListener {
                override fun onItemsPlaced(left: Int, top: Int, right: Int, bottom: Int) {
                    // RecyclerView refuses to add a decoration during layout, so the add is posted
                    // to run afterwards. The count check keeps the spacing, which comes from the
                    // placed item bounds, from being added again on later layouts.
                    if (view?.findViewById<RecyclerView>(R.id.routes_recyclerview)?.itemDecorationCount == 0)
                        view?.findViewById<RecyclerView>(R.id.routes_recyclerview)?.post {
                            view?.findViewById<RecyclerView>(R.id.routes_recyclerview)
                                ?.addItemDecoration(SpacingItemDecoration(top, left, right, bottom))
                        }
                }
            }
            val manager = RouteLayoutManager(
                applicationContext,
                itemThickness,
                itemSpacing,
                onItemsPlaced
            )
            view!!.findViewById<RecyclerView>(R.id.routes_recyclerview).setLayoutManager(manager)

        }
    }

    private fun onItinerariesLoaded(itineraries: List<Itinerary>?) {
        lifecycleScope.launch {
            if (::itineraryAdapter.isInitialized) {
                // A null list clears the adapter instead of leaving the old items. The update is
                // skipped until the adapter has been created.
                itineraryAdapter.updateItems(ArrayList(itineraries ?: emptyList()))
            }
        }
        context?.runOnUiThread {
            // Each load builds a fresh pager adapter. If there is no fragment manager, listAdapter
            // keeps its previous value, which may be null.
            itineraryPageAdapter = ItineraryPageAdapter(ArrayList())
            fragmentManager?.let { manager ->
                listAdapter = ItineraryPagerAdapter2(manager)
            }
            view!!.findViewById<ViewPager>(R.id.itineraries_viewpager).adapter = listAdapter
            // Keeps two pages on each side of the current itinerary alive, so swiping nearby does
            // not recreate them.
            view!!.findViewById<ViewPager>(R.id.itineraries_viewpager).offscreenPageLimit = 2
            listAdapter?.setItineraries(itineraries, mainViewModel.planResponse.value?.plan)
        }
    }

    private fun initRoutesBottomSheet(displayHeight: Int) {

        val topMargin = context?.dip(64) ?: 0

        val detailsSheetBehavior = AnchorBottomSheetBehavior.from(
            view?.findViewById<View>(R.id.details_sheet)
        ) as AnchorBottomSheetBehavior<ConstraintLayout>

        itineraryBottomSheetBehavior = detailsSheetBehavior

        // Uses the same 5/8 display height peek as the stops sheet.
        itineraryBottomSheetBehavior.peekHeight = displayHeight / 2 + displayHeight / 8
        itineraryBottomSheetBehavior.setHideable(true)
        itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN

        itineraryBottomSheetBehavior.addBottomSheetCallback(
            object : AnchorBottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    val context = context
                    if (context != null) {
                        val screenHeight = getScreenHeight(context)
                        // Fraction of the sheet travel at which its top edge reaches the top controls
                        val threshold = (screenHeight - bottomSheetBehavior.peekHeight - topMargin).toFloat() /
                                (screenHeight - bottomSheetBehavior.peekHeight)
                        context.runOnUiThread {
                            val container = view?.findViewById<ConstraintLayout>(R.id.main_container)
                            if (container != null && slideOffset > threshold) {
                                container.translationY = -container.height * (slideOffset - threshold) / (1 - threshold)
                            }
                        }
                    }
                }

                override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
                    // Only hiding matters here; every other state change of this sheet is ignored.
                    if (newState == AnchorBottomSheetBehavior.STATE_HIDDEN) {
                        if (isStationsSheetVisible()) {
                            reloadStationDetail()
                        } else {
                            setRoutesExpanded(true)
                        }
                    }
                }
            }
        )
    }

    private fun onItinerarySelected(itinerario: Itinerary?) {
        if (itinerario != null) {
            val value = mainViewModel.itineraries.value
            if (value != null) {
                // The full itinerary list is copied and shown along with the selected itinerary.
                showItineraries(ArrayList(value), itinerario)
            }
            itineraryLegAdapter.updateLegs(itinerario.legs)
            val boundsBuilder = LatLngBounds.Builder()
            for (leg in itinerario.legs) {
                val punti = PolyUtil.decode(leg.legGeometry.points)
                for (point in punti) {
                    boundsBuilder.include(point)
                }
            }
            zoomOnItinerary(legsSheetBehavior.state == AnchorBottomSheetBehavior.STATE_COLLAPSED)
        } else if (mainViewModel.uiState.value == UiState.ItineraryList) {
            val value = mainViewModel.itineraries.value
            if (value != null) {
                showItineraries(ArrayList(value))
            }
        }
    }
}
