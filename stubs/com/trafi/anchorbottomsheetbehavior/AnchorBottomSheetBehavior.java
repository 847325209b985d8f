// Stand-in for anchor-bottom-sheet-behavior (not served by Maven Central): only the members this app calls.
package com.trafi.anchorbottomsheetbehavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet for a child of a CoordinatorLayout with one more resting position between
 * collapsed and expanded: anchored, where the sheet's top sits anchorOffset pixels below the top of
 * the parent. Positions (tops): expanded = parent height - sheet height (not above 0), anchored =
 * anchorOffset, collapsed = parent height - peekHeight, hidden = parent height.
 * <p>
 * setState moves the sheet at once and tells the callbacks; before the first layout it only keeps
 * the state for onLayoutChild, telling no callback, as the library does. The user can drag the sheet (unless
 * dragging is turned off); on release it settles at the nearest resting position, or the next
 * one in the fling direction. The slide offset is 0 at collapsed, 1 at expanded and -1 at hidden.
 */
public class AnchorBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_ANCHORED = 6;
    public static final int STATE_HALF_EXPANDED = STATE_ANCHORED;

    private static final int DEFAULT_PEEK_HEIGHT_DP = 64;

    /**
     * Both onStateChanged forms are told: the three-argument one, by default, calls the
     * two-argument one.
     */
    public abstract static class BottomSheetCallback {
        public void onStateChanged(View bottomSheet, int oldState, int newState) {
            onStateChanged(bottomSheet, newState);
        }

        public void onStateChanged(View bottomSheet, int newState) {
        }

        public void onSlide(View bottomSheet, float slideOffset) {
        }
    }

    private int state = STATE_COLLAPSED;
    private int peekHeight = -1;
    private int anchorOffset = -1;
    private boolean hideable;
    private boolean allowUserDragging = true;
    private boolean skipAnchored;

    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private WeakReference<V> viewRef;
    private int parentHeight;
    private ViewDragHelper dragHelper;
    private boolean ignoreGesture;
    private int settleTarget = STATE_COLLAPSED;

    public AnchorBottomSheetBehavior() {
    }

    public AnchorBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sheet attributes are read only when the app's resources declare them.
        int peek = dimensionAttr(context, attrs, "behavior_peekHeight");
        if (peek >= 0) {
            peekHeight = peek;
        }
        int anchor = dimensionAttr(context, attrs, "behavior_anchorOffset");
        if (anchor >= 0) {
            anchorOffset = anchor;
        }
        hideable = booleanAttr(context, attrs, "behavior_hideable", false);
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static int dimensionAttr(Context context, AttributeSet attrs, String name) {
        int id = attrs == null ? 0 : attrId(context, name);
        if (id == 0) {
            return -1;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getDimensionPixelSize(0, -1);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            a.recycle();
        }
    }

    private static boolean booleanAttr(Context context, AttributeSet attrs, String name, boolean fallback) {
        int id = attrs == null ? 0 : attrId(context, name);
        if (id == 0) {
            return fallback;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getBoolean(0, fallback);
        } finally {
            a.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> AnchorBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof AnchorBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with AnchorBottomSheetBehavior");
        }
        AnchorBottomSheetBehavior<V> result = (AnchorBottomSheetBehavior<V>) behavior;
        result.viewRef = new WeakReference<>(view);
        return result;
    }

    // ---- properties ----

    public final int getState() {
        return state;
    }

    public final void setState(int newState) {
        if (newState == STATE_ANCHORED && skipAnchored) {
            newState = STATE_COLLAPSED;
        }
        if (newState == state) {
            return;
        }
        if (dragHelper == null) {
            state = newState;
            return;
        }
        V child = viewRef == null ? null : viewRef.get();
        if (child != null && dragHelper != null) {
            dragHelper.abort();
        }
        int oldState = state;
        state = newState;
        if (child != null && parentHeight > 0) {
            // The library moves the sheet to a new state through a settling animation and reports
            // STATE_SETTLING on the way. This stub jumps the sheet there at once and tells the
            // callbacks only the old and new states.
            ViewCompat.offsetTopAndBottom(child, topFor(child, newState) - child.getTop());
        }
        notifyStateChanged(child, oldState, newState);
        if (child != null && parentHeight > 0) {
            dispatchOnSlide(child, child.getTop());
        }
    }

    public int getPeekHeight() {
        return peekHeight >= 0 ? peekHeight : defaultPeekHeight();
    }

    public final void setPeekHeight(int peekHeight) {
        setPeekHeight(peekHeight, false);
    }

    /** The sheet moves to the new peek at once when it is collapsed; animate is not used. */
    public final void setPeekHeight(int peekHeight, boolean animate) {
        this.peekHeight = Math.max(0, peekHeight);
        V child = viewRef == null ? null : viewRef.get();
        if (child != null && parentHeight > 0 && state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, topFor(child, STATE_COLLAPSED) - child.getTop());
            dispatchOnSlide(child, child.getTop());
        }
    }

    public boolean isHideable() {
        return hideable;
    }

    /** Whether the user can drag the sheet down to hidden; setState(STATE_HIDDEN) always works. */
    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    /** The anchored top; half of the parent height until it is set. */
    public int getAnchorOffset() {
        return anchorOffset >= 0 ? anchorOffset : parentHeight / 2;
    }

    public void setAnchorOffset(int anchorOffset) {
        this.anchorOffset = Math.max(0, anchorOffset);
        V child = viewRef == null ? null : viewRef.get();
        if (child != null && parentHeight > 0 && state == STATE_ANCHORED) {
            ViewCompat.offsetTopAndBottom(child, topFor(child, STATE_ANCHORED) - child.getTop());
            dispatchOnSlide(child, child.getTop());
        }
    }

    public void setAllowUserDragging(boolean allowUserDragging) {
        this.allowUserDragging = allowUserDragging;
    }

    /** When set, the anchored position is skipped: STATE_ANCHORED means collapsed. */
    public void setSkipAnchored(boolean skipAnchored) {
        this.skipAnchored = skipAnchored;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    // ---- positions ----

    private int defaultPeekHeight() {
        V child = viewRef == null ? null : viewRef.get();
        if (child == null) {
            return 0;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PEEK_HEIGHT_DP,
                child.getResources().getDisplayMetrics()));
    }

    private int expandedTop(View child) {
        return Math.max(0, parentHeight - child.getHeight());
    }

    private int collapsedTop(View child) {
        return Math.max(expandedTop(child), parentHeight - getPeekHeight());
    }

    private int anchoredTop(View child) {
        return Math.min(collapsedTop(child), Math.max(expandedTop(child), getAnchorOffset()));
    }

    private int topFor(View child, int forState) {
        switch (forState) {
            case STATE_EXPANDED:
                return expandedTop(child);
            case STATE_ANCHORED:
                return anchoredTop(child);
            case STATE_HIDDEN:
                return parentHeight;
            default:
                return collapsedTop(child);
        }
    }

    private void notifyStateChanged(View child, int oldState, int newState) {
        if (child == null) {
            return;
        }
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(child, oldState, newState);
        }
    }

    private void dispatchOnSlide(View child, int top) {
        int collapsed = collapsedTop(child);
        int expanded = expandedTop(child);
        float offset;
        if (top <= collapsed) {
            offset = collapsed == expanded ? 0f : (collapsed - top) / (float) (collapsed - expanded);
        } else {
            offset = parentHeight == collapsed ? 0f : (collapsed - top) / (float) (parentHeight - collapsed);
        }
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onSlide(child, offset);
        }
    }

    private void setStateInternal(int newState) {
        if (newState == state) {
            return;
        }
        int oldState = state;
        state = newState;
        notifyStateChanged(viewRef == null ? null : viewRef.get(), oldState, newState);
    }

    // ---- layout ----

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        viewRef = new WeakReference<>(child);
        parentHeight = parent.getHeight();
        int top = (state == STATE_DRAGGING || state == STATE_SETTLING) ? savedTop : topFor(child, state);
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        return true;
    }

    // ---- dragging ----

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!allowUserDragging || !child.isShown() || dragHelper == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            ignoreGesture = !parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY());
        }
        if (ignoreGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ignoreGesture = false;
            }
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!allowUserDragging || !child.isShown() || dragHelper == null || ignoreGesture) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    /** A scrolling view inside the sheet (RecyclerView, NestedScrollView...), if any. */
    private static View findScrollingChild(View view) {
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingChild(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            V child = viewRef == null ? null : viewRef.get();
            if (child == null || dragHelper == null) {
                return;
            }
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(child, this);
            } else if (state == STATE_SETTLING) {
                setStateInternal(settleTarget);
            }
        }
    };

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            V sheet = viewRef == null ? null : viewRef.get();
            if (!allowUserDragging || child != sheet) {
                return false;
            }
            if (state == STATE_EXPANDED) {
                // A list inside the expanded sheet scrolls first; the sheet moves once it is at the top.
                View scrolling = findScrollingChild(child);
                return scrolling == null || !scrolling.canScrollVertically(-1);
            }
            return true;
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(changedView, top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            List<Integer> states = new ArrayList<>();
            states.add(STATE_EXPANDED);
            if (!skipAnchored) {
                states.add(STATE_ANCHORED);
            }
            states.add(STATE_COLLAPSED);
            if (hideable) {
                states.add(STATE_HIDDEN);
            }
            int top = releasedChild.getTop();
            int target = STATE_COLLAPSED;
            boolean fling = Math.abs(yvel) > dragHelper.getMinVelocity() * 4;
            if (fling) {
                // Next resting position in the fling direction (tops grow downwards).
                int best = Integer.MAX_VALUE;
                for (int s : states) {
                    int distance = (topFor(releasedChild, s) - top) * (yvel > 0 ? 1 : -1);
                    if (distance > 0 && distance < best) {
                        best = distance;
                        target = s;
                    }
                }
                if (best == Integer.MAX_VALUE) {
                    fling = false;
                }
            }
            if (!fling) {
                int best = Integer.MAX_VALUE;
                for (int s : states) {
                    int distance = Math.abs(topFor(releasedChild, s) - top);
                    if (distance < best) {
                        best = distance;
                        target = s;
                    }
                }
            }
            settleTarget = target;
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(releasedChild, target))) {
                setStateInternal(STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild, settleStep);
            } else {
                setStateInternal(target);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int max = hideable ? parentHeight : collapsedTop(child);
            return Math.max(expandedTop(child), Math.min(max, top));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return (hideable ? parentHeight : collapsedTop(child)) - expandedTop(child);
        }
    };
}
