/*
 * Blocks touches to a RecyclerView's items: intercepting returns true for every event, and the
 * handlers then do nothing with them.
 */
package it.solnolia.webus.customviews

import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent

class RecyclerviewDisabler : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return true
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

}
