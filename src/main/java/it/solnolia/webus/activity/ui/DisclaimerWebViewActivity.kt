/*
 * Shows the privacy page in a WebView, choosing the Italian or English address from the device
 * locale. The swipe refresh layout is turned off for gestures and serves only as a loading
 * spinner: onCreate switches it on before loadUrl, and the WebViewClient's onPageFinished switches
 * it off. The close button, the toolbar home item and back all finish the activity.
 */
package it.solnolia.webus.activity.ui

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import java.util.Locale

class DisclaimerWebViewActivity : AppCompatActivity() {

    private fun onCloseClicked(v: View) {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            FirebaseAnalytics.getInstance(this).logEvent("open_DisclaimerWebViewActivity", null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


        setContentView(R.layout.activity_disclaimer_webview)
        // With the layout disabled, a pull gesture cannot start a refresh, but isRefreshing can
        // still show the spinner.
        findViewById<SwipeRefreshLayout>(ResourceIds.disclaimerRefreshLayout).isEnabled = false
        val LocaleId = Build.VERSION.SDK_INT
        // On API 24 and later the first entry of the locale list is used; older versions read the
        // single configuration locale.
        val locale =
            if (LocaleId >= Build.VERSION_CODES.N) resources.configuration.locales[0] else resources.configuration.locale


        val mWebViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url ?: null)
                findViewById<SwipeRefreshLayout>(ResourceIds.disclaimerRefreshLayout).isRefreshing = false
            }
        }

        // The client is set before loadUrl so that onPageFinished fires for this load and clears
        // the spinner.
        findViewById<WebView>(ResourceIds.disclaimerWebView).webViewClient = mWebViewClient
        // Locale equality compares language and country exactly, so it_IT gets the Italian page
        // while it_CH or plain it gets the English one.
        val itLocale: Boolean = locale == Locale.ITALY

        findViewById<SwipeRefreshLayout>(ResourceIds.disclaimerRefreshLayout).isRefreshing = true
        findViewById<WebView>(ResourceIds.disclaimerWebView).loadUrl(if (itLocale) "https://www.transit-info.example/it/privacy/android" else "https://www.transit-info.example/en/privacy/android")
        findViewById<ImageView>(ResourceIds.disclaimerCloseButton).setOnClickListener { v -> onCloseClicked(v) }

    }

}
