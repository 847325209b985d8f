/*
 * Detects single taps on RecyclerView rows without consuming any touch. onInterceptTouchEvent
 * finds the child under each event, forwards the event to that child, and feeds it to a gesture
 * detector that returns true on single tap up; on such a tap it calls the callback.
 */
package it.solnolia.webus.callbacks

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a tap on a list row to [callback] with the row's view and adapter position.
 */
class RecyclerTouchListener(context: Context, recyclerView: RecyclerView, private val callback: ItemClickCallback) : RecyclerView.OnItemTouchListener {

    interface ItemClickCallback {
        fun onItemClick(view: View, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val childView = rv.findChildViewUnder(e.x, e.y)
        childView?.onTouchEvent(e)
        if (childView != null && gestureDetector.onTouchEvent(e)) {
            val position = rv.getChildAdapterPosition(childView)
            // NO_POSITION appears while a row is being removed or before layout, so such taps are
            // dropped.
            if (position != RecyclerView.NO_POSITION) callback.onItemClick(childView, position)
        }
        // Returning false leaves scrolling and the children's own touch handling to the
        // RecyclerView.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
