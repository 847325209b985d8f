/*
 * Dims the area behind the search field and catches touches while the attached SearchViewOld's
 * edit text has focus. Setting dimmed paints the child dimBackgroundLayout white or transparent
 * and focuses or unfocuses that edit text; a tap on this layout while the field is focused
 * unfocuses it.
 */
package it.solnolia.webus.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.LinearLayout
import it.solnolia.webus.ResourceIds
import kotlin.properties.Delegates

class SearchViewDimLayout(context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet) {

    var webusSearchViewOld: SearchViewOld? = null

    val DIM_BACKGROUND_VISIBLE = Color.parseColor("#ffffff")
    val DIM_BACKGROUND_INVISIBLE = Color.parseColor("#00000000")

    var editTextPosition = IntArray(2)
    
    /**
     * Delegates.observable runs this after every assignment, even one that repeats the current
     * value, so setting dimmed to true twice requests focus again; the initial false does not
     * trigger it. The layout must contain a dimBackgroundLayout view by the first assignment.
     */
    private val dimmedDelegate = Delegates.observable(false) { _, _, newState ->
        if(newState) {
            findViewById<LinearLayout>(ResourceIds.dimBackgroundLayout).setBackgroundColor(DIM_BACKGROUND_VISIBLE)
            webusSearchViewOld?.focusEditText()
        } else {
            findViewById<LinearLayout>(ResourceIds.dimBackgroundLayout).setBackgroundColor(DIM_BACKGROUND_INVISIBLE)
            webusSearchViewOld?.unfocusEditText()
        }
    }
    
    var dimmed: Boolean by dimmedDelegate

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        // Without a search view, or while its edit text is focused, touches are not intercepted
        return if (webusSearchViewOld?.isEditTextFocused() != false) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        when {
            // Returning false on the press when the field is unfocused, or when no search view is
            // attached, declines the gesture, so its later events are not delivered here; when the
            // field is focused the press is consumed and the release below unfocuses it.
            event?.action == MotionEvent.ACTION_DOWN -> {
                Log.d("GESTURE", "ACTION_DOWN")
                if(!(webusSearchViewOld?.isEditTextFocused() ?: false)) {
                    Log.d("GESTURE", "Not Focused")
                    return false
                }
                Log.d("GESTURE", "Focused")
            }

            event?.action == MotionEvent.ACTION_UP -> {
                Log.d("GESTURE", "ACTION_UP")
                webusSearchViewOld?.unfocusEditText()
            }

            event?.action == MotionEvent.ACTION_MOVE -> Log.d("GESTURE", "ACTION_MOVE")

        }

        return true
    }
}
