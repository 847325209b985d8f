/*
 * Entry activity that hands control to MainActivity and finishes itself in every path. For an
 * ACTION_VIEW link it reads the second path segment as a line number and stores it as the
 * application's pendingTab. Only if the first run is not done does it also start MainActivity with
 * an openLinea extra. For other intents it starts MainActivity only before the first run is done,
 * forwarding any tipo extra. Analytics logging failures are printed and ignored.
 */
package it.solnolia.webus.activity.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import it.solnolia.webus.app.WeBusApplication

class SplashActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        
        var intent = getIntent()
        var action = intent.action
        var data = intent.data
        if (action == Intent.ACTION_VIEW) {
            try {
                val segments : List<String?>? = data?.pathSegments
                if (segments != null && segments.size > 0) {
                    // For example, a link path /x/5 gives segments [x, 5] and lineaInt 5. A
                    // non-numeric segment throws NumberFormatException, which the outer catch
                    // logs, so nothing is started.
                    val lineaInt : Int = segments.get(1)!!.toInt()
                    if (!(application as WeBusApplication).firstRunDone) {
                        val lineIntent = Intent(this, MainActivity::class.java)
                        lineIntent.putExtra("openLinea", lineaInt)
                        (application as WeBusApplication).pendingTab = lineaInt
                        lineIntent.let { startActivity(it) }
                    } else {
                        (application as WeBusApplication).pendingTab = lineaInt
                    }
                    try{
                        val bundle = Bundle()
                        bundle.putString("action", "ACTION_VIEW")
                        FirebaseAnalytics.getInstance(this).logEvent("open_SplashActivity", bundle)
                    } catch (e: Exception) {e.printStackTrace()}
                    
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (!(application as WeBusApplication).firstRunDone) {
            intent = Intent(this, MainActivity::class.java)
            // The tipo value is copied only when the launch extras contain that key.
            if (getIntent().getExtras() != null && getIntent().getExtras()!!.containsKey("tipo")) intent!!.putExtra(
                "tipo",
                getIntent().extras?.getString("tipo")
            )
            try{
                FirebaseAnalytics.getInstance(this).logEvent("open_SplashActivity", null)
            } catch (e: Exception) {e.printStackTrace()}
            
            startActivity(intent)
        }
        finish()
    }
}
