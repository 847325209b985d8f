/*
 * Runs a foreground service that checks whether a newer timetable database exists, downloads it,
 * unzips it and swaps it in for the app's database file. Requests arrive either as start intents
 * in onStartCommand or as broadcasts to stopReceiver, and both lead to startDatabaseDownload,
 * notifyUpdateAvailable or a cancel. The download runs as downloadJob on the service's
 * SupervisorJob scope and executes startDatabaseFlow, while downloadListener raises the shared
 * isDownloadInProgress flag and drives the progress notification and the static callback.
 * stopDownload is the common exit: it lowers the flag, re-enables Room updates, cancels the HTTP
 * call and the job, and stops the service. A 30-second watchdog launched in onCreate calls it when
 * no progress has been reported.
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
import android.preference.PreferenceManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import it.solnolia.webus.R
import it.solnolia.webus.activity.ui.DownloadDbActivity
import it.solnolia.webus.activity.ui.MainActivity
import it.solnolia.webus.api.requests.checkDatabase
import it.solnolia.webus.api.requests.downloadDatabase
import it.solnolia.webus.api.requests.saveCurrentVersion
import it.solnolia.webus.api.requests.unzipDatabase
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.callbacks.DbDownloadListener
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.openapi.client.DownloadProgressListener
import it.solnolia.webus.util.ConnectivityHelper
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.appendLog
import it.solnolia.webus.util.logDebugText
import it.solnolia.webus.util.withIOContext

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call

import kotlin.coroutines.CoroutineContext

/**
 * Implementing CoroutineScope lets the bare launch calls below run on the main dispatcher under
 * job, so cancelling job in onDestroy also cancels the watchdog and any download still running.
 */
class DBService : Service(), CoroutineScope {

    var offset = 0L

    /**
     * Created in onCreate before the first launch. The coroutineContext getter reads it on every
     * access, so launching before onCreate would throw. Because it is a SupervisorJob, a failed
     * downloadJob does not cancel its sibling coroutines or the scope.
     */
    lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * These builders are set in onCreate and reused, so each notify call below only rebuilds the
     * same builder with its current progress or text.
     */
    lateinit var notificationManager: NotificationManager
    lateinit var serviceNotification: NotificationCompat.Builder
    lateinit var dbUpdateAvailableNotification: NotificationCompat.Builder
    lateinit var downloadCompletedNotification: NotificationCompat.Builder
    /**
     * The running download coroutine, or null when there is none. onStartCommand and
     * startDatabaseDownload check its isActive state to cover the gap before the first progress
     * chunk raises isDownloadInProgress. stopDownload cancels it and clears it.
     */
    var downloadJob: Job? = null
        private set
    /**
     * The HTTP call that downloadDatabase hands back through its callback. Every exit path cancels
     * it and sets it to null, so a dropped download stops reading from the network.
     */
    var call: Call? = null

    /**
     * serviceNotificationId belongs to the foreground notification, which progress updates
     * overwrite. cancelNotificationId is shared by the update-available and download-completed
     * notices, so the completed notice replaces an earlier update-available one.
     */
    val serviceNotificationId = 999998
    val cancelNotificationId = 999999
    /**
     * onStartCommand reads an extra with this same literal key to dismiss a notification by id.
     */
    val cancelNotificationExtra = "NotificationToCancel"
    private val databaseServiceChannelId = "DatabaseService"
    private val databaseInfoChannelId = "DatabaseInfo"
    /**
     * Starts as true. stopDownload sets it to false and nothing shown sets it back, so once an
     * instance has stopped it posts no further progress to the notification.
     */
    var progressNotifiable = true
        private set

    /** Set once the new timetable is installed: the cancellation that then ends the job is no error. */
    @Volatile private var installed = false

    override fun onBind(intent: Intent): IBinder? {
        // We don't provide binding, so return null
        return null
    }

    /**
     * The order here matters: the receiver and job come first, then the builders and channels, and
     * only then startForeground, because on API 26+ the foreground notification needs its channel
     * to exist.
     */
    override fun onCreate() {
        super.onCreate()

        // The receiver listens for the same three actions that onStartCommand handles, so
        // broadcasts reach the running instance without going through a start intent.
        val filter = IntentFilter().apply {
            addAction(ACTION_DB_DOWNLOAD)
            addAction(ACTION_DB_DOWNLOAD_AVAILABLE)
            addAction(ACTION_CANCEL_DB_DOWNLOAD)
        }
        // From Android 13 a receiver of the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(stopReceiver, filter)
        }

        job = SupervisorJob()

        Intent(this, MainActivity::class.java).let { notificationIntent ->
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        }

        notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // setOnlyAlertOnce keeps the frequent progress notify calls on the same id from sounding
        // or vibrating after the first one.
        serviceNotification = NotificationCompat.Builder(this, databaseServiceChannelId)
            .setContentTitle(
                getString(R.string.app_name))
            .setContentText(
                getString(R.string.checking_database)
            )
            .setSmallIcon(R.drawable.ic_notification_alpha)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))

        // Both actions call getService with request code 0. Their intents differ in action, so
        // they stay two distinct PendingIntents, and FLAG_CANCEL_CURRENT replaces each one
        // whenever this builder is made again.
        dbUpdateAvailableNotification = NotificationCompat.Builder(this, databaseInfoChannelId)
            .setContentTitle(
                getString(R.string.webus_databaseUpdate_available_title)
            )
            .setContentText(
                getString(R.string.webus_databaseUpdate_available_message)
            )
            .setStyle(
                // run, not apply: the style's own apply(builder) member would take the lambda.
                NotificationCompat.BigTextStyle().run {
                    // Inside run, this is the BigTextStyle. run returns the result of bigText,
                    // which is the same style object, so setStyle receives the configured style.
                    setBigContentTitle(
                        getString(R.string.webus_databaseUpdate_available_title)
                    )
                    bigText(
                        getString(R.string.webus_databaseUpdate_available_message)
                    )
                }
            )
            .setSmallIcon(R.drawable.ic_notification_alpha)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .addAction(
                NotificationCompat.Action.Builder(
                    R.drawable.ic_error_white,
                    getString(R.string.guide_5_button),
                    PendingIntent.getService(
                        this,
                        0,
                        Intent(this, DBService::class.java).apply { action = ACTION_DB_DOWNLOAD },
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                ).build()
            )
            .addAction(
                NotificationCompat.Action.Builder(
                    R.drawable.ic_error_white,
                    getString(R.string.webus_cancelButton_title),
                    PendingIntent.getService(
                        this,
                        0,
                        Intent(this, DBService::class.java).apply { action = ACTION_CANCEL_DB_DOWNLOAD },
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                ).build()
            )

        // Has no actions. It is posted once the new database is in place, using
        // cancelNotificationId.
        downloadCompletedNotification = NotificationCompat.Builder(this, databaseInfoChannelId)
            .setContentTitle(
                getString(R.string.app_name)
            )
            .setContentText(
                getString(R.string.webus_update_completed)
            )
            .setSmallIcon(R.drawable.ic_notification_alpha)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))

        // The low-importance channel keeps the long-lived progress notification silent on API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creo il NotificationChannel
            val notificationChannel =
                NotificationChannel(
                    databaseServiceChannelId,
                    "Database download in progress",
                    NotificationManager.IMPORTANCE_LOW
                )
            notificationManager.createNotificationChannel(notificationChannel)
            serviceNotification.setChannelId(databaseServiceChannelId)
        }

        // The info channel uses default importance so update-available and completed notices can
        // alert the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creo il NotificationChannel
            val notificationChannel =
                NotificationChannel(
                    databaseInfoChannelId,
                    "A new Database Version is available",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            notificationManager.createNotificationChannel(notificationChannel)
            dbUpdateAvailableNotification.setChannelId(databaseInfoChannelId)
        }

        // Each step is written through appendLog to the default shared preferences under LOG_TAG,
        // and the download flow also mirrors most steps to the Crashlytics log, so a failed
        // install leaves a trail.
        appendLog(PreferenceManager.getDefaultSharedPreferences(this), "Start service", LOG_TAG, true)

        // cancel any pending download call
        call?.cancel()
        call = null
        // isDownloadInProgress lives in the companion and outlives earlier instances of the
        // service. A new instance resets it to false so the guards in onStartCommand do not skip a
        // requested download.
        isDownloadInProgress = false

        // Promotes the service before any work starts. Progress updates later reuse
        // serviceNotificationId and so overwrite this notification.
        startForeground(serviceNotificationId, serviceNotification.build())
        appendLog(PreferenceManager.getDefaultSharedPreferences(this), "started service", LOG_TAG, true)

        // Stop the service if no download has started within 30 seconds
        launch(Dispatchers.Default) {
            // Only downloadListener.onProgress sets the flag to true. For example, if the file
            // server has sent no chunk after 30000 ms, the watchdog cancels the waiting download
            // and stops the service. Because the delay runs in the service scope, onDestroy's
            // job.cancel ends it early.
            delay(30000)
            appendLog(PreferenceManager.getDefaultSharedPreferences(this@DBService), "Checking service...", LOG_TAG, true)
            appendLog(PreferenceManager.getDefaultSharedPreferences(this@DBService), "Is download in progress? ".plus(isDownloadInProgress), LOG_TAG, true)
            if (!isDownloadInProgress) {
                appendLog(PreferenceManager.getDefaultSharedPreferences(this@DBService), "Download is not in progress, so stopForeground and stopSelf", LOG_TAG, true)
                callback?.onDownloadNotStarted()
                stopDownload()
                stopForeground(true)
                stopSelf()
            }
        }

        appendLog(PreferenceManager.getDefaultSharedPreferences(this), "Exit from onCreate", LOG_TAG, true)
    }

    /**
     * Teardown mirrors onCreate. It lowers the static flag and Room's update block so neither
     * stays set after the service dies, it unregisters the receiver registered in onCreate, and
     * job.cancel ends every coroutine still running.
     */
    override fun onDestroy() {
        // cancel the pending download call
        call?.cancel()
        call = null
        isDownloadInProgress = false
        WeBusRoomDatabase.updateDisabled(false)

        unregisterReceiver(stopReceiver)
        job.cancel()
        super.onDestroy()
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        appendLog(PreferenceManager.getDefaultSharedPreferences(this), "onStartCommand", LOG_TAG, true)

        if (intent != null) {
            // A missing extra or a stored value of -1 both read as -1 and cancel nothing.
            if (intent.extras?.containsKey("NotificationToCancel") == true) {
                val id = intent.getIntExtra("NotificationToCancel", -1)
                if (id != -1) {
                    notificationManager.cancel(id)
                }
            }

            when (intent.action) {

                ACTION_DB_DOWNLOAD -> {
                    appendLog(PreferenceManager.getDefaultSharedPreferences(this), "ACTION_DB_DOWNLOAD", LOG_TAG, true)
                    // Two guards are needed because the flag only turns true at the first progress
                    // chunk. If the user taps twice quickly, the first tap launches the job, and
                    // the second still sees the flag as false but finds the job active, so it does
                    // nothing.
                    if (!isDownloadInProgress && downloadJob?.isActive != true) {
                        appendLog(
                            PreferenceManager.getDefaultSharedPreferences(this),
                            "about to startDatabaseDownload",
                            LOG_TAG, true
                        )
                        // getBoolean defaults to true when the key is missing, and the elvis
                        // operator covers a null extras bundle. Either way the flow opens
                        // DownloadDbActivity unless a caller passes false.
                        startDatabaseDownload(explicit = intent.extras?.getBoolean("explicit", true) ?: true)
                    }
                }

                ACTION_DB_DOWNLOAD_AVAILABLE -> {
                    appendLog(PreferenceManager.getDefaultSharedPreferences(this), "ACTION_DB_DOWNLOAD_AVAILABLE", LOG_TAG, true)
                    if (!isDownloadInProgress) {
                        notifyUpdateAvailable()
                    }
                }

                // The callback hears onDownloadCancelled first. stopDownload then cancels
                // downloadJob, whose completion handler runs afterwards.
                ACTION_CANCEL_DB_DOWNLOAD -> {
                    appendLog(PreferenceManager.getDefaultSharedPreferences(this), "ACTION_CANCEL_DB_DOWNLOAD", LOG_TAG, true)
                    call?.cancel()
                    call = null
                    callback?.onDownloadCancelled()
                    stopDownload()
                }
            }
        }
        appendLog(PreferenceManager.getDefaultSharedPreferences(this), "return START_STICKY", LOG_TAG, true)
        return START_STICKY
    }

    /**
     * Launches on the main dispatcher and moves the flow into withIOContext. installed is reset
     * before each run so a completed earlier install cannot mask a failure in this one.
     */
    private fun startDatabaseDownload(explicit: Boolean = true) {
        appendLog(PreferenceManager.getDefaultSharedPreferences(this), "startDatabaseDownload", LOG_TAG, true)
        if (!isDownloadInProgress && (downloadJob == null || downloadJob?.isActive == false)) {
            installed = false
            downloadJob = launch {
                withIOContext {
                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Download flow started: " + System.currentTimeMillis(),
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance().log("Download flow started: " + System.currentTimeMillis())
                    startDatabaseFlow(explicit = explicit)
                }
            }
        }
        // The handler runs once the job completes normally, fails or is cancelled. The argument is
        // null only after a normal return. A cancellation arrives as a CancellationException and
        // is reported unless installed was set first. The handler then finishes with stopDownload,
        // which clears downloadJob.
        downloadJob?.invokeOnCompletion {
            if (it != null && !installed) {
                callback?.onDownloadError(it)
            }
            appendLog(
                PreferenceManager.getDefaultSharedPreferences(this),
                "isDownloadInProgress = false from invokeOnCompletion",
                LOG_TAG, true
            )
            call?.cancel()
            call = null
            isDownloadInProgress = false
            stopDownload()
        }
    }

    /**
     * Returns at once unless the application is a WeBusApplication. In both foreground states, a
     * connected device starts the download with explicit left true, and an offline device gets the
     * update-available notice with its Download and Cancel actions.
     */
    private fun notifyUpdateAvailable() {
        val app = (application as? WeBusApplication) ?: return
        if (app.isInBackground) {
            if (ConnectivityHelper.getInstance(
                    applicationContext
                ).isConnected
            ) {
                startDatabaseDownload()
            } else {
                notificationManager.notify(cancelNotificationId, dbUpdateAvailableNotification.build())
            }
        } else {
            if (ConnectivityHelper.getInstance(
                    applicationContext
                ).isConnected
            ) {
                startDatabaseDownload()
            } else {
                notificationManager.notify(cancelNotificationId, dbUpdateAvailableNotification.build())
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun startDatabaseFlow(
        explicit: Boolean
    ) {
        // When the pair's first value is null, the flow returns without stopping anything itself.
        // The job then completes normally, and the completion handler's stopDownload shuts the
        // service down.
        val checkDatabaseResult = checkDatabase()
        val databaseResult = checkDatabaseResult.first ?: return

        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "Version to download: ".plus(databaseResult),
            LOG_TAG, true
        )
        FirebaseCrashlytics.getInstance()
            .log("Version to download: " + databaseResult)
        // When no update is needed, Room updates are unblocked and the service stops. stopDownload
        // cancels the very job running this code, but there is no suspension point before the
        // return.
        if (!databaseResult.needsUpdate) {
            WeBusRoomDatabase.updateDisabled(false)
            appendLog(
                PreferenceManager.getDefaultSharedPreferences(this),
                "DB doesn't need update",
                LOG_TAG, true
            )
            stopDownload()
            return
        }
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "DB needs update",
            LOG_TAG, true
        )
        FirebaseCrashlytics.getInstance().log("DB needs update")

        // FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to start into.
        if (explicit) {
            Intent(this@DBService, DownloadDbActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { startActivity(it) }
        }

        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "DB File download started",
            LOG_TAG, true
        )
        FirebaseCrashlytics.getInstance().log("DB File download started")
        // Blocks Room updates for the whole download and swap. Every exit below lowers the block
        // again: the null-file branch, the finally, the exception check and stopDownload itself.
        WeBusRoomDatabase.updateDisabled(true)
        offset = 0L
        // The listener receives chunk progress, and the callback stores the live call so a cancel
        // can abort it. The result pair carries the downloaded file first and any exception
        // second.
        val downloadDatabaseResult = downloadDatabase(
            listener = downloadListener,
            version = databaseResult.version,
            callback = { c -> call = c }
        )
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "DB File download finished",
            LOG_TAG, true
        )
        FirebaseCrashlytics.getInstance().log("DB File download finished")

        // The swap target sits in filesDir, not the databases directory. For example,
        // ".../files/webus.db" gets the backup path ".../files/webus.db.old".
        val databaseAssetFileToRename = File(filesDir, "webus.db")
        val databaseAssetFileToBeRenamed =
            File(databaseAssetFileToRename.absolutePath + ".old")

        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "databaseAssetFileToRename is ".plus(databaseAssetFileToRename),
            LOG_TAG, true
        )
        FirebaseCrashlytics.getInstance()
            .log("databaseAssetFileToRename is " + databaseAssetFileToRename)
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "databaseAssetFileToBeRenamed is ".plus(databaseAssetFileToBeRenamed),
            LOG_TAG, true
        )
        FirebaseCrashlytics.getInstance()
            .log("databaseAssetFileToBeRenamed is " + databaseAssetFileToBeRenamed)

        // With no file there is nothing to install, so updates are unblocked and the service
        // stops. The exception check below still runs afterwards.
        val dbFile = downloadDatabaseResult.first
        if (dbFile == null) {
            appendLog(
                PreferenceManager.getDefaultSharedPreferences(this),
                "DB downloaded File is null",
                LOG_TAG, true
            )
            WeBusRoomDatabase.updateDisabled(false)
            stopDownload()
        } else {
            appendLog(
                PreferenceManager.getDefaultSharedPreferences(this),
                "DB downloaded file is not null",
                LOG_TAG, true
            )
            FirebaseCrashlytics.getInstance().log("DB downloaded file is not null")
            try {
                // The swap follows a fixed order. It unzips, moves the current file aside to .old,
                // copies the new file over, removes the downloaded copy and Room's files, resets
                // the Room instance, saves the version, and deletes .old last, so the backup
                // exists until everything before it has succeeded.
                withContext(Dispatchers.IO) {
                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Start unzipping",
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance().log("Start unzipping")
                    // This call is made from the IO dispatcher, so a listener that touches views
                    // must switch threads itself.
                    callback?.showZipping(true)
                    this@DBService.unzipDatabase(dbFile)
                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Unzipped",
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance().log("Unzipped")
                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Checking if asset file to rename (" + databaseAssetFileToRename + ") exists...",
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance().log(
                        "Checking if asset file to rename (" + databaseAssetFileToRename + ") exists..."
                    )
                    if (databaseAssetFileToRename.exists()) {
                        appendLog(
                            PreferenceManager.getDefaultSharedPreferences(this@DBService),
                            "... it does. Renaming to $databaseAssetFileToBeRenamed",
                            LOG_TAG, true
                        )
                        FirebaseCrashlytics.getInstance().log("... it does. Renaming to $databaseAssetFileToBeRenamed")
                        databaseAssetFileToRename.renameTo(databaseAssetFileToBeRenamed)
                    } else {
                        appendLog(
                            PreferenceManager.getDefaultSharedPreferences(this@DBService),
                            "It doesn't exists.",
                            LOG_TAG, true
                        )
                        FirebaseCrashlytics.getInstance().log("It doesn't exists.")
                    }
                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Copying DB File to databaseAssetFileToRename overwriting...",
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance()
                        .log("Copying DB File to databaseAssetFileToRename overwriting...")
                    // With overwrite set to true, Kotlin's copyTo replaces the target. It throws
                    // an IOException subtype when the source is missing or the copy fails, which
                    // lands in the catch below.
                    dbFile.copyTo(databaseAssetFileToRename, overwrite = true)
                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Deleting dbFile...",
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance().log("Deleting dbFile...")
                    dbFile.delete()
                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Deleting Room's rusco (webus.db, webus.db-shm, webus.db-wal)... ",
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance()
                        .log("Deleting Room's rusco (webus.db, webus.db-shm, webus.db-wal)... ")
                    // getDatabasePath points into the app's databases directory. Removing the -shm
                    // and -wal files along with the database means the old database's SQLite
                    // journal cannot be replayed against whatever opens there next.
                    File(getDatabasePath("webus.db").absolutePath).delete()
                    File(getDatabasePath("webus.db-shm").absolutePath).delete()
                    File(getDatabasePath("webus.db-wal").absolutePath).delete()

                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Calling resetInstance...",
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance().log("Calling resetInstance...")
                    WeBusRoomDatabase.resetInstance(this@DBService)

                    // cancel the pending download call
                    call?.cancel()
                    call = null
                    // The flag is lowered here because the done branch of
                    // downloadListener.onProgress leaves it up until the swap has finished.
                    isDownloadInProgress = false

                    // The version is saved only when it is non-null. A null version is logged and
                    // the install still completes.
                    databaseResult.version.let {
                        val versione = it
                        if (versione == null) {
                            appendLog(
                                PreferenceManager.getDefaultSharedPreferences(this@DBService),
                                "Can't save versione because it's null",
                                LOG_TAG, true
                            )
                            FirebaseCrashlytics.getInstance()
                                .log("Can't save versione because it's null")
                        } else {
                            appendLog(
                                PreferenceManager.getDefaultSharedPreferences(this@DBService),
                                "Saving version...",
                                LOG_TAG, true
                            )
                            FirebaseCrashlytics.getInstance().log("Saving version...")
                            this@DBService.saveCurrentVersion(versione)
                        }
                    }

                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Checking if asset file to be renamed ($databaseAssetFileToBeRenamed) exists...",
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance().log(
                        "Checking if asset file to be renamed ($databaseAssetFileToBeRenamed) exists..."
                    )
                    // The backup is deleted only after the copy, the Room reset and the version
                    // save have all run without throwing.
                    if (databaseAssetFileToBeRenamed.exists()) {
                        appendLog(
                            PreferenceManager.getDefaultSharedPreferences(this@DBService),
                            "... it does. Deleting...",
                            LOG_TAG, true
                        )
                        FirebaseCrashlytics.getInstance().log("... it does. Deleting...")
                        databaseAssetFileToBeRenamed.delete()
                    } else {
                        appendLog(
                            PreferenceManager.getDefaultSharedPreferences(this@DBService),
                            "... it doesn't.",
                            LOG_TAG, true
                        )
                        FirebaseCrashlytics.getInstance().log("... it doesn't.")
                    }

                    callback?.showZipping(false)
                    appendLog(
                        PreferenceManager.getDefaultSharedPreferences(this@DBService),
                        "Finished 'onDBZipping' phase.",
                        LOG_TAG, true
                    )
                    FirebaseCrashlytics.getInstance().log("Finished 'onDBZipping' phase.")

                    // Posting with cancelNotificationId replaces any update-available notice that
                    // is still showing.
                    notificationManager.notify(cancelNotificationId, downloadCompletedNotification.build())

                    // Because this launch resolves to the withContext block's own scope, it runs
                    // as a child of that block, which waits for it before the flow continues.
                    // installed is set here, ahead of the self-cancel in the final stopDownload,
                    // so the completion handler sees it.
                    launch {
                        WeBusRoomDatabase.updateDisabled(false)
                        installed = true
                        callback?.onCancel()
                        stopForeground(true)
                        stopSelf()
                    }
                }
            } catch (e: IOException) {
                appendLog(
                    PreferenceManager.getDefaultSharedPreferences(this),
                    "ERROR",
                    LOG_TAG, true
                )
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("DATABASEERROR", e.message ?: "IOException")
                e.printStackTrace()
                callback?.onDownloadError(null)
                stopDownload()
            } catch (e: Exception) {
                appendLog(
                    PreferenceManager.getDefaultSharedPreferences(this),
                    "ERROR",
                    LOG_TAG, true
                )
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("DATABASEERROR", e.message ?: "Exception")
                e.printStackTrace()
                callback?.onDownloadError(null)
                stopDownload()
            } finally {
                WeBusRoomDatabase.updateDisabled(false)
            }
        }

        // Crashlytics records the exception's cause, not the exception itself. For example, an
        // exception whose cause is null is not recorded, but the service still stops.
        val exception = downloadDatabaseResult.second
        if (exception != null) {
            if (exception.cause != null) {
                FirebaseCrashlytics.getInstance()
                    .recordException(exception.cause!!)
            }
            WeBusRoomDatabase.updateDisabled(false)
            stopDownload()
        } else {
            WeBusRoomDatabase.updateDisabled(false)
        }
        // When this is reached from inside downloadJob, it cancels that same job, so even a
        // successful run ends cancelled. After a successful swap installed is already true and the
        // handler reports no error. After a null file installed is false and the cancellation is
        // reported.
        stopDownload()
    }

    /**
     * Broadcasts are delivered on the main thread. ACTION_DB_DOWNLOAD always counts as explicit
     * here and checks only the flag, because startDatabaseDownload itself checks whether
     * downloadJob is still active.
     */
    private val stopReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ACTION_DB_DOWNLOAD -> {
                    if (!isDownloadInProgress)
                        startDatabaseDownload(explicit = true)
                }
                ACTION_DB_DOWNLOAD_AVAILABLE -> {
                    if (!isDownloadInProgress)
                        notifyUpdateAvailable()
                }
                ACTION_CANCEL_DB_DOWNLOAD -> {
                    "received".logDebugText("DATAAA")
                    call?.cancel()
                    call = null
                    callback?.onDownloadCancelled()
                    stopDownload()
                }
            }
        }
    }

    /**
     * onStart is ignored, and only non-final chunks are acted on.
     */
    val downloadListener = object :
        DownloadProgressListener<File> {
        override fun onStart(bytesReaded: Long, contentLength: Long, done: Boolean) {}

        override fun onProgress(bytesReaded: Long, contentLength: Long, done: Boolean) {
            if (done) {
                // The guard stays up until the install has swapped the files: each of its exits lowers it.
            } else {
                // Lengths are truncated to Int for the progress bar. For example, 1,250,000 of
                // 5,000,000 bytes shows a determinate bar at 25%. Every chunk reasserts the flag,
                // which also keeps the watchdog from stopping the service.
                callback?.onProgress(contentLength.toInt(), bytesReaded.toInt())
                appendLog(
                    PreferenceManager.getDefaultSharedPreferences(this@DBService),
                    "isDownloadInProgress = true",
                    LOG_TAG, true
                )
                isDownloadInProgress = true
                if (progressNotifiable) {
                    serviceNotification.setProgress(contentLength.toInt(), bytesReaded.toInt(), false)
                    notificationManager.notify(serviceNotificationId, serviceNotification.build())
                }
            }
        }
    }

    /**
     * Reached from several paths, sometimes more than once per run: the flow, the completion
     * handler, the watchdog and both cancel paths. Each repeat finds call and downloadJob already
     * null, so only the Room unblock, the flag reset and the stop calls run again.
     */
    private fun stopDownload() {
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "Stop database download",
            LOG_TAG, true
        )
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "Room.isUpdating = false",
            LOG_TAG, true
        )
        WeBusRoomDatabase.updateDisabled(false)
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "DBService.isDownloadInProgress = false",
            LOG_TAG, true
        )
        call?.cancel()
        call = null
        isDownloadInProgress = false
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "progressNotificable = false",
            LOG_TAG, true
        )
        // Once this runs, later onProgress calls on this instance stop updating the notification.
        progressNotifiable = false
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "Cancel job",
            LOG_TAG, true
        )
        // When this runs inside downloadJob, the cancel takes effect at that job's next suspension
        // point or when it completes.
        downloadJob?.cancel()
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "Downloading job = null",
            LOG_TAG, true
        )
        downloadJob = null
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "Stop foreground",
            LOG_TAG, true
        )
        // Passing true also removes the progress notification.
        stopForeground(true)
        appendLog(
            PreferenceManager.getDefaultSharedPreferences(this),
            "Stop self",
            LOG_TAG, true
        )
        stopSelf()
    }

    /**
     * Static state shared by every service instance and by the UI, which reads the flag and
     * registers the listener.
     */
    companion object {

        /**
         * Tag under which every appendLog entry of this service is filed.
         */
        const val LOG_TAG = "DB_DOWNLOAD"
        const val ACTION_DB_DOWNLOAD = "it.solnolia.webus.DB_DOWNLOAD"
        const val ACTION_DB_DOWNLOAD_AVAILABLE = "it.solnolia.webus.DB_DOWNLOAD_AVAILABLE"
        /** The action DownloadDbActivity's stop button broadcasts. */
        const val ACTION_CANCEL_DB_DOWNLOAD = "it.solnolia.webus.STOP_DB_DOWNLOAD"

        /**
         * The callback is a single static slot: registerCallback replaces any earlier listener,
         * and it can be set before the service exists. DownloadDbActivity, the intro's download
         * page and SettingsActivity (once it is left) pass onCancel on to the listener they replaced,
         * so the main screen still reloads.
         */
        var callback: DbDownloadListener? = null

        /**
         * True from the first non-final progress chunk until the swap completes or an exit lowers
         * it. The start paths and the 30-second watchdog read it.
         */
        var isDownloadInProgress = false

        fun registerCallback(dbCallback: DbDownloadListener) {
            callback = dbCallback
        }
    }
}
