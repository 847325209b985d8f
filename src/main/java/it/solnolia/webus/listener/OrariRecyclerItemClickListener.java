/*
 * Intercepts touches on a RecyclerView so that it works as a drag-to-scroll shortcut bar. A press
 * starts a drag. Each move over a row whose first child is a TextView asks the ScrollerInterface
 * to scroll to that row's adapter position and show a label. Lifting the finger hides the label
 * and consumes the event. Every intercepted event also goes to a GestureDetector, which reports
 * long presses on the row under the finger to OnItemClickListener; this class never calls
 * onItemClick. The drag state sits in fields, so one instance tracks one gesture at a time.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.adapter.ArrayListRecyclerviewAdapter;
import it.solnolia.webus.interfacce.ScrollerInterface;

import java.util.ArrayList;

public class OrariRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * A null listener turns off both the long-press callback and all handling of ACTION_MOVE.
     */
    private OnItemClickListener mListener;

    private Context context;
    private int[] extraIds;

    private RecyclerView shortcutRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Used without a null check, so it must be set before any drag begins.
     */
    private ScrollerInterface scrollerInterface;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }



    private GestureDetector mGestureDetector;

    /**
     * Long presses find their row in the recyclerView given here, not in the view that
     * onInterceptTouchEvent receives.
     */
    public OrariRecyclerItemClickListener(Context context, final RecyclerView shortcutRecyclerView ,final RecyclerView recyclerView,
                                          OnItemClickListener listener, ScrollerInterface scrollerInterface) {
        this.context = context;
        mListener = listener;
        this.scrollerInterface = scrollerInterface;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            // Maps the press point to the row under the finger and reports that row's adapter
            // position.
            @Override public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && mListener != null) {
                    mListener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
        this.shortcutRecyclerView = shortcutRecyclerView;
        this.recyclerView = recyclerView;
    }

    /**
     * x1 holds the x of the ACTION_DOWN that began the current drag.
     */
    private float x1;
    private float y1;
    private float x2;
    private float y2;

    /**
     * True from an ACTION_DOWN until an ACTION_UP reaches this listener.
     */
    private boolean moving = false;
    /**
     * Reused by getViewBy on each hit test, so no Rect is allocated per touch event.
     */
    private Rect childRect = new Rect();

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The detector is fed every event, before any drag handling, so it times long presses over
        // the whole gesture.
        mGestureDetector.onTouchEvent(e);

        // while dragging, keep the x of the initial touch
        float x;
        if(!moving)
            x = e.getX();
        else
            x = x1;
        float y = e.getY();

        // The row is looked up with the real x of the event; the pinned x is used only in the
        // getViewBy hit test.
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        ArrayList<String> solutionArray = new ArrayList<>();
        TextView textView = null;
        // Only a LinearLayout row whose first child is a TextView sets textView. A
        // ClassCastException is logged and leaves textView null, so that row never scrolls.
        if (childView != null && childView instanceof LinearLayout) {
            try {
                TextView firstChild = (TextView) ((LinearLayout) childView).getChildAt(0);
                ((ArrayListRecyclerviewAdapter) view.getAdapter()).getDataSet();
                textView = firstChild;
            } catch (ClassCastException ex) {
                Log.e("ERROR", ex.getMessage());
            }
        }

        // ACTION_DOWN starts a drag, saves its x and returns false so later events keep reaching
        // this method; moving stays set until an ACTION_UP reaches this method.
        if(!moving && e.getAction() == MotionEvent.ACTION_DOWN){
            moving = true;
            x1 = x;
            return false;
        }

        else if(moving && e.getAction() == MotionEvent.ACTION_MOVE){
            // A move scrolls only when a row lies under the finger and a listener is set;
            // otherwise the missing piece is logged.
            if (childView != null && mListener != null) {
                int position = view.getChildAdapterPosition(childView);
                // The result is used only to log a warning when no shortcut_orario view is hit.
                final View target = getViewBy(childView, x, y, R.id.shortcut_orario);
                if (textView != null) {
                    Log.d("POSITION", "Should scroll to " + position);
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row
                    // that is being removed, and that value is passed on as it is.
                    scrollerInterface.scrollTo(position);
                    Log.d("SCROLL", "I'm scrolling to " + textView.getText().toString());

                    scrollerInterface.showLabel(true);
                }
                if (target == null) {
                    Log.w("INTERCEPT", "View target = null");
                }
            } else {
                if(childView == null) Log.w("INTERCEPT", "childView = null");
                if(mListener == null) Log.w("INTERCEPT", "mListener = null");
            }
        }

        else if(moving && e.getAction() == MotionEvent.ACTION_UP){
            moving = false;
            scrollerInterface.showLabel(false);
            // Returning true on release takes the gesture from the child views, so the row under
            // the finger gets a cancel instead of the up event.
            return true;
        }
        // Every other event goes on to the rows and to normal scrolling.
        return false;
    }

    /**
     * Runs only after an intercept returns true, which happens here on ACTION_UP alone, so nothing
     * is left to do.
     */
    @Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }



    /**
     * Returns the first view among ids inside child whose screen bounds hold the touch point;
     * otherwise it returns child. x and y are relative to the RecyclerView, so the parent's screen
     * origin is added. With the list at screen y 200, a touch at y 50 is tested at 250.
     */
    private View getViewBy(View child, float x, float y, int... ids) {
        // With no ids to test, the whole row counts as the target.
        if (ids == null || ids.length == 0) {
            return child;
        }
        // A child that is not a ViewGroup cannot hold the ids, so it is returned unchanged.
        if (child instanceof ViewGroup) {
            for (int id: ids) {
                final View v = child.findViewById(id);
                if (v == null) {
                    Log.w("onInterceptTouchEvent", "null");
                } else {
                    int location[] = new int[2];
                    v.getLocationOnScreen(location);
                    int parentLocation[] = new int[2];
                    ((View) child.getParent()).getLocationOnScreen(parentLocation);
                    childRect.left = location[0];
                    childRect.top = location[1];
                    childRect.right = location[0] + v.getWidth();
                    childRect.bottom = location[1] + v.getHeight();
                    if (childRect.contains((int) x + parentLocation[0], (int) y + parentLocation[1])) {
                        return v;
                    }
                }
            }
        }
        return child;
    }
}
