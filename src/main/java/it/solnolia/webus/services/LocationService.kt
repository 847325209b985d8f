/*
 * Runs fused-location tracking as a started service and fans each update out to every callback in
 * the shared listeners list, keeping the newest fix in WeBusApplication.lastLocation. onCreate
 * prepares the notification manager, location request, callback and notification before any start
 * command arrives. onStartCommand then picks, by intent action, between tracking with an ongoing
 * foreground notification, tracking without it, or stopping. onDestroy removes the location
 * updates.
 */
package it.solnolia.webus.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import it.solnolia.webus.R
import it.solnolia.webus.activity.ui.MainActivity
import it.solnolia.webus.app.WeBusApplication

import java.util.ArrayList

class LocationService : Service() {

    companion object {
        /**
         * Static and process-wide: callers add and remove their own callbacks here, and every
         * LocationCallbackImpl forwards to all of them, independent of any one service instance.
         */
        val listeners = ArrayList<LocationCallback>()
        private var showStopAction = false
    }

    private val notificationId = 56000
    private val channelId = "WeBusLocationChannel"

    /**
     * Lazy, so the client is created only on first use, once the service has a context.
     */
    private val fusedLocationClientLazy = lazy { LocationServices.getFusedLocationProviderClient(this) }

    private val fusedLocationProviderClient: FusedLocationProviderClient
        get() = fusedLocationClientLazy.value

    /**
     * Configured once in configureLocationRequest during onCreate and reused for every start.
     */
    private val locationRequest = com.google.android.gms.location.LocationRequest()
    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * Request code 0 and flags 0 make repeated calls resolve to the same PendingIntent. On O and
     * later a foreground-service intent is used so the notification can start the service while
     * the app is in the background.
     */
    private fun createStopPendingIntent(): PendingIntent {
        val stopIntent = Intent(this, LocationService::class.java)
        stopIntent.action = "it.solnolia.webus.LOCATION_STOP"

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent.getForegroundService(this, 0, stopIntent, 0)
        } else {
            PendingIntent.getService(this, 0, stopIntent, 0)
        }
    }

    /**
     * Assigned in onCreate through setupLocationCallback; startLocationUpdates and onDestroy need
     * it to be set by then.
     */
    lateinit var localLocationCallback: LocationCallback

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun setupLocationCallback() {
        localLocationCallback = LocationCallbackImpl()
    }

    /**
     * Nested rather than inner, so it holds no reference to the service and reaches only the
     * companion's listeners.
     */
    class LocationCallbackImpl : LocationCallback() {
        override fun onLocationAvailability(availability: LocationAvailability?) {
            super.onLocationAvailability(availability)
            listeners.forEach {
                it.onLocationAvailability(availability)
            }
        }

        /**
         * lastLocation is stored before listeners run, so a listener reading
         * WeBusApplication.lastLocation sees this result. A null result sets it to null.
         */
        override fun onLocationResult(locationResult: LocationResult?) {
            super.onLocationResult(locationResult)
            WeBusApplication.lastLocation = locationResult?.lastLocation
            listeners.forEach {
                it.onLocationResult(locationResult)
            }
        }
    }

    private fun configureLocationRequest() {
        locationRequest.run {
            // Updates aim for every 10 s, never more often than every 5 s, and are skipped until
            // the device has moved at least 10 m.
            interval = 10_000L
            fastestInterval = 5_000L
            smallestDisplacement = 10F
            priority = com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun createNotification() {
        val resultIntent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            resultIntent,
            0
        )

        // Tapping opens MainActivity; setOnlyAlertOnce keeps later re-posts of this notification
        // silent.
        notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Location is enabled")
            .setSmallIcon(R.drawable.ic_notification_alpha)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setContentIntent(pendingIntent)
            .setOnlyAlertOnce(true)

        // When showStopAction is set, a Stop button sends the stop action back to onStartCommand.
        if (showStopAction) {
            notificationBuilder = notificationBuilder?.addAction(
                R.drawable.ic_clear,
                "Stop",
                createStopPendingIntent()
            )
        }

        // On O and later the channel must exist before startForeground posts the notification;
        // IMPORTANCE_LOW shows it without sound. This relies on notificationManager already being
        // set, which onCreate does first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Location is enabled"
            val importance = NotificationManager.IMPORTANCE_LOW
            val notificationChannel = NotificationChannel(
                channelId,
                channelName, importance
            )
            notificationManager?.createNotificationChannel(notificationChannel)
            notificationBuilder = notificationBuilder?.setChannelId(channelId)
        }
    }

    private fun startLocationUpdates(noBackground: Boolean) {
        Log.d("LocationService", "Location request starting...")

        // Only the default mode goes to the foreground with the notification. A null looper
        // delivers callbacks on the calling thread's looper, the main thread here, and requesting
        // again with the same callback replaces the earlier request.
        if (!noBackground)
            startForeground(notificationId, notificationBuilder?.build())
        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest,
            localLocationCallback,
            null
        )
        Log.d("LocationService", "Location request started.")
    }

    private fun stopLocationService() {
        Log.d("LocationService", "Stopping service with notification")
        // Passing true also removes the ongoing notification.
        stopForeground(true)
        stopSelf()
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        configureLocationRequest()
        setupLocationCallback()
        createNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the callback set in onCreate, so updates stop however the service ends, including
        // through stopSelf.
        fusedLocationProviderClient.removeLocationUpdates(localLocationCallback)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as when START_STICKY restarts a killed service, starts nothing. Any
        // action other than the two named ones, including none, starts foreground tracking.
        if (intent != null) {
            val action = intent.action
            if (action == "it.solnolia.webus.LOCATION_NO_BACKGROUND") {
                startLocationUpdates(true)
            } else if (action == "it.solnolia.webus.LOCATION_STOP") {
                stopLocationService()
            } else {
                startLocationUpdates(false)
            }
        }
        return START_STICKY
    }
}
