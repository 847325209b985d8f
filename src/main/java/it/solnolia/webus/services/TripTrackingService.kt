/*
 * Runs trip tracking as a foreground service. Fused location fixes go to each LocationUpdater in
 * userLocationUpdatesReceivers, and the TrackingListener callbacks redraw one ongoing
 * notification, post alert notifications and are relayed to the static infoReceiver. Callers use
 * the companion start(), which stores the track, listener and stop in companion fields before
 * sending the start intent; onStartCommand answers that intent by calling startTracking.
 * trackingState moves from Idle to Active in onTrackingStarted and back to Idle in onDestroy.
 * Stopping goes through the stop intent, the stop broadcast or the inactivity timer, and each
 * records the StopReason that onDestroy uses to pick its alert.
 */
package it.solnolia.webus.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import app.geo.LocationUpdater
import app.geo.Locatable
import app.geo.Stop
import app.geo.TrackingListener
import app.geo.TripTracker
import app.geo.TripTracker.TripActivityExtras
import app.geo.UserLocationListener
import app.tracking.geo.model.PointsInTrack
import app.tracking.geo.model.TrackingResult
import app.tracking.geo.model.TrackingResult.TrackingError
import app.tracking.geo.model.TrackingResult.TrackingEvent

import it.solnolia.webus.R
import it.solnolia.webus.activity.ui.TripActivity
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.util.isDemoMode
import it.solnolia.webus.util.logDebugText

import java.lang.reflect.Type
import java.util.Locale
import java.util.Timer

import kotlin.concurrent.timer
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements both listener interfaces and is passed to TripTracker for both constructor arguments;
 * each TrackingListener callback overridden here is also relayed to infoReceiver.
 */
class TripTrackingService : Service(), CoroutineScope, UserLocationListener,
    TrackingListener {

    /**
     * Coroutines launched here start on the main thread as children of job, so cancelling job in
     * onDestroy also cancels any that are still pending.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Assigned in onCreate before startLocationUpdates. The location callback calls launch, which
     * reads coroutineContext, and reading an unassigned lateinit throws. As a SupervisorJob it
     * keeps one failing child from cancelling its siblings.
     */
    lateinit var job: Job

    lateinit var locationCallback: LocationCallback
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    lateinit var locationRequest: LocationRequest
    /**
     * Fan-out list: each location fix is handed to every entry. onLocationChanged adds entries and
     * onLocationRestored removes them, and the list never holds duplicates.
     */
    val userLocationUpdatesReceivers = ArrayList<LocationUpdater>()
    lateinit var gson: Gson

    lateinit var notificationManager: NotificationManagerCompat
    /**
     * Builder for the ongoing foreground notification. The show methods only replace its views and
     * tap action, and the caller then posts it under trackingNotificationId.
     */
    lateinit var serviceNotification: NotificationCompat.Builder
    /**
     * Builder for the alert notifications. They are all posted under notifyNotificationId, so each
     * new alert replaces the one before it.
     */
    lateinit var notifyNotification: NotificationCompat.Builder

    lateinit var tripTracker: TripTracker<Stop>

    /**
     * Last result drawn into the ongoing notification. It changes only when a result actually
     * causes a redraw, and the inactivity check at the end of onTrackingError reads it.
     */
    var lastStatus: TrackingResult? = null
    /**
     * Last alert result posted, used to skip reposting the same alert stage for the same requested
     * stop.
     */
    var currentStatus: TrackingResult? = null
    /**
     * Every alert result posted by this service instance, in order. It lets Approaching and
     * PrepareToGetOff fire at most once each, and never after a later stage has fired.
     */
    val resultHistory = ArrayList<TrackingResult>()

    var stopRequested = false
    /**
     * Null until a stop route sets it; onDestroy treats null as a stop that none of those routes
     * made.
     */
    var stopReason: StopReason? = null

    /**
     * Non-null only while an inactivity countdown is running.
     */
    var inactivityTimer: Timer? = null

    /**
     * Broadcast route for stopping. It runs the same steps as stopAction in onStartCommand, once:
     * a stop already made (stopReason set) is not made again when the screen's own stop broadcast
     * comes back. Setting stopReason to Manual keeps onDestroy from posting the force-stopped alert.
     */
    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == stopAction && stopReason == null) {
                stopReason = StopReason.Manual
                stopRequested = false
                tripTracker.stopTracking()
                stopSelf()
            }
        }

    }

    /**
     * Fills the ongoing notification for a PositionChanged result. The collapsed view shows the
     * requested stop; the expanded view adds the previous stop, or "-" when there is none. Nothing
     * is posted here.
     */
    private fun showPositionNotification(status: TrackingEvent.PositionChanged) {
        val collapsedView = RemoteViews(packageName, R.layout.notification_position_layout_small)
        collapsedView.setTextViewText(
            R.id.notification_position_next_stop_textView,
            status.requestedStop.name
        )

        // Tapping the footer sends stopAction to this service, which reaches the stop branch of
        // onStartCommand.
        val stopIntent = Intent(this, TripTrackingService::class.java)
        stopIntent.action = stopAction
        val pendingStopIntent =
            PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        collapsedView.setOnClickPendingIntent(
            R.id.notification_footer_stop_tracking_linearLayout,
            pendingStopIntent
        )


        val extendedView = RemoteViews(packageName, R.layout.notification_position_layout)
        val previousStopName = if (status.previousStop == null) {
            "-"
        } else {
            status.previousStop.name
        }
        extendedView.setTextViewText(
            R.id.notification_position_previous_stop_textView,
            previousStopName
        )
        extendedView.setTextViewText(
            R.id.notification_position_next_stop_textView,
            status.requestedStop.name
        )

        val stopIntent1 = Intent(this, TripTrackingService::class.java)
        stopIntent1.action = stopAction
        val pendingStopIntent1 =
            PendingIntent.getService(this, 0, stopIntent1, PendingIntent.FLAG_CANCEL_CURRENT)
        extendedView.setOnClickPendingIntent(
            R.id.notification_footer_stop_tracking_linearLayout,
            pendingStopIntent1
        )

        // DecoratedCustomViewStyle keeps the system header and icon around the custom layouts.
        serviceNotification.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        serviceNotification.setCustomContentView(collapsedView)
        serviceNotification.setCustomBigContentView(extendedView)

        // Adds a tap action that opens TripActivity, but only while trackingState is Active with
        // extras.
        setServiceContentIntent()
    }

    /**
     * Same pattern as showPositionNotification, for a TrackingAt result. Both views name the
     * current stop, and the expanded view also names the requested stop the user will be warned
     * about.
     */
    private fun showTrackingAtNotification(status: TrackingEvent.TrackingToStop.TrackingAt) {
        val collapsedView = RemoteViews(packageName, R.layout.notification_tracking_at_layout_small)
        collapsedView.setTextViewText(
            R.id.notification_tracking_at_stop_textView,
            status.currentStop.name
        )

        val stopIntent = Intent(this, TripTrackingService::class.java)
        stopIntent.action = stopAction
        val pendingStopIntent =
            PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        collapsedView.setOnClickPendingIntent(
            R.id.notification_footer_stop_tracking_linearLayout,
            pendingStopIntent
        )


        val extendedView = RemoteViews(packageName, R.layout.notification_tracking_at_layout)
        extendedView.setTextViewText(
            R.id.notification_tracking_at_stop_textView,
            status.currentStop.name
        )
        extendedView.setTextViewText(
            R.id.notification_tracking_at_warning_textView,
            getString(R.string.trip_tracking_info_will_warn_you, status.requestedStop.name)
        )

        val stopIntent1 = Intent(this, TripTrackingService::class.java)
        stopIntent1.action = stopAction
        val pendingStopIntent1 =
            PendingIntent.getService(this, 0, stopIntent1, PendingIntent.FLAG_CANCEL_CURRENT)
        extendedView.setOnClickPendingIntent(
            R.id.notification_footer_stop_tracking_linearLayout,
            pendingStopIntent1
        )

        serviceNotification.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        serviceNotification.setCustomContentView(collapsedView)
        serviceNotification.setCustomBigContentView(extendedView)

        setServiceContentIntent()
    }

    /**
     * Same pattern for a TrackingBefore result. It shows the next stop, and the expanded view adds
     * the warning about the requested stop.
     */
    private fun showTrackingNotification(status: TrackingEvent.TrackingToStop.TrackingBefore) {
        val collapsedView = RemoteViews(packageName, R.layout.notification_tracking_layout_small)
        collapsedView.setTextViewText(
            R.id.notification_tracking_next_stop_textView,
            status.nextStop.name
        )

        val stopIntent = Intent(this, TripTrackingService::class.java)
        stopIntent.action = stopAction
        val pendingStopIntent =
            PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        collapsedView.setOnClickPendingIntent(
            R.id.notification_footer_stop_tracking_linearLayout,
            pendingStopIntent
        )


        val extendedView = RemoteViews(packageName, R.layout.notification_tracking_layout)
        extendedView.setTextViewText(
            R.id.notification_tracking_next_stop_textView,
            status.nextStop.name
        )
        extendedView.setTextViewText(
            R.id.notification_tracking_warning_textView,
            getString(R.string.trip_tracking_info_will_warn_you, status.requestedStop.name)
        )

        val stopIntent1 = Intent(this, TripTrackingService::class.java)
        stopIntent1.action = stopAction
        val pendingStopIntent1 =
            PendingIntent.getService(this, 0, stopIntent1, PendingIntent.FLAG_CANCEL_CURRENT)
        extendedView.setOnClickPendingIntent(
            R.id.notification_footer_stop_tracking_linearLayout,
            pendingStopIntent1
        )

        serviceNotification.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        serviceNotification.setCustomContentView(collapsedView)
        serviceNotification.setCustomBigContentView(extendedView)

        setServiceContentIntent()
    }

    /**
     * Sets the alert's tap action to open TripActivity with the trip extras, under the same keys
     * start() uses. While trackingState is Idle, or Active without extras, it does nothing and the
     * builder keeps its earlier intent.
     */
    private fun setNotifyContentIntent() {
        ((trackingState as? TrackingState.Active)?.extras)?.let { extras ->
            notifyNotification.setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(
                        this,
                        TripActivity::class.java
                    ).apply {
                        // A Service is not an Activity context, so launching an activity from it
                        // needs a new task.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("trip_id", extras.tripId)
                        putExtra("stop_id", extras.stopId)
                        putExtra("realtime", extras.realtime)
                        putExtra("short_name", extras.shortName)
                        putExtra("last_stop", extras.lastStop)
                        putExtra("route_id", extras.routeId)
                        putExtra("agency_id", extras.agencyId)
                        putExtra("fromRealtime", extras.fromRealtime)
                        putExtra("calendar_date", extras.date)
                    },
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            )
        }
    }

    /**
     * Same as setNotifyContentIntent, but sets the tap action on the ongoing notification builder.
     */
    private fun setServiceContentIntent() {
        ((trackingState as? TrackingState.Active)?.extras)?.let { extras ->
            serviceNotification.setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(
                        this,
                        TripActivity::class.java
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("trip_id", extras.tripId)
                        putExtra("stop_id", extras.stopId)
                        putExtra("realtime", extras.realtime)
                        putExtra("short_name", extras.shortName)
                        putExtra("last_stop", extras.lastStop)
                        putExtra("route_id", extras.routeId)
                        putExtra("agency_id", extras.agencyId)
                        putExtra("fromRealtime", extras.fromRealtime)
                        putExtra("calendar_date", extras.date)
                    },
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            )
        }
    }

    /**
     * Requests high-accuracy fixes about every 2000 ms and forwards each one to every
     * LocationUpdater in the list. It runs after job is assigned, because the callback launches
     * coroutines.
     */
    private fun startLocationUpdates() {
        fusedLocationProviderClient = FusedLocationProviderClient(this)

        locationRequest = LocationRequest.create().apply {
            interval = 2000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        locationCallback = object : LocationCallback() {
            // Runs once per batch of fixes. For each receiver it stores the batch's last location
            // in WeBusApplication.lastLocation, then launches a coroutine that moves to
            // Dispatchers.Default to deliver a LatLng; two receivers mean two coroutines per
            // batch. With an empty list, or a null result or lastLocation, nothing is stored or
            // delivered.
            override fun onLocationResult(result: LocationResult?) {
                userLocationUpdatesReceivers.forEach { item ->
                    result?.let { locationResult ->
                        locationResult.lastLocation?.let { location ->
                            WeBusApplication.lastLocation = location
                            launch {
                                withContext(Dispatchers.Default) {
                                    // In demo mode the fix's coordinates are overwritten in place
                                    // with fixed values before delivery, so tracking proceeds from
                                    // that point whatever the device reports.
                                    if (isDemoMode(this@TripTrackingService)) {
                                        location.apply {
                                            this.latitude = 44.493748
                                            this.longitude = 11.347619
                                        }
                                    }

                                    item.updateLocation(
                                        LatLng(
                                            location.latitude,
                                            location.longitude
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            // A null looper makes the fused client call back on the calling thread's looper, which
            // is the main thread because onCreate calls this method.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null)
        } catch (e: SecurityException) {
            // Without location permission the request throws SecurityException. The trace is
            // printed and the service keeps running without fixes.
            e.printStackTrace()
        }
    }

    /**
     * Creates the two channels, builds both builders and posts the first ongoing notification.
     * serviceNotification has to exist before startForeground or any show method uses it.
     */
    private fun initNotifications() {
        notificationManager = NotificationManagerCompat.from(this)

        // Notification channels exist only from Android O; on earlier versions the builders'
        // channel ids go unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, so the ongoing status can be updated without sound.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    trackingChannelId,
                    "Tracking",
                    NotificationManager.IMPORTANCE_LOW
                )
            )

            // High importance with vibration, for the alerts that must reach the user.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    notifyChannelId,
                    "Tracking Notify",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableVibration(true)
                }
            )
        }

        val name = getString(R.string.stop_tracking)
        val intent = Intent(this, TripTrackingService::class.java)
        intent.action = stopAction
        val pendingIntent = PendingIntent.getService(this, 0, intent, 0)
        val action = NotificationCompat.Action(
            R.drawable.ic_baseline_cancel_24, name,
            pendingIntent
        )

        serviceNotification = NotificationCompat.Builder(this, trackingChannelId)
            .setContentTitle(getString(R.string.tracking))
            .setContentText(getString(R.string.tracking_in_progress))
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_notification_alpha)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))

        setServiceContentIntent()

        notifyNotification = NotificationCompat.Builder(this, notifyChannelId)
            .setSmallIcon(R.drawable.ic_notification_alpha)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))

        // startForeground in onCreate uses the same id, so both refer to one notification.
        notificationManager.notify(trackingNotificationId, serviceNotification.build())
    }

    /**
     * Shows one message, such as the calculating-position text or an error text, using the same
     * layout for both the collapsed and the expanded view.
     */
    private fun showInfoNotification(message: String) {
        val collapsedView = RemoteViews(packageName, R.layout.notification_info_layout)
        collapsedView.setTextViewText(
            R.id.notification_info_message_textView,
            message
        )

        val stopIntent = Intent(this, TripTrackingService::class.java)
        stopIntent.action = stopAction
        val pendingStopIntent =
            PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        collapsedView.setOnClickPendingIntent(
            R.id.notification_footer_stop_tracking_linearLayout,
            pendingStopIntent
        )


        serviceNotification.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        serviceNotification.setCustomContentView(collapsedView)
        serviceNotification.setCustomBigContentView(collapsedView)

        setServiceContentIntent()
    }

    /**
     * Shows the requested stop once the user is at it, using one layout for both sizes.
     */
    private fun showAtStopNotification(status: TrackingEvent.AtStop) {
        val collapsedView = RemoteViews(packageName, R.layout.notification_at_layout)
        collapsedView.setTextViewText(
            R.id.notification_at_stop_textView,
            status.requestedStop.name
        )

        val stopIntent = Intent(this, TripTrackingService::class.java)
        stopIntent.action = stopAction
        val pendingStopIntent =
            PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        collapsedView.setOnClickPendingIntent(
            R.id.notification_footer_stop_tracking_linearLayout,
            pendingStopIntent
        )


        serviceNotification.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        serviceNotification.setCustomContentView(collapsedView)
        serviceNotification.setCustomBigContentView(collapsedView)

        setServiceContentIntent()
    }

    /**
     * Only rebuilds notifyNotification with the inactivity warning, uppercasing the title in the
     * device locale; onDestroy posts it.
     */
    fun showInactivityNotification() {
        notifyNotification = NotificationCompat.Builder(this, notifyChannelId)
            .setSmallIcon(R.drawable.ic_notification_alpha)
            .setContentTitle(getString(R.string.warning).uppercase(Locale.getDefault()))
            .setContentText(getString(R.string.trackingStoppedForInactivity))
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(getString(R.string.warning).uppercase(Locale.getDefault()))
                    .bigText(getString(R.string.trackingStoppedForInactivity))
            ).setColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * Same as showInactivityNotification but with the force-stopped text; onDestroy posts it when
     * no stop reason was recorded.
     */
    fun showForceStoppedNotification() {
        notifyNotification = NotificationCompat.Builder(this, notifyChannelId)
            .setSmallIcon(R.drawable.ic_notification_alpha)
            .setContentTitle(getString(R.string.warning).uppercase(Locale.getDefault()))
            .setContentText(getString(R.string.trackingForceStopped))
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(getString(R.string.warning).uppercase(Locale.getDefault()))
                    .bigText(getString(R.string.trackingForceStopped))
            ).setColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * The service is started, not bound, so no binder is returned.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Setup order matters: location updates need job to exist, and startForeground needs
     * serviceNotification from initNotifications.
     */
    override fun onCreate() {
        super.onCreate()

        // Lets other components stop tracking by broadcasting stopAction, which stopReceiver
        // handles.
        registerReceiver(stopReceiver, IntentFilter().apply {
            addAction(stopAction)
        })

        job = SupervisorJob()
        // Writes any Locatable as {"lat": ..., "lng": ...}. The deserializer below reads
        // the same two keys back.
        gson = GsonBuilder().registerTypeHierarchyAdapter(
            Locatable::class.java,
            object : JsonSerializer<Locatable> {
                override fun serialize(
                    src: Locatable,
                    typeOfSrc: Type?,
                    context: JsonSerializationContext?
                ): JsonElement? {
                    return JsonObject()
                        .apply {
                            this.addProperty("lat", src.coordinates.latitude)
                            this.addProperty("lng", src.coordinates.longitude)
                        }
                }
            }
        )
            .registerTypeHierarchyAdapter(
                Locatable::class.java,
                object : JsonDeserializer<Locatable> {
                    override fun deserialize(
                        json: JsonElement?,
                        typeOfT: Type?,
                        context: JsonDeserializationContext?
                    ): Locatable {
                        // coordinates is a getter, so the captured JSON is read each time
                        // coordinates is accessed rather than once here.
                        return object : Locatable {
                            override val coordinates: LatLng
                                get() = json?.let {
                                    LatLng(
                                        it.asJsonObject["lat"].asDouble,
                                        it.asJsonObject["lng"].asDouble
                                    )
                                } ?: LatLng(0.0, 0.0)

                        }
                    }

                }
            )
            .create()

        startLocationUpdates()
        initNotifications()

        // Created after the location updates and notifications are in place, so its callbacks find
        // serviceNotification ready.
        tripTracker = TripTracker(this, this)

        // Makes this a foreground service that shows the ongoing notification while it runs.
        startForeground(trackingNotificationId, serviceNotification.build())
    }

    /**
     * Resets the companion state, so a later start() begins Idle with no track, stop or listener.
     * It then posts an alert chosen by stopReason and releases the location updates and
     * coroutines.
     */
    override fun onDestroy() {
        trackingState = TrackingState.Idle

        // The timer is cancelled first so that its block cannot call stopTracking and stopSelf
        // while the service is being torn down.
        inactivityTimer?.cancel()
        inactivityTimer?.purge()
        inactivityTimer = null

        pointsInTrack = null
        currentStop = null

        infoReceiver = null

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(stopReceiver)

        // Inactivity gets the inactivity alert, and null (no stop route taken) gets the
        // force-stopped alert. Manual gets no alert.
        when (stopReason) {
            is StopReason.Inactivity -> {
                showInactivityNotification()
                notificationManager.notify(notifyNotificationId, notifyNotification.build())
            }

            null -> {
                showForceStoppedNotification()
                notificationManager.notify(notifyNotificationId, notifyNotification.build())
            }

            else -> {
                //NOP
            }
        }

        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        // Cancels any coroutine still delivering a fix; after this, launch in this scope starts
        // nothing.
        job.cancel()

        super.onDestroy()
    }

    /**
     * Records why the service stopped: Manual comes from the stop intent or broadcast, Inactivity
     * from the timer.
     */
    sealed class StopReason {
        object Manual : StopReason()
        object Inactivity : StopReason()
    }

    companion object {
        /**
         * Fixed ids: notifying again under the same id replaces the notification already shown.
         */
        private const val trackingNotificationId = 999996
        private const val notifyNotificationId = 999995
        /**
         * The channel ids double as the channel names.
         */
        private const val trackingChannelId = "Tracking"
        private const val notifyChannelId = "Tracking Notify"

        /**
         * 5 × 60,000 ms = 300,000 ms, used as both the timer's initial delay and its period.
         */
        private const val inactivityTimeoutMillis = 60_000L * 5 //5 minutes timeout

        val startAction = "it.solnolia.webus.action.START_TRACKING_SERVICE"
        /**
         * The stop string serves as both the intent action and the broadcast action that
         * stopReceiver listens for.
         */
        val stopAction = "it.solnolia.webus.action.STOP_TRACKING_SERVICE"

        private const val pointsKey = "points"
        private const val geoJsonKey = "geo_json"
        private const val requestedStopKey = "requested_stop"
        val tripIdKey = "trip_id"

        /**
         * Shared by all instances and readable from outside. onStartCommand starts tracking only
         * while it is Idle, onTrackingStarted sets it to Active, and onDestroy resets it to Idle.
         */
        var trackingState: TrackingState = TrackingState.Idle

        sealed class TrackingState {
            object Idle : TrackingState()
            /**
             * Carries the trip id, the stop and the extras used to build the TripActivity tap
             * intents.
             */
            class Active(
                val tripId: String,
                val stop: Stop?,
                val extras: TripActivityExtras? = null
            ) : TrackingState()
        }

        /**
         * Listener set by start() that receives each relayed tracking callback. Calls are skipped
         * while it is null, and onDestroy clears it.
         */
        var infoReceiver: TrackingListener? = null

        /**
         * Handed over from start() through companion fields rather than the intent; onStartCommand
         * drops a start intent while the track is null.
         */
        private var pointsInTrack: PointsInTrack<Stop>? = null
        private var currentStop: Stop? = null

        /**
         * Stores the listener, track and stop before sending the intent, because onStartCommand
         * reads them from the companion. The trip id and each extra travel as separate intent
         * keys.
         */
        fun start(
            context: Context,
            infoReceiver: TrackingListener,
            pointsInTrack: PointsInTrack<Stop>,
            tripId: String,
            stop: Stop? = null,
            extras: TripActivityExtras? = null
        ) {
            this.infoReceiver = infoReceiver
            this.pointsInTrack = pointsInTrack
            this.currentStop = stop

            Intent(context, TripTrackingService::class.java)
                .apply {
                    this.action = startAction
                    this.putExtra(tripIdKey, tripId)
                    this.putExtra("stop_id", extras?.stopId)
                    this.putExtra("realtime", extras?.realtime)
                    this.putExtra("short_name", extras?.shortName)
                    this.putExtra("last_stop", extras?.lastStop)
                    this.putExtra("route_id", extras?.routeId)
                    this.putExtra("agency_id", extras?.agencyId)
                    this.putExtra("fromRealtime", extras?.fromRealtime)
                    this.putExtra("calendar_date", extras?.date)
                }.also {
                    // Sent through a service PendingIntent, so the system starts the service, or
                    // calls onStartCommand if it is already running.
                    PendingIntent.getService(
                        context,
                        0,
                        it,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    ).send()
                }
        }
    }

    /**
     * Handles the start and stop actions. A null intent, as on a sticky restart, and unknown
     * actions are both ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        "commandReceived".logDebugText("SERVICEEE")
        intent?.let { receivedIntent ->
            when (receivedIntent.action) {
                startAction -> {
                    // Tracking starts only with a stored track, an Idle state and a trip id in the
                    // extras. Otherwise the intent is dropped without any error.
                    pointsInTrack?.let { pitAction ->
                        if (trackingState is TrackingState.Idle) {
                            intent.extras?.getString(tripIdKey)?.let {
                                // stop_id is read with getInt, which gives 0 when the key is
                                // absent; both booleans default to false.
                                val extras = TripActivityExtras(
                                    stopId = intent.extras?.getInt("stop_id"),
                                    tripId = intent.extras?.getString(tripIdKey),
                                    realtime = intent.extras?.getBoolean("realtime", false) ?: false,
                                    shortName = intent.extras?.getString("short_name"),
                                    lastStop = intent.extras?.getString("last_stop"),
                                    routeId = intent.extras?.getString("route_id"),
                                    agencyId = intent.extras?.getString("agency_id"),
                                    fromRealtime = intent.extras?.getBoolean(
                                        "fromRealtime",
                                        false
                                    ) ?: false,
                                    date = intent.extras?.getString("calendar_date")
                                )

                                // detailedGeoJson is reduced to its coordinates. The stop comes
                                // from the companion field set by start(), not from the intent.
                                tripTracker.startTracking(
                                    points = pitAction.geoJsonWithPoints,
                                    detailedGeoJson = pitAction.detailedGeoJson.map { it.coordinates },
                                    tripId = it,
                                    stop = currentStop,
                                    extras = extras
                                )
                            }
                        }
                    }
                }
                stopAction -> {
                    // Recording Manual before stopSelf means onDestroy posts no alert.
                    stopReason = StopReason.Manual
                    stopRequested = false
                    tripTracker.stopTracking()
                    stopSelf()
                }
                else -> {}
            }
        }

        // START_STICKY asks the system to recreate the service after a kill, and onStartCommand
        // may then receive a null intent.
        return START_STICKY
    }

    /**
     * Relays the start and shows the calculating-position message, then marks trackingState Active
     * with the extras used for tap intents.
     */
    override fun onTrackingStarted(
        tripId: String,
        stop: Stop?,
        tripActivityExtras: TripActivityExtras?
    ) {
        infoReceiver?.onTrackingStarted(tripId, stop, tripActivityExtras)
        val message = getString(R.string.trip_tracking_info_calculating_position)
        showInfoNotification(message)
        notificationManager.notify(trackingNotificationId, serviceNotification.build())
        trackingState = TrackingState.Active(tripId, stop, tripActivityExtras)
    }

    /**
     * Despite its name, this handles event results as well as errors, in three passes. It redraws
     * the ongoing notification when the result differs from lastStatus, posts an escalating alert
     * for Approaching, PrepareToGetOff and GetOffNow, then starts or cancels the inactivity timer.
     */
    override fun onTrackingError(result: TrackingResult) {
        infoReceiver?.onTrackingError(result)

        // Captured before any update, so every comparison below and the timer check see the status
        // as it stood when this result arrived.
        val previousStatus = lastStatus

        when (result) {
            is TrackingEvent.PositionChanged -> {
                // Example: last drawn requested stop 7 with previous stop 3. A new result with 7
                // and 3 changes nothing, while 7 and 4 redraws and becomes lastStatus. A different
                // previous result kind always redraws.
                if (previousStatus is TrackingEvent.PositionChanged) {
                    // A PositionChanged result redraws when either the requested stop or the
                    // previous stop differs from the ones shown.
                    if (previousStatus.requestedStop.id != result.requestedStop.id ||
                        previousStatus.previousStop?.id != result.previousStop?.id
                    ) {
                        showPositionNotification(result)
                        notificationManager.notify(
                            trackingNotificationId,
                            serviceNotification.build()
                        )
                        lastStatus = result
                    }
                } else {
                    showPositionNotification(result)
                    notificationManager.notify(trackingNotificationId, serviceNotification.build())
                    lastStatus = result
                }
            }
            is TrackingEvent.AtStop -> {
                // Redraws when the last drawn status was not AtStop, or was AtStop for a different
                // requested stop.
                if (previousStatus !is TrackingEvent.AtStop ||
                    (previousStatus.requestedStop.id != result.requestedStop.id)
                ) {
                    showAtStopNotification(result)
                    notificationManager.notify(trackingNotificationId, serviceNotification.build())
                    lastStatus = result
                }
            }
            is TrackingEvent.TrackingToStop.TrackingBefore -> {
                // Redraws when the next stop or the requested stop differs, or when the last drawn
                // status was another kind.
                if (previousStatus is TrackingEvent.TrackingToStop.TrackingBefore) {
                    if (previousStatus.nextStop.id != result.nextStop.id ||
                        (previousStatus.requestedStop.id != result.requestedStop.id)
                    ) {
                        showTrackingNotification(result)
                        notificationManager.notify(
                            trackingNotificationId,
                            serviceNotification.build()
                        )
                        lastStatus = result
                    }
                } else {
                    showTrackingNotification(result)
                    notificationManager.notify(trackingNotificationId, serviceNotification.build())
                    lastStatus = result
                }
            }
            is TrackingEvent.TrackingToStop.TrackingAt -> {
                // Redraws when the current stop or the requested stop differs, or when the last
                // drawn status was another kind.
                if (previousStatus is TrackingEvent.TrackingToStop.TrackingAt) {
                    if (previousStatus.currentStop.id != result.currentStop.id ||
                        (previousStatus.requestedStop.id != result.requestedStop.id)
                    ) {
                        showTrackingAtNotification(result)
                        notificationManager.notify(
                            trackingNotificationId,
                            serviceNotification.build()
                        )
                        lastStatus = result
                    }
                } else {
                    showTrackingAtNotification(result)
                    notificationManager.notify(trackingNotificationId, serviceNotification.build())
                    lastStatus = result
                }
            }
            is TrackingError -> {
                // Errors are compared by their user-facing message, whether the previous one was a
                // bare TrackingError or an ErrorEvent wrapping one. Example: with a previous
                // TooFarFromTrack, a new error with the same message changes nothing, lastStatus
                // included; a different message redraws.
                if (previousStatus is TrackingEvent.ErrorEvent || previousStatus is TrackingError) {
                    if (previousStatus is TrackingError &&
                        previousStatus.toMessage(this) != result.toMessage(this)
                    ) {
                        showInfoNotification(result.toMessage(this))
                        notificationManager.notify(
                            trackingNotificationId,
                            serviceNotification.build()
                        )
                        lastStatus = result
                    } else if (previousStatus is TrackingEvent.ErrorEvent &&
                        previousStatus.error.toMessage(this) != result.toMessage(this)
                    ) {
                        showInfoNotification(result.toMessage(this))
                        notificationManager.notify(
                            trackingNotificationId,
                            serviceNotification.build()
                        )
                        lastStatus = result
                    }
                } else {
                    showInfoNotification(result.toMessage(this))
                    notificationManager.notify(trackingNotificationId, serviceNotification.build())
                    lastStatus = result
                }
            }
            is TrackingEvent.ErrorEvent -> {
                // Mirror of the branch above, comparing the message of the error wrapped in the
                // ErrorEvent.
                if (previousStatus is TrackingEvent.ErrorEvent || previousStatus is TrackingError) {
                    if (previousStatus is TrackingError &&
                        previousStatus.toMessage(this) != result.error.toMessage(this)
                    ) {
                        showInfoNotification(result.error.toMessage(this))
                        notificationManager.notify(
                            trackingNotificationId,
                            serviceNotification.build()
                        )
                        lastStatus = result
                    } else if (previousStatus is TrackingEvent.ErrorEvent &&
                        previousStatus.error.toMessage(this) != result.error.toMessage(this)
                    ) {
                        showInfoNotification(result.error.toMessage(this))
                        notificationManager.notify(
                            trackingNotificationId,
                            serviceNotification.build()
                        )
                        lastStatus = result
                    }
                } else {
                    showInfoNotification(result.error.toMessage(this))
                    notificationManager.notify(trackingNotificationId, serviceNotification.build())
                    lastStatus = result
                }
            }
            else -> {

            }
        }

        // Alert pass. The stages escalate from Approaching to PrepareToGetOff to GetOffNow, and
        // all of them share notifyNotification and its id.
        when (result) {
            is TrackingEvent.Approaching -> {
                // Approaching posts only while no alert of any of the three kinds has been posted,
                // so at most once per instance. Example: the sequence Approaching, Approaching,
                // PrepareToGetOff, Approaching posts only the first and the third.
                if (!resultHistory.any { it is TrackingEvent.Approaching }) {
                    if (!resultHistory.any { it is TrackingEvent.PrepareToGetOff }) {
                        if (!resultHistory.any { it is TrackingEvent.GetOffNow }) {
                            if (currentStatus !is TrackingEvent.Approaching ||
                                (currentStatus as TrackingEvent.Approaching).requestedStop.id != result.requestedStop.id
                            ) {
                                // The builder is reused, so the title and text overwrite those of
                                // the previous alert.
                                notifyNotification
                                    .setContentTitle(getString(R.string.notifications_tracking_approaching_title))
                                    .setContentText(
                                        getString(
                                            R.string.notifications_tracking_approaching_body,
                                            result.requestedStop.name
                                        )
                                    )

                                setNotifyContentIntent()
                                notificationManager.notify(
                                    notifyNotificationId,
                                    notifyNotification.build()
                                )
                                currentStatus = result
                                resultHistory.add(result)
                            }
                        }
                    }
                }
            }
            is TrackingEvent.PrepareToGetOff -> {
                // PrepareToGetOff posts at most once, and never after a GetOffNow has been posted.
                if (!resultHistory.any { it is TrackingEvent.PrepareToGetOff }) {
                    if (!resultHistory.any { it is TrackingEvent.GetOffNow }) {
                        if (currentStatus !is TrackingEvent.PrepareToGetOff ||
                            (currentStatus as TrackingEvent.PrepareToGetOff).requestedStop.id != result.requestedStop.id
                        ) {
                            notifyNotification
                                .setContentTitle(getString(R.string.notifications_tracking_prepareToGetOff_title))
                                .setContentText(
                                    getString(
                                        R.string.notifications_tracking_prepareToGetOff_body,
                                        result.requestedStop.name
                                    )
                                )

                            setNotifyContentIntent()
                            notificationManager.notify(
                                notifyNotificationId,
                                notifyNotification.build()
                            )
                            currentStatus = result
                            resultHistory.add(result)
                        }
                    }
                }
            }
            is TrackingEvent.GetOffNow -> {
                // GetOffNow is not limited by the history: it reposts whenever the last alert was
                // another kind, or was GetOffNow for a different requested stop.
                if (currentStatus !is TrackingEvent.GetOffNow ||
                    (currentStatus as TrackingEvent.GetOffNow).requestedStop.id != result.requestedStop.id
                ) {
                    notifyNotification
                        .setContentTitle(getString(R.string.notifications_tracking_getOffNow_title))
                        .setContentText(
                            getString(
                                R.string.notifications_tracking_getOffNow_body,
                                result.requestedStop.name
                            )
                        )

                    setNotifyContentIntent()
                    notificationManager.notify(notifyNotificationId, notifyNotification.build())
                    currentStatus = result
                    resultHistory.add(result)
                }
            }
            else -> {}
        }

        // Uses the status from before this result. While lastStatus stays TooFarFromTrack
        // (repeated errors with the same message do not replace it), one timer runs; any call that
        // finds a different lastStatus cancels it.
        if (previousStatus is TrackingError.TooFarFromTrack) {
            if (inactivityTimer == null) {
                // kotlin.concurrent.timer runs the block on its own background thread after
                // 300,000 ms. The block cancels the timer itself, so it fires only once.
                inactivityTimer = timer(
                    initialDelay = inactivityTimeoutMillis,
                    period = inactivityTimeoutMillis
                ) {
                    inactivityTimer?.cancel()
                    inactivityTimer?.purge()
                    inactivityTimer = null

                    // Recording Inactivity makes onDestroy post the inactivity alert instead of
                    // the force-stopped one.
                    stopReason = StopReason.Inactivity
                    stopRequested = false
                    tripTracker.stopTracking()
                    stopSelf()
                }
            }
        } else {
            inactivityTimer?.cancel()
            inactivityTimer?.purge()
            inactivityTimer = null
        }
    }

    /**
     * Adds a receiver to the fan-out list; the contains check keeps it from receiving each fix
     * twice.
     */
    override fun onLocationChanged(userLocationUpdatesReceiver: LocationUpdater) {
        if (!userLocationUpdatesReceivers.contains(userLocationUpdatesReceiver)) {
            userLocationUpdatesReceivers.add(userLocationUpdatesReceiver)
        }
    }

    /**
     * Removes the receiver so it gets no further fixes; a receiver that is not in the list is
     * ignored.
     */
    override fun onLocationRestored(userLocationUpdatesReceiver: LocationUpdater) {
        if (userLocationUpdatesReceivers.contains(userLocationUpdatesReceiver)) {
            userLocationUpdatesReceivers.remove(userLocationUpdatesReceiver)
        }
    }

    /**
     * Relays to infoReceiver; does nothing when no receiver is set.
     */
    override fun onTrackingStopped() {
        infoReceiver?.onTrackingStopped()
    }

    /**
     * Relays the distance to infoReceiver; does nothing when no receiver is set.
     */
    override fun onDistanceToTrackChanged(distance: Double) {
        infoReceiver?.onDistanceToTrackChanged(distance)
    }

    /**
     * Stop with value equality: two instances are equal only when id, name and coordinates all
     * match. For example, two stops with id 5 but different names are not equal.
     */
    class TrackingServiceStop(override val id: Int, override val name: String, override val coordinates: LatLng) : Stop {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            else if (other is TrackingServiceStop) {

                if (this.id != other.id) { return false }
                if (this.name != other.name) { return false }
                if (this.coordinates != other.coordinates) { return false }
                return true
            }
            return false
        }

        /**
         * Combines the same three fields as equals with a multiplier of 31, so equal stops always
         * produce equal hash codes.
         */
        override fun hashCode(): Int {
            var result = id
            result = 31 * result + name.hashCode()
            result = 31 * result + coordinates.hashCode()
            return result
        }

        override fun toString(): String {
            return "TrackingServiceStop(id=$id, name=$name, coordinates=$coordinates)"
        }

    }

}
