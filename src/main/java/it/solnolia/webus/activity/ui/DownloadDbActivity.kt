/*
 * Shows the progress of a database download run by DBService and closes when the download
 * finishes, succeeds or is cancelled. On creation it registers itself as DBService's listener, and
 * on destroy it restores the listener held in previous if it is still the registered one. Progress
 * and transfer callbacks are posted to the UI thread with runOnUiThread. On error it shows a red
 * message and a bar that empties over five seconds before the screen closes.
 */
package it.solnolia.webus.activity.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import org.jetbrains.anko.textColor
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.callbacks.DbDownloadListener
import it.solnolia.webus.services.DBService
import it.solnolia.webus.util.logMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadDbActivity : AppCompatActivity(), DbDownloadListener {


    /**
     * Holds the error countdown so onDestroy can cancel it before its onFinish runs against a
     * destroyed screen.
     */
    var countDownTimer: CountDownTimer? = null

    /** The listener this screen registers over (the main screen's), told of the install too. */
    private val previous = DBService.callback

    private fun onStopClicked(v: View) {

       // The stop request goes out as a broadcast with this action, and this screen stays open
       // until a service callback closes it.
       val i = Intent()
        i.action = "it.solnolia.webus.STOP_DB_DOWNLOAD"
        sendBroadcast(i)
    }

    private fun onDownloadProgress(dbSize: Int, dbProgress: Int) {
        findViewById<TextView>(ResourceIds.downloadDbDescription).text =
            getString(R.string.downloading)
        // Max is set first because the bar clamps progress to max: with an old max of 1000,
        // setting progress 1500 first would show 1000.
        findViewById<ProgressBar>(ResourceIds.downloadDbProgress).max = dbSize
        findViewById<ProgressBar>(ResourceIds.downloadDbProgress).progress = dbProgress

    }

    private fun onTransferring(zipping: Boolean) {
        // Only true switches the bar to indeterminate with the transfer text, and false leaves the
        // views unchanged.
        if(zipping) {
            findViewById<TextView>(ResourceIds.downloadDbDescription).text =
                getString(R.string.transfer)
            findViewById<ProgressBar>(ResourceIds.downloadDbProgress).isIndeterminate = true
        }
    }

    private fun updateProgress(millisUntilFinished: Long) {
        // The error bar's max is 5000, so the milliseconds left map straight onto its fill, and
        // 2500 left shows it half full.
        findViewById<ProgressBar>(ResourceIds.downloadDbErrorProgress).progress =
            millisUntilFinished.toInt()
    }

    override fun showZipping(zipping: Boolean) {
        runOnUiThread {
            onTransferring(zipping)
        }
    }

    override fun onDownloadFinished() {
        finish()
    }

    override fun onDownloadError(error: Throwable?) {
        logMessage("OnDBDownloadError " + error?.localizedMessage, "SHARED:")
        // The error UI and the timer wait until the screen is resumed, so an error reported while
        // paused appears once the user returns.
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.Main) {
                findViewById<TextView>(ResourceIds.downloadDbDescription).text =
                    getString(R.string.errors_network_generic)
                findViewById<TextView>(ResourceIds.downloadDbDescription).textColor = (
                    ContextCompat.getColor(
                        this@DownloadDbActivity,
                        R.color.red_400
                    )
                )
                findViewById<ProgressBar>(ResourceIds.downloadDbErrorProgress).visibility = View.VISIBLE
                findViewById<ProgressBar>(ResourceIds.downloadDbErrorProgress).isIndeterminate = false
                // Max and progress both start at 5000, the timer's length in milliseconds, so the
                // bar begins full and empties as it ticks.
                findViewById<ProgressBar>(ResourceIds.downloadDbErrorProgress).max = 5000
                findViewById<ProgressBar>(ResourceIds.downloadDbErrorProgress).progress = 5000
            }
            // Ticks every 50 ms, about 100 updates over five seconds, and onFinish then closes the
            // screen.
            countDownTimer = object : CountDownTimer(5000, 50) {
                override fun onTick(millisUntilFinished: Long) {
                    runOnUiThread {
                        updateProgress(millisUntilFinished)
                    }

                }

                override fun onFinish() {
                    finish()
                }

            }
            countDownTimer?.start()
        }

    }

    override fun onProgress(dbSize: Int, dbProgress: Int) {
        runOnUiThread {
            onDownloadProgress(dbSize, dbProgress)
        }

    }

    override fun onSuccess() {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            FirebaseAnalytics.getInstance(this).logEvent("open_DownloadDbActivity", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContentView(R.layout.activity_download_db)

        // Registering replaces DBService's listener. The replaced listener was already captured in
        // previous when the property was initialised at construction, before this call.
        DBService.registerCallback(this)

        findViewById<Button>(ResourceIds.downloadDbStopButton).setOnClickListener { v -> onStopClicked(v) }
    }

    override fun onCancel() {
        // Cancellation is passed to the replaced listener before closing, so the screen beneath
        // also learns of it.
        previous?.onCancel()
        finish()
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks and onFinish, which would otherwise call finish on this
        // destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
        // Hands download events back to the listener this screen registered over, unless a screen
        // resumed since has registered its own.
        if (DBService.callback === this) DBService.callback = previous
        super.onDestroy()

    }

}
