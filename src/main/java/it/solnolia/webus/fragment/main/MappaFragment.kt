/*
 * Runs the map screen. It shows stop, station and ticket-reseller markers on a Google map, draws
 * trip-planner itineraries as coloured polylines, and drives the bottom sheets for stop passages,
 * station passages, details and itineraries. Setup runs in a fixed order: onCreateView inflates
 * the data-binding layout; onViewCreated builds marker bitmaps, requests the map and configures
 * the sheets; onActivityCreated gets activity-scoped view models and registers LiveData observers;
 * onMapReady turns the bitmaps into icons and adds markers filtered by preferences. After that,
 * MapViewModel drives most of the behaviour: stateChange feeds onMainViewModelState, which undoes
 * the previous UiState, and mapState feeds onMainViewState, which sets up markers, sheets and
 * padding for the new one. User actions go back to the view model as pushState calls, so the view
 * model holds the current screen state.
 */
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
import it.solnolia.webus.util.CalendarUtilsKt.formatDateKey
import it.solnolia.webus.util.ViewStyles.getScreenHeight
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.SearchViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.viewmodel.StopDetailViewModel
import java.util.GregorianCalendar
import org.joda.time.DateTime
import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread
import android.os.Handler
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.callbacks.RouteAdapterListener
import it.solnolia.webus.lists.layoutmanager.RouteLayoutManager
import it.solnolia.webus.openapi.client.model.Itinerary
import it.solnolia.webus.model.UiState
import it.solnolia.webus.decoration.SpacingItemDecoration
import kotlinx.coroutines.launch
import android.Manifest.permission
import android.annotation.SuppressLint
import android.graphics.Color
import android.location.Location
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.core.graphics.toColorInt
import app.window.DisplayUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import it.solnolia.webus.database.room.data.markers.getTicketResellerById
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper
import it.solnolia.webus.database.room.data.markers.MarkerOptionsIndicatorWrapper
import it.solnolia.webus.databinding.BottomSheetItinerariesBinding
import it.solnolia.webus.databinding.BottomSheetDialogTicketResellerBinding
import it.solnolia.webus.databinding.StopDetailsFragmentBinding
import it.solnolia.webus.databinding.BottomSheetRouteInStopBinding
import it.solnolia.webus.model.MapItem
import it.solnolia.webus.model.TransportType
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.ViewStyles
import it.solnolia.webus.util.MapAnimations.animatePaddingWithCallback
import it.solnolia.webus.util.getStatusBarHeight
import it.mellania.improvedadapter.applyUpdate
import java.util.Calendar
import com.androidmapsextensions.MarkerOptions
import com.google.android.gms.maps.model.CameraPosition
import io.supercharge.shimmerlayout.ShimmerLayout
import it.solnolia.webus.network.response.train.RealTimeTrainResult
import it.solnolia.webus.model.MapItem.MapMarker
import it.solnolia.webus.util.MarkerBitmaps
import it.solnolia.webus.util.toLatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.androidmapsextensions.Marker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.database.room.extra.entity.NoticeStop
import it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops
import it.solnolia.webus.model.passage.RealTimeBusResult
import it.solnolia.webus.util.MapAnimations
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.Switch
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import it.solnolia.webus.customviews.datetimetransitpicker.TabbedRadioGroup
import it.solnolia.webus.model.Action
import it.solnolia.webus.model.FeatureAction
import it.solnolia.webus.model.ResetAction
import it.solnolia.webus.model.TimeMode
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import android.os.Bundle
import com.androidmapsextensions.MapView
import com.androidmapsextensions.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import it.solnolia.webus.database.room.data.markers.MapMarkersKt.createBusMarkers
import it.solnolia.webus.database.room.data.markers.MapMarkersKt.createSelectedBusMarkers
import it.solnolia.webus.database.room.data.markers.MapMarkersKt.createSelectedBusStopMarkers
import it.solnolia.webus.util.Utils.expandHexColor
import it.solnolia.webus.util.ViewStyles.scaleBrightness
import it.solnolia.webus.util.ViewStyles.scaleSaturation
import it.solnolia.webus.util.ViewStyles.withAlpha
import android.content.res.Resources
import android.util.Log
import com.google.android.gms.maps.model.MapStyleOptions
import it.solnolia.webus.database.room.data.markers.MapMarkersKt.createTicketMarkers
import it.solnolia.webus.database.room.data.markers.MapMarkersKt.createTrainMarkers
import it.solnolia.webus.network.response.train.TrainPassage
import android.content.Intent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import it.solnolia.webus.activity.ui.MainActivity
import it.solnolia.webus.activity.ui.NavigationActivity
import it.solnolia.webus.activity.ui.mapStateSaveJob
import it.solnolia.webus.database.room.data.markers.getBusStopById
import it.solnolia.webus.database.room.data.markers.getTrainStopById
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.favourite.getFavouriteBusStopByStopId
import it.solnolia.webus.database.room.extra.favourite.getFavouriteTrainStopByStopId
import it.solnolia.webus.callbacks.LegModel
import it.solnolia.webus.callbacks.PlannerActions
import it.solnolia.webus.util.SnackbarHelper
import it.solnolia.webus.util.hasLocationPermission
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import it.solnolia.webus.activity.ui.OrariPrevistiActivity
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.trip.TripOptions
import it.solnolia.webus.util.MapAnimations.centerMapOnLatLng
import it.solnolia.webus.util.isPlayServicesAvailable
import it.solnolia.webus.util.toSearchItem

/**
 * Keeps a no-argument constructor so the system can recreate the fragment; an instance built that
 * way has no parent set.
 *
 * Map screen fragment. It is a map event, preference change and notice click listener, and it
 * registers with MainActivity and the default preferences only while resumed.
 */
class MappaFragment() : Fragment(), MapEventListener, OnMapReadyCallback, SharedPreferences.OnSharedPreferenceChangeListener, NoticeAdapter.NoticeClickListener {
    /**
     * Set only by the secondary constructor, which newInstance uses. onMapClick reaches it through
     * a safe call, so a fragment recreated by the system, which has no parent, simply does not
     * forward map clicks.
     */
    private var mainMapFragmentParent: MainFragmentParent? = null

    /**
     * Stores the parent before any lifecycle callback runs. Companion newInstance is the only
     * caller shown here.
     */
    constructor(mainMapFragmentParent: MainFragmentParent?) : this() {
        this.mainMapFragmentParent = mainMapFragmentParent
    }

    /**
     * Pager adapter for the itinerary pages. setupBottomSheet installs an empty one through
     * setListAdapter. Every itinerary list that arrives then builds a new one on the UI thread and
     * attaches it to the itineraries ViewPager.
     */
    private var listAdapter: ItineraryPagerAdapter2? = null

    lateinit var detailsSheetBehavior: AnchorBottomSheetBehavior<ConstraintLayout>

    lateinit var bottomSheetBehavior: AnchorBottomSheetBehavior<CardView>

    lateinit var noticesSheet: AnchorBottomSheetBehavior<CardView>

    private var expanded = false

    lateinit var stopListAdapter: RouteListAdapter

    /**
     * Whether the map has been loaded
     */
    var isMapLoaded: Boolean = false

    private var marker: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var bigBusMarkerIconDescriptor: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var busMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null

    /**
     * Enlarged bus icon, converted from bigBusMarkerIconBitmap in onMapReady. highlightMarker
     * applies it only after bigMarkerIconsReady is set, and that flag is raised after all three
     * big icons are assigned.
     */
    private var bigBusMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var selectedMarker: MarkerIndicatorWrapper? = null

    /**
     * Enlarged train icon, built in onMapReady alongside the other big icons and applied by
     * highlightMarker to a selected train marker.
     */
    private var bigTrainMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null

    private var binding: MapScreenBinding? = null

    /**
     * Activity-scoped view model assigned in onActivityCreated, so every fragment of the same
     * activity sees the same map state, itineraries and padding requests. Sheet callbacks
     * registered earlier in onViewCreated only read it when they fire, which is later.
     */
    lateinit var mainViewModel: MapViewModel

    /**
     * Shared notices view model. onMainViewState calls loadAvvisi on it when the user selects a
     * bus stop different from the current one.
     */
    lateinit var avvisiViewModel: AvvisiViewModel

    lateinit var getSheetBehavior: SearchViewModel

    lateinit var mapSourceManager: StopDetailViewModel

    lateinit var mapViewModel: StationDetailViewModel

    /**
     * Built in onActivityCreated only after observeViewModel has registered the busStopsLive
     * observer. This is why onItinerariesLoaded checks isInitialized before updating it.
     */
    lateinit var itineraryAdapter: ItineraryAdapter

    /**
     * One icon generator, built in initSheetConfigs and shared by both ClusteringSettings below,
     * so clustered and unclustered modes draw cluster icons the same way.
     */
    lateinit var clusterOptionsProvider: MarkerClusterIconGenerator
    /**
     * Settings with clustering enabled. onMapReady applies them through initSheetConfigs, and
     * onMainViewState switches back to them in every state except the itinerary one.
     */
    lateinit var clusteringSettings: ClusteringSettings
    /**
     * Same icon provider but with clustering disabled. onMainViewState applies it in the itinerary
     * state, so stop markers are not grouped while a trip is shown.
     */
    lateinit var clusterManager: ClusteringSettings

    /**
     * Set by initMapView right after the MapView has received onCreate. onResume forwards onResume
     * to the MapView only when this is true, so without Play services the MapView gets no resume
     * call.
     */
    private var isMapReady: Boolean = false
    // Every sheet starts hidden, so the map starts uncovered.
    internal var collapsed: Boolean = true
    lateinit var markerBitmap: Bitmap
    /**
     * Like the other marker bitmaps, assigned in onViewCreated before initMapView requests the
     * map. onMapReady reads these lateinit bitmaps, so they must be built first; otherwise the
     * conversion throws UninitializedPropertyAccessException.
     */
    lateinit var bigTicketMarkerIconBitmap: Bitmap
    lateinit var endIcon: Bitmap

    lateinit var bigBusMarkerIconBitmap: Bitmap

    lateinit var smallTrainMarkerIconBitmap: Bitmap

    lateinit var bigTrainMarkerIconBitmap: Bitmap

    /**
     * Backs isSheetExpanded. animateFabs reads that property to pick the swap button rotation and
     * the value it stores in pendingRefresh.
     */
    private var initialized: Boolean = false
    lateinit var bottomSheetBehavior2: AnchorBottomSheetBehavior<CardView>

    /**
     * Lists the legs of the selected itinerary. onItinerarySelected replaces its items with the
     * legs of each newly chosen itinerary.
     */
    var bottomSheetItineraryLegAdapter = ItineraryLegAdapter()

    /**
     * Rebuilt with an empty list every time an itinerary list arrives in onItinerariesLoaded.
     */
    lateinit var itineraryPageAdapter: ItineraryPageAdapter

    private val mapStyle = R.raw.map_style
    private val nightStyle = R.raw.night_style
    private val aubergineStyle = R.raw.aubergine_style
    private val darkStyle = R.raw.dark_style
    private val retroStyle = R.raw.retro_style
    private val silverStyle = R.raw.silver_style
    private val webusStyle = R.raw.webus_style

    /**
     * Lists the realtime passages of the selected stop. initStopsBottomSheetDialog attaches it to
     * the stop sheet's realtime list, and showPassages fills it through stopAdapter2.
     */
    private val busPassageAdapter = BusPassageAdapter(listener = object : BusPassageCallbacks() {
        override fun onPassageClicked(busPassage: BusPassage) {
            // Each early return leaves the tap without effect. A passage without trip, last stop,
            // route, agency or short name opens nothing, and so does any tap made while no stop id
            // is selected.
            val tripId = busPassage.trip_id ?: return
            val stopId = stopDetailViewModel.selectedStopId.value ?: return
            val destination = busPassage.last_stop ?: return
            val routeId = busPassage.route_id ?: return
            val agencyId = busPassage.agency_id ?: return
            val shortName = busPassage.route_short_name ?: return
            // Opens the trip screen in realtime mode for this passage at the selected stop. The
            // calendar_date extra is the date key formatDateKey builds from the current time, so
            // the trip is always looked up for today.
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity(), TripActivity::class.java, arrayOf<Pair<String, Any?>>(
                "trip_id" to tripId,
                "stop_id" to stopId,
                "realtime" to true,
                "last_stop" to destination.stopName,
                "route_id" to routeId,
                "agency_id" to agencyId,
                "short_name" to shortName,
                "fromRealtime" to true,
                "calendar_date" to formatDateKey(GregorianCalendar())
            ))
        }

        override fun onNoticesClicked(notices: List<Notice2>, routeId: String?, agencyId: String?) {
            // The notice list is serialised with Gson so it travels as one string extra. Route and
            // agency ids may be null, for example when the notices do not belong to a single
            // route.
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity(), AvvisiActivity::class.java, arrayOf<Pair<String, Any?>>(
                "avvisi_mode" to "view_notices",
                "notices" to Gson().toJson(notices),
                "route_id" to routeId,
                "agency_id" to agencyId
            ))
        }
    })

    /**
     * Lists the train passages of the selected station. initBottomSheet attaches it to the station
     * sheet. onMainViewState empties it when a different station is picked, so old passages do not
     * show while new ones load.
     */
    val trainPassageAdapter = TrainPassageAdapter()

    private var firstLoad = true
    private var firstLocationUpdate = true
    private var firstCameraUpdate = true

    private val noticeAdapter = NoticeAdapter(this, false)

    /**
     * Notices of the selected stop. onStopsChanged fills it with every notice collapsed, and
     * initStopsBottomSheetDialog attaches it to a list that does not scroll by itself.
     */
    val stopAdapter: NoticeAdapter = NoticeAdapter(this)
    private var trainMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null
    lateinit var sheetBehavior: SearchViewModel
    private var markersPending: Boolean = false
    private val routeAdapter = TrainPassageAdapter()

    private var _binding: MapScreenBinding? = null
    /**
     * onMainViewState changes the map's clustering settings only while this is true. No shown code
     * sets it.
     */
    private var sheetExpanded: Boolean = false
    private lateinit var ticketBottomSheet: BottomSheetBehavior<View>
    private lateinit var mapView: MapView
    private var _stationsBottomSheetBinding: StopDetailsFragmentBinding? = null
    private val stationsBottomSheetBinding get() = _stationsBottomSheetBinding!!
    private var _stopsBottomSheetBinding: BottomSheetRouteInStopBinding? = null
    private val stopsBottomSheetBinding get() = _stopsBottomSheetBinding!!

    private var _resellerBottomSheetBinding: BottomSheetDialogTicketResellerBinding? = null
    private val resellerBottomSheetBinding get() = _resellerBottomSheetBinding!!

    private var _itineraryBottomSheetBinding: BottomSheetItinerariesBinding? = null

    private val itineraryBottomSheetBinding get() = _itineraryBottomSheetBinding!!
    private var markersList = mutableListOf<MarkerIndicatorWrapper>()
    private var isTraffic = false
    private lateinit var stopAvvisiAdapter: NoticeAdapter
    private lateinit var date: Calendar

    private lateinit var listener: SharedPreferences.OnSharedPreferenceChangeListener

    private lateinit var selectedStopMarker: BitmapDescriptor

    private val busColor: Int? = null
    private val bottomPadding: Int = 0
    private lateinit var stationBitmap: Bitmap
    /**
     * Backs isStationsSheetVisible. hideDetailSheet clears it, and while it is false the detail
     * sheet's slide callback may move that sheet to half-expanded.
     */
    private var detailSheetLocked: Boolean = false
    /**
     * Backs isTicketsSheetVisible. hideStationsSheet clears it, and the stations sheet's slide
     * callback half-expands only while it is false.
     */
    private var firstRedraw: Boolean = false
    private var markerDescriptor: com.google.android.gms.maps.model.BitmapDescriptor? = null
    /**
     * Written by animateFabs as the negation of isSheetExpanded each time the swap button spins.
     */
    private var pendingRefresh: Boolean = false
    /**
     * Read-only view of listAdapter, so only this fragment replaces the adapter.
     */
    val mapAdapter: it.solnolia.webus.lists.adapter.ItineraryPagerAdapter2? get() = listAdapter
    lateinit var noticesSheetBehavior: AnchorBottomSheetBehavior<CardView>
    lateinit var routesAdapter: RouteListAdapter
    /**
     * Assigned only in onMapReady. Until then googleMap returns null, and every call made through
     * it with a safe call does nothing.
     */
    private var _googleMap: GoogleMap? = null
    val googleMap: GoogleMap? get() = _googleMap
    /**
     * The small icons are converted from their bitmaps in onMapReady. updateMarkerIcon uses them
     * to return a marker to its normal size.
     */
    private var smallTicketMarkerIcon: BitmapDescriptor? = null
    private var bigTicketMarkerIcon: BitmapDescriptor? = null
    private var smallBusMarkerIcon: BitmapDescriptor? = null
    private var smallTrainMarkerIcon: BitmapDescriptor? = null
    lateinit var searchViewModel: SearchViewModel
    lateinit var stopDetailViewModel: StopDetailViewModel
    lateinit var stationDetailViewModel: StationDetailViewModel
    /**
     * Becomes true as the last step of onMapReady. onFilterPreferencesChanged rebuilds markers
     * only after this, so a preference refresh before the map exists adds nothing.
     */
    var isMapInitialized = false
        private set
    lateinit var smallTicketMarkerIconBitmap: Bitmap
    lateinit var smallBusMarkerIconBitmap: Bitmap
    /**
     * setupBottomSheet assigns it first and initRoutesBottomSheet assigns it again. Both take the
     * behavior of the same itineraries card view.
     */
    lateinit var itineraryBottomSheetBehavior: AnchorBottomSheetBehavior<*>
    lateinit var itineraryStatePagerAdapter: ItineraryPageAdapter
    /**
     * Style resource setMapStyle loads when it is called with no argument, as onMapReady does.
     */
    private val defaultMapStyleRes = R.raw.map_style_retro
    private val aubergineStyleRes = R.raw.map_style
    /**
     * Public read access to the passage adapter, so companion code and showPassages can update it.
     */
    val stopAdapter2: it.solnolia.webus.lists.adapter.BusPassageAdapter get() = busPassageAdapter
    private lateinit var privateRouteAdapter: TrainPassageAdapter
    var pendingMarkerUpdate = false
    /**
     * While true, the itinerary sheet's slide callback does not move the sheet to half-expanded
     * when the offset reaches 0.
     */
    var isSheetLocked = false
    var isMapReady2 = false
    /**
     * The three behaviors below are taken from their card views in applyPeekHeights. The show and
     * hide helpers use them afterwards.
     */
    lateinit var ticketsBottomSheetBehavior: AnchorBottomSheetBehavior<ConstraintLayout>
    lateinit var stopsBottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    lateinit var stationsBottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    var isStopsSheetVisible = false
        private set
    /**
     * Reads initialized.
     */
    val isSheetExpanded get() = initialized
    /**
     * Reads detailSheetLocked. The hidden-state callbacks in initBottomSheet and
     * initRoutesBottomSheet reload the station detail when it is true, and otherwise set
     * collapsed.
     */
    val isStationsSheetVisible: Boolean get() = detailSheetLocked
    val isTicketsSheetVisible: Boolean get() = firstRedraw
    private var mapLoaded = false
    /**
     * Inflated in onCreateView. onActivityCreated binds the three view models and the callback
     * objects to it, and sets the fragment as its lifecycle owner.
     */
    private lateinit var fragmentMainMapBinding: MapScreenBinding
    private val topPadding: Int = 0
    private val sidePadding: Int = 0
    private var pendingCenter = false
    /**
     * Checked once in onViewCreated. When it is false, initMapView is skipped, so onMapReady never
     * runs and the map fields stay null.
     */
    private var googlePlayServicesAvailable = false
    // Set once the enlarged marker icons can be applied
    private var bigMarkerIconsReady = false
    /**
     * Lock flag for the stops sheet. hideListSheet clears it, and the stops slide callback
     * half-expands only while it is false.
     */
    private var stopsSheetLocked = false
    lateinit var busBitmap: Bitmap
    lateinit var trainBitmap: Bitmap
    lateinit var ticketBitmap: Bitmap
    lateinit var smallTrainBitmap: Bitmap

    /**
     * Receives requestPending changes from observeViewModel and ignores the value.
     */
    private fun noopBoolean(b: Boolean?) {}

    /**
     * Builds both ClusteringSettings around one MarkerClusterIconGenerator. Without a context it
     * returns before assigning anything.
     */
    private fun initSheetConfigs() {
        val ctx = getContext() ?: return

        clusterOptionsProvider = MarkerClusterIconGenerator(ctx)

        val primarySettings = ClusteringSettings()
        primarySettings.clusterOptionsProvider(clusterOptionsProvider)
        // With dynamic adding, the extensions library adds to the map only the markers near the
        // visible region, which keeps large stop sets responsive.
        primarySettings.addMarkersDynamically(true)
        // With this setting, a cluster forms only when at least five markers fall into one group;
        // smaller groups stay as single markers.
        primarySettings.minMarkersCount(5)
        primarySettings.enabled(true)
        clusteringSettings = primarySettings

        val secondarySettings = ClusteringSettings()
        secondarySettings.clusterOptionsProvider(clusterOptionsProvider)
        secondarySettings.addMarkersDynamically(true)
        secondarySettings.enabled(false)
        clusterManager = secondarySettings

        // onMapReady calls this after assigning _googleMap, so the enabled settings reach the map
        // on the first call.
        googleMap?.setClustering(clusteringSettings)
    }

    /**
     * Receives searchingState. True lifts the map FAB 64dp, false leaves it 8dp up; translations
     * are negative because the FAB moves upward. At density 2.0 these become -128 and -16 pixels.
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
        // An empty list schedules nothing. Otherwise the view model calls back once with the
        // padding requests to merge.
        if (mapPaddingRequests.isNotEmpty()) {
            mainViewModel.schedulePaddingCallback(object : MapViewModel.PaddingCallback {
                override fun onPaddingsReady(changes: ArrayList<MapPadding>) {
                    // Sum every requested padding side into a single padding
                    val left = changes.map { it.left }.filterNotNull().sum()
                    val right = changes.map { it.right }.filterNotNull().sum()
                    val top = changes.map { it.top }.filterNotNull().sum()
                    val bottom = changes.map { it.bottom }.filterNotNull().sum()

                    // For example, requests with tops 48 and null and bottoms null and 300 give
                    // MapPadding(0, 48, 0, 300). A side that every request leaves null sums to 0.
                    val unifiedPadding = MapPadding(left, top, right, bottom)

                    // MapUiUpdater gets the current padding and the merged one, and runs on the UI
                    // thread. When mapPadding holds no value, or the fragment has lost its
                    // context, the merged padding is dropped.
                    mainViewModel.mapPadding.value?.let {
                        getContext()?.let { ctx ->
                            ctx.runOnUiThread(MapUiUpdater(Ref.ObjectRef(), this@MappaFragment, it, unifiedPadding))
                        }
                    }
                }
            })
        }
    }

    /**
     * Sets up the station sheet. It assigns bottomSheetBehavior, which applyPeekHeights later
     * reassigns, and attaches the train passage list. Its callbacks read bottomSheetBehavior when
     * they run, so they see whatever the field holds at that time.
     */
    private fun initBottomSheet(displayHeight: Int) {
        // 64dp in pixels, or 0 when the fragment is detached.
        val sheetMargin = getContext()?.let { it.dip(64) } ?: 0

        this.bottomSheetBehavior = AnchorBottomSheetBehavior.from(view?.findViewById<CardView>(ResourceIds.stationsBottomSheet)) as AnchorBottomSheetBehavior<CardView>

        this.bottomSheetBehavior.apply {
            // Peek at five eighths of the display with integer division: a 2000-pixel display
            // gives 1000 + 250 = 1250, and a 1900-pixel one gives 950 + 237 = 1187.
            peekHeight = displayHeight/2 + displayHeight/8
            isHideable = true
            state = 5
            setSkipAnchored(true)
        }

        this.bottomSheetBehavior.addBottomSheetCallback(object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            val margin = sheetMargin
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                getContext()?.let {
                    val screenHeight = getScreenHeight(it)
                    val effective = (screenHeight - bottomSheetBehavior.peekHeight - margin).toFloat() / (screenHeight - bottomSheetBehavior.peekHeight)
                    it.runOnUiThread {
                    }
                }
            }

            // Apart from empty UI-thread posts, only state 5 does work. When
            // isStationsSheetVisible is true it asks for a station detail reload, otherwise it
            // records that the map is uncovered.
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

                        if (isStationsSheetVisible) {
                            reloadStationDetail()
                        } else {
                            collapsed = true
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
                    // Casting a null view to CardView throws when the view is gone, so the
                    // error is caught and printed.
                    try {
                        val detailsLayout = this@MappaFragment.view?.findViewById<View>(R.id.bottom_sheet_itineraries_cardView) as CardView
                        detailsLayout.animate().translationY(0f).start()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        })

        // Without a context the realtime list keeps no adapter or layout manager.
        getContext()?.let {
            (view?.findViewById<View>(R.id.bottom_sheet_dialog_stations_realtime_recyclerView) as RecyclerView).adapter = trainPassageAdapter
            (view?.findViewById<View>(R.id.bottom_sheet_dialog_stations_realtime_recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
        }

    }

    /**
     * Converts a plan response into busStopsLive. A missing response, plan or itinerary list posts
     * an empty list, which clears both the itinerary list and the drawn lines. postValue delivers
     * the result on the main thread later, where the List overload handles it.
     */
    private fun onItinerariesLoaded(response: OTPPlanResponse?) {
        response?.plan?.itineraries?.let {
            mainViewModel.busStopsLive.postValue(it)
        } ?: run {
            mainViewModel.busStopsLive.postValue(ArrayList())
        }
    }


    /**
     * Sets up the stop sheet: its slide and state callbacks, the realtime passage list, the notice
     * list and the grid of routes serving the stop.
     */
    private fun initStopsBottomSheetDialog(displayHeight: Int) {

        val topMargin = context?.dip(64) ?: 0

        val cardSheetBehavior = AnchorBottomSheetBehavior.from(
            view?.findViewById<View>(ResourceIds.stopsBottomSheet)
        ) as AnchorBottomSheetBehavior<CardView>

        // Overwrites bottomSheetBehavior. applyPeekHeights assigns it again later, so the field
        // ends up holding the detail sheet's behavior.
        bottomSheetBehavior = cardSheetBehavior

        // The same five-eighths peek as the station sheet, for example 1250 pixels on a 2000-pixel
        // display.
        bottomSheetBehavior.peekHeight = displayHeight / 2 + displayHeight / 8
        bottomSheetBehavior.setHideable(true)
        bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.setSkipAnchored(true)


        bottomSheetBehavior.addBottomSheetCallback(object : AnchorBottomSheetBehavior.BottomSheetCallback() {

            // Once the sheet passes the threshold, main_container is pushed up in proportion. With
            // a 2000-pixel screen, peekHeight read as 1250 and a 128-pixel margin, the threshold
            // is 622/750 ≈ 0.83. An offset of 0.9 then shifts the container by about 0.41 of its
            // height, and 1.0 shifts it by its full height.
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
                // Expanded hides main_container. Collapsed, hidden and anchored show it again.
                // Dragging and settling only post empty UI tasks.
                when (newState) {
                    AnchorBottomSheetBehavior.STATE_DRAGGING -> {
                        context?.runOnUiThread { }
                    }
                    AnchorBottomSheetBehavior.STATE_SETTLING -> {
                        context?.runOnUiThread { }
                    }
                    AnchorBottomSheetBehavior.STATE_EXPANDED -> {
                        context?.runOnUiThread {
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

                        // Reloads the station detail only after showMarkers has run; before that
                        // it marks the map as uncovered instead.
                        if (isMapLoaded) {
                            reloadStationDetail()
                        } else {
                            collapsed = true
                        }
                    }
                    AnchorBottomSheetBehavior.STATE_ANCHORED -> {
                        context?.runOnUiThread {
                            view?.findViewById<ConstraintLayout>(R.id.main_container)?.visibility = View.VISIBLE
                        }
                    }
                }
                // Any state other than hidden animates main_container back to translation 0,
                // undoing the shift onSlide applied.
                if (newState != AnchorBottomSheetBehavior.STATE_HIDDEN) {
                    val view = view
                    val toggleLayoutButtonsLayout: ViewGroup? = view?.findViewById<ConstraintLayout>(R.id.main_container)
                    toggleLayoutButtonsLayout?.animate()?.translationY(0F)?.start()
                }
            }
        })



        // Without a context none of the three lists is set up and routesAdapter stays unassigned.
        context?.let {
            view!!.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView).adapter =
                busPassageAdapter
            view!!.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView).layoutManager =
                LinearLayoutManager(it, RecyclerView.VERTICAL, false)

            view?.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_notices_recyclerView)?.adapter =
                stopAdapter
            view?.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_notices_recyclerView)?.layoutManager =
                object : LinearLayoutManager(it) {
                    override fun canScrollVertically(): Boolean = false
                }
            view?.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_notices_recyclerView)
                ?.addItemDecoration(ItemSpacingDecoration(it))


            // Label of the header entry of the route list; picking it stands for all routes.
            val header = it.getString(R.string.all)



            val uiOnClick: RouteAdapterListener = object : RouteAdapterListener {

                override fun onRouteSelected(route: Route) {
                    val value = stopDetailViewModel.selectedStop.value
                    // A tap on the route already selected does nothing. When no route is selected
                    // yet, the null routeId differs and the tap proceeds.
                    if (value?.routeId != route.routeId) {
                        // The header route is cleared at once and loading is shown. 200 ms later
                        // the picked route is set, or null for the blank-id entry, and loading
                        // ends.
                        stopDetailViewModel.loading.value = true
                        stopDetailViewModel.selectedStop
                            .postValue(null)

                        val handler = Handler()
                        handler.postDelayed({
                            // A blank id stands for the "all routes" entry
                            stopDetailViewModel.selectedStop.postValue(if (route.routeId.isBlank()) null else route)
                            stopDetailViewModel.loading.value = false
                        }, 200)

                        val currentStopId = stopDetailViewModel.selectedStopId.value
                        if (currentStopId != null) {
                            // Reloads the stop's passages filtered by the picked route. The
                            // all-routes entry passes its blank id through unchanged.
                            stopDetailViewModel.loadStop(currentStopId, route.routeId)
                        }
                    }
                }
            }
            routesAdapter = RouteListAdapter(
                ArrayList(),
                header,
                uiOnClick,
                RouteListAdapter.RouteSize.NORMAL
            )

            view!!.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView)
                .setAdapter(routesAdapter)

            val applicationContext = it.applicationContext
            // Item height 52dp and spacing 16dp, converted to pixels for RouteLayoutManager.
            val itemThickness = it.dip(52)
            val itemSpacing = it.dip(16)

            val onItemsPlaced: RouteLayoutManager.SpanCountListener = object : RouteLayoutManager.SpanCountListener {
                // Adds the spacing decoration only when the list has none, so repeated span
                // resolutions do not stack spacing. The add is posted because RecyclerView rejects
                // decoration changes during layout.
                override fun onSpanCountResolved(spanCount: Int, gap: Int, elementWidth: Int, totalWidth: Int) {
                    if (view?.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView)?.itemDecorationCount == 0)
                        view?.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView)?.post {
                            view?.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView)
                                ?.addItemDecoration(SpacingItemDecoration(gap, spanCount, elementWidth, totalWidth))
                        }
                }
            }
            val manager = RouteLayoutManager(
                applicationContext,
                itemThickness,
                itemSpacing,
                onItemsPlaced
            )
            view!!.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView).setLayoutManager(manager)

        }
    }

    private fun onItinerariesLoaded(itineraries: List<Itinerary>?) {
        // The adapter update runs in a coroutine on lifecycleScope. The isInitialized check skips
        // it when the list arrives before onActivityCreated has built the adapter.
        lifecycleScope.launch {
            if (::itineraryAdapter.isInitialized) {
                itineraryAdapter.updateItems(ArrayList(itineraries ?: emptyList()))
            }
        }
        // The chosen itinerary, the first until another is picked, is drawn as soon as the list
        // comes; an empty list leaves no earlier plan drawn.
        itineraries?.let { showItineraries(ArrayList(it), it.firstOrNull()) }
        // Each list builds fresh pager adapters on the UI thread and attaches the new one to the
        // itineraries ViewPager. Without a fragment manager, listAdapter keeps its previous
        // instance.
        context?.runOnUiThread {
            itineraryPageAdapter = ItineraryPageAdapter(ArrayList())
            fragmentManager?.let { manager ->
                listAdapter = ItineraryPagerAdapter2(manager, ArrayList())
            }
            view!!.findViewById<ViewPager>(R.id.itineraries_viewPager).adapter = listAdapter
            // Keeps two pages on each side of the current one alive, so swiping between nearby
            // itineraries does not rebuild them.
            view!!.findViewById<ViewPager>(R.id.itineraries_viewPager).offscreenPageLimit = 2
            // Passes the plan held by busStopsResult along with the list; it may be null when no
            // plan has arrived yet.
            listAdapter?.updateItineraries(itineraries, mainViewModel.busStopsResult.value?.plan)
        }
    }

    /**
     * Sets up the itineraries sheet: hideable, five-eighths peek, starting hidden.
     * applyPeekHeights later raises its peek to 512dp.
     */
    private fun initRoutesBottomSheet(displayHeight: Int) {

        val topMargin = context?.dip(64) ?: 0

        val detailsSheetBehavior = AnchorBottomSheetBehavior.from(
            view?.findViewById<View>(R.id.bottom_sheet_itineraries_cardView)
        ) as AnchorBottomSheetBehavior<ConstraintLayout>

        itineraryBottomSheetBehavior = detailsSheetBehavior

        itineraryBottomSheetBehavior.peekHeight = displayHeight / 2 + displayHeight / 8
        itineraryBottomSheetBehavior.setHideable(true)
        itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN

        itineraryBottomSheetBehavior.addBottomSheetCallback(
            object : AnchorBottomSheetBehavior.BottomSheetCallback() {
                // Same container shift as the stop sheet, but the threshold uses
                // bottomSheetBehavior's peek rather than this sheet's own.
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
                    // Only hiding matters here: it reloads the station detail or marks the map as
                    // uncovered, the same as the other sheets.
                    if (newState == AnchorBottomSheetBehavior.STATE_HIDDEN) {
                        if (isStationsSheetVisible) {
                            reloadStationDetail()
                        } else {
                            collapsed = true
                        }
                    }
                }
            }
        )
    }

    /**
     * A chosen itinerary is redrawn over the others, its legs fill the leg list, and the camera
     * fits the drawn lines. Null while in itinerary state redraws every itinerary as deselected.
     */
    private fun onItinerarySelected(itinerario: Itinerary?) {
        if (itinerario != null) {
            val value = mainViewModel.busStopsLive.value
            if (value != null) {
                showItineraries(ArrayList(value), itinerario)
            }
            bottomSheetItineraryLegAdapter.updateItems(itinerario.legs)
            val boundsBuilder = LatLngBounds.Builder()
            for (leg in itinerario.legs) {
                val punti = PolyUtil.decode(leg.legGeometry.points)
                for (point in punti) {
                    boundsBuilder.include(point)
                }
            }
            // Passes whether the sheet is collapsed. fitItineraryBounds then pads the map bottom
            // by the peek height, or by the space below the anchor.
            fitItineraryBounds(itineraryBottomSheetBehavior.state == AnchorBottomSheetBehavior.STATE_COLLAPSED)
        } else if (mainViewModel.mapState.value is UiState.ItineraryState) {
            val value = mainViewModel.busStopsLive.value
            if (value != null) {
                showItineraries(ArrayList(value), null)
            }
        }
    }


    /**
     * Registered in a property initializer because registerForActivityResult must be called before
     * the fragment is created. Every branch of the result is currently empty.
     */
    private val locationPermissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        when {
            permissions.getOrDefault(permission.ACCESS_FINE_LOCATION, false) -> {
                // Precise location access granted.
            }
            permissions.getOrDefault(permission.ACCESS_COARSE_LOCATION, false) -> {
                // Only approximate location access granted.
            }
            else -> {
                // No location access granted.
            }
        }
    }

    /**
     * Removes the routeDataLive observers tied to the view, destroys the MapView only while
     * collapsed, and drops the station sheet binding and the companion references before super.
     */
    override fun onDestroyView() {
        // Ferma l'osservazione del ViewModel
        mainViewModel.routeDataLive.removeObservers(viewLifecycleOwner)

        if (collapsed) {
            view?.findViewById<MapView?>(ResourceIds.mapView)?.onDestroy()
        }

        _stationsBottomSheetBinding = null
        observeFilterPreferences = null
        busPassageStationAdapter = null

        super.onDestroyView()
    }

    /**
     * Decodes the standard encoded-polyline format. Each coordinate is a zigzag-encoded delta in
     * five-bit chunks, added to a running latitude and longitude. A string cut in the middle of a
     * chunk reads past its end and throws.
     */
    private fun decodePolyline(encoded: String): List<LatLng> {
        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0

        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                // Characters carry a 63 offset, so each yields six bits: BitmapDescriptor continuation flag
                // (0x20) and five data bits. For example, 'A' (65) gives 2 and '?' (63) gives 0.
                b = encoded[index++].code - 63
                // Chunks arrive least significant first: chunk n lands at bit 5n. For "_p~iF" the
                // chunks 0, 17, 31, 10 and 7 add up to 7700000.
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            // Zigzag decoding: an even result halves to a positive delta, and an odd one inverts
            // to a negative delta. So 4 gives 2 and 3 gives -2, and 7700000 gives 3850000.
            val dlat = if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)
            lat += dlat

            shift = 0
            result = 0
            do {
                b = encoded[index++].code - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)
            lng += dlng

            // Values are scaled by 1e5, so 3850000 becomes 38.5 degrees.
            val p = LatLng(lat / 1E5, lng / 1E5)
            poly.add(p)
        }

        return poly
    }

    private var itineraryOverlays: MutableList<com.google.android.gms.maps.model.Polyline> = mutableListOf()
    private var busRoutePolylines: MutableMap<String, com.google.android.gms.maps.model.Polyline> = mutableMapOf()

    /**
     * toColorInt throws IllegalArgumentException for text it cannot parse. This helper turns that
     * into dark grey: "#ff0000" stays red, while "xyz" becomes Color.DKGRAY.
     */
    private fun String.parseColorSafely(): Int =
        try {
            this.toColorInt()
        } catch (e: Exception) {
            Color.DKGRAY
        }




    private val textAverageWidth = 8



    private lateinit var colorsArray: IntArray



    private var isFirstGlobalToCenterAnimation = false







    /**
     * Autocomplete row adapter. Each row shows the pair's name, a dash and the LatLng's toString.
     */
    private inner class MyArrayAdapter internal constructor(
        context: Context,
        @param:NonNull private val objects: List<Pair<String, LatLng>>
    ) : ArrayAdapter<Pair<String, LatLng>>(context, 0, objects) {

        @SuppressLint("SetTextI18n")
        @NonNull
        override fun getView(position: Int, @Nullable convertView: View?, @NonNull parent: ViewGroup): View {
            // A recycled row is reused; the layout is inflated only when none is passed in.
            var vieww = convertView
            if (vieww == null) {
                val inflater = LayoutInflater.from(context)
                vieww = inflater.inflate(R.layout.autocomplete_option, parent, false)
            }
            val markerItem = objects[position]
            if (markerItem != null) {
                val stopIdTextView = vieww!!.findViewById<TextView>(R.id.titleTextView)
                stopIdTextView.text = markerItem.first.toString() + " - " + markerItem.second
            }
            return vieww!!
        }
    }

    /**
     * Adapts a lambda to TextWatcher. Only afterTextChanged reaches the handler, once per edit,
     * with the final text.
     */
    class SimpleTextWatcher(private val handler: (Editable) -> Unit) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Non necessario
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Non necessario
        }

        override fun afterTextChanged(s: Editable) {
            handler(s) // Chiama la funzione definita nel lambda
        }
    }



    private var temporaryStartPoint:  BitmapDescriptor? = null
    private var temporaryEndPoint: BitmapDescriptor? = null
    private var tempMarkers: MutableList<BitmapDescriptor> = mutableListOf()




    /**
     * Finds a zoom at which the world map's metres per pixel, divided by the screen width, falls
     * to 4 or below, then adds 0.8. With width 1080: 312500, 78125, 19531, 4882 and 1220 give
     * ratios 289, 72, 18.1, 4.5 and 1.13, so it returns 4.8. The loop caps the zoom at 28.
     */
    private fun calculateZoomLevel(screenWidth: Int): Double {
        var zoomLevel = -1
        val equatorLength = 80000000 // in meters
        val widthInPixels = screenWidth.toDouble()

        // Integer division throughout: 80000000 / 256 is 312500. Later quartering truncates, so
        // 19531.25 becomes 19531.
        var metersPerPixel = equatorLength / 256

        while (zoomLevel < 28) {
            zoomLevel++
            if (metersPerPixel / widthInPixels <= 4) break
            metersPerPixel /= 4
        }
        return zoomLevel + 0.8
    }

    /**
     * Two filters are equal exactly when their line strings are equal. The hash is 31 times the
     * line's hash, so equal filters hash alike, as HashSet and HashMap require.
     */
    private class Filter(val line: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Filter

            if (line != other.line) return false

            return true
        }

        override fun hashCode(): Int {
            var result = line.hashCode()
            result = 31 * result
            return result
        }
    }

    /**
     * Runs on every stateChange. It first undoes what the previous UiState left on screen, then
     * sets up pins, camera and lookups for the new state, and finally calls publishDebugState.
     */
    private fun onMainViewModelState(fragment: MappaFragment, change: MapViewModel.StateChange) {
        val previous = change.previousEvent
        val current = change.currentEvent

        // Leaving itinerary state, even for itinerary state again, hides every sheet and clears
        // the drawn itinerary objects.
        if (previous is UiState.ItineraryState) {
            fragment.hideAllSheets()
            fragment.mainViewModel.clearMapObjects()
        } else if (previous is UiState.SelectedPlaceState) {
            // The previous place pin is removed when leaving place selection, or when the new
            // place is a tapped position or a labelled feature. A named place or an unlabelled
            // feature keeps the old pin on the map.
            val shouldClearPrevious = when {
                current !is UiState.SelectedPlaceState -> true
                current.indicator is MapMarker.PositionMarker -> true
                current.indicator is MapMarker.FeatureMarker && (current.indicator as MapMarker.FeatureMarker).isLabelVisible -> true
                else -> false
            }

            if (shouldClearPrevious) {
                fragment.clearSelection()
                // The reference is nulled after removal, so the old indicator no longer points at
                // a removed marker.
                previous.indicator.marker?.remove()
                previous.indicator.marker = null
                fragment.searchViewModel.selectedRoute.postValue(null)
            }
        } else if (previous is UiState.SelectedOriginalMarkerState) {
            // Returns the previously selected marker to its small icon. updateMarkerIcon does this
            // only while collapsed is true.
            fragment.updateMarkerIcon(previous.selectedMarker)
            fragment.hideAllSheets()
            fragment.mainViewModel.pendingSelection.postValue(null)
            // Removes the extra marker that onMarkerDataReceived added for a pending selection,
            // and clears that pending entry.
            val pendingMarker = fragment.mainViewModel.pendingMarkerSelection.value
            if (pendingMarker != null) {
                fragment.requireActivity().runOnUiThread {
                    val selectedMarker = pendingMarker.first.marker
                    selectedMarker?.remove()
                    fragment.mainViewModel.pendingMarkerSelection.postValue(null)
                }
            }
        }

        when (current) {
            is UiState.NormalState -> {
                // Niente da fare al momento
            }

            is UiState.SelectedPlaceState -> {
                val indicator = current.indicator
                when (indicator) {
                    is MapMarker.PositionMarker -> {
                        // A long press adds a red pin at zIndex 1, above normal markers at 0, and
                        // zooms to 18 with no tilt or bearing. Without a context the pin keeps the
                        // default icon.
                        val marker = fragment.googleMap?.addMarker(
                            MarkerOptions().apply {
                                position(indicator.position)
                                fragment.context?.let { ctx ->
                                    icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getPinRedMarker(ctx)))
                                }
                                zIndex(1.0f)
                            }
                        )
                        indicator.marker = marker
                        marker?.setClusterGroup(1)
                        fragment.googleMap?.animateCamera(
                            CameraUpdateFactory.newCameraPosition(
                                CameraPosition(
                                    indicator.position,
                                    18f, 0f, 0f
                                )
                            )
                        )
                        fragment.searchViewModel.selectedRoute.postValue(indicator)

                        (fragment.mainViewModel.nearbyJob.value)?.cancel()
                        val job = fragment.lifecycleScope.launch {
                            fragment.mainViewModel.routeHidden.postValue(true)

                            withContext(Dispatchers.Main) {
                                ReverseGeocodeRequest(change, fragment, marker).run()
                            }
                        }

                        job.invokeOnCompletion {
                            fragment.mainViewModel.routeHidden.postValue(false)
                        }
                        fragment.mainViewModel.nearbyJob.postValue(job)
                    }


                    is MapMarker.FeatureMarker -> {
                        // A new pin is skipped only when an unlabelled feature follows a tapped
                        // position; in every other case the feature gets its own pin.
                        val shouldCreateNewMarker =
                            !(previous is UiState.SelectedPlaceState && previous.indicator is MapMarker.PositionMarker && !indicator.isLabelVisible)

                        if (shouldCreateNewMarker) {
                            val newMarker = fragment.googleMap?.addMarker(MarkerOptions().apply {
                                position(indicator.position)
                                fragment.context?.let { ctx ->
                                    icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getPinRedMarker(ctx)))
                                }
                                zIndex(1.0f)
                            })
                            indicator.marker = newMarker
                            newMarker?.setClusterGroup(1)
                        }
                        fragment.searchViewModel.selectedRoute.postValue(indicator)

                        // bbox holds [minLng, minLat, maxLng, maxLat]
                        indicator.feature.bbox?.let { bbox ->
                            try {
                                // The bbox corners give the south-west and north-east points.
                                // Animating to bounds before the map has been laid out throws
                                // IllegalStateException, which is printed and leaves the camera
                                // where it was.
                                val bounds = LatLngBounds.builder()
                                    .include(LatLng(bbox[1], bbox[0]))
                                    .include(LatLng(bbox[3], bbox[2]))
                                    .build()

                                fragment.googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
                            } catch (e: IllegalStateException) {
                                e.printStackTrace()
                            }
                        }
                        fragment.context?.let { ctx ->
                            ctx.runOnUiThread {
                                // A feature without a bbox zooms to level 18 on its position
                                // instead.
                                if(indicator.feature.bbox == null) {
                                    val target =
                                        indicator.position
                                    fragment.googleMap?.animateCamera(
                                        CameraUpdateFactory.newCameraPosition(
                                            CameraPosition(
                                                target,
                                                18f, 0f, 0f
                                            )
                                        )
                                    )
                                }
                            }
                        }

                    }

                    is MapMarker.NamedMarker -> {
                        // A named place gets a pin unless the previous state was a tapped
                        // position.
                        val shouldCreateNewMarker =
                            !(previous is UiState.SelectedPlaceState && previous.indicator is MapMarker.PositionMarker)

                        if (shouldCreateNewMarker) {
                            val newMarker = fragment.googleMap?.addMarker(MarkerOptions().apply {
                                position(indicator.position)
                                fragment.context?.let { ctx ->
                                    icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getPinRedMarker(ctx)))
                                }
                                zIndex(1.0f)
                            })
                            indicator.marker = newMarker
                            newMarker?.setClusterGroup(1)
                        }


                        fragment.requireActivity().runOnUiThread {
                            try {

                                fragment.googleMap?.animateCamera(
                                    CameraUpdateFactory.newCameraPosition(
                                        CameraPosition(
                                            indicator.position,
                                            18f, 0f, 0f
                                        )
                                    )
                                )
                            } catch (e: IllegalStateException) {
                                e.printStackTrace()
                            }

                        }

                    }
                }
            }

            is UiState.SelectedOriginalMarkerState -> {
                // Entering marker selection hides the original markers here. onMainViewState
                // reacts to the same change through the mapState observer.
                fragment.hideAllMarkers()
            }

            is UiState.PlannerState -> {
                // The sheets left from a selection would cover the planner's controls.
                fragment.hideAllSheets()
            }

            is UiState.ItineraryState -> {
                // Nessuna azione associata a questo stato
            }

            is UiState.SearchState -> {
                // Nessuna azione associata a questo stato
            }

            null -> {
                // Nessuna azione associata a questo stato
            }

        }

        fragment.mainViewModel.publishDebugState()
    }
    private fun onSelectedIndexChanged(fragment: MappaFragment, index: Int?) {
        // A null station id is ignored. Otherwise both the station info and its details are
        // requested for that id.
        if (index != null) {
            fragment.stationDetailViewModel.getStopInfo(index)
            fragment.stationDetailViewModel.getStopDetails(index)
        }
    }

    private fun onStationDetailChanged(fragment: MappaFragment, result: RealTimeTrainResult?) {

        fragment.lifecycleScope.launch {
            // Results that are null or missing leave the current train list as it is.
            result?.results?.let { fragment.updateTrainPassagesList(it) }
        }
    }

    private fun onLoadingVisibilityChanged(fragment: MappaFragment, visible: Boolean?) {

        // The shimmer stops only while detailLoaded is not true. The visible argument itself is
        // not read.
        if(fragment.stationDetailViewModel.detailLoaded.value != true)
            fragment.context?.let { ctx ->
                ctx.runOnUiThread {
                    fragment.view?.findViewById<ShimmerLayout>(R.id.shimmerLayout)
                        .apply {
                            (this as ShimmerLayout).stopShimmerAnimation()
                        }
                }
            }
    }



    /**
     * Starts the station shimmer on every loading change, whatever the flag's value.
     */
    private fun onLoadingFlagChanged(fragment: MappaFragment, flag: Boolean?) {
        fragment.context?.let { ctx ->
            ctx.runOnUiThread {
                fragment.view?.findViewById<ShimmerLayout>(R.id.shimmerLayout)
                    .apply {
                        (this as ShimmerLayout).startShimmerAnimation()
                    }
            }
        }
    }

    private fun onStopsChanged(fragment: MappaFragment, notices: List<Notice2>) {

        fragment.lifecycleScope.launch{
            // Every notice starts collapsed.
            fragment.stopAdapter.updateItems(notices.map { NoticeAdapter.ExpandableNotice(it, false) })
        }
    }

    private fun onStopIndexChanged(fragment: MappaFragment, index: Int?) {
        // A new stop id triggers three loads: the route, the stops by route and the stop detail.
        // Null does nothing.
        if (index != null) {
            fragment.stopDetailViewModel.loadRoute(index)
            fragment.stopDetailViewModel.loadStopsByRoute(index)
            fragment.stopDetailViewModel.loadStopDetail(index)
        }
    }


    /**
     * Fires on every loading value and starts the stop shimmer; the value is not checked.
     */
    private fun onLoadingStarted() {
        context?.runOnUiThread {
            view?.findViewById<ShimmerLayout>(
                ResourceIds.loadingShimmer
            )!!.startShimmerAnimation()
        }
    }

    private fun onLoadingFinished() {
        // The shimmer is left running once done is true.
        if (stopDetailViewModel.done.value != true) {
            context?.runOnUiThread {
                view?.findViewById<ShimmerLayout>(
                    ResourceIds.loadingShimmer
                )!!.stopShimmerAnimation()
            }
        }
    }

    /**
     * Passages are shown only when both the result and its results list are present.
     */
    private fun onRealTimeDataChanged(rqd: RealTimeBusResult?) {
        lifecycleScope.launch {
            if (rqd == null) return@launch
            val res = rqd.results
            if (res == null) return@launch
            showPassages(res)
        }
    }

    private fun onNoticesWithRoutesAndStopsChanged(nrs: List<NoticeWithRoutesAndStops>) {
        // With no stop selected, the notices are not filtered or posted.
        val iv = stopDetailViewModel.selectedStopId.value
        if (iv == null) {
            return
        }
        lifecycleScope.launch {
            val noticeList: MutableList<Notice2> = ArrayList<Notice2>()
            for (f in nrs) {
                // Copies the joined routes and stops into each notice, so the stop filter below
                // can check notice.stops.
                f.notice.routes.addAll(f.routes)
                f.notice.stops.addAll(f.stops)
                noticeList.add(f.notice)
            }
            // Keeps a notice only when its stop flag is set and one of its stops has the selected
            // id.
            val filter: (Notice2) -> Boolean = { notice: Notice2 ->
                var res = notice.stop
                res = res && notice.stops.any { it: NoticeStop -> it.stopId == iv }
                res
            }
            val filteredStops =
                noticeList.filter { filter(it) }
            val d: MutableList<Notice2> = ArrayList<Notice2>()

            // error notices first, then the others
            d.addAll(filteredStops.filter { x: Notice2? -> x?.type.equals("error") })
            // Each filter keeps the original order. Types info, error, warning, error become
            // error, error, info, warning. A null type does not equal "error", so it goes in the
            // second group.
            d.addAll(filteredStops.filter { x: Notice2? -> !x?.type.equals("error") })
            // Posting here reaches onStopsChanged through the filteredStops observer.
            stopDetailViewModel.filteredStops.postValue(d)
        }
    }

    private fun observeRoutesChanged(routes: List<Route>) {
        // Called with each list from loadStopsForRoute; the adapter lays them out in the route
        // grid.
        routesAdapter.updateRoutes(routes)
    }

    private fun updateRouteHeader(and: Route?) {
        // Null is the all-routes choice and leaves the header as it is. Color.parseColor throws on
        // a text colour it cannot parse.
        if (and == null) return
        val ctx = this.context ?: return
        view?.findViewById<View>(
            ResourceIds.bottom_sheet_dialog_route_in_stop_realtime_selected_route_constraintLayout
        )!!
            .let { v: View ->
                ViewStyles.applyRouteStyle(v, and, ctx)
            }

        view?.findViewById<TextView>(
            ResourceIds.selectedRouteName
        )!!
            .setTextColor(Color.parseColor(and.textColor))
    }

    private fun onMapClick(position: LatLng) {
        // The parent, if any, is told first. The state switch below takes no action in any state.
        mainMapFragmentParent?.onMapClick(position)

        when (mainViewModel.mapState.value) {
            is UiState.NormalState,
            is UiState.SelectedPlaceState,
            is UiState.SelectedOriginalMarkerState -> {}

            is UiState.ItineraryState -> {}
            else -> {}
        }
    }

    private fun onMapLongClick(position: LatLng) {
        // A long press selects a place only from normal, place or marker-selection states. In
        // itinerary, planner and search states it is ignored.
        when (mainViewModel.mapState.value) {
            is UiState.NormalState,
            is UiState.SelectedPlaceState,
            is UiState.SelectedOriginalMarkerState -> {
                mainViewModel.pushState(UiState.SelectedPlaceState(MapMarker.PositionMarker(position)), true, null)

            }

            is UiState.ItineraryState -> {
            }
            else -> {}
        }
    }

    private fun refreshMap(googleMap: GoogleMap) {
        // Launched on lifecycleScope, so the post is dropped when the fragment is destroyed before
        // the map loads.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // The Bus and Train lists show their nearby stops once the map is loaded.
                mainViewModel.mapLoaded.postValue(true)
            }
        }
    }

    /**
     * Runs when a polyline is tapped. Only deselected itineraries carry their index as data, so a
     * tap on one moves the pager to that itinerary. Lines of the selected itinerary are not
     * clickable.
     */
    private fun onClusterPageSelected(index: com.androidmapsextensions.Polyline) {
        try {
            // The cast throws unless getData() yields an Int. The exception is printed and the pager
            // keeps its page.
            val ii = index.getData<Any>() as Int
            view?.findViewById<ViewPager>(
                ResourceIds.markerPager
            )?.setCurrentItem(ii)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns true to consume a tap, which stops the map's own marker handling such as centring
     * and the info window. Any exception is reported to Crashlytics and the tap is not consumed.
     */
    private fun onMarkerClick(googleMap: GoogleMap, marker: Marker?): Boolean {
        try {
            if (marker != null) {
                // Taps are not consumed in itinerary state or when marker.isCluster() is true, so the
                // method returns false.
                if (mainViewModel.mapState.value !is UiState.ItineraryState && !marker.isCluster()) {
                    val lastMarkers = mainViewModel.originalMarkers
                    // When a marker is already selected, tapping it again looks for the nearest
                    // original marker within 24dp of the tap. At 2 metres per pixel and 72 pixels
                    // for 24dp, that is 144 metres.
                    if (mainViewModel.mapState.value is UiState.SelectedOriginalMarkerState) {

                        // 1) Estrai il tuo wrapper selezionato
                        val cur: MarkerIndicatorWrapper? =
                            (mainViewModel.mapState.value as? UiState.SelectedOriginalMarkerState)
                                ?.selectedMarker
                        val currentMarker: Marker? = cur?.marker

                        val handled = currentMarker?.let {
                            // 1) Verifica se il marker tappato è proprio quello selezionato
                            if (marker == currentMarker) {
                                // toccato lo stesso marker
                                val originalMarkers = mainViewModel.originalMarkers.map { markerIndicatorWrapper: MarkerIndicatorWrapper -> markerIndicatorWrapper.marker }
                                val toleranceMeters = MapAnimations.metersPerPixel(googleMap) * requireActivity().dip(24)
                                val nearest = MapAnimations.findNearestMarker(
                                    marker,
                                    originalMarkers,
                                    toleranceMeters
                                )

                                nearest?.let {
                                    // 2) Cerca il wrapper corrispondente in lastMarkers
                                    lastMarkers
                                        .firstOrNull { wrap: MarkerIndicatorWrapper -> wrap.marker == nearest }
                                        ?.let { clickedWrapper ->
                                            // 3) Avvia/rinnova lo stato di selezione
                                            mainViewModel.pushState(UiState.SelectedOriginalMarkerState(clickedWrapper), true, null)
                                        }
                                }
                            }
                            else {
                                // toccato un marker diverso
                                lastMarkers
                                    .firstOrNull { it.marker == marker }
                                    ?.let {
                                        mainViewModel.pushState(UiState.SelectedOriginalMarkerState(it), true, null)
                                    }
                            }
                        }

                        // handled is null only when the selected state holds no marker. The tap
                        // then selects the matching original marker as usual.
                        if (handled == null) {
                            lastMarkers
                                .firstOrNull { it.marker == marker }
                                ?.let {
                                    mainViewModel.pushState(UiState.SelectedOriginalMarkerState(it), true, null)
                                }
                        }
                    }
                    else{
                        lastMarkers
                            .firstOrNull { it.marker == marker }
                            ?.let {
                                mainViewModel.pushState(UiState.SelectedOriginalMarkerState(it), true, null)
                            }
                    }

                    // 3) Se anche qui non c'è selezione → consuma

                    return true
                }
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return false
    }


    /**
     * These observers follow the view lifecycle, so they are removed when the fragment's view is
     * destroyed.
     */
    fun observeViewModel() {
        mainViewModel.itineraryPage.observe(viewLifecycleOwner) { page -> onIdle(page) }
        mainViewModel.shouldRefresh.observe(viewLifecycleOwner) { value -> onFilterPreferencesChanged(this, value) }
        mainViewModel.pendingSelection.observe(viewLifecycleOwner) { pending -> onMarkerDataReceived(this, pending) }
        mainViewModel.lastLocation.observe(viewLifecycleOwner) { location -> onUserLocationChanged(this, location) }
        // stateChange carries previous and current states for cleanup. The mapState observer below
        // sets up the current state on its own.
        mainViewModel.stateChange.observe(viewLifecycleOwner) { change -> onMainViewModelState(this, change) }
        mainViewModel.requestPending.observe(viewLifecycleOwner) { busy -> noopBoolean(busy) }
        mainViewModel.searchingState.observe(viewLifecycleOwner) { searching -> updateFabPosition(searching) }
        mainViewModel.mapPaddings.observe(viewLifecycleOwner) { paddingList -> applyMapPaddingRequests(paddingList) }
        // These two feed each other: a plan response is posted to busStopsLive as a list, and the
        // list overload then draws and lists it.
        mainViewModel.busStopsResult.observe(viewLifecycleOwner) { plan -> onItinerariesLoaded(plan) }
        mainViewModel.busStopsLive.observe(viewLifecycleOwner) { results -> onItinerariesLoaded(results) }
        // Receives the chosen itinerary, from the pager or from the itinerary list, and redraws
        // the map for it.
        mainViewModel.trainStopsResult2.observe(viewLifecycleOwner) { itinerary -> onItinerarySelected(itinerary) }
        mainViewModel.mapState.observe(viewLifecycleOwner) { state -> onMainViewState(this, state) }
    }

    fun setListAdapter(adapter: ItineraryPagerAdapter2?) {
        listAdapter = adapter
    }

    fun initMapView(cont: Context, savedInstanceState: Bundle?) {
        // The MapView has to receive onCreate before getExtendedMapAsync. The async call ends in
        // onMapReady, which assumes the marker bitmaps from onViewCreated already exist.
        view?.findViewById<MapView>(R.id.mapView)!!
            .onCreate(savedInstanceState)
        view?.findViewById<MapView>(R.id.mapView)!!.getExtendedMapAsync(this)
        isMapReady = true
        com.google.android.gms.maps.MapsInitializer.initialize(cont)
    }


    /**
     * Draws one itinerary leg by leg. Bus legs are coloured by route and walk legs dotted in grey.
     * The selected itinerary also gets outlines and stop markers, and start and end markers at its
     * first and last legs.
     */
    fun drawItinerario(itinerary: Itinerary, itineraryIndex: Int?, deselected: Boolean) {
        val currentContext = context ?: return
        for (leg in itinerary.legs) {
            val opt = PolylineOptions()
                .addAll(com.google.maps.android.PolyUtil.decode(leg.legGeometry.points))
                .zIndex(1.0f)
            if (leg.mode == "BUS") {
                // A route colour that expands to exactly "#ffffff" is swapped for the route text
                // colour, so a white route stays visible. The chosen string is expanded again
                // before parsing.
                var color =
                    expandHexColor(expandHexColor(leg.routeColor)
                        .let {
                            if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                        })
                        .let { Color.parseColor(it) }
                opt.width(currentContext.dip(5).toFloat())
                opt.startCap(RoundCap())
                opt.endCap(RoundCap())
                // A deselected line keeps 40% of its saturation and 25% opacity, so it recedes
                // behind the selected one.
                if (deselected)
                    color =
                        withAlpha(scaleSaturation(color, 0.4f), 0.25f)
                opt.color(color)


            } else if (leg.mode == "WALK") {
                // Walk legs are 7dp grey dots with 4dp gaps; a deselected one drops to 30%
                // opacity. Legs of any other mode take neither branch.
                var color = ContextCompat.getColor(currentContext, R.color.invertibleDarkGray)
                opt.width(currentContext.dip(7).toFloat())


                if (deselected)
                    color =

                        withAlpha(scaleSaturation(color, 0.4f), 0.3f)
                opt.color(color)
                opt.pattern(
                    listOf(
                        com.google.android.gms.maps.model.Dot(),
                        com.google.android.gms.maps.model.Gap(currentContext.dip(4).toFloat())
                    )
                )

            }

            // Only deselected itineraries pass an index. onClusterPageSelected reads it back when
            // one of their lines is tapped.
            if (itineraryIndex != null) {
                opt.data(itineraryIndex)
                opt.clickable(true)
            }

            // The outline is 8dp wide at zIndex 0, under the 5dp line at zIndex 1, so 1.5dp of
            // darker colour shows on each side.
            if (leg.mode == "BUS" && !deselected) {
                val color =

                    expandHexColor(expandHexColor(leg.routeColor)
                        .let {
                            if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                        })
                        .let { scaleBrightness(Color.parseColor(it), 0.6f) }

                val outlineOpt = PolylineOptions()
                    .addAll(com.google.maps.android.PolyUtil.decode(leg.legGeometry.points))
                    .color(color)
                    .width(currentContext.dip(8).toFloat())
                    .geodesic(true)
                    .startCap(RoundCap())
                    .endCap(RoundCap())
                    .zIndex(0.0f)
                if (itineraryIndex != null) {
                    outlineOpt.data(itineraryIndex)
                    outlineOpt.clickable(true)
                }

                // The outline is added on the UI thread and registered with the view model along
                // with the main line.
                context?.let {
                    it.runOnUiThread {
                        val polyline = googleMap?.addPolyline(outlineOpt)
                        if (polyline != null) {
                            mainViewModel.addPolyline(polyline)
                        }
                    }
                }
            }

            // Collects the boarding, intermediate and alighting stop markers of a selected bus
            // leg. Stop codes that are not whole numbers are skipped.
            val allMarkerOptions = ArrayList<MarkerOptionsIndicatorWrapper>()

            // Markers for the boarding stop of bus legs
            if (leg.mode == "BUS" && !deselected) {
                // Process bus start stops
                val startStopCode = leg.from.stopCode.toIntOrNull()
                if (startStopCode != null) {
                    val markerOptions = context?.let {
                        createSelectedBusMarkers(
                            it,
                            arrayListOf(startStopCode),
                            Color.parseColor(
                                expandHexColor(expandHexColor(leg.routeColor).let {
                                    if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                                })
                            )
                        )
                    }
                    if (markerOptions != null) {
                        allMarkerOptions.addAll(markerOptions)
                    }
                }
            }

            // Markers for the intermediate stops of bus legs
            if (leg.mode == "BUS" && !deselected) {
                val intermediateStopCodes = ArrayList<Int>()
                // For example, codes "123", "A4" and "77" give [123, 77].
                leg.intermediateStops.forEach { stop ->
                    stop.stopCode.toIntOrNull()?.let { stopCode ->
                        intermediateStopCodes.add(stopCode)
                    }
                }
                val markerOptions = context?.let {
                    createSelectedBusStopMarkers(
                        it,
                        intermediateStopCodes,
                        Color.parseColor(
                            expandHexColor(expandHexColor(leg.routeColor).let {
                                if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                            })
                        )
                    )
                }
                if (markerOptions != null) {
                    allMarkerOptions.addAll(markerOptions)
                }
            }

            // Markers for the alighting stop of bus legs
            if (leg.mode == "BUS" && !deselected) {
                // Process bus end stops
                val endStopCode = leg.to.stopCode.toIntOrNull()
                if (endStopCode != null) {
                    val markerOptions = context?.let {
                        createSelectedBusMarkers(
                            it,
                            arrayListOf(endStopCode),
                            Color.parseColor(
                                expandHexColor(expandHexColor(leg.routeColor).let {
                                    if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                                })
                            )
                        )
                    }
                    if (markerOptions != null) {
                        allMarkerOptions.addAll(markerOptions)
                    }
                }

            }


            // The leg line is added and registered on the UI thread. The stop markers are drawn in
            // a coroutine, and only when there are any.
            context?.let { legContext ->
                legContext.runOnUiThread {
                    val polyline = googleMap?.addPolyline(opt)
                    if (polyline != null) {
                        mainViewModel.addPolyline(polyline)
                    }
                    if (allMarkerOptions.size > 0) {
                        lifecycleScope.launch {
                            drawItinerarioStops(
                                allMarkerOptions,
                                legContext,
                                leg
                            )
                        }
                    }
                }
            }
        }

        // Start and end markers belong only to the selected itinerary. With no legs, neither is
        // drawn.
        if (!deselected) {
            val firstLeg = itinerary.legs.firstOrNull()
            if (firstLeg != null) {
                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        drawStartMarker(firstLeg)
                    }
                }
            }

            val lastLeg = itinerary.legs.lastOrNull()
            if (lastLeg != null) {
                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        drawEndMarker(lastLeg)
                    }
                }
            }
        }
    }



    /**
     * Sets up the itineraries sheet: anchor at one third of the screen, a pager listener that
     * publishes the chosen itinerary, and a callback that adjusts the top bar and margins while
     * the sheet moves.
     */
    fun setupBottomSheet() {
        itineraryBottomSheetBehavior =
            AnchorBottomSheetBehavior.from(view?.findViewById<View>(R.id.bottom_sheet_itineraries_cardView))

        // Initialize the bottom sheet
        itineraryBottomSheetBehavior.anchorOffset = context?.let { getScreenHeight(it) }?.div(3)
            ?: itineraryBottomSheetBehavior.peekHeight

        // An empty pager adapter is stored but not attached here; onItinerariesLoaded attaches its
        // own.
        setListAdapter(
            ItineraryPagerAdapter2(parentFragmentManager, arrayListOf())
        )

        // Add page change listener
        view?.findViewById<ViewPager>(R.id.itineraries_viewPager)!!
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Publishes the itinerary at the selected page and a 1-based page number.
                // showItineraryBottomSheet subtracts 1 to get back the 0-based page.
                override fun onPageSelected(position: Int) {
                    val itineraries = mainViewModel.busStopsLive.value
                    if (itineraries != null) {
                        (mainViewModel.trainStopsResult2 as MutableLiveData<Itinerary>)
                            .postValue(itineraries[position])
                        mainViewModel.itineraryPage.postValue(position + 1)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

        com.trafi.anchorbottomsheetbehavior.BottomSheetUtils.setupViewPager(view?.findViewById<ViewPager>(R.id.itineraries_viewPager))
        // Add bottom sheet callback
        itineraryBottomSheetBehavior.addBottomSheetCallback(object :
            AnchorBottomSheetBehavior.BottomSheetCallback() {
            // While sliding, the top bar gets a 14dp elevation. With a 2400-pixel screen, an
            // 800-pixel anchor and a 1024-pixel peek, the ratio is 576/1376 ≈ 0.42. Above it
            // SheetMarginUpdater runs; at or below it SheetMarginReset runs.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                view?.findViewById<ConstraintLayout>(R.id.top_bar_layout)!!.elevation =
                    if (context == null) 0f else context!!.dip(14).toFloat()

                val sheetContext = context
                if (sheetContext != null) {
                    val collapsedHeight =
                        getScreenHeight(sheetContext) - itineraryBottomSheetBehavior.peekHeight
                    val expandedHeight = getScreenHeight(sheetContext) -
                            itineraryBottomSheetBehavior.anchorOffset -
                            itineraryBottomSheetBehavior.peekHeight
                    // Slide offset at which the sheet passes its anchor
                    val ratio = (expandedHeight.toFloat() / collapsedHeight)
                    if (slideOffset > ratio) {
                        sheetContext.runOnUiThread {
                            SheetMarginUpdater(this@MappaFragment, slideOffset, ratio)(sheetContext)
                        }
                    } else {
                        sheetContext.runOnUiThread {
                            SheetMarginReset(this@MappaFragment)(sheetContext)
                        }
                    }
                }
            }

            // State 3 runs SheetShowAnimation, 4 removes the top bar elevation and sets collapsed,
            // and 6 launches SheetHideCoroutine. Leaving state 3 runs SheetShowAnimation again.
            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
                when (newState) {
                    // expanded
                    3 -> {
                        context?.let {
                            it.runOnUiThread {
                                SheetShowAnimation(this@MappaFragment)(this)
                            }
                        }
                    }

                    // collapsed
                    4 -> {
                        view?.findViewById<ConstraintLayout>(R.id.top_bar_layout)!!.elevation = 0f
                        collapsed = true
                    }

                    // anchored
                    6 -> {
                        lifecycleScope.launch {
                            SheetHideCoroutine()
                        }
                    }
                }

                if (oldState == 3) {
                    context?.let {
                        it.runOnUiThread {
                            SheetShowAnimation(this@MappaFragment)(this)
                        }
                    }
                }
            }
        })
    }


    /**
     * Loads the given raw style, or the default one. The return inside try means only a thrown
     * exception reaches the final log; a null NullPointerException message falls back to the
     * initial text.
     */
    fun setMapStyle(res: Int? = null) {
        var errorMessage: String? = "NullPointerException setting map style"
        var exception: RuntimeException? = null
        try {
            val success = _googleMap?.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context,
                    if (res == null) defaultMapStyleRes else res
                )
            )
            // A missing map counts as a failed style change
            if (success != true)
                // A false result, or null when there is no map yet, logs a parse failure and still
                // returns.
                Log.e("Ex", "Style parsing failed.")
            return
        } catch (e: Resources.NotFoundException) {
            errorMessage = "Can't find style. Error: "
            exception = e
        } catch (e: NullPointerException) {
            exception = e
        }
        if (errorMessage != null)
            Log.e("Ex", errorMessage, exception)
    }

    /**
     * Icons are converted before bigMarkerIconsReady is raised. _googleMap is assigned before
     * initSheetConfigs, so clustering reaches the map. isMapInitialized is set last, so preference
     * refreshes do not build markers earlier.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        _googleMap = googleMap
        smallTicketMarkerIcon = MarkerBitmaps.toBitmapDescriptor(smallTicketMarkerIconBitmap)
        bigTicketMarkerIcon = MarkerBitmaps.toBitmapDescriptor(bigTicketMarkerIconBitmap)
        smallBusMarkerIcon = MarkerBitmaps.toBitmapDescriptor(smallBusMarkerIconBitmap)
        bigBusMarkerIcon = MarkerBitmaps.toBitmapDescriptor(bigBusMarkerIconBitmap)
        smallTrainMarkerIcon = MarkerBitmaps.toBitmapDescriptor(smallTrainMarkerIconBitmap)
        bigTrainMarkerIcon = MarkerBitmaps.toBitmapDescriptor(bigTrainMarkerIconBitmap)
        bigMarkerIconsReady = true

        googleMap.setIndoorEnabled(false)
        googleMap.setBuildingsEnabled(false)
        val uiSettings = googleMap.uiSettings
        uiSettings?.setMapToolbarEnabled(false)
        uiSettings?.setCompassEnabled(false)

        initSheetConfigs()
        setMapStyle()
        googleMap.setOnMapClickListener { onMapClick(it) }
        googleMap.setOnMapLongClickListener { onMapLongClick(it) }
        googleMap.setOnMapLoadedCallback { refreshMap(googleMap) }
        googleMap.setOnPolylineClickListener { onClusterPageSelected(it) }
        googleMap.setOnMarkerClickListener { onMarkerClick(googleMap, it) }
        // The camera coroutine waits until the fragment is resumed and is dropped with the
        // fragment's lifecycle.
        lifecycleScope.launchWhenResumed { LocateCameraCoroutine(googleMap, this@MappaFragment).locate() }

        val router = ArrayList<TransportType>()
        try {
            // Each marker type is shown by default when its preference is unset. If reading fails,
            // the types gathered so far are still applied.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PreferenceKeys.Companion.mapShowStopMarkersKey, true))
                router.add(TransportType.TYPE_BUS)
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PreferenceKeys.Companion.mapShowStationMarkersKey, true))
                router.add(TransportType.TYPE_TRAIN)
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PreferenceKeys.Companion.mapShowResellerMarkersKey, true))
                router.add(TransportType.TYPE_TICKET)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // An empty list, with every type switched off, shows no markers. This differs from null,
        // which shows all types.
        applyTypeFilters(router)
        isMapInitialized = true
    }

    fun observeMapState() {
        // These observers follow the view lifecycle and are removed once the fragment's view is
        // gone.
        stationDetailViewModel.stationIdLive.observe(viewLifecycleOwner) { onSelectedIndexChanged(this, it) }
        stationDetailViewModel.stationDetail.observe(viewLifecycleOwner) { onStationDetailChanged(this, it) }
        stationDetailViewModel.requesting.observe(viewLifecycleOwner) { onLoadingVisibilityChanged(this, it) }
        stationDetailViewModel.loading.observe(viewLifecycleOwner) { onLoadingFlagChanged(this, it) }
    }

    fun observeViewModels() {
        // Each observer follows the view lifecycle. These cover the selected stop's notices, id,
        // realtime passages, route header, loading flags and served routes.
        stopDetailViewModel.filteredStops.observe(viewLifecycleOwner) { onStopsChanged(this, it) }
        stopDetailViewModel.selectedStopId.observe(viewLifecycleOwner) { onStopIndexChanged(this, it) }
        stopDetailViewModel.stopDetail.observe(viewLifecycleOwner) { onRealTimeDataChanged(it) }
        stopDetailViewModel.selectedStop.observe(viewLifecycleOwner) { updateRouteHeader(it) }
        stopDetailViewModel.updated.observe(viewLifecycleOwner) { onLoadingFinished() }
        stopDetailViewModel.loading.observe(viewLifecycleOwner) { onLoadingStarted() }
        stopDetailViewModel.loadStopsForRoute().observe(viewLifecycleOwner) { observeRoutesChanged(it) }
    }

    /**
     * Clearing removes everything on the map, including itinerary lines and pins, and empties
     * originalMarkers before adding again. Without a context it returns with the map empty and
     * isMapLoaded unchanged.
     */
    fun showMarkers(markers: ArrayList<MarkerOptionsIndicatorWrapper>) {
        val addedMarkers = ArrayList<MarkerIndicatorWrapper>()
        try {
            _googleMap?.clear()
            mainViewModel.originalMarkers.clear()
            context ?: return
            for (m in markers) {
                // A missing map makes addMarker return null, and that option is skipped.
                val marker = googleMap?.addMarker(m.markerOptions) ?: continue
                addedMarkers.add(MarkerIndicatorWrapper(marker, m.pointMapIndicator))
            }

            mainViewModel.originalMarkers.addAll(addedMarkers)
            // Without markers there is no timetable: the Bus and Train lists say so.
            mainViewModel.cameraMoving.postValue(addedMarkers.isNotEmpty())
            isMapLoaded = true
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    // A null filter list shows every marker type
    fun applyTypeFilters(filters: ArrayList<TransportType>?) {
        // Filters [BUS, TICKET] add bus then reseller markers; the order of types in the list does
        // not change the order of adding.
        val markers = ArrayList<MarkerOptionsIndicatorWrapper>()
        if (filters == null) {
            markers.addAll(context?.let { createBusMarkers(it, null) } ?: ArrayList())
            markers.addAll(context?.let { createTrainMarkers(it, null) } ?: ArrayList())
            markers.addAll(context?.let { createTicketMarkers(it, null) } ?: ArrayList())
        } else {
            if (filters.contains(TransportType.TYPE_BUS))
                markers.addAll(context?.let { createBusMarkers(it, null) } ?: ArrayList())

            if (filters.contains(TransportType.TYPE_TRAIN))
                markers.addAll(context?.let { createTrainMarkers(it, null) } ?: ArrayList())

            if (filters.contains(TransportType.TYPE_TICKET))
                markers.addAll(context?.let { createTicketMarkers(it, null) } ?: ArrayList())
        }

        showMarkers(markers)
    }

    fun showAllMarkers() {
        // Waits until the fragment is resumed, then posts one MarkerShowRunnable per original
        // marker to the UI thread.
        lifecycleScope.launchWhenResumed {
            mainViewModel.originalMarkers.forEach { requireActivity().runOnUiThread(MarkerShowRunnable(it)) }
        }
    }

    fun showItineraryBottomSheet() {
        try {
            val pager = view?.findViewById<ViewPager>(ResourceIds.itineraryPager)
            if (pager != null) {
                // Turns the 1-based itineraryPage back into a pager index; null gives page 0.
                pager.currentItem = mainViewModel.itineraryPage.value?.let { it - 1 } ?: 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        itineraryBottomSheetBehavior.setState(6)
        // Once shown, the sheet is made non-hideable. collapseSheets and applyPeekHeights make it
        // hideable again.
        itineraryBottomSheetBehavior.setHideable(false)
    }

    /**
     * The id is not forwarded. onMainViewState posts the reseller to routeDataLive just before
     * calling this.
     */
    fun showResellerBottom(id: Int) {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                ResellerBottomSheetCoroutine(this@MappaFragment).run()
            }
        }
    }

    override fun onNoticeRemoved(avviso: Notice2) {
    }

    override fun onNoticeToggled(notice: Notice2, isExpanded: Boolean?) {}


    /**
     * The id is posted to stationIdLive, which reaches onSelectedIndexChanged and starts loading.
     * The sheet is expanded from a coroutine on the main dispatcher.
     */
    fun showStationBottom(id: Int) {
        stationDetailViewModel.stationIdLive.postValue(
            id
        )
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                stationsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * The stop id goes to selectedStopId, which triggers onStopIndexChanged's loads, and the stop
     * sheet expands.
     */
    fun showStopBottom(id: Int) {
        stopDetailViewModel.selectedStopId.postValue(id)
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                stopsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_EXPANDED
            }
        }
    }


    fun reloadStationDetail() {
        // Posts Unit as a signal; the station view model decides what to refresh.
        stationDetailViewModel.refreshTrigger.postValue(Unit)
    }

    /* Switches the marker to the small icon of its transport type */
    fun updateMarkerIcon(marker: MarkerIndicatorWrapper) {
        // Does nothing unless collapsed is true. The small icon goes back at zIndex 0, below
        // highlighted markers at 1.
        if (collapsed) {
            val transportType: TransportType = marker.pointMapIndicator.type
            when (transportType) {
                TransportType.TYPE_BUS -> try {
                    marker.marker.setIcon(
                        smallBusMarkerIcon
                    )
                    marker.marker.setZIndex(0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                TransportType.TYPE_TRAIN -> try {
                    marker.marker.setIcon(
                        smallTrainMarkerIcon
                    )
                    marker.marker.setZIndex(0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                TransportType.TYPE_TICKET -> try {
                    marker.marker.setIcon(
                        smallTicketMarkerIcon
                    )
                    marker.marker.setZIndex(0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                else -> {}
            }
        }
    }


    /**
     * Mostra la lista delle prossime corse
     */
    fun showPassages(passages: List<BusPassage>) {
        // Without a context the passage list is left unchanged.
        context?.let { ctx ->
            this.stopAdapter2.updateItems(
                passages, ctx
            )
        }
    }

    fun updateTrainPassagesList(passages: List<TrainPassage>) {
        context?.let {
            // The train list update runs in a coroutine on lifecycleScope, and only while a
            // context exists.
            lifecycleScope.launch {
                trainPassageAdapter.updateItems(
                    passages
                )
            }
        }
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Link ViewModel
        val activity = activity
        if (activity != null) {
            // Scoped to the activity, so these view models outlive the fragment's view and are
            // shared with the activity's other screens.
            mainViewModel = ViewModelProvider(activity).get(MapViewModel::class.java)
            avvisiViewModel = ViewModelProvider(activity).get(AvvisiViewModel::class.java)
            searchViewModel = ViewModelProvider(activity).get(SearchViewModel::class.java)
            stopDetailViewModel = ViewModelProvider(activity).get(StopDetailViewModel::class.java)
            stationDetailViewModel = ViewModelProvider(activity).get(StationDetailViewModel::class.java)

            fragmentMainMapBinding.setStopDetailViewModel(stopDetailViewModel)
            fragmentMainMapBinding.setStationDetailViewModel(stationDetailViewModel)
            fragmentMainMapBinding.setMapViewModel(mainViewModel)
            // The binding observes with the fragment as owner, not with viewLifecycleOwner.
            fragmentMainMapBinding.lifecycleOwner = this

            val database = WeBusExtraDatabase.Companion.getDatabase(activity)

            // Notices joined with their routes and stops are filtered for the selected stop by
            // onNoticesWithRoutesAndStopsChanged.
            database?.getLineDao()?.noticesWithDetails?.observe(viewLifecycleOwner) { notices ->
                onNoticesWithRoutesAndStopsChanged(notices)
            }

            fragmentMainMapBinding.setPlannerActions(object : PlannerActions {
                // Opens navigation only when an itinerary is selected, passing it as a Gson JSON
                // extra.
                override fun onNavigate() {
                    val context: Context? = this@MappaFragment.context
                    if (context != null) {
                        val itinerary = mainViewModel.trainStopsResult2.getValue()
                        if (itinerary != null) {
                            val intent = Intent(context, NavigationActivity::class.java)
                            intent.putExtra("current_itinerary", Gson().toJson(itinerary))
                            startActivity(intent)
                        }
                    }
                }
            })
            fragmentMainMapBinding.setLegModel(object : LegModel {
                override fun onClose() {}

                override fun onBack() {}

                override fun onCancel() {}

                override fun onDismiss() {}

                // The message depends on whether the stop is already a favourite. An existing
                // favourite gets the removed text, otherwise the added one. An unknown id renders
                // as "#null - null".
                override fun onFavoriteClick(id: Int) {
                    val context: Context? = this@MappaFragment.context

                    if (context != null) {
                        val busStop = context.getBusStopById(id)

                        val favouriteBusStop = context.getFavouriteBusStopByStopId(id)

                        val view = this@MappaFragment.activity?.findViewById<CoordinatorLayout>(ResourceIds.parentRoot)

                        if (view != null) {
                            // The cancel action of the snackbar undoes the favourite change
                            SnackbarHelper.INSTANCE.showUndoSnackbar(
                                view,
                                if(favouriteBusStop != null)
                                    context.getString(R.string.stopRemovedFromFav, "#${busStop?.id} - ${busStop?.name}")
                                else
                                    context.getString(R.string.stopAddedToFav, "#${busStop?.id} - ${busStop?.name}"),
                                context.getString(R.string.webus_cancelButton_title),
                                Snackbar.LENGTH_LONG,
                                StopActionListener(favouriteBusStop, context, id)

                            )
                        }
                    }
                }

                override fun onPlaceSelected(stopName: String, passage: Boolean) {}
            })

            fragmentMainMapBinding.setBusStop(object : it.solnolia.webus.callbacks.BusStop {
                override fun returnSelectedStop() {}

                override fun onRefresh() {}

                override fun closeScreen() {}

                // Same flow as the stop favourite, for stations, with ItineraryActionListener
                // behind the snackbar.
                override fun toggleFavourite(id: Int) {
                    val context: Context? = this@MappaFragment.context

                    if (context != null) {
                        val trainStop = context.getTrainStopById(id)

                        val favouriteTrainStop = context.getFavouriteTrainStopByStopId(id)

                        val view = this@MappaFragment.activity?.findViewById<CoordinatorLayout>(ResourceIds.parentRoot)

                        if (view != null) {
                            SnackbarHelper.INSTANCE.showUndoSnackbar(
                                view,
                                if(favouriteTrainStop != null)
                                    context.getString(R.string.stationRemovedFromFav, "#${trainStop?.id} - ${trainStop?.name}")
                                else
                                    context.getString(R.string.stationAddedToFav, "#${trainStop?.id} - ${trainStop?.name}"),
                                context.getString(R.string.webus_cancelButton_title),
                                Snackbar.LENGTH_LONG,
                                ItineraryActionListener(favouriteTrainStop, context, id)

                            )
                        }
                    }
                }
            })

            // LiveData
            observeViewModel()
            // The observers are registered before itineraryAdapter is built below, which is why
            // onItinerariesLoaded guards that adapter.
            observeViewModels()
            observeMapState()

            itineraryAdapter = ItineraryAdapter(
                object : ItineraryAdapter.ItineraryAdapterListener {

                    // Works only when busStopsLive holds a list. indexOf returns -1 when the
                    // itinerary is not in it, which makes itineraryPage 0.
                    override fun onItinerarySelected(itinerary: Itinerary) {
                        mainViewModel.busStopsLive.value?.also { itineraries ->
                            mainViewModel.trainStopsResult2.postValue(itinerary)
                            val page = itineraries.indexOf(itinerary)
                            mainViewModel.searchPage.value = page
                            mainViewModel.itineraryPage.postValue(page + 1)
                            // Entering itinerary state hides markers and shows the itinerary sheet
                            // through onMainViewState.
                            mainViewModel.pushState(UiState.ItineraryState.INSTANCE, true, null)
                        }
                    }

                    // Each adapter update posts false to bottomVisible.
                    override fun onItemsUpdated() {
                        mainViewModel.bottomVisible.postValue(false)
                    }
                }
            )

            itineraryAdapter.queueUpdateMethod = it.mellania.improvedadapter.QueueUpdateMethod.APPLY_IN_ORDER

            requireView().findViewById<RecyclerView>(ResourceIds.itineraryRecyclerView)
                .adapter = itineraryAdapter
            requireView().findViewById<RecyclerView>(ResourceIds.itineraryRecyclerView)
                .layoutManager = MappaFragmentActivityCreatedLayoutManager(
                activity
            )
            // The divider is tinted with the unfocused hint colour; if the default drawable is
            // missing, the divider stays untinted.
            requireView().findViewById<RecyclerView>(ResourceIds.itineraryRecyclerView).addItemDecoration(
                DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                    drawable?.apply {
                        setTint(ContextCompat.getColor(activity, R.color.unfocusedHintColor))
                        setDrawable(this)
                    }
                }
            )

        }
    }

    /**
     * Inflates through DataBindingUtil without attaching to the container, and keeps the binding
     * for onActivityCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragmentMainMapBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_main_map, container, false
        )

        return fragmentMainMapBinding.root
    }


    override fun onDestroy() {
        // The MapView is destroyed here only while collapsed is true.
        if (collapsed) {
            val mapView =
                this.view?.findViewById<MapView?>(ResourceIds.mapView)
            mapView?.onDestroy()
        }

        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        // Low-memory calls reach the MapView only while collapsed is true.
        if (collapsed) {
            val mapView = view?.findViewById<MapView?>(ResourceIds.mapView)
            mapView?.onLowMemory()
        }
    }


    /**
     * Undoes onResume's registrations: the activity listeners and the preference listener.
     * inProgress becomes true, and the MapView is paused while collapsed.
     */
    override fun onPause() {
        stopDetailViewModel.inProgress.postValue(true);
        (activity as? MainActivity)?.removeMainFragmentListener(this)
        (activity as? MainActivity)?.removeFragmentListener(this)

        if (collapsed) {
            val mapView =
                this.view?.findViewById<MapView?>(ResourceIds.mapView)
            mapView?.onPause()
        }

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)

        super.onPause()
    }

    override fun onResume() {
        // The my-location layer is enabled only with location permission, and only once the map
        // exists.
        if (hasLocationPermission()) {
            googleMap?.setMyLocationEnabled(true)
        }
        stopDetailViewModel.inProgress.value = false
        // inProgress is cleared first, then a reload signal is posted, so the stop view model
        // refreshes on every return to this screen.
        stopDetailViewModel.reloadSignal.postValue(Unit)
        (activity as? MainActivity)?.addMainFragmentListener(this)
        (activity as? MainActivity)?.addFragmentListener(this)

        // Resume reaches the MapView only after initMapView has run, so without Play services the
        // MapView gets no lifecycle calls.
        if (isMapReady) {
            val mapView =
                this.view?.findViewById<MapView?>(ResourceIds.mapView)
            mapView?.onResume()
        }

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
        sharedPref.registerOnSharedPreferenceChangeListener(this)

        super.onResume()
    }

    // Rebuilds the marker type filters when one of the map visibility preferences changes
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Only the three marker-visibility keys count. Other keys, and a null key, leave the
        // markers unchanged.
        if (arrayOf<String>(
                PreferenceKeys.Companion.mapShowResellerMarkersKey,
                PreferenceKeys.Companion.mapShowStationMarkersKey,
                PreferenceKeys.Companion.mapShowStopMarkersKey
            ).contains(key)
        ) {
            val shouldShow = mutableListOf<TransportType>()

            if (sharedPreferences.getBoolean(PreferenceKeys.Companion.mapShowStopMarkersKey, true)) {
                shouldShow.add(TransportType.TYPE_BUS)
            }
            if (sharedPreferences.getBoolean(PreferenceKeys.Companion.mapShowStationMarkersKey, true)) {
                shouldShow.add(TransportType.TYPE_TRAIN)
            }
            if (sharedPreferences.getBoolean(PreferenceKeys.Companion.mapShowResellerMarkersKey, true)) {
                shouldShow.add(TransportType.TYPE_TICKET)
            }

            // Applied only while collapsed is true; otherwise this change is not applied here.
            if (collapsed) {
                applyTypeFilters(ArrayList(shouldShow))
            }
        }
    }




    /**
     * Bitmaps are built before initMapView because onMapReady reads them. The sheets are set up
     * before the buttons that open and close them are wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        googlePlayServicesAvailable = isPlayServicesAvailable(view.context)

        // Pull-to-refresh is turned off for the whole screen.
        view.findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isEnabled = false

        val ctx = view.context
        bigBusMarkerIconBitmap = MarkerBitmaps.getBusMarker(ctx, R.color.rossoWeBus)
        bigTrainMarkerIconBitmap = MarkerBitmaps.getTrainMarker(ctx, R.color.rossoWeBus)
        smallBusMarkerIconBitmap = MarkerBitmaps.getSmallBusMarker(ctx, R.color.rossoWeBus)
        bigTicketMarkerIconBitmap = MarkerBitmaps.getTicketMarker(ctx, R.color.rossoWeBus)
        smallTicketMarkerIconBitmap = MarkerBitmaps.getSmallTicketMarker(ctx, R.color.rossoWeBus)
        smallTrainMarkerIconBitmap = MarkerBitmaps.getSmallTrainMarker(ctx, R.color.rossoWeBus)

        if (googlePlayServicesAvailable) {
            initMapView(view.context, savedInstanceState)
        }

        setupBottomSheet()
        // The peek heights go on the sheets' behaviors, which setupBottomSheet reads first.
        applyPeekHeights()

        view.findViewById<ConstraintLayout>(ResourceIds.tripButton).setOnClickListener { onTripButtonClick(this, it) }
        view.findViewById<ConstraintLayout>(ResourceIds.departureButton).setOnClickListener { onDepartureClick(this, it) }
        view.findViewById<ConstraintLayout>(ResourceIds.arrivalButton).setOnClickListener { onArrivalClick(this, it) }
        view.findViewById<ConstraintLayout>(ResourceIds.clearRouteButton).setOnClickListener { onClearRouteClick(this, it) }
        view.findViewById<ConstraintLayout>(ResourceIds.resetButton).setOnClickListener(this::onResetClick)
        view.findViewById<ConstraintLayout>(ResourceIds.hideSheetButton).setOnClickListener(this::onHideSheetClick)
        view.findViewById<ConstraintLayout>(ResourceIds.dismissSheetButton).setOnClickListener(this::onDismissSheetClick)
        view.findViewById<Chip>(ResourceIds.expandSheetChip).setOnClickListener { onExpandSheetClick(this, it) }
        view.findViewById<Chip>(ResourceIds.sheetHandleChip).setOnClickListener { onSheetHandleClick(this, it) }
        view.findViewById<Chip>(ResourceIds.noActionChip).setOnClickListener(this::onNoOpClick)
        view.findViewById<Chip>(ResourceIds.filterChip).setOnClickListener { showFilterDialog(this, it) }
        view.findViewById<Chip>(ResourceIds.fabMenuChip).setOnClickListener { animateFabs(this, it) }
        view.findViewById<ImageView>(R.id.swapButton).setOnClickListener { animateFabs(this, it) }
        view.findViewById<Chip>(R.id.bottom_sheet_dialog_route_in_stop_bottom_controls_orari_chip).setOnClickListener { openScheduledTimes() }

        // Every touch on the map marks it ready, so a first location fix after any touch no longer
        // moves the camera. The listener returns true.
        view.findViewById<MapView>(ResourceIds.mapView).setOnTouchListener { v, event -> onSheetTouch(this, v, event) }

        view.findViewById<FloatingActionButton>(ResourceIds.routeOptionsFab).setOnClickListener { showRouteOptionsDialog(this, it) }
        view.findViewById<ConstraintLayout>(R.id.fragment_main_map_v48).setOnClickListener { showTripDateTimeDialog(this, it) }
    }

    private fun applyPeekHeights() {
        // The itinerary, stop and station sheets' own set-up first, each with the display height.
        val displayHeight = getScreenHeight(requireContext())
        initRoutesBottomSheet(displayHeight)
        initStopsBottomSheetDialog(displayHeight)
        initBottomSheet(displayHeight)

        itineraryBottomSheetBehavior.isHideable = true
        itineraryBottomSheetBehavior.addBottomSheetCallback((object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // At offset exactly 0, a visible, unlocked sheet moves to half-expanded, and
                // routeVisible is true only at that offset.
                if (slideOffset == 0f) {

                    if (!isSheetLocked && bottomSheet.visibility == View.VISIBLE) {
                    itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HALF_EXPANDED
                }
                    mainViewModel.routeVisible.postValue(true)
                } else {
                    mainViewModel.routeVisible.postValue(false)
                }
            }

        }))
        // Replaces the five-eighths peek set in initRoutesBottomSheet with 512dp, animated.
        itineraryBottomSheetBehavior.setPeekHeight(
            requireContext().dip(512),
            true
        )
        itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN

        // This reassignment makes bottomSheetBehavior the detail sheet's behavior for all later
        // code.
        bottomSheetBehavior = AnchorBottomSheetBehavior.from(requireView().findViewById(ResourceIds.detailBottomSheet))
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.addBottomSheetCallback((object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == 0f) {
                    if (!detailSheetLocked && bottomSheet.visibility == View.VISIBLE) {
                        bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                } else if (slideOffset < 0) {
                    view?.requestFocus()
                }
            }
        }))
        bottomSheetBehavior.setPeekHeight(
            requireContext().dip(450),
            true
        )
        bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN

        stopsBottomSheetBehavior = AnchorBottomSheetBehavior.from(requireView().findViewById(ResourceIds.stopsBottomSheet))
        stopsBottomSheetBehavior.isHideable = true
        stopsBottomSheetBehavior.addBottomSheetCallback((object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == 0f) {
                    if (!stopsSheetLocked && bottomSheet.visibility == View.VISIBLE) {
                        stopsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                } else if (slideOffset < 0) {
                    view?.requestFocus()
                }
            }

        }))
        stopsBottomSheetBehavior.setPeekHeight(
            requireContext().dip(450),
            true
        )
        stopsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN

        stationsBottomSheetBehavior = AnchorBottomSheetBehavior.from(requireView().findViewById(ResourceIds.stationsBottomSheet))
        stationsBottomSheetBehavior.isHideable = true
        stationsBottomSheetBehavior.addBottomSheetCallback((object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == 0f) {
                    if (!firstRedraw && bottomSheet.visibility == View.VISIBLE) {
                        stationsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                } else if (slideOffset < 0) {
                    view?.requestFocus()
                }
            }

        }))
        stationsBottomSheetBehavior.setPeekHeight(
            requireContext().dip(450),
            true
        )
        stationsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
    }



    private fun onResetClick(view: View) {
            // Clears only the view model's map objects; sheets and markers stay as they are.
            mainViewModel.clearMapObjects()
    }

    private fun onHideSheetClick(view: View) {
        // Hides whichever sheet bottomSheetBehavior currently holds, which after setup is the
        // detail sheet.
        bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
    }

    private fun onDismissSheetClick(view: View) {
        // Collapses the itinerary sheet and hides the stops and detail sheets; the stations sheet
        // stays as it is.
        collapseSheets()
        hideListSheet()
        hideDetailSheet()
    }


    private fun onNoOpClick(view: View) {
    }

    // Enlarges the marker icon according to the marker's transport type
    fun highlightMarker(marker: MarkerIndicatorWrapper) {
        // Does nothing until onMapReady has built the big icons. A highlighted marker goes to
        // zIndex 1 so it draws above the others.
        if (bigMarkerIconsReady) {
            when (marker.pointMapIndicator.type) {
                TransportType.TYPE_BUS -> try {
                    marker.marker.setIcon(bigBusMarkerIcon)
                    marker.marker.setZIndex(1.0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                TransportType.TYPE_TRAIN -> try {
                    marker.marker.setIcon(bigTrainMarkerIcon)
                    marker.marker.setZIndex(1.0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                TransportType.TYPE_TICKET -> try {
                    marker.marker.setIcon(bigTicketMarkerIcon)
                    marker.marker.setZIndex(1.0f)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Each hide helper acts only on a sheet that is not already hidden, and clears that sheet's
     * lock flag first.
     */
    fun hideAllSheets() {
        hideListSheet()
        hideDetailSheet()
        hideStationsSheet()
        itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
    }

    // Updates the map padding for the itinerary sheet, then fits the camera to the drawn polylines
    fun fitItineraryBounds(collapsed: Boolean) {
        // Without an activity or a current padding, nothing moves.
        val activity = activity
        if (activity != null) {
            val value = mainViewModel.mapPadding.value
            if (value != null) {
                val statusBarHeight = activity.getStatusBarHeight()
                val builder = LatLngBounds.builder()
                for (p in mainViewModel.polylineList) {
                    for (point in p.getPoints()) {
                        builder.include(point)
                    }
                }
                val currentMap = googleMap
                if (currentMap != null) {
                    // A collapsed sheet reserves its peek height. Otherwise the space below the
                    // anchor plus the status bar is reserved: with a 2400-pixel screen, an
                    // 800-pixel anchor and a 72-pixel status bar, that is 1672. The padding
                    // animates for 50 ms, then the camera fits the lines with 32dp of padding.
                    animatePaddingWithCallback(
                        currentMap, activity, value,
                        MapPadding(
                            0, value.top, 0,
                            if (collapsed) itineraryBottomSheetBehavior.peekHeight
                            else getScreenHeight(activity) - itineraryBottomSheetBehavior.anchorOffset + statusBarHeight
                        ),
                        50L
                    ) {
                        try {
                            googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), requireActivity().dip(32)))
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    fun hideAllMarkers() {
        // Waits until resumed, then posts one MarkerHideTask per original marker to the UI thread.
        lifecycleScope.launchWhenResumed {
            for (marker in mainViewModel.originalMarkers) {
                requireActivity().runOnUiThread(MarkerHideTask(marker))
            }
        }
    }

    fun centerOnMarker(marker: MarkerIndicatorWrapper, offset: Int?) {
        val currentMap = googleMap
        if (currentMap != null) {
            // A null offset centres with 0. onMainViewState passes a quarter of the screen height,
            // 600 pixels on a 2400-pixel screen.
            centerMapOnLatLng(
                currentMap, marker.marker.position.latitude, marker.marker.position.longitude,
                offset ?: 0
            )
        }
    }

    fun collapseSheets() {
        // The sheet is made hideable again before collapsing, undoing showItineraryBottomSheet's
        // lock.
        itineraryBottomSheetBehavior.isHideable = true
        itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_COLLAPSED
    }

    fun expandSheet() {
        itineraryBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_EXPANDED
    }

    fun clearMap() {
        mainViewModel.clearMapObjects()
    }

    fun hideStationsSheet() {
        // Clears firstRedraw, then hides; an already hidden sheet is left untouched.
        if (stationsBottomSheetBehavior.state != AnchorBottomSheetBehavior.STATE_HIDDEN) {
            firstRedraw = false
            stationsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun openScheduledTimes() {
        // Without a selected stop the timetable screen is not opened.
        val value = stopDetailViewModel.selectedStopId.value
        if (value != null) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                requireActivity(), OrariPrevistiActivity::class.java,
                arrayOf<Pair<String, Any?>>("stop_id" to value)
            )
        }
    }

    fun hideDetailSheet() {
        if (bottomSheetBehavior.state != AnchorBottomSheetBehavior.STATE_HIDDEN) {
            detailSheetLocked = false
            bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun clearSelection() {
        // Setting value directly requires the main thread.
        mainViewModel.selectedStop.value = null
    }

    fun hideListSheet() {
        if (stopsBottomSheetBehavior.state != AnchorBottomSheetBehavior.STATE_HIDDEN) {
            stopsSheetLocked = false
            stopsBottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_HIDDEN
        }
    }

    // Draws the non-selected itineraries as deselected, then the selected one
    fun showItineraries(itineraries: ArrayList<Itinerary>, selected: Itinerary?) {
        // The map is cleared first, so lines from an earlier plan do not stay. With three
        // itineraries and the second selected, indexes 0 and 2 are drawn faded with their index as
        // data, then the second is drawn in full.
        clearMap()
        itineraries.forEachIndexed { index, itinerary ->
            if (itinerary != selected) {
                drawItinerario(itinerary, index, true)
            }
        }
        if (selected != null) {
            drawItinerario(selected, null, false)
        }
    }

    fun showRoutePlanner() {
        // Opening the planner also points both search cards at the departure and arrival searches.
        requireView().findViewById<CardView>(ResourceIds.searchFromCard).setOnClickListener { onDepartureClick(this, it) }
        requireView().findViewById<CardView>(ResourceIds.searchToCard).setOnClickListener { onArrivalClick(this, it) }
        val location = WeBusApplication.lastLocation
        val currentLocation = location?.toLatLng()?.let { MapItem.CurrentPositionItem(it) }
        // The destination is prefilled from a selected place or marker. The origin is the last
        // known position, or empty when none is known.
        val point = when (val state = mainViewModel.mapState.value) {
            is UiState.SelectedPlaceState -> state.indicator
            is UiState.SelectedOriginalMarkerState -> state.selectedMarker.pointMapIndicator
            else -> null
        }
        // Without a context the planner state is not pushed.
        context?.let { ctx ->
            mainViewModel.pushState(
                UiState.PlannerState(
                    MutableLiveData(currentLocation?.toSearchItem(ctx)),
                    MutableLiveData(point?.toSearchItem(ctx)),
                    MutableLiveData(TimeMode.DepartureTime(GregorianCalendar())),
                    MutableLiveData(
                        TripOptions(
                            PreferenceManager.getDefaultSharedPreferences(ctx)
                                .getBoolean(PreferenceKeys.Companion.allowBannedRoutesKey, true)
                        )
                    ),
                    { from, to, dateTimeMode, tripOptions ->
                        mainViewModel.routeJob.value?.cancel()
                        mainViewModel.routeJob.value = null
                        val job = lifecycleScope.launch {
                            RouteRequest(from, to, dateTimeMode, tripOptions, ctx)
                        }
                        mainViewModel.routeJob.value = job
                    }
                ), true, null
            )
        }
    }

    companion object {
        /**
         * Preferred over the secondary constructor in companion-based call sites.
         */
        fun newInstance(mainMapFragmentParent: MainFragmentParent?): MappaFragment {
            return MappaFragment(mainMapFragmentParent)
        }

        /**
         * Cleared in onDestroyView.
         */
        private var observeFilterPreferences:
        SharedPreferences.OnSharedPreferenceChangeListener? = null
        private var busPassageStationAdapter: TrainPassageAdapter? = null


        /**
         * Sets up the screen for the current mapState. Most branches restore normal clustering
         * while sheetExpanded is true, then show or hide markers and sheets for that state.
         */
        private fun onMainViewState(fragment: MappaFragment, uiState: UiState) {
            when (uiState) {
                is UiState.NormalState -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                    // Markers come back in normal state, and the padding request is reset to zero.
                    fragment.showAllMarkers()
                    // The idle map has no padding: a route's padding would leave markers unplaced.
                    fragment.mainViewModel.addMapPadding(MapPadding(0, 0, 0, 0))
                }

                is UiState.SelectedOriginalMarkerState -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                    fragment.showAllMarkers()
                    // 1. Imposta lo stato selezionato

                    val marker = uiState.selectedMarker
                    // The chosen marker is enlarged and centred a quarter of the screen height
                    // off-centre. The sheet shown next depends on its type.
                    fragment.highlightMarker(marker)

                    // 2. Centra la mappa sul marker
                    fragment.centerOnMarker(
                        marker,
                        fragment.context?.let { ViewStyles.getScreenHeight(it) / 4 }
                    )

                    // 3. Mostra la bottom sheet appropriata
                    val position = marker.marker.position ?: return

                    when (marker.pointMapIndicator.type) {

                        TransportType.TYPE_BUS -> {
                            val curr: Int? = fragment.stopDetailViewModel.selectedStopId.value
                            // A different bus stop clears the passages, detail, routes, done flag
                            // and header route and reloads notices before the sheet opens, so old
                            // data does not show.
                            if (curr == null || curr != marker.pointMapIndicator.index) {
                                fragment.context?.let {
                                    fragment.stopAdapter2.updateItems(ArrayList(), it)
                                    fragment.stopDetailViewModel.stopDetail.value = null
                                    fragment.stopDetailViewModel.routesLive.value = null
                                    fragment.avvisiViewModel.loadAvvisi()
                                }
                                fragment.stopDetailViewModel.done.value = false
                                fragment.stopDetailViewModel.selectedStop.value = null
                            }
                            fragment.showStopBottom(marker.pointMapIndicator.index)
                        }

                        TransportType.TYPE_TRAIN -> {
                            val curr: Int? = fragment.stationDetailViewModel.stationIdLive.value
                            // A different station empties the passages and detail and resets
                            // detailLoaded before the stations sheet opens.
                            if (curr == null || curr != marker.pointMapIndicator.index) {
                                if (fragment.context != null) {
                                    fragment.lifecycleScope.launch {
                                        fragment.trainPassageAdapter.applyUpdate(ArrayList<Any>())
                                    }
                                    fragment.stationDetailViewModel.stationDetail.value = null
                                }
                                fragment.stationDetailViewModel.detailLoaded.value = false
                            }
                            fragment.hideListSheet()
                            fragment.showStationBottom(marker.pointMapIndicator.index)
                        }

                        TransportType.TYPE_TICKET -> {


                            // Without a context the reseller is neither looked up nor shown.
                            val context = fragment.context ?: return
                            val reseller = context.getTicketResellerById(
                                marker.pointMapIndicator.index
                            )
                            fragment.mainViewModel.routeDataLive.postValue(reseller)
                            fragment.hideListSheet()



                            fragment.showResellerBottom(marker.pointMapIndicator.index)

                        }
                    }

                }

                is UiState.PlannerState -> {
                    // The planner's destination goes to the place history.
                    (fragment.activity as? MainActivity)?.let { activity ->
                        fragment.lifecycleScope.launch(Dispatchers.IO) { mapStateSaveJob(activity, uiState) }
                    }
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                    // Nasconde i marker standard
                    fragment.hideAllMarkers()

                    // Ottieni l'altezza della status bar
                    val statusBarHeight = fragment.activity?.getStatusBarHeight() ?: return

                    fragment.googleMap?.let { map ->
                        // Padding iniziale: status bar in alto, 8dp in basso
                        val start = MapPadding(
                            0,
                            statusBarHeight,
                            0,
                            fragment.context?.let { DisplayUtils.dpToPx(it, 8) } ?: 0
                        )
                        // Padding finale: status bar + 48dp in alto, 8dp in basso
                        val end = MapPadding(
                            0,
                            DisplayUtils.dpToPx(fragment.requireActivity(), 48) +
                                    statusBarHeight,
                            0,
                            fragment.context?.let { DisplayUtils.dpToPx(it, 8) } ?: 0
                        )
                        animatePaddingWithCallback(
                            map,
                            fragment.context,
                            start,
                            end,
                            300L,
                            null
                        )
                    }


                    val bar =
                        fragment.view?.findViewById<ConstraintLayout>(R.id.plannerBar)!!
                    // The planner bar's top padding becomes the status bar plus 8dp, 96 pixels in
                    // the same example.
                    bar.setPadding(
                        bar.paddingLeft,
                        statusBarHeight +
                                DisplayUtils.dpToPx(bar.context, 8), // Status bar + 8dp
                        bar.paddingRight, bar.paddingBottom
                    )
                }

                is UiState.ItineraryState -> {

                    // Itinerary state hides markers, switches to the unclustered settings and
                    // opens the itinerary sheet. It then sets the search bar's top margin to the
                    // status bar plus 8dp.
                    fragment.hideAllMarkers()
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusterManager)
                    }
                    fragment.showItineraryBottomSheet()


                    val statusBarHeight = fragment.activity?.getStatusBarHeight() ?: return


                    val searchBar =
                        fragment.view?.findViewById<ConstraintLayout>(R.id.searchBar)!!.layoutParams as? ConstraintLayout.LayoutParams
                            ?: return

                    // Applica il margine superiore
                    searchBar.setMargins(
                        searchBar.leftMargin,
                        statusBarHeight + DisplayUtils.dpToPx(fragment.requireActivity(), 8),
                        searchBar.rightMargin,
                        searchBar.bottomMargin
                    )


                }

                is UiState.SearchState -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                    // Only the start and end searches bring the markers back; other search states
                    // leave them as they are.
                    when (uiState) {
                        is UiState.SearchState.SearchStartState,
                        is UiState.SearchState.SearchEndState -> {
                            fragment.showAllMarkers()

                        }

                        else -> {}
                    }
                }

                else -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                }

            }
        }

        private fun onIdle(integer: Int?) {


        }

        /**
         * Receives shouldRefresh and ignores its value. It reads the three marker preferences,
         * each on by default, and applies them only once onMapReady has finished.
         */
        private fun onFilterPreferencesChanged(fragment: MappaFragment, value: Boolean?) {
            val types = ArrayList<TransportType>()



            if (PreferenceManager
                    .getDefaultSharedPreferences(fragment.activity)
                    .getBoolean(PreferenceKeys.Companion.mapShowStopMarkersKey, true)
            ) {
                types.add(TransportType.TYPE_BUS)
            }

            if (PreferenceManager
                    .getDefaultSharedPreferences(fragment.activity)
                    .getBoolean(PreferenceKeys.Companion.mapShowStationMarkersKey, true)
            ) {
                types.add(
                    TransportType.TYPE_TRAIN
                )
            }

            if (PreferenceManager
                    .getDefaultSharedPreferences(fragment.activity)
                    .getBoolean(PreferenceKeys.Companion.mapShowResellerMarkersKey, true)
            ) {
                types.add(
                    TransportType.TYPE_TICKET
                )
            }

            if (fragment.isMapInitialized) {
                fragment.applyTypeFilters(types)
            }

        }

        private fun onMarkerDataReceived(fragment: MappaFragment, it: Pair<MarkerOptionsIndicatorWrapper, (MarkerIndicatorWrapper) -> Unit>?) {
            // Adds the marker, then wraps it as a stop with the same id, name, position and type.
            // It stores that wrapper with its callback as the pending selection and selects it. If
            // any field is missing, the marker stays on the map but is not selected.
            if (it != null) {


                val marker = fragment.googleMap?.addMarker((it.first as MarkerOptionsIndicatorWrapper?)?.markerOptions)

                if (marker != null) {
                    val id = (it.first as MarkerOptionsIndicatorWrapper?)?.pointMapIndicator?.index
                    val name = (it.first as MarkerOptionsIndicatorWrapper?)?.pointMapIndicator?.name
                    val position = (it.first as MarkerOptionsIndicatorWrapper?)?.pointMapIndicator?.position
                    val type = (it.first as MarkerOptionsIndicatorWrapper?)?.pointMapIndicator?.type
                    if (id != null && name != null && position != null && type != null) {
                        val selection = Pair(
                            MarkerIndicatorWrapper(
                                marker, MapItem.StopMarker(
                                    id,
                                    name,
                                    position,
                                    type
                                )
                            ), it.second
                        )
                        fragment.mainViewModel.pendingMarkerSelection.postValue(selection)
                        fragment.mainViewModel.pushState(
                            UiState.SelectedOriginalMarkerState(selection.first),
                            true, null
                        )
                    }
                }
            }
        }

        private fun onUserLocationChanged(fragment: MappaFragment, location: Location?) {
            // Only the first location before the map counts as ready moves the camera, to zoom 15.
            // It reads lastLocation again rather than the argument. It marks the map ready even
            // when there is no map yet.
            if (!fragment.mainViewModel.isMapReady) {
                val curr = fragment.mainViewModel.lastLocation.value
                if (curr != null) {
                    fragment.googleMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                curr.latitude,
                                curr.longitude
                            ), 15f
                        )
                    )
                    fragment.mainViewModel.setMapReady(true)
                }
            }
        }




        private fun onTripButtonClick(fragment: MappaFragment, view: View) {
            // Only marker selection returns to the root state; every other state ignores the
            // button.
            val currentState = fragment.mainViewModel.mapState.value
            when (currentState) {
                is UiState.SelectedOriginalMarkerState -> {
                    fragment.mainViewModel.returnToRoot(null)
                }
                is UiState.NormalState, is UiState.SelectedPlaceState, is UiState.ItineraryState, is UiState.PlannerState -> {}
                is UiState.SearchState -> {}
                else -> {}
            }
        }

        private fun onClearRouteClick(fragment: MappaFragment, view: View) {
            // Clears the selected itinerary after going back to the root state.
            fragment.mainViewModel.returnToRoot(null)
            fragment.mainViewModel.trainStopsResult2.postValue(null)
        }


        private fun onExpandSheetClick(fragment: MappaFragment, view: View) {
                // Expands the itinerary sheet.
                fragment.expandSheet()
        }


        private fun onSheetHandleClick(fragment: MappaFragment, view: View) {
            // Hides all four sheets.
            fragment.hideAllSheets()
        }

        private fun onSheetTouch(fragment: MappaFragment, view: View, event: MotionEvent): Boolean {
            // Every touch marks the map ready; see onUserLocationChanged.
            fragment.mainViewModel.setMapReady(true)
            return true
        }

        private fun showFilterDialog(fragment: MappaFragment, view: View) {
            fragment.context?.let { ctx ->
                ContextThemeWrapper(ctx, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    // Shared between the custom layout, which creates the switches, and the save button
                    val switchhe = Ref.ObjectRef<Switch?>()
                    val switchhs = Ref.ObjectRef<Switch?>()
                    val switchhu = Ref.ObjectRef<Switch?>()

                    title = fragment.getString(R.string.filtra_marker_title)

                    // SwitchesLayoutBuilder fills the three refs. SaveSwitchesListener reads them
                    // on save, so both must get the same ref objects.
                    customView(SwitchesLayoutBuilder(switchhe, switchhs, switchhu, fragment, ctx))
                    positiveButton("Salva", SaveSwitchesListener(fragment, switchhe, switchhs, switchhu) )
                    negativeButton("Annulla", DismissListener )
                }.show()
            }
        }

        private fun animateFabs(fragment: MappaFragment, view: View) {
            // In the planner, the origin and destination are swapped before the icons and cards
            // animate.
            val currentState = fragment.mainViewModel.mapState.value
            if (currentState is UiState.PlannerState) {
                currentState.swapFromAndTo()
            }
            fragment.context?.runOnUiThread {
                fragment.activity?.let {
                    // Each animation moves its view by one status bar height over 100 ms, then
                    // snaps it back to 0. Arrival views move up and departure views move down: by
                    // 72 pixels with a 72-pixel status bar.
                    val alturaBarraStato = it.getStatusBarHeight()
                    fragment.view?.findViewById<ImageView>(R.id.arrivalIcon)!!.animate()
                        .translationY(-alturaBarraStato.toFloat())
                        .setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.view?.findViewById<ImageView>(R.id.arrivalIcon)?.translationY = 0f
                            }
                        })
                        .start()
                }
                fragment.activity?.let {
                    val alturaBarraStato = it.getStatusBarHeight()
                    fragment.view?.findViewById<ImageView>(R.id.departureIcon)!!.animate()
                        .translationY(alturaBarraStato.toFloat())
                        .setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.view?.findViewById<ImageView>(R.id.departureIcon)?.translationY = 0f
                            }
                        })
                        .start()
                }
            }
            fragment.context?.runOnUiThread {
                fragment.view?.findViewById<ImageView>(R.id.swapButton)!!.animate()
                    .apply {
                        // Rotates to 180 degrees when isSheetExpanded is false, otherwise to 0.
                        // Both branches store the same negation in pendingRefresh.
                        if(!fragment.isSheetExpanded){
                            fragment.pendingRefresh = !fragment.isSheetExpanded
                            rotation(180f)
                        }else{
                            fragment.pendingRefresh = !fragment.isSheetExpanded
                            rotation(0f)
                        }
                    }.start()
            }

            fragment.context?.runOnUiThread {
                fragment.activity?.let {
                    val alturaBarraStato = it.getStatusBarHeight()
                    fragment.view?.findViewById<CardView>(R.id.departureCard)!!.animate()
                        .translationY(alturaBarraStato.toFloat())
                        .setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.view?.findViewById<CardView>(R.id.departureCard)?.translationY = 0f
                            }
                        })
                        .start()
                }
            }
            fragment.context?.runOnUiThread {
                fragment.activity?.let {
                    val alturaBarraStato = it.getStatusBarHeight()
                    fragment.view?.findViewById<CardView>(R.id.arrivalCard)!!.animate()
                        .translationY(-alturaBarraStato.toFloat())
                        .setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.view?.findViewById<CardView>(R.id.arrivalCard)?.translationY = 0f
                            }
                        })
                        .start()
                }
            }
        }

        private fun showRouteOptionsDialog(fragment: MappaFragment, view: View) {
            fragment.context?.let {  ctx ->
                ContextThemeWrapper(ctx, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    // SpecialSwitchBuilder creates the switch and SpecialSwitchSaveListener reads
                    // it on OK through this shared ref.
                    val snakeSwitch = Ref.ObjectRef<Switch?>()
                    title = ctx.getString(R.string.opzioni_percorso)
                    customView(SpecialSwitchBuilder(snakeSwitch, ctx, ctx ))
                    positiveButton("OK", SpecialSwitchSaveListener(ctx, snakeSwitch, fragment) )
                }.show()
            }
        }

        private fun showRouteSettingsDialog(fragment: MappaFragment, view: View) {
            fragment.context?.let { ctx ->
                ContextThemeWrapper(ctx, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    // The banned-routes switch is shared between BannedRoutesSwitchBuilder and
                    // SpecialiConfirmListener the same way.
                    val banned = Ref.ObjectRef<Switch?>()
                    title = ctx.getString(R.string.opzioni_percorso)
                    customView(BannedRoutesSwitchBuilder(banned, ctx, ctx) )
                    positiveButton("OK", SpecialiConfirmListener(ctx, banned, fragment) )
                }.show()
            }
        }

        private fun showTripDateTimeDialog(fragment: MappaFragment, view: View) {
            // The dialog opens only in planner state with a time mode set; otherwise the tap does
            // nothing.
            val plannerState = fragment.mainViewModel.mapState.value as? UiState.PlannerState
            val mode = plannerState?.dateTimeMode?.value
            mode?.let { currentMode ->
                fragment.context?.let { ctx ->
                    ctx.runOnUiThread {
                        val selectedDateTime = com.github.debop.kodatimes.now()
                        val alerta = ContextThemeWrapper(ctx, R.style.WeBusTheme_AlertDialog_Custom).alert(
                            DateTimePickerDialog(ctx, fragment, currentMode, Ref.ObjectRef<TimeMode>().apply { element = mode }, Ref.ObjectRef<DateTime>().apply { element = selectedDateTime }, plannerState)).show()
                        // Select the current mode tab once the dialog has been laid out
                        Handler().postDelayed({ applyTripMode(ctx, alerta, currentMode) }, 0)

                        // The dialog buttons exist only after show, so their styling is applied
                        // here.
                        val alertThemed = alerta as AlertDialog

                        alertThemed.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setBackgroundColor(Color.TRANSPARENT)
                        alertThemed.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                        alertThemed.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setBackgroundColor(Color.TRANSPARENT)
                        alertThemed.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                    }
                }
            }

        }

        private fun applyTripMode(
            ctx: Context,
            alerta: DialogInterface,
            currentMode: TimeMode
        ) {
            ctx.runOnUiThread {
                val custom = (alerta as AlertDialog).findViewById<TabbedRadioGroup>(R.id.timeModeTabs)
                // LastTime selects the second tab; every other mode selects the first.
                val index = if (currentMode is TimeMode.LastTime) 1 else 0
                custom.selectByIndex(index)
            }
        }

        private fun onDepartureClick(
            fragment: MappaFragment,
            view: View
        ) {
            // The current origin's title is prefilled only for reset, feature or clear entries;
            // any other origin opens the search empty.
            val currentState = fragment.mainViewModel.mapState.value as? UiState.PlannerState
            val selectedItem = currentState?.from?.value
            val elementType = selectedItem?.searchElementType
            val selectedItemId = if (elementType is ResetAction || elementType is FeatureAction || elementType is Action.ClearAction) {
                selectedItem?.title
            } else {
                null
            }
            fragment.mainViewModel.pushState(UiState.SearchState.SearchStartState(MutableLiveData(selectedItemId)), true, null)
        }

        private fun onArrivalClick(
            fragment: MappaFragment,
            view: View
        ) {
            // Same as the departure search, but for the destination and SearchEndState.
            val currentState = fragment.mainViewModel.mapState.value as? UiState.PlannerState
            val selectedItem = currentState?.to?.value
            val elementType = selectedItem?.searchElementType
            val selectedItemId = if (elementType is ResetAction || elementType is FeatureAction || elementType is Action.ClearAction) {
                selectedItem?.title
            } else {
                null
            }
            fragment.mainViewModel.pushState(UiState.SearchState.SearchEndState(MutableLiveData(selectedItemId)), true, null)
        }
    }
}
