/*
 * Passes every touch on the view to a GestureDetector and returns whether the detector consumed
 * it.
 */
package it.solnolia.webus.activity

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class FabTouchListener(private val fabGestureDetector: GestureDetector) : View.OnTouchListener {


    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return fabGestureDetector.onTouchEvent(event)
    }
}
