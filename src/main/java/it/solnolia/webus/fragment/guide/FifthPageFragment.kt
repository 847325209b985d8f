/*
 * Guide page that starts the database download through DBService and shows its progress. A tap
 * disables the button, shows a circular spinner, starts the service and registers this fragment as
 * DBService's callback. The first progress report swaps the spinner for a horizontal bar. Zipping
 * makes that bar indeterminate, and the end of zipping brings the spinner back. An error hides
 * both indicators and enables the button again. onCancel passes the call on to the earlier
 * listener and moves the guide forward. Each UI change from a callback waits until the fragment is
 * resumed and then runs on the main thread.
 */
package it.solnolia.webus.fragment.guide

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.activity.ui.IntroActivity
import it.solnolia.webus.callbacks.DbDownloadListener
import it.solnolia.webus.services.DBService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.runOnUiThread

class FifthPageFragment : Fragment(), DbDownloadListener {
    /** The listener this page registers over (the main screen's), told of the install too. */
    private val previous = DBService.callback

    private fun onDownloadClicked(view: View) {
        // Disabled straight away so more taps cannot start another download; only onDownloadError
        // enables it again.
        this.view!!.findViewById<Button>(R.id.guida_button_5).isEnabled = false

        context?.let {
            // runs the block on the UI thread
            it.runOnUiThread {
                this@FifthPageFragment.view!!.findViewById<ProgressBar>(R.id.intro5_db_download_circular_progressBar).visibility = View.VISIBLE
            }
            val downloadIntent = Intent(it, DBService::class.java)
            downloadIntent.action = "it.solnolia.webus.DB_DOWNLOAD"
            downloadIntent.putExtra("explicit", false)
            // The service is started first, and this fragment registers for its callbacks only
            // after that.
            it.startService(downloadIntent)

            DBService.registerCallback(this@FifthPageFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.intro5_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<Button>(R.id.guida_button_5).setOnClickListener { view ->
            onDownloadClicked(view)
        }
    }

    /**
     * This page takes no action here; the guide moves on from onCancel.
     */
    override fun onDBReady() {
    }

    /**
     * DBService's last call once the database is installed, passed on to the listener this page
     * replaced. The guide moves on only when the host is an IntroActivity.
     */
    override fun onCancel() {
      previous?.onCancel()
      (activity as? IntroActivity)?.handleSlideAction("FIFTH")
    }

    /**
     * This page takes no action here either.
     */
    override fun onDBComplete() {

    }

    override fun onDownloadError(th: Throwable?) {
        // Hides the progress indicators and enables the button again so the download can be retried.
        lifecycleScope.launchWhenResumed {
            try {
                withContext(Dispatchers.Main) {
                    view!!.findViewById<ProgressBar>(R.id.intro5_db_download_circular_progressBar).visibility = View.GONE
                    view!!.findViewById<ProgressBar>(R.id.intro5_db_download_progressBar).visibility = View.GONE
                    view!!.findViewById<Button>(R.id.guida_button_5).isEnabled = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The spinner is swapped for the bar only while the bar is hidden, so this happens once, at
     * the first progress report. Then max and progress are set each time: max 200 and prog 50 show
     * the bar a quarter full.
     */
    override fun onProgress(max: Int, prog: Int) {
        lifecycleScope.launchWhenResumed {
            try {
                withContext(Dispatchers.Main) {
                    if (view!!.findViewById<ProgressBar>(R.id.intro5_db_download_progressBar).visibility != View.VISIBLE) {
                        view!!.findViewById<ProgressBar>(R.id.intro5_db_download_circular_progressBar).visibility = View.GONE
                        view!!.findViewById<ProgressBar>(R.id.intro5_db_download_progressBar).visibility = View.VISIBLE
                    }
                    view!!.findViewById<ProgressBar>(R.id.intro5_db_download_progressBar).max = max
                    view!!.findViewById<ProgressBar>(R.id.intro5_db_download_progressBar).progress = prog
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When zipping is true, the horizontal bar stays visible but shows no amount. When it is
     * false, the bar is hidden and the circular spinner is shown again.
     */
    override fun showZipping(zipping: Boolean) {
        lifecycleScope.launchWhenResumed {
            try {
                withContext(Dispatchers.Main) {
                    if (zipping) {
                        view!!.findViewById<ProgressBar>(R.id.intro5_db_download_progressBar).isIndeterminate = true
                    }
                    else {
                        view!!.findViewById<ProgressBar>(R.id.intro5_db_download_progressBar).visibility = View.GONE
                        view!!.findViewById<ProgressBar>(R.id.intro5_db_download_circular_progressBar).visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
