/*
 * A linear layout manager, vertical by default, whose smooth scrolls move quickly and stop with
 * the target item at the start of the list.
 */
package it.solnolia.webus;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
    /**
     * Scroll time per inch of travel; the scroller turns this into time per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 10f;

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout ) {
        super(context, orientation, reverseLayout);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is made for each request, so no scroll state carries over between calls.
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }




    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager so the direction takes its orientation and
            // reverseLayout into account.
            return LinearLayoutManagerWithSmoothScroller.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        // This returns the milliseconds it takes to
        // scroll one pixel.
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // For example, at 480 dpi this is 10/480 ≈ 0.021 ms, so 1000 pixels scroll in about 21
            // ms.
            return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
        }


        @Override
        protected int getVerticalSnapPreference() {
            // Aligns the target's start edge with the list's start, the top in a vertical list,
            // whichever way the scroll goes.
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}
