/*
 * Receives Firebase Cloud Messaging traffic. A "tipo" data value picks a side effect and a tap
 * target. An optional notification payload is shown through a high-importance channel.
 * onMessageReceived first turns the tipo into a PendingIntent, then attaches it, if there is one,
 * to the notification it posts under the same random id. New registration tokens are saved to the
 * default preferences and, when a token-request key is already stored, are passed to
 * postUserSettings through sendSettings.
 */
package it.solnolia.webus.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import it.solnolia.webus.R
import it.solnolia.webus.activity.ui.AvvisiActivity
import it.solnolia.webus.activity.ui.MainActivity
import it.solnolia.webus.api.requests.fillSettingsRequest
import it.solnolia.webus.api.requests.postUserSettings
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.openapi.client.model.SettingsRequest
import it.solnolia.webus.util.PreferenceKeys

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FCMWeBusService : FirebaseMessagingService() {
    /**
     * Fire-and-forget: the work runs on GlobalScope, so it is not tied to the service's lifetime
     * and its outcome is not reported back. The request is filled from the whole default
     * preferences on the IO dispatcher.
     */
    private fun sendSettings() {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                postUserSettings(this@FCMWeBusService,
                    SettingsRequest().fillSettingsRequest(
                        PreferenceManager.getDefaultSharedPreferences(this@FCMWeBusService)))
            }
        }
    }

    /**
     * The tipo branch only fills pendingIntent. A notification is posted only when the message
     * carries a notification payload, so a data-only message can start DBService or send a
     * broadcast without showing anything.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        var pendingIntent: PendingIntent? = null
        // A random id per message, its notification's and its tap target's request code, keeps earlier
        // notifications and their extras from being replaced; two ids could collide, though rarely.
        val id = Random(System.currentTimeMillis()).nextInt()
        // When tipo is missing or null, pendingIntent stays null and any notification shown for
        // the message opens nothing on tap.
        if (remoteMessage.data.isNotEmpty() && remoteMessage.data.containsKey("tipo") && remoteMessage.data["tipo"] != null)
            with(remoteMessage.data["tipo"]) {
                // Any tipo value not listed below falls to the last branch, which brings
                // MainActivity up in a new task on top of the home screen.
                val intent: Intent? = when {
                    // "db" starts DBService with its download-available action; the notification,
                    // if any, opens nothing.
                    this == "db" -> {
                        startService(Intent(this@FCMWeBusService, DBService::class.java).setAction(DBService.ACTION_DB_DOWNLOAD_AVAILABLE))
                        null
                    }
                    // "all" opens the notices screen with no mode extra, while "bus" and "treni"
                    // pass their own mode under avvisi_mode.
                    this == "all" -> Intent(this@FCMWeBusService, AvvisiActivity::class.java)
                    this == "bus" -> Intent(this@FCMWeBusService, AvvisiActivity::class.java)
                        .putExtra("avvisi_mode", "bus")
                    this == "treni" -> Intent(this@FCMWeBusService, AvvisiActivity::class.java)
                        .putExtra("avvisi_mode", "treni")
                    // When the main screen is in front, the update prompt goes out as a broadcast
                    // and the notification gets no tap target. Otherwise a tap brings MainActivity
                    // back, clearing activities above it, with tipo set to app_update.
                    this == "app_update" -> if (WeBusApplication.mainActivityResumed) {
                        sendBroadcast(Intent().apply {
                            action = "it.solnolia.webus.ACTION_SHOW_APP_UPDATE"
                        })
                        null
                    } else {
                        Intent(applicationContext, MainActivity::class.java)
                            .addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("tipo", "app_update")
                    }
                    else ->
                        Intent(applicationContext, MainActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
                        )
                }
                // A null intent gives a null pendingIntent. FLAG_UPDATE_CURRENT makes a matching
                // PendingIntent take the new extras instead of keeping stale ones.
                pendingIntent = intent?.let {
                    PendingIntent.getActivity(
                        applicationContext,
                        id,
                        it,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            }
        remoteMessage.notification?.let { data ->
            with(
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            ) {
                // Channels exist only from Android O. Creating a channel whose id already exists
                // does not change its importance, so repeating this for every message leaves an
                // existing channel as the user set it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelId = getString(R.string.default_notification_channel_id)
                    val channelName = "WeBus"
                    NotificationChannel(
                        channelId,
                        channelName, NotificationManager.IMPORTANCE_HIGH
                    ).run {
                        createNotificationChannel(this)
                    }
                }
                // Built on the same channel id as above, which older Android versions ignore.
                // Auto-cancel dismisses the notification once it is tapped.
                var notificationBuilder = NotificationCompat
                    .Builder(
                        applicationContext,
                        getString(R.string.default_notification_channel_id)
                    )
                    .setContentTitle(data.title)
                    .setContentText(data.body)
                    .setColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.colorAccent
                        )
                    )
                    .setSmallIcon(R.drawable.ic_notification_alpha)
                    .setAutoCancel(true)

                // Without a pending intent the builder stays unchanged, so a tap only dismisses
                // the notification.
                notificationBuilder = pendingIntent?.let {
                    notificationBuilder.setContentIntent(pendingIntent)
                } ?: notificationBuilder
                notify(
                    id,
                    notificationBuilder
                        .build()
                )
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token is written first, so the preferences read by sendSettings already hold it.
        // Settings are sent only when a token-request key, normal or dev, is present.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putString(PreferenceKeys.Companion.firebaseIdKey, token).apply()
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .contains(PreferenceKeys.Companion.tokenRequestKey) || PreferenceManager.getDefaultSharedPreferences(
                this
            ).contains(PreferenceKeys.Companion.devTokenRequestKey)
        ) sendSettings()
    }
}
