package it.solnolia.webus.fragment.main

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidmapsextensions.ClusteringSettings
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import it.solnolia.webus.MarkerClusterIconGenerator
import it.solnolia.webus.R
import it.solnolia.webus.activity.ui.AvvisiActivity
import it.solnolia.webus.activity.ui.TripActivity
import it.solnolia.webus.callbacks.BusPassageCallbacks
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.databinding.MapScreenBinding
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.lists.adapter.BusPassageAdapter
import it.solnolia.webus.lists.adapter.ItineraryAdapter
import it.solnolia.webus.lists.adapter.ItineraryLegAdapter
import it.solnolia.webus.lists.adapter.ItineraryPageAdapter
import it.solnolia.webus.lists.adapter.ItineraryPagerAdapter2
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.RouteListAdapter
import it.solnolia.webus.lists.adapter.TrainPassageAdapter
import it.solnolia.webus.model.passage.BusPassage
import it.solnolia.webus.openapi.client.model.OTPPlanResponse
import it.solnolia.webus.util.MapPadding
import it.solnolia.webus.util.encodeCalendar
import it.solnolia.webus.util.getScreenHeight
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.SearchViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.viewmodel.StopDetailViewModel
import java.util.GregorianCalendar
import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread

/**
 * Keeps a no-argument constructor so the system can recreate the fragment; an instance built that
 * way has no parent set.
 */
class MappaFragment() : Fragment(), MapEventListener, OnMapReadyCallback, SharedPreferences.OnSharedPreferenceChangeListener, NoticeAdapter.NoticeClickListener {
    private var mainMapFragmentParent: MainFragmentParent? = null

    /**
     * Only instances made through this constructor or newInstance carry a parent.
     */
    constructor(mainMapFragmentParent: MainFragmentParent?) : this() {
        this.mainMapFragmentParent = mainMapFragmentParent
    }

    private var listAdapter: ItineraryPagerAdapter2? = null

    lateinit var detailsSheetBehavior: AnchorBottomSheetBehavior<ConstraintLayout>

    /**
     * Set in initBottomSheet; reading it before that call throws.
     */
    lateinit var bottomSheetBehavior: AnchorBottomSheetBehavior<CardView>

    lateinit var noticesSheet: AnchorBottomSheetBehavior<CardView>

    private var expanded = false

    lateinit var stopListAdapter: RouteListAdapter

    var map: GoogleMap? = null

    /**
     * Whether the map has been loaded
     */
    var isMapLoaded: Boolean = false

    private var marker: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var bigBusMarkerIconDescriptor: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var busMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var bigBusMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var selectedMarker: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var bigTrainMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var binding: MapScreenBinding? = null

    lateinit var mainViewModel: MapViewModel

    lateinit var avvisiViewModel: AvvisiViewModel

    lateinit var getSheetBehavior: SearchViewModel

    lateinit var mapSourceManager: StopDetailViewModel

    lateinit var mapViewModel: StationDetailViewModel

    lateinit var itineraryAdapter: ItineraryAdapter

    lateinit var clusterOptionsProvider: MarkerClusterIconGenerator
    /**
     * Active settings: clustering on, at least 5 markers per cluster.
     */
    lateinit var clusteringSettings: ClusteringSettings
    /**
     * Alternate settings with clustering turned off, sharing the same icon generator.
     */
    lateinit var clusterManager: ClusteringSettings

    private var isMapReady: Boolean = false
    private var collapsed: Boolean = false
    lateinit var markerBitmap: Bitmap
    lateinit var bigTicketMarkerIconBitmap: Bitmap
    lateinit var endIcon: Bitmap

    lateinit var bigBusMarkerIconBitmap: Bitmap

    lateinit var smallTrainMarkerIconBitmap: Bitmap

    lateinit var bigTrainMarkerIconBitmap: Bitmap

    private var initialized: Boolean = false
    lateinit var bottomSheetBehavior2: AnchorBottomSheetBehavior<CardView>

    lateinit var bottomSheetItineraryLegAdapter: ItineraryLegAdapter

    lateinit var itineraryPageAdapter: ItineraryPageAdapter

    private val mapStyle = R.raw.map_style
    private val nightStyle = R.raw.night_style
    private val aubergineStyle = R.raw.aubergine_style
    private val darkStyle = R.raw.dark_style
    private val retroStyle = R.raw.retro_style
    private val silverStyle = R.raw.silver_style
    private val webusStyle = R.raw.webus_style

    private val busPassageAdapter = BusPassageAdapter(callbacks = object : BusPassageCallbacks() {
        override fun onBusPassageClick(busPassage: BusPassage) {
            // Any missing field ends the click silently, with no screen opened.
            val tripId = busPassage.tripId ?: return
            val stopId = mapSourceManager.stopId.value ?: return
            val destination = busPassage.destination ?: return
            val routeId = busPassage.routeId ?: return
            val agencyId = busPassage.agencyId ?: return
            val shortName = busPassage.shortName ?: return
            // The stop id is read at click time, and the calendar records the moment of the click.
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity(), TripActivity::class.java, arrayOf<Pair<String, Any?>>(
                "trip_id" to tripId,
                "stop_id" to stopId,
                "realtime" to true,
                "last_stop" to destination.name,
                "route_id" to routeId,
                "agency_id" to agencyId,
                "short_name" to shortName,
                "fromRealtime" to true,
                "gregorian_calendar" to encodeCalendar(GregorianCalendar())
            ))
        }

        // Notices travel as a JSON string; route and agency ids may be null.
        override fun onNoticesClick(notices: List<Notice2>, routeId: String?, agencyId: String?) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity(), AvvisiActivity::class.java, arrayOf<Pair<String, Any?>>(
                "avvisi_mode" to "view_notices",
                "notices" to Gson().toJson(notices),
                "route_id" to routeId,
                "agency_id" to agencyId
            ))
        }
    })

    val trainPassageAdapter = TrainPassageAdapter()

    private var firstLoad = true
    private var firstLocationUpdate = true
    private var firstCameraUpdate = true

    private val noticeAdapter = NoticeAdapter(this, false)

    private fun noopBoolean(b: Boolean?) {}

    /**
     * Must run while a context is attached: a null window service makes the cast throw.
     */
    private fun applyPeekHeights() {
        // Display height in pixels, read again on every call
        val displayHeight = {
                val metrics = DisplayMetrics()
                (this.getContext()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                        .getDefaultDisplay()
                        .getMetrics(metrics)
                metrics.heightPixels
        }

        // All three sheets get the same display height, read once per call.
        initDetailsSheet(displayHeight())
        initNoticesSheet(displayHeight())
        initBottomSheet(displayHeight())
    }

    private fun initSheetConfigs() {
        // Without a context nothing is set up, and the clustering fields stay uninitialized.
        val ctx = getContext() ?: return

        clusterOptionsProvider = MarkerClusterIconGenerator(ctx)

        val primarySettings = ClusteringSettings()
        primarySettings.clusterOptionsProvider(clusterOptionsProvider)
        primarySettings.addMarkersDynamically(true)
        primarySettings.minMarkersCount(5)
        primarySettings.enabled(true)
        clusteringSettings = primarySettings

        val secondarySettings = ClusteringSettings()
        secondarySettings.clusterOptionsProvider(clusterOptionsProvider)
        secondarySettings.addMarkersDynamically(true)
        secondarySettings.enabled(false)
        clusterManager = secondarySettings

        // With no map yet, the settings are only stored here.
        map?.setClustering(clusteringSettings)
        setClusteringEnabled(true)
    }

    /**
     * A negative translation lifts the button, by the 64 value when true and the 8 value
     * otherwise.
     */
    private fun updateFabPosition(bbv: Boolean) {
        if (bbv) {
            getView()?.findViewById<FloatingActionButton>(R.id.map_fab)?.let { fab ->
                fab.animate()?.translationY(
                    -requireActivity().dip(64).toFloat()
                )?.start()
            }
        } else {
            getView()?.findViewById<FloatingActionButton>(R.id.map_fab)?.let { fab ->
                fab.animate()?.translationY(
                    -requireActivity().dip(8).toFloat()
                )?.start()
            }
        }
    }

    private fun applyMapPaddingRequests(mapPaddingRequests: ArrayList<*>) {
        // An empty request list triggers nothing; the list's contents are not forwarded.
        if (mapPaddingRequests.isNotEmpty()) {
            mainViewModel.requestPaddingChanges(object : MapViewModel.PaddingChangesListener {
                override fun onPaddingChanges(changes: ArrayList<MapPadding>) {
                    // Sum every requested padding side into a single padding
                    val left = changes.map { it.left }.filterNotNull().sum()
                    val right = changes.map { it.right }.filterNotNull().sum()
                    val top = changes.map { it.top }.filterNotNull().sum()
                    val bottom = changes.map { it.bottom }.filterNotNull().sum()

                    val unifiedPadding = MapPadding(left, right, top, bottom)

                    mainViewModel.mapPadding.value?.let {
                        getContext()?.let { ctx ->
                            ctx.runOnUiThread { }
                        }
                    }
                }
            })
        }
    }

    private fun initBottomSheet(displayHeight: Int) {
        // Falls back to 0 when detached.
        val sheetMargin = getContext()?.let { it.dip(64) } ?: 0

        this.bottomSheetBehavior = AnchorBottomSheetBehavior.from(view?.findViewById<CardView>(R.id.bottom_sheet)) as AnchorBottomSheetBehavior<CardView>

        this.bottomSheetBehavior.apply {
            // Each term is integer-divided: a height of 1600 gives 800 + 200 = 1000.
            peekHeight = displayHeight/2 + displayHeight/8
            isHideable = true
            // Starts in state 5, the same state the callback below handles by showing details or
            // marking the sheet closed.
            state = 5
            setSkipAnchored(true)
        }

        this.bottomSheetBehavior.addBottomSheetCallback(object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            val margin = sheetMargin
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                getContext()?.let {
                    val screenHeight = getScreenHeight(it)
                    // A height of 1600, peek 1000 and margin 128 gives 472 / 600 ≈ 0.79; when the
                    // peek equals the height, float division yields NaN or Infinity instead of
                    // throwing.
                    val effective = (screenHeight - bottomSheetBehavior.peekHeight - margin).toFloat() / (screenHeight - bottomSheetBehavior.peekHeight)
                    it.runOnUiThread {
                    }
                }
            }

            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
                when (newState) {
                    1 -> {
                        getContext()?.let { it.runOnUiThread {} }
                    }
                    2 -> {
                        getContext()?.let { it.runOnUiThread {} }
                    }
                    3 -> {
                        getContext()?.let { it.runOnUiThread {} }
                    }
                    4 -> {
                        getContext()?.let { it.runOnUiThread {} }
                    }
                    5 -> {
                        getContext()?.let { it.runOnUiThread {} }

                        // When this sheet goes to state 5, the details sheet is shown if visible;
                        // otherwise the closed state is recorded.
                        if (areDetailsVisible()) {
                            showDetails()
                        } else {
                            setSheetClosed(true)
                        }
                    }
                    6 -> {
                        getContext()?.let { it.runOnUiThread {} }
                    }
                    else -> {
                        // Nothing
                    }
                }
                // Reset the details sheet translation unless the bottom sheet is hidden
                if (newState != 5) {
                    // Casting a null view to ConstraintLayout throws when the view is gone, so the
                    // error is caught and printed.
                    try {
                        val detailsLayout = this@MappaFragment.view?.findViewById<View>(R.id.details_sheet) as ConstraintLayout
                        detailsLayout.animate().translationY(0f).start()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        })

        getContext()?.let {
            (view?.findViewById<View>(R.id.bottom_sheet_list) as RecyclerView).adapter = trainPassageAdapter
            (view?.findViewById<View>(R.id.bottom_sheet_list) as RecyclerView).layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
        }

    }

    /**
     * A null response, plan or itinerary list posts an empty list, so observers always get a list;
     * postValue allows calls off the main thread.
     */
    private fun onItinerariesLoaded(response: OTPPlanResponse?) {
        response?.plan?.itineraries?.let {
            mainViewModel.itineraries.postValue(it)
        } ?: run {
            mainViewModel.itineraries.postValue(ArrayList())
        }
    }

    companion object {
        /**
         * Passes the parent through the secondary constructor.
         */
        fun newInstance(mainMapFragmentParent: MainFragmentParent?): MappaFragment {
            return MappaFragment(mainMapFragmentParent)
        }
    }
}
