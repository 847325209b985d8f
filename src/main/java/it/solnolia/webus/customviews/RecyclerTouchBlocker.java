/*
 * Swallows every touch gesture aimed at the RecyclerView: intercepting all events and then
 * ignoring them leaves its items and touch scrolling unresponsive.
 */
package it.solnolia.webus.customviews;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTouchBlocker implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
