/*
 * Shows the privacy page in a WebView, in Italian or English depending on the device's main
 * locale. The swipe-refresh layout is used only as a loading spinner: pull-to-refresh is turned
 * off, the spinner is switched on just before loadUrl, and the WebViewClient switches it off when
 * a page finishes. The toolbar's up arrow and the back button both close the activity.
 */
package it.solnolia.webus.activity

import android.os.Build
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import it.solnolia.webus.R
import java.util.Locale

class DisclaimerWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disclaimer_webview)

        setSupportActionBar(findViewById<Toolbar>(R.id.disclaimer_activity_toolBar))

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.disclaimer_activity_siwpeRefreshLayout)
        // The user cannot pull to refresh; the spinner only shows when the code sets isRefreshing.
        swipeRefreshLayout.isEnabled = false

        // From API 24 the configuration holds a list of locales, and the first entry is the main
        // one; older versions expose a single locale field.
        val locale =if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
            resources.configuration.locales.get(0)
        }else{
            resources.configuration.locale
        }


        val webViewClient = object: WebViewClient() {
            // This runs for every page that finishes loading, including links followed inside the
            // WebView, so the spinner always goes off afterwards.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<SwipeRefreshLayout>(R.id.disclaimer_activity_siwpeRefreshLayout).isRefreshing = false
            }
        }

        // The client is attached before loadUrl so that the first page's finish is caught.
        findViewById<WebView>(R.id.disclaimer_webView).webViewClient = webViewClient



        // Locale equality checks country as well as language, so only it_IT matches; it_CH or a
        // bare "it" gets the English page.
        if( locale == Locale.ITALY ) {
            findViewById<SwipeRefreshLayout>(R.id.disclaimer_activity_siwpeRefreshLayout).isRefreshing = true
            findViewById<WebView>(R.id.disclaimer_webView).loadUrl("https://app.transit.example/it/privacy/android")
        }else{ // Use English as second language
            findViewById<SwipeRefreshLayout>(R.id.disclaimer_activity_siwpeRefreshLayout).isRefreshing = true
            findViewById<WebView>(R.id.disclaimer_webView).loadUrl("https://app.transit.example/en/privacy/android")
        }

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when(item?.itemId){
            // finish() returns Unit, so run { true } supplies the true that marks the menu event
            // as handled.
            android.R.id.home -> finish().run { true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
