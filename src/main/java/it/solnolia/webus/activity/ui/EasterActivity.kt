/*
 * Shows a single heart emoji drawable, drawn as an image span over a one-space string, with a
 * close button that finishes the screen. The text size is set to 35 dp, converted to pixels with
 * Utils.dpToPixels and applied in raw pixel units.
 */
package it.solnolia.webus.activity.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.util.Utils

class EasterActivity : AppCompatActivity () {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            FirebaseAnalytics.getInstance(this).logEvent("open_EasterActivity", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContentView(R.layout.activity_easter)
        val bundle = intent.extras
        val easterText = findViewById<TextView>(R.id.easter_text)


        if (bundle != null) {
            val emoticon = bundle.getString("emoticon")
        }

        val span = ImageSpan(this, R.drawable.emoji_black_heart_suit)
        val spanText = SpannableString(" ")
        // The span covers index 0 up to 1, the single space, so the drawable is drawn in place of
        // that character.
        spanText.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        easterText.text = spanText
        // COMPLEX_UNIT_PX is used because dpToPixels has already done the density conversion, and
        // treating the value as sp would scale it a second time.
        easterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dpToPixels(this, 35).toFloat())
        findViewById<ImageView>(ResourceIds.easterCloseButton).setOnClickListener { v -> onCloseClicked( v) }


    }

    private fun onCloseClicked(v: View) {
        finish()
    }

}
