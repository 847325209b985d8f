/*
 * Shows one bus stop: its real-time passages, the routes that serve it, route filtering, stop
 * notices in an inline list and a bottom sheet, favourite toggling and, when
 * hasLocationPermission() is true, a small map with a marker on the stop. The activity owns no
 * loading logic; it pushes stop and route choices into StopDetailViewModel and redraws adapters,
 * map and shimmer from the LiveData observers registered in onCreate. The stop id comes from the
 * launching Intent and is posted to selectedStopId, whose observer, registered last, triggers the
 * loads for route, detail, route list and favourite state. The map path depends on order:
 * onStopLoaded draws only once mapReady is set, so onMapReady replays the last routeInfo value.
 * Notices come from the extra database, or from a fixed demo notice in demo mode, and are split
 * into two LiveData lists by their type.
 */
package it.solnolia.webus.activity.ui

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.androidmapsextensions.MapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior

import io.supercharge.shimmerlayout.ShimmerLayout

import it.solnolia.webus.R
import it.solnolia.webus.model.passage.BusPassage
import it.solnolia.webus.model.passage.RealTimeBusResult
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.markers.MapMarkersKt.createBusMarkerOptions
import it.solnolia.webus.database.room.data.markers.MarkerOptionsDataHolder
import it.solnolia.webus.database.room.data.markers.getBusStopById
import it.solnolia.webus.database.room.data.markers.getRouteByRouteIdAndAgencyId
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.entity.Notice2 as Notice
import it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops
import it.solnolia.webus.database.room.extra.favourite.addBusStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.getFavouriteBusStopByStopId
import it.solnolia.webus.database.room.extra.favourite.removeBusStopFromFavourite
import it.solnolia.webus.databinding.ActivityStopDetailBinding
import it.solnolia.webus.callbacks.BusPassageCallbacks
import it.solnolia.webus.callbacks.RouteAdapterListener
import it.solnolia.webus.listeners.StopDetailListener
import it.solnolia.webus.lists.adapter.BusPassageAdapter
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.RouteListAdapter
import it.solnolia.webus.lists.layoutmanager.RouteLayoutManager
import it.solnolia.webus.ui.decoration.RouteSpacingDecoration
import it.solnolia.webus.util.SnackbarHelper
import it.solnolia.webus.util.CalendarUtilsKt.formatDateKey
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getIsDemoMode
import it.solnolia.webus.util.ViewStyles.applyRouteStyle
import it.solnolia.webus.util.ViewStyles.getScreenHeight
import it.solnolia.webus.util.hasLocationPermission
import it.solnolia.webus.util.mapRange
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.solnolia.webus.viewmodel.StopDetailViewModel

import java.util.GregorianCalendar

import kotlinx.coroutines.launch

import org.jetbrains.anko.alert
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class StopDetailActivity : AppCompatActivity(), StopDetailListener,
    OnMapReadyCallback, RouteAdapterListener, NoticeAdapter.NoticeClickListener {

    /**
     * Set once in onCreate. Every lateinit field here is read by callbacks, so none of them may
     * run before onCreate has assigned it.
     */
    lateinit var stopDetailBinding: ActivityStopDetailBinding
    lateinit var stopDetailViewModel: StopDetailViewModel
    lateinit var routesAdapter: RouteListAdapter
    lateinit var busPassagesAdapter: BusPassageAdapter
    lateinit var dangerAvvisiAdapter: NoticeAdapter
    lateinit var avvisiAdapter: NoticeAdapter
    lateinit var avvisiViewModel: AvvisiViewModel
    lateinit var avvisiBottomSheetBehavior: AnchorBottomSheetBehavior<CardView>

    /**
     * Holds the result of hasLocationPermission(), not a screen size check. It decides whether the
     * MapView is created and whether onResume and onDestroy are forwarded to it.
     */
    private var isTablet = false
    /**
     * Set only in onMapReady. It gates marker drawing in onStopLoaded and the forwarding of
     * onPause and onLowMemory to the MapView.
     */
    private var mapReady = false
    private var googleMap: GoogleMap? = null
    private val dividerPaint = Paint().apply {
        color = Color.LTGRAY
    }
    /**
     * Backing lists handed to the adapters at construction. Later changes go through the adapters'
     * update methods, not through these lists.
     */
    private val routes = arrayListOf<Route>()
    private val passages = arrayListOf<BusPassage>()

    private fun updateRoutes(routes: List<Route>) {
        routesAdapter.updateRoutes(routes)
    }

    /**
     * Called from the routeInfo observer and again from onMapReady. With a stop, it centres the
     * camera and adds that stop's single marker, but only once the map is ready. With null, it
     * shows a dialog that cannot be cancelled, and its OK button closes the activity.
     */
    private fun onStopLoaded(stop: BusStop?) {
        if (stop != null) {

            if (isMapReady()) {
                val position = LatLng(stop.latitude, stop.longitude)
                runOnUiThread {
                    moveCameraTo(position)
                }
                // createBusMarkerOptions is given a one-element id list, so only the first result
                // is used. If it returns nothing, no marker is added.
                val stopMarker = createBusMarkerOptions(this, arrayListOf(stop.id))
                stopMarker.firstOrNull()?.also {
                    runOnUiThread {
                        updateMarker(it)
                    }
                }
            }

        } else {

            ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
                title = getString(R.string.webus_generic_error_alert_title)
                // Falls back to an empty id when selectedStopId has no value. Doubled spaces in
                // the formatted text are then collapsed into one.
                message = getString(R.string.errors_stopNotFound, stopDetailViewModel.selectedStopId.value ?: "").replace("  ", " ")

                isCancelable = false
                positiveButton(getString(R.string.webus_okButton_title)) {
                    finish()
                }

            }.show()

        }

    }

    private fun moveCameraTo(position: LatLng) {
        // Moves instantly, without animation, to zoom level 15.3. Nothing happens while googleMap
        // is still null.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.3f))
    }

    /**
     * After the marker is added, all gestures and the map toolbar are turned off, so the map stays
     * fixed on the stop.
     */
    private fun updateMarker(it: MarkerOptionsDataHolder) {
        googleMap?.addMarker(it.markerOptions)
        googleMap?.getUiSettings()?.setAllGesturesEnabled(false)
        googleMap?.getUiSettings()?.setMapToolbarEnabled(false)
    }

    /**
     * A null result, or one with null results, leaves the passage list as it is. The adapter
     * update is launched in lifecycleScope, so it is dropped once the activity is destroyed.
     */
    private fun onPassagesLoaded(passageList: RealTimeBusResult?) {

        lifecycleScope.launch {
            passageList?.results?.let {
                updatePassages(it)
            }
        }

    }

    private fun updatePassages(newPassages: List<BusPassage>) {
        busPassagesAdapter.updateItems(newPassages, this)
    }

    /**
     * Final step of onRouteSelected, run 200 ms after the clear. A route with a blank routeId is
     * stored as null, meaning no route filter. Setting loading to false stops the shimmer through
     * the loading observer.
     */
    private fun selectRoute(route: Route) {
        stopDetailViewModel.selectedStop.postValue(if (route.routeId.isBlank()) null else route)
        stopDetailViewModel.loading.value = false
    }

    /**
     * A null route leaves the previous styling in place. Color.parseColor throws on a textColor
     * string it cannot parse.
     */
    private fun showSelectedRoute(route: Route?) {
        route?.let {
            val stop_detail_realtime_selected_route_constraintLayout: ConstraintLayout = findViewById(R.id.stop_detail_realtime_selected_route_constraintLayout)

            applyRouteStyle(
                stop_detail_realtime_selected_route_constraintLayout,
                it,
                this
            )

            val stop_detail_realtime_selected_route_textView: TextView = findViewById(R.id.stop_detail_realtime_selected_route_textView)

            stop_detail_realtime_selected_route_textView.setTextColor(
                Color.parseColor(it.textColor)
            )
        }
    }

    /**
     * Danger notices are wrapped with expanded=false, while showNotices passes null. The adapter
     * decides what those two values mean.
     */
    private fun showDangerNotices(notices: List<Notice>) {

        lifecycleScope.launch {
            notices.map {
                NoticeAdapter.ExpandableNotice(it, false)
            }.also {

                dangerAvvisiAdapter.updateItems(it)

            }

        }

    }

    private fun showNotices(notices: List<Notice>) {

        lifecycleScope.launch {
            notices.map {
                NoticeAdapter.ExpandableNotice(it, null)
            }.also {

                avvisiAdapter.updateItems(it)

            }

        }

    }

    /**
     * Copies each row's routes and stops into its Notice, then keeps only notices whose stop flag
     * is set and that list the selected stop. These are split by type: "error" goes to stops and
     * everything else to filteredStops. For example, three matching notices of types error,
     * warning and info give one danger notice and two bottom-sheet notices.
     */
    private fun splitNotices(notices: List<NoticeWithRoutesAndStops>) {

        lifecycleScope.launch {
            notices.map {
                it.notice.apply {
                    routes.addAll(it.routes)
                    stops.addAll(it.stops)
                }
            }.filter {
                // Compares against the selectedStopId value at the moment the notices arrive. If
                // that value is still unset, no notice matches.
                it.stop && it.stops.any {
                    it.stopId == stopDetailViewModel.selectedStopId.value
                }
            }.also {
                stopDetailViewModel.stops.postValue(it.filter {
                    it.type == "error"
                })

                stopDetailViewModel.filteredStops.postValue(it.filter {
                    it.type != "error"
                })
            }

        }

    }

    /**
     * Runs every time selectedStopId emits. All four loads use the route id of whatever
     * selectedStop holds at that moment, which may be null.
     */
    private fun onStopIdChanged(stopId: Int) {

        stopDetailViewModel.loadRoute(stopId)
        stopDetailViewModel.loadStopDetail(stopId, stopDetailViewModel.selectedStop.value?.routeId)
        stopDetailViewModel.loadStopsForRoute(stopId)
        stopDetailViewModel.updateFavoriteState(stopId, stopDetailViewModel.selectedStop.value?.routeId)

    }

    /**
     * Picking the route that is already selected does nothing. Otherwise the current selection is
     * cleared at once and the new route is set after 200 ms, with loading true in between so the
     * shimmer runs.
     */
    override fun onRouteSelected(route: Route) {

        stopDetailViewModel.selectedStop.value?.also {
            if (it.routeId == route.routeId) return
        }

        stopDetailViewModel.loading.value = true

        stopDetailViewModel.selectedStop.postValue(null)

        Handler().postDelayed({
            selectRoute(route)
        }, 200)

        // Reloads the stop with the newly picked route's id right away, without waiting for the
        // delayed selectRoute.
        onRoutesRefreshed(route.routeId)

    }

    override fun openScheduledTimes() {
        startActivity<OrariPrevistiActivity>("stop_id" to stopDetailViewModel.selectedStopId.value)
    }

    override fun onRoutesRefreshed(routeId: String?, reload: Boolean) {

        // Turns off the pull-to-refresh spinner whether or not a load follows.
        findViewById<SwipeRefreshLayout>(R.id.stop_detail_swipeRefresh)
            .apply {
                isRefreshing = false
            }

        stopDetailViewModel.selectedStopId.value?.also {
            // With reload, the selected route's id is used instead of the routeId argument.
            // Nothing loads while stopId has no value.
            if (!reload) {
                stopDetailViewModel.loadStop(it, routeId)
            } else {
                stopDetailViewModel.loadStop(it, stopDetailViewModel.selectedStop.value?.routeId)
            }
        }

    }

    override fun onNoticeToggled(
        notice: Notice,
        expanded: Boolean?
    ) {

    }

    /**
     * Exposes googleMap, which stays null until onMapReady has run.
     */
    fun getGoogleMap(): GoogleMap? {
        return googleMap
    }

    override fun closeScreen() {
        finish()
    }

    fun isMapReady(): Boolean {
        return mapReady
    }

    /**
     * Reads the stop and its favourite row before changing anything, so the snackbar text and the
     * undo both reflect the state before the toggle. The change is applied once the snackbar is
     * shown.
     */
    override fun toggleFavourite(stopId: Int) {

        val busStop = getBusStopById(stopId)

        val favouriteBusStop = getFavouriteBusStopByStopId(stopId)

        this.findViewById<CoordinatorLayout>(R.id.stop_detail_root_coordinatorLayout).apply {

            var message = "#${busStop?.id} - ${busStop?.name}"

            message = if (favouriteBusStop != null) {
                getString(R.string.stopRemovedFromFav, message)
            } else {
                getString(R.string.stopAddedToFav, message)
            }

            SnackbarHelper.INSTANCE.showUndoSnackbar(this, message, getString(R.string.webus_cancelButton_title), 0, object : SnackbarHelper.UndoableCallback {

                override fun onSnackbarShown() {
                    if (favouriteBusStop != null) {
                        this@StopDetailActivity.removeBusStopFromFavourite(stopId)
                    } else {
                        this@StopDetailActivity.addBusStopToFavourite(stopId)
                    }
                }

                // Undo reverses whichever action onSnackbarShown took. Re-adding a removed
                // favourite passes back its previous order.
                override fun onUndo() {

                    favouriteBusStop?.also {

                        this@StopDetailActivity.addBusStopToFavourite(stopId, it.order)

                    } ?: run {

                        this@StopDetailActivity.removeBusStopFromFavourite(stopId)

                    }

                }

            })


        }

    }

    /**
     * Opens the notice's link in an external viewer. A notice without a link does nothing, and a
     * failure to start the viewer is only printed.
     */
    override fun onNoticeRemoved(avviso: Notice) {

        val url = avviso.link ?: return

        try {
            Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse(url)
                startActivity(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns result code 4000 with the current stop id under "stop_id". If no stop id is set, the
     * activity stays open.
     */
    override fun finishWithStopId() {

        val selectedStop = stopDetailViewModel.selectedStopId.value

        if (selectedStop != null) {

            setResult(4000, Intent().apply {
                putExtra("stop_id", selectedStop)
            })

            finish()

        }

    }

    /**
     * Back presses first move the notices sheet to state 5 when it is in any other state. Only a
     * press made while it is already in state 5 closes the activity.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {

        if (avvisiBottomSheetBehavior.state != 5) {

            avvisiBottomSheetBehavior.state = 5

        } else {

            super.onBackPressed()

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        stopDetailBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_stop_detail
        )

        // Lets the bound layout observe LiveData expressions in the view model.
        stopDetailBinding.setLifecycleOwner(this)

        stopDetailViewModel = ViewModelProvider(this).get(
            StopDetailViewModel::class.java
        )

        // AvvisiViewModel is created directly by the factory, not taken from a ViewModelProvider,
        // so it is not retained across configuration changes.
        avvisiViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(
            AvvisiViewModel::class.java
        )

        stopDetailBinding.setStopDetailViewModel(stopDetailViewModel)
        stopDetailBinding.setClickListener(this)

        isTablet = hasLocationPermission()

        dangerAvvisiAdapter = NoticeAdapter(this, false)
        avvisiAdapter = NoticeAdapter(this)

        // Both MapView calls run only under isTablet. onCreate must reach the MapView before
        // getMapAsync, and getMapAsync later calls back onMapReady.
        if (isTablet) {
            findViewById<MapView>(R.id.stop_detail_info_mapView).onCreate(savedInstanceState)
            findViewById<MapView>(R.id.stop_detail_info_mapView)?.getMapAsync(this)
        }
        var stopId = ""
        // Bundle.getInt returns 0 when "stop_id" is missing, so a missing extra still posts stop
        // id 0 and writes 0 to history.
        intent?.extras?.let {
            stopId = it.getInt("stop_id").toString()
            stopDetailViewModel.selectedStopId.postValue(it.getInt("stop_id"))

            lifecycleScope.launch {
                WeBusExtraDatabase.getDatabase(this@StopDetailActivity)?.getStopDao()?.addStopToHistory(it.getInt("stop_id"))
            }

        }

        var routeId = ""
        var agencyId = ""
        val selectedRouteId = intent?.extras?.getString("selected_route_id")
        val selectedAgencyId = intent?.extras?.getString("selected_route_agency_id")
        // Both extras must be present. The route is stored synchronously with value rather than
        // postValue, so it is already set when the selectedStopId observer first fires. A blank id
        // stores null.
        if (selectedRouteId != null && selectedAgencyId != null) {
            val route = getRouteByRouteIdAndAgencyId(selectedRouteId, selectedAgencyId)
            if (stopDetailViewModel.selectedStop.value?.routeId != selectedRouteId) {
                stopDetailViewModel.selectedStop.value = if (selectedRouteId.isBlank()) null else route
                stopDetailViewModel.loading.value = (false)
            }
            routeId = selectedRouteId
            agencyId = selectedAgencyId
        }

        // Analytics failures are caught so they cannot stop the screen from opening. Ids that were
        // not found are sent as empty strings.
        try{
            val analytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString("stop_id", stopId)
            bundle.putString("route_id", routeId)
            bundle.putString("agency_id", agencyId)
            analytics.logEvent("open_StopDetailActivity", bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        routesAdapter = RouteListAdapter(routes, getString(R.string.all), this, RouteListAdapter.RouteSize.NORMAL)

        busPassagesAdapter = BusPassageAdapter(passages, object : BusPassageCallbacks() {

            override fun onPassageClicked(busPassage: BusPassage) {

                // A passage is opened only if all six fields are non-null; if any is missing, the
                // click is ignored.
                val tripId = busPassage.trip_id ?: return
                val stopId = stopDetailViewModel.selectedStopId.value ?: return
                val lastStop = busPassage.last_stop ?: return
                val routeId = busPassage.route_id ?: return
                val agencyId = busPassage.agency_id ?: return
                val routeShortName = busPassage.route_short_name ?: return

                this@StopDetailActivity.startActivity<TripActivity>(
                    "trip_id" to tripId,
                    "stop_id" to stopId,
                    "realtime" to true,
                    "last_stop" to lastStop.stopName,
                    "route_id" to routeId,
                    "agency_id" to agencyId,
                    "short_name" to routeShortName,
                    "fromRealtime" to true,
                    "calendar_date" to formatDateKey(GregorianCalendar())
                )

            }

            // Notices are sent as a JSON string of the list, built with Gson. Nothing opens unless
            // both routeId and agencyId are known.
            override fun onNoticesClicked(notices: List<Notice>, routeId: String?, agencyId: String?) {

                if (routeId != null && agencyId != null) {

                    val json = Gson().toJson(notices)

                    this@StopDetailActivity.startActivity<AvvisiActivity>(
                        "avvisi_mode" to "view_notices",
                        "notices" to json,
                        "route_id" to routeId,
                        "agency_id" to agencyId
                    )

                }

            }

        })

        findViewById<RecyclerView>(R.id.stop_detail_linee_recyclerView).adapter = routesAdapter

        // Adds the spacing decoration only while the list has none, posted to run after the
        // current layout pass. This stops repeated span resolutions from stacking extra spacing.
        val spanCountListener = object : RouteLayoutManager.SpanCountListener {
            override fun onSpanCountResolved(
                spanCount: Int,
                spacingWidthPx: Int,
                spacingHeightPx: Int,
                horizontalPaddingsPx: Int
            ) {
                if (findViewById<RecyclerView>(R.id.stop_detail_linee_recyclerView).itemDecorationCount == 0) findViewById<RecyclerView>(
                    R.id.stop_detail_linee_recyclerView
                ).post {
                    findViewById<RecyclerView>(R.id.stop_detail_linee_recyclerView)
                        .addItemDecoration(
                            RouteSpacingDecoration(
                                spacingWidthPx,
                                spanCount,
                                spacingHeightPx,
                                horizontalPaddingsPx
                            )
                        )
                }

            }
        }

        findViewById<RecyclerView>(R.id.stop_detail_linee_recyclerView).layoutManager = RouteLayoutManager(
            applicationContext,
            dip(52),
            dip(16),
            spanCountListener
        )

        findViewById<RecyclerView>(R.id.stop_detail_passages_recyclerView).adapter = busPassagesAdapter
        findViewById<RecyclerView>(R.id.stop_detail_passages_recyclerView).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.stop_detail_passages_recyclerView).addItemDecoration(
            NoOpItemDecoration()
        )

        // Danger notices: 8dp left and right. The first item gets 8dp below and no added top.
        // Other items get 8dp on top and 8dp below, or 16dp below for the last one. A one-item
        // list takes the first-item case, so it gets 8dp below.
        findViewById<RecyclerView>(R.id.stop_detail_danger_notices_recyclerView).apply {

            adapter = dangerAvvisiAdapter

            layoutManager = object : LinearLayoutManager(
                this@StopDetailActivity,
                VERTICAL,
                false
            ) {

                // Turns off predictive item animations for this list; the bottom-sheet list does
                // the same.
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }

            }

            addItemDecoration(object : RecyclerView.ItemDecoration() {

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    outRect.left = this@StopDetailActivity.dip(8)
                    outRect.right = this@StopDetailActivity.dip(8)

                    outRect.bottom = when (parent.getChildAdapterPosition(view)) {

                        0 -> this@StopDetailActivity.dip(8)

                        else -> {

                            val isLastElement = parent.adapter?.let {
                                parent.getChildAdapterPosition(view) == it.itemCount -1
                            } ?: false

                            outRect.top = this@StopDetailActivity.dip(8)

                            when {
                                isLastElement -> this@StopDetailActivity.dip(16)

                                else -> this@StopDetailActivity.dip(8)
                            }
                        }

                    }

                }

            })

        }

        findViewById<RecyclerView>(R.id.stop_detail_avvisi_bottom_recyclerView).apply {

            adapter = avvisiAdapter

            layoutManager = object : LinearLayoutManager(
                this@StopDetailActivity,
                VERTICAL,
                false
            ) {

                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }

            }

            addItemDecoration(object : RecyclerView.ItemDecoration() {

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    outRect.left = this@StopDetailActivity.dip(8)
                    outRect.right = this@StopDetailActivity.dip(8)

                    // Unlike the danger list, the first item here also gets a 16dp top margin
                    // above it.
                    outRect.bottom = when (parent.getChildAdapterPosition(view)) {

                        0 -> {

                            outRect.top = this@StopDetailActivity.dip(16)

                            this@StopDetailActivity.dip(8)
                        }

                        else -> {

                            val isLastElement = parent.adapter?.let {
                                parent.getChildAdapterPosition(view) == it.itemCount -1
                            } ?: false

                            outRect.top = this@StopDetailActivity.dip(8)

                            when {
                                isLastElement -> this@StopDetailActivity.dip(16)

                                else -> this@StopDetailActivity.dip(8)
                            }
                        }

                    }

                }

            })

        }

        // All data flows back into the screen through these observers, each bound to this
        // activity's lifecycle.
        stopDetailViewModel.apply {

            updated.observe(this@StopDetailActivity) {
                onStopStateChanged(it)
            }

            loading.observe(this@StopDetailActivity) {
                onLoadingChanged(it)
            }

            // loadStopsForRoute() with no argument returns the LiveData of routes serving the
            // stop. The call with a stop id in onStopIdChanged is what starts that load.
            loadStopsForRoute().observe(this@StopDetailActivity) { routes ->

                updateRoutes(routes)
            }

            routeInfo.observe(this@StopDetailActivity) {
                onStopLoaded(it)
            }

            stopDetail.observe(this@StopDetailActivity) {
                onPassagesLoaded(it)
            }

            selectedStop.observe(this@StopDetailActivity) {
                showSelectedRoute(it)
            }

            stops.observe(this@StopDetailActivity) {
                showDangerNotices(it)
            }

            filteredStops.observe(this@StopDetailActivity) {
                showNotices(it)
            }
        }

        // Outside demo mode, notices come from the database and pass through splitNotices. In demo
        // mode, each notice list instead gets the same single "warning" notice.
        if (!getIsDemoMode(this)) {
            WeBusExtraDatabase.getDatabase(this)?.getLineDao()?.noticesWithDetails?.observe(this) {
                splitNotices(it)
            }
        } else {
            stopDetailViewModel.stops.postValue(
                listOf(
                    Notice(1,
                        getString(R.string.DEMO_NOTICE_TITLE),
                        getString(R.string.DEMO_NOTICE_TEXT),
                        null, "warning", "fa-exclamation-triangle",
                        false, false, false, 0
                    )
                )
            )

            stopDetailViewModel.filteredStops.postValue(
                listOf(
                    Notice(1,
                        getString(R.string.DEMO_NOTICE_TITLE),
                        getString(R.string.DEMO_NOTICE_TEXT),
                        null, "warning", "fa-exclamation-triangle",
                        false, false, false, 0
                    )
                )
            )
        }

        // The sheet's peek height is half the screen height, the anchored state is skipped, and it
        // starts in state 5.
        avvisiBottomSheetBehavior = AnchorBottomSheetBehavior.from(findViewById<CardView>(R.id.stop_detail_avvisi_bottom_cardView))

        avvisiBottomSheetBehavior.apply {
            setPeekHeight(getScreenHeight(this@StopDetailActivity) / 2)
            setSkipAnchored(true)
            state = 5

            addBottomSheetCallback(object : AnchorBottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(
                    p0: View,
                    p1: Float
                ) {

                    // For offsets at or below zero, the dim layer's alpha comes from mapRange over
                    // -1..0 onto 0..1. Any positive offset keeps the dim layer at full opacity.
                    if (p1 <= 0F) {
                        findViewById<ConstraintLayout>(R.id.stop_detail_avvisi_bottom_dim_constraintLayout).alpha =
                            mapRange(p1, -1F, 0F, 0F, 1F)
                    } else {
                        findViewById<ConstraintLayout>(R.id.stop_detail_avvisi_bottom_dim_constraintLayout).alpha = 1F
                    }

                }

                override fun onStateChanged(
                    p0: View,
                    p1: Int,
                    p2: Int
                ) {

                    // The dim layer is hidden only in state 5. Its alpha is 1 in states 3, 4 and 6
                    // and 0 in state 5. Any other state returns early, after the visibility change
                    // but before any alpha change.
                    var alpha = 0F

                    findViewById<ConstraintLayout>(R.id.stop_detail_avvisi_bottom_dim_constraintLayout).apply {
                        visibility = if (p2 != 5) View.VISIBLE else View.GONE
                    }

                    when (p2) {
                        3 -> {
                            alpha = 1F
                        }
                        4 -> {
                            alpha = 1F
                        }
                        6 -> {
                            alpha = 1F
                        }
                        5 -> {
                            alpha = 0F
                        }
                        else -> {
                            return
                        }
                    }

                    findViewById<ConstraintLayout>(R.id.stop_detail_avvisi_bottom_dim_constraintLayout).alpha = alpha

                }

            })

        }

        // Registered last, so the stop id posted earlier in onCreate reaches onStopIdChanged only
        // after every other observer is in place.
        stopDetailViewModel.selectedStopId.observe(this) {
            onStopIdChanged(it)
        }

    }

    /**
     * Destroy and resume are forwarded under isTablet, while pause and low memory are forwarded
     * only once mapReady is set.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isTablet) findViewById<MapView>(R.id.stop_detail_info_mapView)?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (mapReady) findViewById<MapView>(R.id.stop_detail_info_mapView)?.onLowMemory()
    }

    override fun onPause() {
        // inProgress is set before super.onPause(). onResume clears it and posts reloadSignal, and
        // both values are handled by the view model.
        stopDetailViewModel.inProgress.postValue(true)
        super.onPause()
        if (mapReady) findViewById<MapView>(R.id.stop_detail_info_mapView)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        avvisiViewModel.loadAvvisi()

        stopDetailViewModel.apply {

            inProgress.value = false
            reloadSignal.postValue(Unit)

        }
        if (isTablet) findViewById<MapView>(R.id.stop_detail_info_mapView)?.onResume()
    }

    /**
     * From state 5 the sheet goes to state 6. From any other state it goes back to state 5.
     */
    override fun toggleBottomSheet() {

        if (avvisiBottomSheetBehavior.state == 5) {
            avvisiBottomSheetBehavior.state = 6
        } else {
            avvisiBottomSheetBehavior.state = 5
        }

    }

    /**
     * Marker clicks are consumed, so the map's default marker handling does not run. If routeInfo
     * loaded before the map, it is replayed here so the camera move and marker still happen.
     */
    override fun onMapReady(googleMap: GoogleMap?) {

        this.googleMap = googleMap

        googleMap?.setOnMarkerClickListener {
            consumeMarkerClick(it)
        }

        googleMap?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this,
                R.raw.map_style
            )
        )

        mapReady = true

        stopDetailViewModel.routeInfo.value?.let {
            onStopLoaded(it)
        }

        runOnUiThread {
            showMapAndLayout()
        }
    }

    /**
     * Returning true tells the map the click was handled, which suppresses its default marker
     * behaviour.
     */
    private fun consumeMarkerClick(it: Marker?): Boolean {
        return true
    }

    /**
     * The map and its container become visible only after onMapReady, so they stay hidden when no
     * map was requested.
     */
    private fun showMapAndLayout() {

        findViewById<MapView>(R.id.stop_detail_info_mapView).apply {
            visibility = View.VISIBLE
        }

        findViewById<ConstraintLayout>(R.id.stop_detail_mapLayout).apply {
            visibility = View.VISIBLE
        }

    }

    /**
     * Stops the shimmer whenever updated emits and loading is not true. The emitted value itself
     * is not checked.
     */
    private fun onStopStateChanged(it: Boolean?) {

        if (stopDetailViewModel.loading.value != true) {
            this@StopDetailActivity.runOnUiThread {
                hideShimmer()
            }
        }

    }

    private fun onLoadingChanged(it: Boolean?) {

        // Runs for every loading emission: true starts the shimmer, anything else stops it.
        this@StopDetailActivity.runOnUiThread {
            if (it == true) showShimmer() else hideShimmer()
        }

    }

    private fun hideShimmer() {

        val shimmerLayout = findViewById<ShimmerLayout>(R.id.stop_detail_shimmer)
        shimmerLayout.stopShimmerAnimation()
    }

    private fun showShimmer() {

        val shimmerLayout = findViewById<ShimmerLayout>(R.id.stop_detail_shimmer)
        shimmerLayout.startShimmerAnimation()
    }

}

/**
 * Adds no item offsets and draws nothing beyond what RecyclerView.ItemDecoration already does.
 * Attaching it leaves the passages list looking the same as without it.
 */
class NoOpItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
    }
}
