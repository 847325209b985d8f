// Stand-in for cachapa ExpandableLayout (not served by Maven Central): only the members this app calls.
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height is its content's height times the expansion fraction (0 collapsed,
 * 1 expanded), so it folds its content vertically. It starts collapsed unless the el_expanded
 * attribute (when the app's resources declare it) says otherwise.
 */
public class ExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_COLLAPSING = 1;
    public static final int STATE_EXPANDING = 2;
    public static final int STATE_EXPANDED = 3;

    /**
     * The duration is fixed in this stub, while the library reads it from el_duration or
     * setDuration.
     */
    private static final int DURATION_MS = 300;

    /**
     * This stub does not save the expansion fraction in instance state, so it resets when the view
     * is recreated; the library keeps it across configuration changes.
     */
    private float expansion;
    private int state = STATE_COLLAPSED;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (expandedAttr(context, attrs)) {
            expansion = 1f;
            state = STATE_EXPANDED;
        }
    }

    private static boolean expandedAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return false;
        }
        int id = context.getResources().getIdentifier("el_expanded", "attr", context.getPackageName());
        if (id == 0) {
            return false;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expand, boolean animate) {
        boolean heading = state == STATE_EXPANDED || state == STATE_EXPANDING;
        if (expand == heading) {
            return;
        }
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        final int movingState = expand ? STATE_EXPANDING : STATE_COLLAPSING;
        final ValueAnimator anim = ValueAnimator.ofFloat(expansion, target);
        anim.setInterpolator(interpolator);
        anim.setDuration(DURATION_MS);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyExpansion((float) animation.getAnimatedValue(), movingState);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setExpansion((float) anim.getAnimatedValue());
                }
                if (animator == anim) {
                    animator = null;
                }
            }
        });
        animator = anim;
        applyExpansion(expansion, movingState);
        anim.start();
    }

    private void setExpansion(float value) {
        applyExpansion(value, value == 0f ? STATE_COLLAPSED : value == 1f ? STATE_EXPANDED
                : (state == STATE_COLLAPSING ? STATE_COLLAPSING : STATE_EXPANDING));
    }

    private void applyExpansion(float value, int newState) {
        if (value == expansion && newState == state) {
            return;
        }
        expansion = value;
        state = newState;
        if (listener != null) {
            listener.onExpansionUpdate(value, newState);
        }
        requestLayout();
    }

    /**
     * This stub only folds vertically, unlike the library, which can also fold horizontally by
     * orientation and shift content with parallax.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.round(getMeasuredHeight() * expansion);
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
