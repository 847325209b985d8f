/*
 * Feeds touches on a RecyclerView to a GestureDetector and reports long presses on the row under
 * the finger through OnItemClickListener.onItemLongClick. onItemClick is never called in this
 * class. onInterceptTouchEvent always returns false, so rows and scrolling still get every touch.
 */
package it.solnolia.webus.listener;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * A null listener turns off long-press callbacks, and it also stops events from reaching the
     * detector.
     */
    private OnItemClickListener mListener;

    private Context context;
    private int[] extraIds;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    private GestureDetector mGestureDetector;

    /**
     * Long presses find their row in the recyclerView given here, not in the view passed to
     * onInterceptTouchEvent.
     */
    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.context = context;
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes the detector's onTouchEvent report a single tap on release as
            // handled.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && mListener != null) {
                    mListener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        float x = e.getX();
        float y = e.getY();

        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Because && short-circuits, the detector sees an event only when a row lies under the
        // finger and a listener is set. Touches over empty space never reach it.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(childView);
        }
        // Never intercepts, so every event goes on to the children.
        return false;
    }
    @Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

    /**
     * Returns the first view among ids inside child whose screen bounds hold (x, y); otherwise it
     * returns child. Here the touch coordinates are compared with screen bounds directly, with no
     * parent offset added.
     */
    private View getViewBy(View child, float x, float y, int... ids) {
        if (ids == null || ids.length == 0) {
            return child;
        }
        if (child instanceof ViewGroup) {
            for (int id: ids) {
                final View v = child.findViewById(id);
                if (v == null) {
                    Log.w("onInterceptTouchEvent", "null");
                } else {
                    int location[] = new int[2];
                    v.getLocationOnScreen(location);
                    childRect.left = location[0];
                    childRect.top = location[1];
                    childRect.right = location[0] + v.getWidth();
                    childRect.bottom = location[1] + v.getHeight();
                    if (childRect.contains((int) x, (int) y)) {
                        return v;
                    }
                }
            }
        }
        return child;
    }

    /**
     * Reused by getViewBy on each hit test instead of allocating a new Rect.
     */
    private Rect childRect = new Rect();
}
