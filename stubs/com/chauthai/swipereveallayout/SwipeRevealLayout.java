// Stand-in for SwipeRevealLayout (not served by Maven Central): only the members this app calls.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds two children: the first one (behind) is revealed when the last one (the main view, on top)
 * is dragged sideways. When the first child has layout_gravity end/right the main view slides to
 * the left, otherwise to the right. Releasing past half of the first child's width opens the
 * layout, otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** Told of every open/close, used by ViewBinderHelper to remember the state per row. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout view, boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    private StateListener stateListener;
    private boolean opened;
    /** Where the main view should sit after the next layout: 0 closed, 1 open. */
    private float offsetFraction;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes only reach FrameLayout here, unlike the library, which reads its own swipe
     * attributes from them, such as the drag edge and the mode.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void close(boolean animate) {
        moveTo(false, animate);
    }

    /**
     * Package-private in this stub, so only ViewBinderHelper can open a layout, unlike the
     * library, where open(boolean) is public.
     */
    void open(boolean animate) {
        moveTo(true, animate);
    }

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View secondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int revealWidth() {
        View secondary = secondaryView();
        return secondary == null ? 0 : secondary.getWidth();
    }

    /** -1 when the main view slides left to open, +1 when it slides right. */
    private int direction() {
        View secondary = secondaryView();
        if (secondary != null && secondary.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            int gravity = ((FrameLayout.LayoutParams) secondary.getLayoutParams()).gravity;
            int absolute = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
            if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                return -1;
            }
        }
        return 1;
    }

    private int closedLeft() {
        return getPaddingLeft();
    }

    private int openLeft() {
        return closedLeft() + direction() * revealWidth();
    }

    private void moveTo(boolean open, boolean animate) {
        View main = mainView();
        offsetFraction = open ? 1f : 0f;
        if (main == null) {
            setOpened(open);
            return;
        }
        int target = open ? openLeft() : closedLeft();
        if (animate && ViewCompat.isLaidOut(this)) {
            if (dragHelper.smoothSlideViewTo(main, target, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                setOpened(open);
            }
        } else {
            dragHelper.abort();
            main.offsetLeftAndRight(target - main.getLeft());
            setOpened(open);
        }
    }

    private void setOpened(boolean open) {
        if (open == opened) {
            return;
        }
        opened = open;
        if (stateListener != null) {
            stateListener.onStateChanged(this, open);
        }
        if (swipeListener != null) {
            if (open) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = mainView();
        if (main != null) {
            int target = closedLeft() + Math.round(offsetFraction * direction() * revealWidth());
            main.offsetLeftAndRight(target - main.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mainView() && revealWidth() > 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int a = closedLeft();
            int b = openLeft();
            return Math.max(Math.min(a, b), Math.min(Math.max(a, b), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return revealWidth();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int width = revealWidth();
            offsetFraction = width == 0 ? 0f : Math.abs(left - closedLeft()) / (float) width;
            if (swipeListener != null) {
                swipeListener.onSlide(SwipeRevealLayout.this, offsetFraction);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float towardsOpen = xvel * direction();
            boolean open;
            if (Math.abs(xvel) > dragHelper.getMinVelocity()) {
                open = towardsOpen > 0;
            } else {
                open = offsetFraction > 0.5f;
            }
            offsetFraction = open ? 1f : 0f;
            dragHelper.settleCapturedViewAt(open ? openLeft() : closedLeft(), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                View main = mainView();
                if (main != null) {
                    setOpened(main.getLeft() != closedLeft());
                }
            }
        }
    }
}
