/*
 * Shows one bus leg of a journey as a list of stops and lets the user turn on arrival tracking for
 * a stop through TripTrackingService. The leg arrives as JSON in the arguments and is bound with
 * TripViewModel, whose LiveData flags coordinate the work. loading mirrors location permission,
 * notifyEnabled mirrors whether location is on, and busy is the on/off switch for tracking.
 * routeLoaded and resource (the route with stops snapped onto it) must both be ready before busy
 * can start the service. Tracking results come back through TrackingListener and are posted into
 * trackingInfo and journey, and a RecyclerView item decoration reads journey on every draw to
 * place a pulsing position marker. The pulse animator is created in onViewCreated, and onResume,
 * onPause and onDestroy rely on it existing.
 */
package it.solnolia.webus.fragment.navigation

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.geo.Locatable
import app.geo.Stop
import app.geo.TrackingListener
import app.geo.TripTracker
import app.geo.matchPoint
import app.geo.resamplePath
import app.tracking.geo.model.LocationWrapper
import app.tracking.geo.model.Point2
import app.tracking.geo.model.PointsInTrack
import app.tracking.geo.model.TrackingResult
import app.tracking.geo.model.UserPositionStatus
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import it.solnolia.webus.LocationStatus
import it.solnolia.webus.PermissionState
import it.solnolia.webus.R
import it.solnolia.webus.activity.ui.TripActivity
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.markers.getBusStopById
import it.solnolia.webus.database.room.data.markers.getBusStopByIds
import it.solnolia.webus.databinding.NavigationLegBusTripBinding
import it.solnolia.webus.lists.adapter.TripAdapter
import it.solnolia.webus.busroute.result.BusStopTime
import it.solnolia.webus.openapi.client.model.Leg
import it.solnolia.webus.services.TripTrackingService
import it.solnolia.webus.services.TripTrackingService.Companion.TrackingState
import it.solnolia.webus.viewmodel.ScreenState
import it.solnolia.webus.viewmodel.TripViewModel
import it.solnolia.webus.util.CalendarUtilsKt.formatDateKey
import it.solnolia.webus.util.logMessage
import it.solnolia.webus.util.mapRange
import it.mellania.improvedadapter.BooleanAttribute
import it.mellania.improvedadapter.IntAttribute
import it.mellania.improvedadapter.StringAttribute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.android.window.getIntDp
import java.util.GregorianCalendar

class NavigationBusTripFragment : Fragment(), TripAdapter.TripAdapterListener, TrackingListener {

    /**
     * Set in onViewCreated from the "leg" argument; onResume and the busy observer read it, so
     * both rely on onViewCreated having run.
     */
    lateinit var leg: Leg
    /**
     * A pending action set from outside; the loading observer consumes it once, when permission is
     * granted and location is on, and then resets it to null.
     */
    var selectedAction: TripActivity.SelectedAction? = null

    companion object {
        /**
         * The leg travels as Gson JSON under the "leg" key, which onViewCreated parses back into
         * leg.
         */
        fun newInstance(leg: Leg): NavigationBusTripFragment {
            val fragment = NavigationBusTripFragment()
            val bundle = Bundle()
            bundle.putString("leg", Gson().toJson(leg))
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var binding: NavigationLegBusTripBinding
    lateinit var tripAdapter: TripAdapter
    lateinit var tripViewModel: TripViewModel
    lateinit var llmanager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment rather than its view, so the flags below survive view recreation.
        tripViewModel = ViewModelProvider(this).get(TripViewModel::class.java)
        tripAdapter =
            TripAdapter(this, loading = false, WeBusApplication.playServicesAvailable)
        // Observed with the fragment as owner, not the view, so notifyEnabled and loading keep
        // following location state for the fragment's whole lifecycle.
        tripViewModel.locationStatus.observe(this@NavigationBusTripFragment, locationObserver)
        tripViewModel.locationPermission.observe(
            this@NavigationBusTripFragment,
            permissionObserver
        )
    }

    var animationFraction = 0.0f

    /**
     * Maps location status onto notifyEnabled; statuses other than Enabled and Disabled leave it
     * unchanged.
     */
    private val locationObserver = Observer<LocationStatus> {
        if (it is LocationStatus.Enabled) {
            tripViewModel.notifyEnabled.postValue(true)
        } else if (it is LocationStatus.Disabled) {
            tripViewModel.notifyEnabled.postValue(false)
        }
    }
    /**
     * Maps permission onto loading: Granted gives true, Denied and Unknown give false, and null or
     * any other state leaves it unchanged. loading is what later gates every start of tracking.
     */
    private val permissionObserver = Observer<PermissionState?> {
        it?.let { permissionState ->
            when (permissionState) {
                is PermissionState.Granted -> tripViewModel.loading.postValue(true)
                is PermissionState.Denied -> tripViewModel.loading.postValue(false)
                is PermissionState.Unknown -> tripViewModel.loading.postValue(false)
                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = NavigationLegBusTripBinding.inflate(inflater)
        // Lets data-binding expressions in the layout observe LiveData with this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroy() {
        // Ends the infinite animator so its update listener stops changing trackPaint.
        valueAnimator.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        // Pausing keeps the current fraction, so the pulse continues from there on resume.
        valueAnimator.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // isStarted stays true after a pause, so a paused animator is resumed; only the first
        // resume starts it.
        if (valueAnimator.isStarted) {
            valueAnimator.resume()
        } else {
            valueAnimator.start()
        }
        lifecycleScope.launchWhenResumed {

            // Reads the service's shared state directly: Active carries the id of the trip the
            // service already tracks.
            val state = TripTrackingService.trackingState
            var runningTrip: String? = null
            if (state is TrackingState.Active) {
                runningTrip = state.tripId
            }
            // Trip ids are compared by the part before the first underscore; for example "1234_5"
            // and "1234_9" both count as trip "1234".
            val trip = leg.tripId.substringBefore("_")
            // When the service isn't already tracking this trip, tracking is restarted for the
            // leg's destination: busy goes false first so the busy observer can stop any running
            // tracking, then after 150 ms, and only with permission granted and location on, the
            // destination stop is looked up and busy goes true.
            if (runningTrip == null || runningTrip != trip) {
                tripViewModel.busy.value = false
                delay(150)
                if (tripViewModel.loading.value == true && tripViewModel.notifyEnabled.value == true) {
                    // A destination whose stopCode isn't numeric skips the request entirely; a
                    // numeric code with no stored stop still sets busy, keeping whatever busStop
                    // was there before.
                    leg.to.stopCode.toIntOrNull()?.let { stopCode ->
                        context?.let { context ->
                            val busStop = context.getBusStopById(stopCode)
                            if (busStop != null) {
                                tripViewModel.busStop.value = busStop
                            }
                            tripViewModel.busy.postValue(true)
                        }
                    }
                }
            }
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything below, including the animator, is set up only when the fragment has a
        // context.
        context?.let { context ->

            arguments?.getString("leg")?.let {
                leg = Gson().fromJson(it, Leg::class.java)
                binding.trip = leg
                binding.setTripItems(tripViewModel)
            }

            tripViewModel.stopPair.postValue(Pair(leg.routeId.substringBefore("_"), leg.agencyId))

            requireView().findViewById<RecyclerView>(R.id.route_lightSourcingLevel0).adapter =
                tripAdapter
            llmanager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false // Disable predictive item animations
                }
            }
            requireView().findViewById<RecyclerView>(R.id.route_lightSourcingLevel0).layoutManager =
                llmanager
            requireView().findViewById<RecyclerView>(R.id.route_lightSourcingLevel0)
                .addItemDecoration(object :
                    RecyclerView.ItemDecoration() {
                    // Runs after the rows are drawn, so the marker paints on top of them. Only
                    // rows currently attached are searched, so a stop scrolled out of view gets no
                    // marker.
                    override fun onDrawOver(
                        c: Canvas,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.onDrawOver(c, parent, state)
                        val status = tripViewModel.journey.value
                        // journey is null until the first UserPositionChanged and again after
                        // onTrackingStopped; then nothing is drawn.
                        status?.position?.let {
                            if (it is UserPositionStatus.BetweenStops) {

                                // Row of the next stop and sequence of the stop before it
                                var stopId: Int? = null
                                var nxtTop: View? = null
                                for (i in 0 until parent.childCount) {
                                    val childView = parent.getChildAt(i)
                                    val holder = parent.getChildViewHolder(childView)
                                    if (holder is TripAdapter.TripStopViewHolder) {
                                        if (holder.binding.tripStop?.stopId == it.stop.id) {
                                            // The previous stop is found by sequence, not id: a
                                            // next stop at sequence 5 means the row with sequence
                                            // 4 is wanted.
                                            stopId = holder.binding.tripStop?.stopSequence?.dec()
                                            nxtTop = childView
                                            break
                                        }
                                    }
                                }
                                var prevTop: View? = null
                                for (i in 0 until parent.childCount) {
                                    val childView = parent.getChildAt(i)
                                    val holder = parent.getChildViewHolder(childView)
                                    if (holder is TripAdapter.TripStopViewHolder) {
                                        if (holder.binding.tripStop?.stopSequence == stopId) {
                                            prevTop = childView
                                            break
                                        }
                                    }
                                }

                                // Both rows must be on screen; if either is off screen,
                                // between-stop progress isn't drawn at all.
                                if(prevTop != null && nxtTop != null){

                                    // Interpolate the marker between the previous and the next stop
                                    val top = prevTop.top + context.getIntDp(39)
                                    val bottom = nxtTop.top + context.getIntDp(13)
                                    // progress goes through mapRange first with the range 0–100
                                    // onto 0–1, then with fromValue–toValue onto 0–1, and that
                                    // fraction scales the pixel gap into an offset below top.
                                    val prcTop = (bottom - top) *
                                            mapRange(
                                                mapRange(
                                                    it.progress.toFloat(),
                                                    0f,
                                                    100f,
                                                    0f,
                                                    1f
                                                ),
                                                it.fromValue.toFloat(),
                                                it.toValue.toFloat(),
                                                0f,
                                                1f
                                            )

                                    // Three concentric circles share one centre, drawn largest
                                    // first: a route-coloured ring, a white gap, and the pulsing
                                    // core whose alpha the animator sets.
                                    c.drawCircle(
                                        context.getIntDp(32).toFloat(),
                                        top.toFloat() + prcTop,
                                        context.getIntDp(7).toFloat(),
                                        routePaint
                                    )
                                    c.drawCircle(
                                        context.getIntDp(32).toFloat(),
                                        top.toFloat() + prcTop,
                                        context.getIntDp(5).toFloat(),
                                        whitePaint
                                    )
                                    c.drawCircle(
                                        context.getIntDp(32).toFloat(),
                                        top.toFloat() + prcTop,
                                        context.getIntDp(4).toFloat(),
                                        trackPaint
                                    )

                                }
                            } else if (it is UserPositionStatus.OnStop) {
                                // On a stop, every visible row whose stop id matches gets one
                                // pulsing dot.
                                for (i in 0 until parent.childCount) {
                                    val childView = parent.getChildAt(i)
                                    val holder = parent.getChildViewHolder(childView)
                                    if (holder is TripAdapter.TripStopViewHolder) {
                                        if (holder.binding.tripStop?.stopId == it.stop.id) {
                                            c.drawCircle(
                                                context.getIntDp(32).toFloat(),
                                                (childView.top + context.getIntDp(26)).toFloat(),
                                                context.getIntDp(6).toFloat(),
                                                trackPaint
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Marks decorations dirty and asks RecyclerView for a new layout, so
                        // onDrawOver runs again and the pulse and position keep repainting without
                        // another redraw trigger.
                        parent.invalidateItemDecorations()
                    }
                })

            // The service's state is copied into the ViewModel only when it belongs to this trip
            // (same id prefix); any other trip, or no tracking, is recorded as Idle, which later
            // decides between re-subscribing and starting fresh.
            val config = TripTrackingService.trackingState
            tripViewModel.setTrackingState(
                if (config is TrackingState.Active && config.tripId == leg.tripId.substringBefore(
                        "_"
                    )
                ) {
                    config
                } else {
                    TrackingState.Idle
                })
            // Marks the route as loaded; the routeLoaded observer below acts once this value is
            // delivered.
            tripViewModel.routeLoaded.postValue(true)

            tripViewModel.stops.observe(viewLifecycleOwner) {
                // sequenceOfCurrent is the stop sequence of the first current stop (isExact), or
                // -1 when none is. -1 for sequenceOfExpanded leaves every row collapsed.
                val firstOrNull = it.firstOrNull { it.isExact }
                val stopId =
                    firstOrNull?.stopSequence ?: -1
                // For example, if the first isExact stop has sequence 7, the adapter gets
                // sequenceOfCurrent 7; after the update the list is scrolled back to the first
                // row.
                viewLifecycleOwner.lifecycleScope.launch {
                    tripAdapter.updateItems(
                        newItems = it,
                        newAttributes = arrayListOf(
                            BooleanAttribute("fromRealtime", true),
                            IntAttribute("sequenceOfCurrent", stopId),
                            IntAttribute("sequenceOfExpanded", -1)
                        ),
                        onUpdateDone = {
                            requireView().findViewById<RecyclerView>(R.id.route_lightSourcingLevel0)
                                .scrollToPosition(
                                    0
                                )
                        }
                    )
                }
            }
            // The route colour tints both marker paints and is pushed to the adapter as an
            // attribute without replacing its items.
            tripViewModel.routeColor.observe(viewLifecycleOwner) { routeColor ->
                trackPaint.color = routeColor
                routePaint.color = routeColor
                lifecycleScope.launch {
                    tripAdapter.updateItems(
                        newAttributes = arrayListOf(IntAttribute("routeColor", routeColor))
                    )
                }
            }
            // Rows receive the date as the key string from formatDateKey.
            tripViewModel.date.observe(viewLifecycleOwner) { date ->
                lifecycleScope.launch {
                    tripAdapter.updateItems(
                        newAttributes = arrayListOf(StringAttribute("calendarDate", formatDateKey(date)))
                    )
                }
            }
            // Rebuilds the tracked polyline whenever route points change, using the stop ids of
            // the current routeDetails; with no routeDetails nothing happens.
            tripViewModel.routePoints.observe(viewLifecycleOwner) {
                tripViewModel.routeDetails.value?.stops?.map { it.stopId }?.let { stopIds ->
                    lifecycleScope.launch {
                        val findBusStopsByIds = context.getBusStopByIds(stopIds)
                        val stops = arrayListOf<BusStop>()
                        // Puts the loaded stops back into route order and drops any id the
                        // database didn't return.
                        stopIds.forEach { stopId ->
                            findBusStopsByIds.find { stopId == it.id }?.let {
                                stops.add(it)
                            }
                        }
                        // Geometry runs on the Default dispatcher; the result reaches observers
                        // only through postValue.
                        withContext(Dispatchers.Default) {
                            if (it != null) {
                                try {
                                    val originalPoints =
                                        arrayListOf<LatLng>().apply { addAll(it) }
                                    // A resampled copy of the path with step 5.0, posted alongside
                                    // the original points.
                                    val resampled = resamplePath(originalPoints, 5.0)
                                    // originalList is consumed as stops are matched; resampledList
                                    // collects the matched stop points in route order.
                                    val originalList = arrayListOf<Locatable>().apply { addAll(stops) }
                                    val resampledList = arrayListOf<Locatable>()
                                    // Insert every stop into the route at its closest point
                                    with(
                                        arrayListOf<Locatable>().apply {
                                            addAll(originalPoints.map { LocationWrapper(it) })
                                        }
                                    ) {
                                        // The first stop is matched against only the first two
                                        // route points. An empty stop list or a path with fewer
                                        // than two points throws here and ends in the catch,
                                        // posting nothing.
                                        val busStop = originalList.removeAt(0)
                                        val matchPoint =
                                            matchPoint(busStop, originalPoints.subList(0, 2).map {
                                                LocationWrapper(
                                                    it
                                                )
                                            })
                                        resampledList.add(matchPoint.point)
                                        // Inserting into the working copy shifts later indices;
                                        // that list is what every later stop is matched against.
                                        add(matchPoint.index, matchPoint.point)
                                        originalList.forEach {
                                            val indexOfLast =
                                                indexOfLast { it is Point2<*> && it.value is Stop }
                                            if (indexOfLast > -1) {
                                                val sub = takeLast(size - indexOfLast)
                                                val matchPoint = matchPoint(
                                                    it,
                                                    sub
                                                )
                                                // Converts the tail index back to the full list:
                                                // with size 20 and the last stop at index 12 the
                                                // tail holds 8 elements (indices 12 to 19), so a
                                                // match at tail index 3 becomes 3 + 20 − 8 = 15.
                                                val i = matchPoint.index + size - sub.size
                                                resampledList.add(matchPoint.point)
                                                this.add(i, matchPoint.point)
                                            }
                                        }
                                        // The working list, now route points with stops inserted,
                                        // becomes the third field of PointsInTrack.
                                        this
                                    }.let {
                                        // PointsInTrack takes, in order: original points,
                                        // resampled points, the merged route with stops, and the
                                        // matched stop points.
                                        tripViewModel.resource.postValue(
                                            PointsInTrack(
                                                originalPoints.map {
                                                    object : Locatable {
                                                        override val coordinates: LatLng
                                                            get() = it
                                                    }
                                                },
                                                resampled.map {
                                                    object : Locatable {
                                                        override val coordinates: LatLng
                                                            get() = it
                                                    }
                                                },
                                                it,
                                                resampledList
                                            )
                                        )
                                    }
                                } catch (e: Exception) {
                                    // A failure only prints the stack trace; resource keeps its
                                    // previous value.
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
            // Second half of the start handshake: if the routeLoaded observer found tracking
            // Active but no points yet, it set the active flag; the first non-null resource clears
            // that flag and sets busy true.
            tripViewModel.resource.observe(viewLifecycleOwner) {
                if (it != null) {
                    if (tripViewModel.isActive()) {

                        tripViewModel.setActive(false)
                        tripViewModel.busy.postValue(true)
                    }
                }
            }
            tripViewModel.routeLoaded.observe(viewLifecycleOwner) { routeLoaded ->
                logMessage("Init checked", "TRACKKK")
                // Active means the service was tracking this trip before this screen opened. With
                // points ready busy goes true now; otherwise setActive defers that to the resource
                // observer. When not Active, busy is set false and the busy observer sends the
                // stop broadcast.
                if (tripViewModel.getTrackingState() is TrackingState.Active) {
                    logMessage("Is already running, so I activate Tracking, but only after pointsInTrack has been populated", "TRACKKK")
                    if (tripViewModel.resource.value != null) {
                        tripViewModel.busy.postValue(true)
                    } else {
                        tripViewModel.setActive(true)
                    }
                } else {
                    tripViewModel.busy.postValue(false)
                }
            }
            // Runs the action handed in through selectedAction once permission is granted and
            // location is on. NoneAction flips busy when busy has a value; StopSelectedAction with
            // a stopTime sets that stop as busStop (if found) and turns busy on. A
            // StopSelectedAction without a stopTime stays pending.
            tripViewModel.loading.observe(viewLifecycleOwner) { loading ->
                if (loading) {
                    if (tripViewModel.notifyEnabled.value == true) {
                        if (selectedAction != null) {
                            if (selectedAction is TripActivity.SelectedAction.NoneAction) {
                                tripViewModel.busy.value?.let {
                                    tripViewModel.busy.postValue(!it)
                                }
                                selectedAction = null
                            } else if (selectedAction is TripActivity.SelectedAction.StopSelectedAction) {
                                (selectedAction as? TripActivity.SelectedAction.StopSelectedAction)?.let {
                                    it.stopTime?.let {
                                        context.getBusStopById(
                                            it.stopId
                                        )?.let {
                                            tripViewModel.busStop.value = it
                                        }
                                        tripViewModel.busy.postValue(true)
                                        selectedAction = null
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The single place tracking is started and stopped. Nothing happens until routeLoaded
            // is true, and starting also needs resource, so an earlier true leaves the service
            // untouched.
            tripViewModel.busy.observe(viewLifecycleOwner) {
                logMessage("Tracciamento Attivo changed: $it", "TRACKKK")

                if (tripViewModel.routeLoaded.value == true) {
                    logMessage("Already init, so continue to first track", "TRACKKK")
                    val busStop = tripViewModel.busStop.value as? BusStop
                    if (it) {
                        tripViewModel.resource.value?.let { polyline ->
                            if (tripViewModel.getTrackingState() is TrackingState.Active) {
                                logMessage(
                                    "Already running before this screen, so just subscribe",
                                    "TRACKKK"
                                )
                                tripViewModel.tripRequest.value?.let { tripRequest ->
                                    tripRequest.tripId?.let { _ ->
                                        TripTrackingService.start(
                                            context,
                                            this,
                                            polyline,
                                            leg.tripId.substringBefore("_"),
                                            (tripViewModel.getTrackingState() as TrackingState.Active).stop
                                        )
                                    }
                                }
                                tripViewModel.setTrackingState(TrackingState.Idle)
                            } else {

                                logMessage(
                                    "NOT already running before this screen, so start service and subscribe",
                                    "TRACKKK"
                                )

                                // A non-numeric stopCode skips the request, as in onResume.
                                leg.to.stopCode.toIntOrNull()?.let { stopCode ->
                                context?.startService(
                                    Intent(
                                        context,
                                        TripTrackingService::class.java
                                    )
                                )
                                // The service is given this fragment as listener, the polyline,
                                // the trip id prefix, the chosen busStop (which may be null) and
                                // extras that include today's date key.
                                TripTrackingService.start(
                                    context,
                                    this,
                                    polyline,
                                    leg.tripId.substringBefore("_"),
                                    tripViewModel.busStop.value as Stop?,
                                    TripTracker.TripActivityExtras(
                                        stopCode,
                                        leg.tripId.substringBefore("_"),
                                        true,
                                        leg.routeShortName,
                                        leg.to.name,
                                        leg.route,
                                        leg.agencyId,
                                        true,
                                        formatDateKey(GregorianCalendar())
                                    )
                                )
                                }
                            }

                        }
                    } else {
                        // busy false: the stop action is broadcast (without a context nothing is
                        // sent) and the chosen stop is cleared.
                        Intent().also { intent ->
                            intent.action = TripTrackingService.stopAction
                            context?.sendBroadcast(intent)
                        }
                        if (busStop != null) {
                            tripViewModel.busStop.value = null
                        }
                    }
                }
            }
            // ofFloat's 0.25–1 range only sets animatedValue; the listener reads animatedFraction,
            // which runs 0 to 1, so trackPaint alpha cycles between 0 and 255, a fraction of 0.5
            // giving 127. REVERSE with INFINITE repeat swings it up and down, one second each way.
            valueAnimator = ValueAnimator.ofFloat(0.25f, 1f).apply {
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                interpolator = AccelerateDecelerateInterpolator()
                duration = 1000
                addUpdateListener {
                    animationFraction = it.animatedFraction
                    trackPaint.alpha = (255 * it.animatedFraction).toInt()
                }
            }
            // The leg is handed to the ViewModel last, after every observer above is registered.
            tripViewModel.showLeg(leg)
        }
    }

    /**
     * routePaint and trackPaint take the route colour from the routeColor observer; trackPaint's
     * alpha is then driven by the animator.
     */
    val routePaint = Paint()
    val whitePaint = Paint().apply {
        color = Color.WHITE
    }

    private val highlightPaint = Paint()
    val trackPaint =
        Paint()
    /**
     * Created in onViewCreated; onResume, onPause and onDestroy use it.
     */
    lateinit var valueAnimator: ValueAnimator

    override fun onRouteStopSelected(route: Route, stop: BusStopTime) {
    }

    /**
     * A stop's "alert me" button, as on the trip screen: what tracks is stopped, then, 150 ms on,
     * with location allowed and on, the tapped stop is tracked (busy drives the service as for the
     * leg's stop).
     */
    override fun onStopSelected(busRouteStop: BusStopTime?) {
        lifecycleScope.launch {
            tripViewModel.busy.value = false
            delay(150)
            if (tripViewModel.loading.value == true && tripViewModel.notifyEnabled.value == true) {
                // A null stop or one not in the database leaves the previous busStop, but tracking
                // is still switched back on.
                busRouteStop?.let { context?.getBusStopById(it.stopId) }?.let { tripViewModel.busStop.value = it }
                tripViewModel.busy.value = true
            }
        }
    }

    override fun onDistanceToTrackChanged(distance: Double) {
        logMessage("onDistanceFromRequestedStopUpdate: $distance", "TRACKINGGG")
    }
    /**
     * The service has started; until a position is known, the info line shows the calculating
     * text.
     */
    override fun onTrackingStarted(tripId: String, stop: Stop?, tripActivityExtras: TripTracker.TripActivityExtras?) {
        tripViewModel.trackingInfo.postValue(
            ScreenState.TextState(
                SpannableString(getString(R.string.trip_tracking_info_calculating_position))
            )
        )
    }
    /**
     * Clearing busy goes through the busy observer, which broadcasts the stop and clears busStop;
     * clearing journey removes the marker the decoration draws.
     */
    override fun onTrackingStopped() {
        tripViewModel.busy.postValue(false)
        tripViewModel.journey.postValue(null)
        logMessage("onTrackingStopped","TRACKINGGG")
    }

    /**
     * Receives every kind of TrackingResult, not only errors, and routes each to a ViewModel
     * field: UserPositionChanged feeds journey for the marker, the other events become ScreenState
     * variants in trackingInfo, and errors become text from toMessage. Any other kind is ignored.
     */
    override fun onTrackingError(result: TrackingResult) {
        logMessage("onTrackingUpdate: $result","TRACKINGGG")
        when (result) {
            is TrackingResult.TrackingEvent.AtStop -> tripViewModel.trackingInfo.postValue(ScreenState.RouteState(result))
            is TrackingResult.TrackingEvent.PositionChanged -> tripViewModel.trackingInfo.postValue(ScreenState.GroupState(result))
            is TrackingResult.TrackingEvent.UserPositionChanged -> tripViewModel.journey.postValue(result)
            is TrackingResult.TrackingEvent.TrackingToStop -> tripViewModel.trackingInfo.postValue(ScreenState.ItemState(result))
            is TrackingResult.TrackingError -> {
                // Only UnknownError has its cause printed; every error still gets a message when a
                // context exists.
                if (result is TrackingResult.TrackingError.UnknownError) {
                    result.cause?.printStackTrace()
                }
                context?.let { context ->
                    tripViewModel.trackingInfo.postValue(
                        ScreenState.TextState(
                            SpannableString(result.toMessage(context))
                        )
                    )
                }

            }
            is TrackingResult.TrackingEvent.ErrorEvent -> {

                // ErrorEvent wraps an error, which is handled the same way as a direct
                // TrackingError.
                val error = result.error
                (error as? TrackingResult.TrackingError.UnknownError)?.let {
                    it.cause?.printStackTrace()
                }


                context?.let { context ->
                    tripViewModel.trackingInfo.postValue(
                        ScreenState.TextState(
                            SpannableString(error.toMessage(context))
                        )
                    )
                }
            }
            else -> {}
        }
    }
}
