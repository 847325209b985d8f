/*
 * Decides where the app opens. A VIEW intent from a link yields a line id, which is passed to a
 * new main activity or only stored on the application if that activity is already running. Any
 * other intent starts the main activity when it is not yet running, carrying over a "tipo" extra
 * if present. The splash always finishes itself.
 */
package it.solnolia.webus.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent

import it.solnolia.webus.app.WeBusApplication


class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Answers.getInstance().logCustom(CustomEvent("Splash open"))
        val intent = intent
        var data = intent.data
        if(intent.action == Intent.ACTION_VIEW){ //Apertura da link esterno
            try{
                var queryText = if (data!=null) data.pathSegments else null
                if (queryText!=null && queryText.size>0){
                    // The id comes from the second path segment, so a path like /x/42 yields 42. A
                    // one-segment path or a non-numeric segment throws, which the catch below
                    // swallows.
                    var s = queryText.get(1)
                    var id = Integer.parseInt(s)

                    // If the main activity is already running, no new activity is started and the
                    // id is only stored on the application.
                    if (!(application as WeBusApplication).mainActivityStarted) {
                        val mainIntent = Intent(this, MainActivity::class.java)
                        mainIntent.putExtra("openLinea", id)
                        (application as WeBusApplication).openLinea = id
                        startActivity(mainIntent)
                    } else {
                        (application as WeBusApplication).openLinea = id
                    }
                    finish()
                }
            } catch (e : Exception){
                e.printStackTrace()
            }
        } else {
            if (!(application as WeBusApplication).mainActivityStarted) {
                val mainIntent = Intent(this, MainActivity::class.java)
                if (getIntent().extras != null && getIntent().extras!!.containsKey("tipo")) {
                    mainIntent.putExtra("tipo", getIntent().extras?.getString("tipo") ?: null)
                }
                startActivity(mainIntent)
            }
        }

        finish()
    }
}
