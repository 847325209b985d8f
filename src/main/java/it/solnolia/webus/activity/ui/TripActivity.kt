/*
 * Shows one bus trip as a list of stops, with a bottom sheet that lists real-time passages and
 * routes for a chosen stop, and connects the screen to a trip-tracking service. onCreate copies
 * the launching extras into TripViewModel and builds the adapters, the bottom sheet and a list
 * decoration. It then registers observers, and their handlers form the data path: a trip request
 * loads stops, the route color and date restyle the rows, and tracking results move a dot along
 * the list. Tracking is switched only through trackingEnabled, only after initChecked is true, and
 * only with location permission and location enabled. When permission or location is missing, the
 * requested action waits in pendingSelection and is replayed once permission is granted.
 */
package it.solnolia.webus.activity.ui

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import io.supercharge.shimmerlayout.ShimmerLayout
import it.solnolia.webus.LocationStatus
import it.solnolia.webus.PermissionState
import it.solnolia.webus.R
import it.solnolia.webus.behaviors.WeBusAnchoredBottomSheetBehavior
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.markers.getBusStopById
import it.solnolia.webus.database.room.data.markers.getBusStopByIds
import it.solnolia.webus.database.room.extra.favourite.getFavouriteBusStopByStopId
import it.solnolia.webus.databinding.MainLayoutBinding
import it.solnolia.webus.decoration.SpacingItemDecoration
import it.solnolia.webus.callbacks.RouteAdapterListener
import it.solnolia.webus.callbacks.LegModel
import it.solnolia.webus.lists.adapter.BusPassageAdapter
import it.solnolia.webus.lists.adapter.RouteListAdapter
import it.solnolia.webus.lists.adapter.TripAdapter
import it.solnolia.webus.lists.layoutmanager.RouteLayoutManager
import it.solnolia.webus.model.passage.BusPassage
import it.solnolia.webus.model.passage.RealTimeBusResult
import it.solnolia.webus.busroute.result.BusStopTime
import it.solnolia.webus.services.TripTrackingService
import it.solnolia.webus.services.TripTrackingService.Companion.TrackingState
import it.solnolia.webus.viewmodel.StopDetailViewModel
import it.solnolia.webus.viewmodel.ScreenState
import it.solnolia.webus.viewmodel.TripViewModel
import it.solnolia.webus.util.SnackbarHelper
import it.solnolia.webus.util.ViewStyles.applyRouteStyle
import it.solnolia.webus.callbacks2.StatusCallbacks
import it.solnolia.webus.util.CalendarUtilsKt.formatDateKey
import it.solnolia.webus.util.logDebugText
import it.solnolia.webus.util.mapRange
import it.solnolia.webus.util.CalendarUtilsKt.parseDate
import it.solnolia.webus.util.applyImagePlaceholder
import it.mellania.improvedadapter.BooleanAttribute
import it.mellania.improvedadapter.ImprovedAttribute
import it.mellania.improvedadapter.IntAttribute
import it.mellania.improvedadapter.StringAttribute
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.GregorianCalendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import app.geo.Locatable
import app.geo.Stop
import app.geo.TripTracker
import app.geo.TrackingListener
import app.tracking.geo.model.PointsInTrack
import app.tracking.geo.model.UserPositionStatus
import app.tracking.geo.model.TrackingResult

/**
 * Listens to the trip list, the tracking service and the status callbacks. Most callbacks end by
 * writing a LiveData in TripViewModel or StopDetailViewModel, and the observers registered in
 * onCreate react to those writes.
 */
class TripActivity : AppCompatActivity(),
    StatusCallbacks,
    TripAdapter.TripAdapterListener,
    TrackingListener {

    /**
     * Built in onCreate with custom adapters for Locatable and Stop. Like the other lateinit
     * fields, reading it before onCreate assigns it throws.
     */
    lateinit var gson: Gson

    /**
     * Both view models come from ViewModelProvider(this) in onCreate, so they are scoped to this
     * activity and survive configuration changes.
     */
    lateinit var tripViewModel: TripViewModel
    lateinit var stopDetailViewModel: StopDetailViewModel
    /**
     * Receives stop rows plus named attributes through updateItems. Each observer below pushes
     * only its own attributes: sequenceOfCurrent, routeColor or calendarDate.
     */
    lateinit var tripAdapter: TripAdapter
    lateinit var routesAdapter: RouteListAdapter
    private val emptyPassages = MutableLiveData<List<BusPassage>>(emptyList())
    /**
     * Kept as a field so onStopsLoaded can scroll the trip list to the current stop once an update
     * finishes.
     */
    lateinit var layoutManager: LinearLayoutManager
    lateinit var binding: MainLayoutBinding
    /**
     * Cast in onCreate to the WeBus subclass. The numeric state 5 is compared and set directly
     * throughout this class.
     */
    lateinit var bottomSheetBehavior: WeBusAnchoredBottomSheetBehavior<CardView>

    /**
     * Mirrors the animator's latest animated fraction and is written on every frame by
     * onAnimationUpdate.
     */
    var animationFraction = 0f
    /**
     * Pulses routePaint's alpha. It is started or resumed in onResume, paused in onPause and
     * cancelled in onDestroy.
     */
    lateinit var valueAnimator: ValueAnimator

    /**
     * Matched in onActivityResult. On RESULT_OK the first code flips trackingEnabled, and the
     * second applies the stop stored in pendingSelection.
     */
    val requestCodeTracking = 1994
    val requestCodeSelectStop = 1995

    /**
     * Forwards location status changes to onLocationStatusChanged, which maps them onto
     * tripViewModel.locationEnabled.
     */
    private val locationObserver = Observer<LocationStatus> { onLocationStatusChanged(this, it) }

    /**
     * Also called directly by requestLocationPermission. The dialog outcome therefore goes through
     * the same mapping as the view model's permission state and ends in locationPermissionGranted.
     */
    private val trackingStatusObserver = Observer<PermissionState> { onTrackingStatusChanged(this, it) }

    /**
     * The action to replay once location permission arrives. It is set just before
     * requestLocationPermission and cleared after the replay or on a cancelled result. Null means
     * nothing is waiting.
     */
    private var pendingSelection: SelectedAction? = null


    private val selectedStopIds = mutableListOf<Int>()

    /**
     * Granted posts true, and Unknown or Denied post false; any other state, or null, leaves the
     * flag unchanged. Because postValue is used, the observer onLocationPermissionResult runs
     * later on the main thread, not inside this call.
     */
    private fun onTrackingStatusChanged(activity: TripActivity, status: PermissionState?) {
        status?.let {
            when (it) {
                is PermissionState.Granted -> {
                    tripViewModel.locationPermissionGranted.postValue(true)
                }
                is PermissionState.Unknown,
                is PermissionState.Denied -> {
                    tripViewModel.locationPermissionGranted.postValue(false)
                }
                else -> {}
            }
        }
    }

    /**
     * Only Enabled and Disabled write locationEnabled. A null or other status keeps the previous
     * value, which both onTrackingToggle and onLocationPermissionResult read.
     */
    private fun onLocationStatusChanged(activity: TripActivity, status: LocationStatus?) {
        when (status) {
            is LocationStatus.Enabled -> tripViewModel.locationEnabled.postValue(true)
            is LocationStatus.Disabled -> tripViewModel.locationEnabled.postValue(false)
            else -> {}
        }
    }


    /**
     * Wires StopDetailViewModel to the bottom sheet and is called once, near the end of onCreate.
     * loadStopsForRoute() is invoked a single time here, and the LiveData it returns feeds the
     * route chips.
     */
    fun observeViewModels() {

        stopDetailViewModel.selectedStopId.observe(this) {
                stopId -> onStopIdChanged(this, stopId)
        }
        stopDetailViewModel.stopDetail.observe(this) { stop ->
            onStopDetailChanged(this, stop)
        }

        stopDetailViewModel.selectedStop.observe(this) { route ->
            onSelectedRouteChanged(this, route)
        }
        stopDetailViewModel.loading.observe(this) { shouldShowShimmer ->
            showShimmerWhenLoading(this, shouldShowShimmer)
        }

        stopDetailViewModel.done.observe(this) { shouldShowShimmer ->
            hideShimmer(this, shouldShowShimmer)
        }
        stopDetailViewModel.loadStopsForRoute().observe(this) { routes ->
            onRoutesChanged(this, routes)
        }
    }

    /**
     * Starts three loads for the new stop: its route, the stops by route, and the real-time stop
     * detail. The route id comes from pendingRequest, which showStopDetails sets synchronously
     * before posting selectedStopId, so it is already in place when this observer fires. A null
     * route id is passed through unchanged.
     */
    private fun onStopIdChanged(activity: TripActivity, stopId: Int?) {
        stopId?.let {

            stopDetailViewModel.loadRoute(stopId)
            stopDetailViewModel.loadStopsByRoute(stopId)

            val routeId = stopDetailViewModel.pendingRequest?.second

            stopDetailViewModel.loadStop(stopId, routeId)
        }
    }

    /**
     * A null result, or null results, leaves the passage list as it was. For that reason
     * onRouteStopSelected empties passagesAdapter itself when it clears stopDetail.
     */
    private fun onStopDetailChanged(activity: TripActivity, stop: RealTimeBusResult?) {
        lifecycleScope.launch {
            val passages = stop?.results
            passages?.let {
                activity.setPassages(it)
            }
        }
    }

    /**
     * A null route, which is posted while the route chips switch, keeps the previous styling.
     * backgroundColor must be a string Color.parseColor accepts, such as #RRGGBB, or parseColor
     * throws.
     */
    private fun onSelectedRouteChanged(activity: TripActivity, route: Route?) {
        route?.let {
            applyRouteStyle(findViewById<ConstraintLayout>(R.id.bottom_sheet_dialog_route_in_stop_realtime_selected_route_constraintLayout),
                route, activity)
            findViewById<TextView>(R.id.label).setTextColor(Color.parseColor(route.backgroundColor))
        }
    }

    /**
     * The Boolean argument is ignored. The shimmer starts only while done is not true, so a
     * loading signal that arrives after done was set does not restart it.
     */
    private fun showShimmerWhenLoading(activity: TripActivity, shouldShowShimmer: Boolean?) {
        if (stopDetailViewModel.done.value != true) {
            activity.runOnUiThread { startShimmer(activity) }
        }
    }

    private fun startShimmer(activity: TripActivity) {
        activity.findViewById<ShimmerLayout>(R.id.main_shimmer_container).startShimmerAnimation()
    }

    /**
     * Stops the shimmer on every emission of done, whatever its value, including the false written
     * by onRouteStopSelected.
     */
    private fun hideShimmer(activity: TripActivity, shouldShowShimmer: Boolean?) {
        activity.runOnUiThread { stopShimmer(activity) }
    }

    private fun stopShimmer(activity: TripActivity) {
        activity.findViewById<ShimmerLayout>(R.id.main_shimmer_container).stopShimmerAnimation()
    }

    /**
     * Replaces the route chips in the sheet with the routes loaded for the current stop.
     */
    private fun onRoutesChanged(activity: TripActivity, routes: List<Route>) {
        activity.routesAdapter.updateRoutes(routes)
    }

    /**
     * Each new trip request from the intent reloads the trip. Results come back through the stops,
     * routeColor, routePoints and related LiveData.
     */
    private fun onTripChanged(activity: TripActivity, tri: TripViewModel.TripRequestInfo) {
        activity.tripViewModel.loadTrip(tri)
    }

    /**
     * Example: if the rows have sequences 1..10 and the current stop is sequence 4 at index 3,
     * sequenceOfCurrent is 4 and the list scrolls to index 3 at offset 0. With no current row the
     * value is -1 and no scroll happens. The scroll uses indexOfFirst rather than the sequence,
     * because sequences need not match list positions. sequenceOfExpanded is set back to -1 on
     * every load.
     */
    private fun onStopsLoaded(activity: TripActivity, brss: List<BusStopTime>) {
        val sequenceOfCurrent = brss.find { it.isCurrent }?.stopSequence ?: -1

        activity.lifecycleScope.launch {

            val info = arrayListOf<ImprovedAttribute<*>>(BooleanAttribute(
                    "fromRealtime", activity.tripViewModel.fromRealtime.value == true),
                IntAttribute("sequenceOfCurrent", sequenceOfCurrent),
                IntAttribute("sequenceOfExpanded", -1))

            activity.tripAdapter.updateItems(
                brss,
                newAttributes = info,
                onUpdateDone = {
                    // Brings the current stop into view once the list is updated
                    if (sequenceOfCurrent != -1) {
                        activity.layoutManager.scrollToPositionWithOffset(brss.indexOfFirst { it.isCurrent }, 0)
                    }
                })
        }
    }

    /**
     * The two paints are shared with the trip list decoration, so the next draw uses the new
     * color. Paint color includes alpha, so routePaint is fully opaque until the animator's next
     * frame rewrites its alpha.
     */
    private fun onRouteColorChanged(activity: TripActivity, rc: Int) {
        activity.routePaint.color = rc
        activity.outerPaint.color = rc
        lifecycleScope.launch {
            activity.tripAdapter.updateItems(newAttributes = arrayListOf(
                IntAttribute("routeColor", rc)
            ))
        }
    }

    /**
     * The date is formatted once with formatDateKey, and the result reaches the rows only as the
     * calendarDate attribute.
     */
    private fun onCalendarChanged(activity: TripActivity, cd: GregorianCalendar) {
        lifecycleScope.launch {
            val dateString = formatDateKey(cd)

            activity.tripAdapter.updateItems(newAttributes = arrayListOf(StringAttribute(
                    "calendarDate", dateString)))

        }
    }

    /**
     * Needs routeDetails to be loaded already. If it or its stops are null, the shape points are
     * dropped until routePoints emits again. The segment work then runs on Dispatchers.Default,
     * off the main thread.
     */
    private fun onShapePointsChanged(activity: TripActivity, shapePoints: List<LatLng>) {
        val tri = activity.tripViewModel.routeDetails.value
        tri?.let {
            it.stops?.map { stopDetail -> stopDetail.stopId }?.let { stopIds ->

                lifecycleScope.launch {
                    val stopsFromDb = activity.getBusStopByIds(stopIds)

                    // Keeps the stops in the order of the trip
                    val stops = ArrayList<BusStop>()
                    // Example: with trip ids [7, 3, 9] and database rows [3, 7, 9], the list
                    // becomes [7, 3, 9]. An id with no row is skipped, and a repeated id adds its
                    // stop twice. Each lookup scans every row.
                    for (stopId in stopIds) {
                        stopsFromDb.firstOrNull { stop -> stop.id == stopId }?.let { stop ->
                            stops.add(stop)
                        }
                    }

                    withContext(Dispatchers.Default) {
                        BuildRouteSegmentsCoroutine(shapePoints, stops, activity).run()
                    }
                }
            }
        }
    }

    /**
     * Runs on each emission of locationPermissionGranted. False does nothing. True replays the
     * pending action only when location is also enabled; otherwise the action stays stored for a
     * later emission.
     */
    private fun onLocationPermissionResult(activity: TripActivity, isGranted: Boolean) {
        if (isGranted) {

            if (activity.tripViewModel.locationEnabled.value == true) {

                activity.getSelectedAction()?.let { action ->
                    when (action) {
                        is SelectedAction.NoneAction -> {
                            // NoneAction comes from onTrackingToggle and simply flips tracking. A
                            // null trackingEnabled leaves the flag alone.
                            val checked = activity.tripViewModel.trackingEnabled.value
                            checked?.let {
                                activity.tripViewModel.trackingEnabled.postValue(!it)
                            }
                        }
                        is SelectedAction.StopSelectedAction -> {
                            // Because let is inline, these returns exit onLocationPermissionResult
                            // itself, so setSelectedAction(null) below does not run when they are
                            // taken.
                            val selectedAction =
                                activity.getSelectedAction() as? SelectedAction.StopSelectedAction ?: return

                            val selectedItem = selectedAction.stopTime ?: return

                            // The stop to track is stored before tracking is enabled, so
                            // onTrackingStateChanged reads it when it starts the service.
                            val stop = activity.getBusStopById(selectedItem.stopId)
                            stop?.let {
                                activity.tripViewModel.busStop.value = it
                            }
                            activity.tripViewModel.trackingEnabled.postValue(true)
                        }
                    }
                    // Cleared after either replay, so a later permission emission does not repeat
                    // the action.
                    activity.setSelectedAction(null)
                }
            }
        }
    }

    /**
     * Does nothing until initChecked is true, which happens only after the intent's extras are
     * parsed. When checked, it starts or subscribes to the tracking service using the loaded track
     * points. When unchecked, it broadcasts the stop action and clears the tracked stop.
     */
    private fun onTrackingStateChanged(activity: TripActivity, isChecked: Boolean) {
        "Tracciamento Attivo changed: $isChecked".logDebugText("TRACKKK")

        if (activity.tripViewModel.initChecked.value == true) {


            "Already init, so continue to first track".logDebugText("TRACKKK")

            // Captured before any change, so the off branch knows whether a stop was being
            // tracked.
            val trackingStopOnTracking = activity.tripViewModel.busStop.value

            if (isChecked) {

                // Without loaded track points, turning tracking on does nothing here. Only the
                // resume case retries later, through the pending flag and onTrackingRouteChanged.
                activity.tripViewModel.resource.value?.let { pointsInTrack ->


                    if (activity.tripViewModel.getTrackingState() !is TrackingState.Active) {

                        "NOT already running before this screen, so start service and subscribe".logDebugText("TRACKKK")

                        // The service is started first, then handed the points, the trip id, the
                        // optional stop and the launching extras.
                        activity.startService(Intent(activity, TripTrackingService::class.java))


                        // A null trip id skips the start. A missing stop_id reads as 0 through
                        // Bundle.getInt, and missing booleans fall back to false, including when
                        // extras is null.
                        activity.tripViewModel.tripRequest.value?.tripId?.let { tripId ->
                            TripTrackingService.start(
                                activity,
                                activity,
                                pointsInTrack,
                                tripId,
                                activity.tripViewModel.busStop.value,
                                TripTracker.TripActivityExtras(
                                    stopId = activity.intent.extras?.getInt("stop_id"),
                                    tripId = activity.intent.extras?.getString(
                                        TripTrackingService.tripIdKey),
                                    realtime = activity.intent.extras?.getBoolean("realtime", false) ?: false,
                                    shortName = activity.intent.extras?.getString("short_name"),
                                    lastStop = activity.intent.extras?.getString("last_stop"),
                                    routeId = activity.intent.extras?.getString("route_id"),
                                    agencyId = activity.intent.extras?.getString("agency_id"),
                                    fromRealtime = activity.intent.extras?.getBoolean("fromRealtime", false) ?: false,
                                    date = activity.intent.extras?.getString("calendar_date")
                                )
                            )
                        }
                    } else {


                        "Already running before this screen, so just subscribe".logDebugText("TRACKKK")

                        // Resume case: it subscribes again using the stop held by the running
                        // Active state instead of busStop. The cast holds because this branch runs
                        // only when the state is Active.
                        activity.tripViewModel.tripRequest.value?.tripId?.let { tripId ->
                            TripTrackingService.start(
                                activity,
                                activity,
                                pointsInTrack,
                                tripId,
                                (activity.tripViewModel.getTrackingState() as TrackingState.Active).stop
                            )
                        }
                        // The state is reset to Idle after subscribing, so a later off-then-on
                        // toggle goes through the full start path above.
                        activity.tripViewModel.setTrackingState(TrackingState.Idle)


                    }
                }
            } else {
                // Stopping is requested with an implicit broadcast whose action is
                // TripTrackingService.stopAction.
                val intent = Intent()
                intent.action = TripTrackingService.stopAction
                activity.sendBroadcast(intent)

                // Clearing busStop means a later plain toggle starts tracking without a target
                // stop.
                trackingStopOnTracking?.let {
                    activity.tripViewModel.busStop.value = null
                }
            }
        }
    }

    /**
     * Completes the handoff from onInitChecked. If tracking was already running when the points
     * had not yet loaded, pending was set, and the first non-null points clear it and turn
     * tracking on. Null points are ignored.
     */
    private fun onTrackingRouteChanged(activity: TripActivity, points: PointsInTrack<Stop>?) {
        points?.let {
            if (activity.tripViewModel.pending.value == true) {
                activity.tripViewModel.pending.value = false
                activity.tripViewModel.trackingEnabled.postValue(true)
            }
        }
    }

    /**
     * Runs when initChecked emits, and the argument is ignored. For a matching running trip it
     * turns tracking on now or defers it through pending. Otherwise it posts false, and since
     * initChecked is true by then, onTrackingStateChanged sends the stop broadcast, ending any
     * tracking of another trip.
     */
    private fun onInitChecked(activity: TripActivity, it: Boolean?) {
        "Init checked".logDebugText("TRACKKK")
        if (activity.tripViewModel.getTrackingState() is TrackingState.Active) {
            "Is already running, so I activate Tracking, but only after pointsInTrack has been populated".logDebugText("TRACKKK")

            if (activity.tripViewModel.resource.value != null) {
                activity.tripViewModel.trackingEnabled.postValue(true)
            } else {
                activity.tripViewModel.pending.value = true
            }
        } else {
            activity.tripViewModel.trackingEnabled.postValue(false)
        }
    }

    /**
     * Only the animator's fraction is used, not its 0.25–1 values. Example: fraction 0.5 gives
     * alpha (255 * 0.5).toInt() = 127, so the inner dot fades in and out once per second.
     */
    private fun onAnimationUpdate(activity: TripActivity, animator: ValueAnimator) {
        activity.animationFraction = animator.animatedFraction
        activity.routePaint.alpha = (255 * animator.animatedFraction).toInt()
    }

    /**
     * Flips tracking only when permission is granted and location is enabled. Otherwise a dialog
     * offers to ask, and a null trackingEnabled is left untouched.
     */
    override fun onTrackingToggle() {
        if (tripViewModel.locationPermissionGranted.value == true && tripViewModel.locationEnabled.value == true) {
            tripViewModel.trackingEnabled.value?.let {
                tripViewModel.trackingEnabled.postValue(!it)
            }
        } else {
            ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
                title = getString(R.string.location_ko_title)
                message = getString(R.string.ask_for_location_for_feature_dialog_message)
                positiveButton(getString(R.string.allow)) {
                    // NoneAction is stored before the request, so onLocationPermissionResult knows
                    // to perform a plain toggle once permission is granted.
                    setSelectedAction(SelectedAction.NoneAction)
                    requestLocationPermission()
                }
                negativeButton(getString(R.string.webus_cancelButton_title)) { }
            }.show()
        }
    }

    /**
     * The order matters: pendingRequest is set synchronously between the two posts, so
     * onStopIdChanged finds the route id when the posted stop id arrives.
     */
    fun showStopDetails(id: Int, route: Route?) {
        stopDetailViewModel.selectedStop.postValue(route)
        stopDetailViewModel.pendingRequest = Pair(id, route?.routeId)
        stopDetailViewModel.selectedStopId.postValue(id)

        // Show the stop details
        lifecycleScope.launch {
            // Opens the sheet at its collapsed state, whose height is the peekHeight computed in
            // onCreate.
            withContext(Dispatchers.Main) {
                bottomSheetBehavior.state = AnchorBottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Shows the position-calculating text until the first tracking result replaces trackingInfo.
     */
    override fun onTrackingStarted(
        tripId: String,
        stop: Stop?,
        extrasAtStart: TripTracker.TripActivityExtras?) {

        tripViewModel.trackingInfo.postValue(ScreenState.TextState(SpannableString(
            getString(R.string.trip_tracking_info_calculating_position))))

    }

    /**
     * Clearing journey removes the tracking dot, because the list decoration draws only while
     * journey has a position.
     */
    override fun onTrackingStopped() {
        tripViewModel.trackingEnabled.postValue(false)
        tripViewModel.journey.postValue(null)
        "onTrackingStopped".logDebugText("TRACKINGGG")
    }

    /**
     * Only logs the distance and changes no state.
     */
    override fun onDistanceToTrackChanged(distance: Double) {
        "onDistanceFromRequestedStopUpdate: $distance".logDebugText("TRACKINGGG")
    }

    /**
     * Filled by setPassages when stop details arrive, and emptied by onRouteStopSelected when a
     * different stop is chosen.
     */
    private val passagesAdapter = BusPassageAdapter()

    /**
     * The tracking dot is three concentric circles: an outer ring in the route color, a white
     * ring, and an inner routePaint dot whose alpha pulses.
     */
    val outerPaint = Paint()
    val whitePaint = Paint().apply { color = Color.WHITE }
    private val basePaint = Paint()
    val routePaint = Paint()

    /**
     * Called from onStopDetailChanged inside lifecycleScope, so the adapter is updated on the main
     * thread.
     */
    fun setPassages(passages: List<BusPassage>) {
        passagesAdapter.updateItems(passages, this)
    }

    /**
     * value = false is delivered at once, so the stop broadcast goes out before the 150 ms delay.
     * The later postValue(true) then starts tracking toward the newly chosen stop. A null stopTime
     * leaves tracking off.
     */
    override fun onStopSelected(stopTime: BusStopTime?) {
        lifecycleScope.launch {
            tripViewModel.trackingEnabled.value = false
            delay(150)

            if (tripViewModel.locationPermissionGranted.value == true && tripViewModel.locationEnabled.value == true) {
                stopTime?.let { selected ->
                    val stop = getBusStopById(selected.stopId)
                    stop?.let {
                        tripViewModel.busStop.value = it
                    }

                    tripViewModel.trackingEnabled.postValue(true)
                }


            } else {

                // The tapped stop is stored as StopSelectedAction, so it can be tracked once
                // permission is granted, either through onLocationPermissionResult or through the
                // select-stop result code.
                ContextThemeWrapper(this@TripActivity, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    title = getString(R.string.location_ko_title)
                    message = getString(R.string.ask_for_location_for_feature_dialog_message)
                    positiveButton(getString(R.string.allow)) {
                        setSelectedAction(SelectedAction.StopSelectedAction(stopTime))
                        requestLocationPermission()
                    }
                    negativeButton(getString(R.string.webus_cancelButton_title)) { }
                }.show()
            }
        }
    }

    /**
     * The action waiting for location permission. NoneAction means a plain toggle, and
     * StopSelectedAction carries the stop to track, which may be null.
     */
    sealed class SelectedAction {
        object NoneAction : SelectedAction()
        class StopSelectedAction(val stopTime: BusStopTime?) : SelectedAction()
    }

    /**
     * Has effect only in real-time mode. A different stop first clears the passages, the stop
     * detail and the selected route, and sets done to false, so the sheet does not show the
     * previous stop's data. Choosing the same stop again only reopens the sheet.
     */
    override fun onRouteStopSelected(route: Route, stop: BusStopTime) {
        "routeClick(${route.shortName}, ${stop.stopName})".logDebugText("ROUTEEE")

        if (tripViewModel.fromRealtime.value == true) {
            val currentStopId = stopDetailViewModel.selectedStopId.value

            if (currentStopId == null || currentStopId != stop.stopId) {
                passagesAdapter.updateItems(emptyList(), this)
                stopDetailViewModel.stopDetail.value = null
                stopDetailViewModel.selectedStop.value = null

                stopDetailViewModel.done.value = false
            }

            showStopDetails(stop.stopId, route)
        } else {
            "fromRealtime == false".logDebugText("ROUTEEE")
        }
    }

    /**
     * Moves the sheet to the same state onBackPressed uses, and skips the call when it is already
     * there.
     */
    fun collapseBottomSheet() {
        // 5 is the hidden state
        if (bottomSheetBehavior.state != 5) {
            bottomSheetBehavior.setState(5)
        }
    }

    /**
     * A result that matches neither code, or a result code other than OK or CANCELED, falls
     * through to super. An OK result whose pendingSelection is not a StopSelectedAction with a
     * stop returns without changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestCodeTracking) {
            if (resultCode == RESULT_OK) {
                val checked = tripViewModel.trackingEnabled.value ?: return
                tripViewModel.trackingEnabled.postValue(!checked)
                return
            }
            if (resultCode == RESULT_CANCELED) {
                pendingSelection = null
                return
            }
        } else if (requestCode == requestCodeSelectStop) {
            if (resultCode == RESULT_OK) {
                val selectedAction = pendingSelection as? SelectedAction.StopSelectedAction ?: return
                val selectedItem = selectedAction.stopTime ?: return
                val stop = getBusStopById(selectedItem.stopId)
                stop?.let {
                    tripViewModel.busStop.value = it
                }
                tripViewModel.trackingEnabled.postValue(true)
                setSelectedAction(null)
                return
            }
            if (resultCode == RESULT_CANCELED) {
                pendingSelection = null
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The first back press hides an open sheet, and only a press while it is hidden leaves the
     * screen.
     */
    override fun onBackPressed() {
        // 5 is the hidden state
        if (bottomSheetBehavior.state != 5) {
            bottomSheetBehavior.state = 5
        } else
            super.onBackPressed()
    }

    /**
     * Closing the dismissable UI closes the whole activity.
     */
    override fun onDismiss() {
        finish()
    }

    /**
     * The order of setup matters. Content and view models come first, then the sheet, Gson,
     * bindings and routes adapter. Then the intent extras are parsed, followed by the trip list
     * and its decoration. Observers are registered last, so the values posted from the intent are
     * delivered to them once the activity is active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_trip)
        tripViewModel = ViewModelProvider(this).get(TripViewModel::class.java)
        stopDetailViewModel = ViewModelProvider(this).get(StopDetailViewModel::class.java)

        tripAdapter = TripAdapter(this, interactive = true)

        // The display height in pixels is read only to size the sheet's peek height.
        val displaymetrics = DisplayMetrics()
        (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displaymetrics)
        val height: Int = displaymetrics.heightPixels

        tripViewModel.locationStatus.observe(this, locationObserver)
        tripViewModel.locationPermission.observe(this, trackingStatusObserver)

        // The cast throws ClassCastException if the bottomSheet view's behavior is not a
        // WeBusAnchoredBottomSheetBehavior.
        bottomSheetBehavior = AnchorBottomSheetBehavior.from(findViewById<CardView>(R.id.bottomSheet))
                as WeBusAnchoredBottomSheetBehavior<CardView>

        bottomSheetBehavior.isHideable = true

        // 5 is the hidden state
        bottomSheetBehavior.setState(5)


        // Example: a 1920 px display gives 960 + 240 = 1200 px, five eighths of the height.
        bottomSheetBehavior.peekHeight = height/2 + (height/8)

        bottomSheetBehavior.addBottomSheetCallback(object : AnchorBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                    view: View, oldState: Int, newState: Int
            ) {
                // The scrim disappears while the sheet is hidden and dims the content to 0.6 in
                // every other state.
                bottomSheetBehavior.scrimOpacity = if (newState == 5) 0.0f else 0.6f
            }

            override fun onSlide(
                    view: View, slideOffset: Float
            ) {
            }
        })

        // Two adapters are registered for each of Locatable and Stop, one to write and one to
        // read. A Locatable is written as a flat lat/lng object, while a Stop nests its
        // coordinates.
        gson = GsonBuilder()
                .registerTypeHierarchyAdapter(Locatable::class.java, object : JsonSerializer<Locatable> {

                    override fun serialize(src: Locatable, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {

                        val result = JsonObject()
                        result.addProperty("lat", src.coordinates.latitude)
                        result.addProperty("lng", src.coordinates.longitude)
                        return result

                    }

                })
                .registerTypeHierarchyAdapter(Locatable::class.java, object : JsonDeserializer<Locatable> {
                    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Locatable {
                        // The returned Locatable keeps the JsonElement and rebuilds its LatLng on
                        // each access of coordinates. A null element yields 0.0, 0.0.
                        return object : Locatable {
                            override val coordinates: LatLng
                                get() = json?.let { js ->
                                    LatLng(js.asJsonObject.get("lat").asDouble, js.asJsonObject.get("lng").asDouble)
                                } ?: run {
                                    LatLng(0.0, 0.0)
                                }
                        }
                    }
                })
                .registerTypeHierarchyAdapter(Stop::class.java, object : JsonSerializer<Stop> {

                    override fun serialize(src: Stop, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {

                        // The shape written here is id, name and coordinates.lat/lng, which is
                        // exactly what the Stop deserializer below reads back.
                        val result = JsonObject()
                        val coordinates = JsonObject()
                        coordinates.addProperty("lat", src.coordinates.latitude)
                        coordinates.addProperty("lng", src.coordinates.longitude)

                        result.addProperty("name", src.name)
                        result.addProperty("id", src.id)
                        result.add("coordinates", coordinates)
                        return result

                    }

                })
                .registerTypeHierarchyAdapter(Stop::class.java, object : JsonDeserializer<Stop> {
                    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Stop {
                        // Stops always come back as TripTrackingService.TrackingServiceStop,
                        // whatever Stop type was written.
                        return TripTrackingService.TrackingServiceStop(json.asJsonObject.get("id").asInt, json.asJsonObject.get("name").asString
                                ?: "", json.asJsonObject.get("coordinates").asJsonObject.let { cc ->
                            LatLng(cc.get("lat").asDouble, cc.get("lng").asDouble)
                        })
                    }
                }).create()

        // Binds both view models and the callbacks below to the layout. setLifecycleOwner further
        // down lets bound LiveData update the views.
        binding.setStopModel(tripViewModel)
        binding.setTimeModel(stopDetailViewModel)
        // Only onFavoriteClick overrides LegModel. The other functions in this object have empty
        // bodies.
        binding.setLegModel(object : LegModel {
            fun onBackClick() {}
            fun onInfoClick() {}
            // The current favourite state is read before the snackbar is shown. TripActionCallback
            // toggles it as the snackbar shows and reverts it if the undo action is tapped.
            override fun onFavoriteClick(stopId: Int) {
                val stop = getBusStopById(stopId)
                val favouriteStop = getFavouriteBusStopByStopId(stopId)
                findViewById<CoordinatorLayout>(R.id.coordinatorLayout)?.let { view ->
                    SnackbarHelper.INSTANCE.showUndoSnackbar(view,
                            if (favouriteStop != null) getString(R.string.stopRemovedFromFav, "#${stop?.id} - ${stop?.name}") else getString(R.string.stopAddedToFav, "#${stop?.id} - ${stop?.name}"),
                            getString(R.string.webus_cancelButton_title),
                            Snackbar.LENGTH_LONG,
                            TripActionCallback(favouriteStop, this@TripActivity, stopId))
                }
            }

            fun onShareClick() {}

            fun onShapeClick(polyline: String, liveTrackingChecked: Boolean) {}
            fun onRefresh() {}

        })


        // The stop sheet's scheduled-times control opens the sheet's stop's timetable.
        findViewById<View>(R.id.bottom_sheet_dialog_route_in_stop_bottom_controls_orari_chip).setOnClickListener {
            startActivity<OrariPrevistiActivity>(Pair("stop_id", stopDetailViewModel.selectedStopId.value))
        }
        binding.setLifecycleOwner(this)
        binding.setDataItem(this)

        val allString = getString(R.string.all)

        // Created empty; onRoutesChanged fills it when the stop's routes load.
        routesAdapter = RouteListAdapter(
                arrayListOf(), allString, object : RouteAdapterListener {

                    override fun onRouteSelected(route: Route) {
                        // Choosing the chip already selected does nothing.
                        val currentRoute = stopDetailViewModel.selectedStop.value

                        // Check if the current route is different from the selected one
                        if (currentRoute?.routeId != route.routeId) {
                            // saving stays true while the route switches. The route is set to null
                            // and then, 200 ms later, to the chosen route, which restyles the
                            // sheet through onSelectedRouteChanged. A blank routeId leaves the
                            // selection null.
                            stopDetailViewModel.saving.value = true
                            stopDetailViewModel.selectedStop.postValue(null)

                            Handler().postDelayed({
                                val selectedRoute = if (route.routeId.isBlank()) null else route
                                stopDetailViewModel.selectedStop.postValue(selectedRoute)
                                stopDetailViewModel.saving.value = false
                            }, 200)

                            // The real-time reload for the new route id starts right away and does
                            // not wait for the 200 ms delay.
                            val stId = stopDetailViewModel.selectedStopId.value
                            stId?.let {
                                stopDetailViewModel.loadStop(it, route.routeId)
                            }
                        }
                    }
                }, RouteListAdapter.RouteSize.NORMAL)

        // If the intent is null, or it has no extras (the inner let then returns null), the run
        // block below executes. initChecked is then never set, and tracking toggles stay ignored.
        intent?.let { intent ->
            "INTENTO NON NULL".logDebugText("ACTTT")
            // Check if the intent has data
            intent.extras?.let { extras ->
                "EXTRASSI NOT NULL".logDebugText("ACTTT")

                // containsKey is checked because Bundle.getInt returns 0 for a missing key, and
                // that would look like a real stop id.
                val stopId: Int? = if (extras.containsKey("stop_id")) extras.getInt("stop_id") else null

                val tripId = extras.getString("trip_id")

                // Declare a variable to store the fromRealtime value
                val fromRealtime = extras.getBoolean("realtime", false)

                // A trip load is requested only when both the trip id and the stop id are present.
                if (tripId != null && stopId != null) {
                    val tripInfo = TripViewModel.TripRequestInfo(tripId, stopId, fromRealtime)
                    tripViewModel.tripRequest.postValue(tripInfo)
                }
                val from = extras.getString("short_name")
                val to = extras.getString("last_stop")


                // Example: short_name 5 and last_stop Station give the text 5 {*} Station, with
                // {*} replaced by a 12 dp arrow image.
                if (from != null && to != null) {
                    val arrowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward)
                    var formattedText: SpannableString? = null

                    if (arrowDrawable != null) {
                        val textWithArrow = "$from {*} $to"
                        formattedText = SpannableString(textWithArrow).applyImagePlaceholder(
                            "{*}", arrowDrawable, dip(12)
                        )

                    }

                    // Used only when the arrow drawable cannot be loaded, so the title then shows
                    // a text arrow instead.
                    if (formattedText == null) {
                        val textNoArrow = "$from ⟶ $to"
                        formattedText = SpannableString(textNoArrow)
                    }

                    tripViewModel.routeTitle.postValue(formattedText)
                }
                val routeId = extras.getString("route_id")
                val agencyId = extras.getString("agency_id")

                // Posted only when both the route id and the agency id are present.
                if (routeId != null && agencyId != null) {
                    tripViewModel.stopPair.postValue(Pair(routeId, agencyId))
                }

                // This is a separate extra from realtime, which went into TripRequestInfo.
                // fromRealtime gates onRouteStopSelected and the rows' fromRealtime attribute.
                val parsedFromRealtime = extras.getBoolean("fromRealtime", false)
                tripViewModel.fromRealtime.postValue(parsedFromRealtime)
                // The date is posted only when parseDate returns a value; otherwise the date
                // LiveData keeps its previous value.
                val calendarDateString = extras.getString("calendar_date", "")

                calendarDateString?.let { parseDate(it) }?.let { date ->
                    tripViewModel.date.postValue(date)
                }

                // Analytics failures are only printed, so the screen opens either way.
                try {
                    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
                    val bundle = Bundle()

                    stopId?.let { bundle.putString("stop_id", it.toString()) }
                    routeId?.let { bundle.putString("route_id", it) }
                    agencyId?.let { bundle.putString("agency_id", it) }
                    tripId?.let { bundle.putString("trip_id", it) }
                    bundle.putBoolean("from_realtime", parsedFromRealtime)
                    bundle.putString("date", calendarDateString)

                    mFirebaseAnalytics.logEvent("open_TripActivity", bundle)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A tracking already running is resumed only when it follows this same trip
                tripViewModel.setTrackingState(if (TripTrackingService.trackingState is TrackingState.Active) {
                    (TripTrackingService.trackingState as? TrackingState.Active)?.let { running ->
                        if (running.tripId == tripId) {
                            "Same tripId, alreadyRunning".logDebugText("TRACKKK")
                            // Keeping the running Active state lets onInitChecked turn tracking
                            // back on, and onTrackingStateChanged then only subscribes.
                            running
                        } else {
                            "Different tripId, not alreadyRunning and Stop Current".logDebugText("TRACKKK")
                            TrackingState.Idle
                        }
                    } ?: run {
                        "No tripId, not alreadyRunning".logDebugText("TRACKKK")
                        TrackingState.Idle
                    }
                } else {
                    "Not Running".logDebugText("TRACKKK")
                    TrackingState.Idle
                })
                "AlreadyRunning = ${tripViewModel.getTrackingState()}".logDebugText("TRACKKK")


                // Posted after setTrackingState, so onInitChecked reads the state already resolved
                // for this trip.
                tripViewModel.initChecked.postValue(true)



            }
        } ?: run {
            // Handle the case when there's no intent or data
            "INTENTO NULL".logDebugText("ACTTT")
            try {
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
                mFirebaseAnalytics.logEvent("open_TripActivity", null)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<RecyclerView>(R.id.trip_bus_stops_recyclerView).let { recyclerView ->
            // Set the adapter for the RecyclerView
            recyclerView.adapter = tripAdapter

            // Predictive item animations are turned off for the trip list.
            layoutManager = object : LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
            ) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }
            }


            recyclerView.layoutManager = layoutManager

            // Draws the user's position over the rows on every frame, using the journey position
            // from the tracking service.
            recyclerView.addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun onDrawOver(
                            c: Canvas, parent: RecyclerView, state: RecyclerView.State
                    ) {
                        super.onDrawOver(c,
                                parent,
                                state)

                        // Without a journey position nothing is drawn, for example before tracking
                        // starts or after onTrackingStopped.
                        val trackingResult = tripViewModel.journey.value?.position
                        trackingResult?.let { result ->
                            // Draw the circle based on the result
                            when (result) {
                                is UserPositionStatus.BetweenStops -> {
                                    // Find the view of the next stop and the sequence of the stop before it
                                    var nextStopView: View? = null
                                    var previousSequence: Int? = null
                                    // Looks for the next stop's row among the attached children
                                    // only, so rows scrolled out of view are never found.
                                    for (i2 in 0 until parent.childCount) {
                                        val child = parent.getChildAt(i2)
                                        val index = parent.getChildViewHolder(child) as? TripAdapter.TripStopViewHolder
                                        if (index != null && index.binding.tripStop?.stopId == result.stop.id) {
                                            nextStopView = child
                                            // Example: if the next stop has sequence 5, the second
                                            // loop looks for the row with sequence 4.
                                            previousSequence = index.binding.tripStop?.stopSequence?.minus(1)
                                            break
                                        }
                                    }

                                    // Find the view with sequence equal to the previous one
                                    var previousStopView: View? = null
                                    for (i in 0 until parent.childCount) {
                                        val child = parent.getChildAt(i)
                                        val childIndex = parent.getChildViewHolder(child) as? TripAdapter.TripStopViewHolder
                                        if (childIndex != null && childIndex.binding.tripStop?.stopSequence == previousSequence) {
                                            previousStopView = child
                                            break
                                        }
                                    }

                                    // Both rows must be on screen. If either is missing, for
                                    // example when the next stop is the first row, no dot is
                                    // drawn.
                                    if (previousStopView != null && nextStopView != null) {
                                        // The dot's track runs from 39 dp below the previous row's
                                        // top to 13 dp below the next row's top.
                                        val yStart = previousStopView.top + dip(39)
                                        val endY = nextStopView.top + dip(13)

                                        // Calculate the vertical distance between the two stops
                                        val triangleDistance = (endY - yStart).toFloat()

                                        // Progress arrives on a 0–100 scale and is turned into a
                                        // 0–1 fraction first. The second call rescales that
                                        // fraction against fromValue..toValue, so both
                                        // bounds must be on the same 0–1 scale.
                                        val percentage = mapRange(
                                            result.progress.toFloat(),
                                            0f,
                                            100f,
                                            0f,
                                            1f
                                        )
                                        // The result is a 0 to 1 position along the gap between
                                        // the two rows, derived from the progress and the
                                        // fromValue..toValue range.
                                        val triangleDifference = mapRange(
                                            percentage,
                                            result.fromValue.toFloat(),
                                            result.toValue.toFloat(),
                                            0f,
                                            1f
                                        )

                                        // Example: with yStart 100 px, a 200 px gap and a
                                        // difference of 0.25, the dot sits at 100 + 50 = 150 px.
                                        val yDotPosition =
                                            yStart + (triangleDistance * triangleDifference)

                                        val x = dip(32)

                                        // Drawn from largest to smallest, so the white ring and
                                        // the pulsing dot paint over the route-colored ring: radii
                                        // are 7, 5 and 4 dp, all at x 32 dp.
                                        c.drawCircle(
                                            x.toFloat(),
                                            yDotPosition,
                                            dip(7).toFloat(),
                                            outerPaint
                                        )
                                        c.drawCircle(
                                            dip(32).toFloat(),
                                            yDotPosition, dip(5).toFloat(), whitePaint
                                        )
                                        c.drawCircle(
                                            dip(32).toFloat(),
                                            yDotPosition, dip(4).toFloat(), routePaint
                                        )
                                    }
                                }

                                is UserPositionStatus.OnStop -> {

                                    // At a stop, a single 6 dp pulsing dot is drawn 26 dp below
                                    // the top of that stop's row, and only if the row is on
                                    // screen.
                                    val childCount = parent.childCount
                                    if (childCount > 0) {
                                        for (i2 in 0 until childCount) {
                                            val child = parent.getChildAt(i2)
                                            val index = parent.getChildViewHolder(child) as? TripAdapter.TripStopViewHolder
                                            if (index != null) {

                                                val route = index.binding.tripStop
                                                if (route?.stopId == result.stop.id) {

                                                    c.drawCircle(dip(32).toFloat(),
                                                        (child.top + dip(26)).toFloat(),
                                                        dip(6).toFloat(),
                                                        routePaint)
                                                }
                                            }
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }

                        // Called at the end of every draw, so the RecyclerView keeps redrawing the
                        // decoration and the pulsing alpha stays visible.
                        parent.invalidateItemDecorations();
                    }
                })
        }
        // Registered after the intent posts, so each observer receives the latest posted value
        // once the activity is started.
        tripViewModel.tripRequest.observe(this) {
                tri -> onTripChanged(this, tri)
        }

        tripViewModel.stops.observe(this) {
                stops -> onStopsLoaded(this, stops)
        }

        tripViewModel.routeColor.observe(this) {
                rc -> onRouteColorChanged(this, rc)
        }

        tripViewModel.date.observe(this) {
                cd -> onCalendarChanged(this, cd)
        }

        tripViewModel.routePoints.observe(this) {
                shapePoints -> onShapePointsChanged(this, shapePoints)
        }

        // Links the permission result to the replay of pendingSelection.
        tripViewModel.locationPermissionGranted.observe(this) {
                granted -> onLocationPermissionResult(this, granted)
        }

        // Every change of trackingEnabled, whether from a toggle, a replay or init, goes through
        // onTrackingStateChanged.
        tripViewModel.trackingEnabled.observe(this) {
                ta -> onTrackingStateChanged(this, ta)
        }


        tripViewModel.resource.observe(this) {
                points -> onTrackingRouteChanged(this, points)
        }

        tripViewModel.initChecked.observe(this) {
                initialized -> onInitChecked(this, initialized)
        }

        // The animation runs for 1 s in each direction, reversing without end. It is not started
        // here but in onResume.
        val valueAnimator = ValueAnimator.ofFloat(0.25f, 1f)
        this.valueAnimator = valueAnimator
        valueAnimator.repeatMode = ValueAnimator.REVERSE
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener { animator ->
            onAnimationUpdate(this, animator)
        }

        // Observe the ViewModels
        observeViewModels()

        // The sheet's passages list uses its own vertical layout manager.
        findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView).adapter = passagesAdapter

        findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView).let { recyclerView ->

            // Set the adapter for the RecyclerView
            recyclerView.adapter = routesAdapter


            lateinit var routeLayoutManager: RouteLayoutManager

            // The layout manager gets 52 dp and 16 dp sizes and reports the resolved span count
            // back through the listener.
            routeLayoutManager = RouteLayoutManager(
                applicationContext,
                dip(52),
                dip(16),
                object :
                    RouteLayoutManager.SpanCountListener {
                    override fun onSpanCountResolved(
                        spanCount: Int,
                        horizontalSpace: Int,
                        verticalSpace: Int,
                        end: Int
                    ) {
                        // The spacing decoration is added only while the list has none, and is
                        // posted so it is not added during the layout pass that resolved the
                        // spans.
                        if (findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView).itemDecorationCount == 0)
                            findViewById<ViewGroup>(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView)
                                .post {
                                    findViewById<RecyclerView>(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView)
                                        .addItemDecoration(
                                            SpacingItemDecoration(
                                                horizontalSpace,
                                                spanCount,
                                                verticalSpace,
                                                end
                                            )
                                        )
                                }
                    }
                })

            recyclerView.layoutManager = routeLayoutManager
        }
    }

    /**
     * Cancelling stops the infinite animator, so its listener no longer touches routePaint after
     * destruction.
     */
    override fun onDestroy() {
        valueAnimator.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        valueAnimator.pause()
        super.onPause()
    }

    /**
     * The first onResume starts the animator, and later ones resume it after onPause paused it.
     */
    override fun onResume() {
        super.onResume()
        if(valueAnimator.isStarted)
            valueAnimator.resume()
        else
            valueAnimator.start()
    }

    /**
     * Accessors for pendingSelection, used by the permission replay and the alert dialogs.
     */
    fun getSelectedAction() = pendingSelection

    fun setSelectedAction(selectedStop: SelectedAction?) {
        pendingSelection = selectedStop
    }

    override fun onShowMap() {
        // Opens the map only when the route details have a shape. The stop ids are sent as a JSON
        // array, for example [4,8].
        val polyline = tripViewModel.routeDetails.value

        polyline?.let {
            it.shape?.let { poly ->
                startActivity<MappaActivity>(
                    Pair("shape", poly),
                    Pair("route_color", it.routeColor),
                    Pair("stop_ids", Gson().toJson(ArrayList(it.stops.map { detail ->
                                                   detail.stopId
                                               })))
                )
            }
        }

    }

    /**
     * Despite its name, this receives every tracking result. Events and errors are turned into
     * ScreenState values for trackingInfo, and position changes go to journey, which the list
     * decoration draws.
     */
    override fun onTrackingError(result: TrackingResult) {
        "onTrackingUpdate: $result".logDebugText("TRACKINGGG")

        // Each event type selects its own ScreenState wrapper. An UnknownError prints its cause
        // before its message is shown. UserPositionChanged is posted to journey through a cast to
        // MutableLiveData, and any other result is ignored.
        when (result) {
            is TrackingResult.TrackingEvent.PositionChanged -> {

                tripViewModel.trackingInfo.postValue(ScreenState.GroupState(result))
            }
            is TrackingResult.TrackingEvent.AtStop -> {

                tripViewModel.trackingInfo.postValue(ScreenState.RouteState(result))
            }
            is TrackingResult.TrackingEvent.TrackingToStop -> {
                tripViewModel.trackingInfo.postValue(
                    ScreenState.ItemState(
                        result
                    )
                )
            }
            is TrackingResult.TrackingError -> {
                when (result) {
                    is TrackingResult.TrackingError.UnknownError -> {
                        result.cause?.printStackTrace()
                    }
                    else -> {}
                }

                tripViewModel.trackingInfo.postValue(
                    ScreenState.TextState(
                        SpannableString(result.toMessage(this))
                    )
                )
            }
            is TrackingResult.TrackingEvent.ErrorEvent -> {

                (result.error as? TrackingResult.TrackingError.UnknownError)?.cause?.printStackTrace()

                tripViewModel.trackingInfo.postValue(
                    ScreenState.TextState(
                        SpannableString(result.error.toMessage(this))
                    )
                )
            }

            is TrackingResult.TrackingEvent.UserPositionChanged -> {
                (tripViewModel.journey as MutableLiveData<TrackingResult.TrackingEvent.UserPositionChanged>).postValue(result)
            }
            else -> {

            }
        }
    }


    /**
     * Asks for fine location. Every outcome is fed to trackingStatusObserver: granted becomes
     * Granted, denied becomes Denied, and blocked or just blocked becomes Unknown. That in turn
     * updates locationPermissionGranted and triggers the pending replay.
     */
    fun requestLocationPermission() {
        Permissions.check(this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            null,
            object : PermissionHandler() {

                override fun onBlocked(context: Context?, blockedList: ArrayList<String>?): Boolean {
                    // The blocked case is also handed to the library's default handling, and its
                    // return value is passed back unchanged.
                    trackingStatusObserver.onChanged(PermissionState.Unknown.INSTANCE)

                    return super.onBlocked(context, blockedList)
                }

                override fun onDenied(context: Context?, deniedPermissions: ArrayList<String>?) {
                    super.onDenied(context, deniedPermissions)
                    trackingStatusObserver.onChanged(PermissionState.Denied.INSTANCE)
                }

                override fun onGranted() {
                    // Handle the case after the user allows all permissions
                    trackingStatusObserver.onChanged(PermissionState.Granted.INSTANCE)
                }

                override fun onJustBlocked(
                    context: Context?,
                    justBlockedList: ArrayList<String>?,
                    deniedPermissions: ArrayList<String>?) {
                    super.onJustBlocked(context, justBlockedList, deniedPermissions)
                    trackingStatusObserver.onChanged(PermissionState.Unknown.INSTANCE)
                }
            })
    }

}
