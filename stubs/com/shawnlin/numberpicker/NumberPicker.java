// Stand-in for shawnlin NumberPicker (not served by Maven Central): only the members this app calls.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A number wheel built on the platform NumberPicker, with listeners that report this view. The
 * range comes from the np_min / np_max / np_value attributes when the app's resources declare
 * them, otherwise it is 0..59.
 */
public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = android.widget.NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;
        int SCROLL_STATE_TOUCH_SCROLL = android.widget.NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
        int SCROLL_STATE_FLING = android.widget.NumberPicker.OnScrollListener.SCROLL_STATE_FLING;

        void onScrollStateChange(NumberPicker picker, int scrollState);
    }

    private static final int DEFAULT_MIN = 0;
    private static final int DEFAULT_MAX = 59;

    private final android.widget.NumberPicker wheel;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        wheel = new android.widget.NumberPicker(context);
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int min = intAttr(context, attrs, "np_min", DEFAULT_MIN);
        int max = intAttr(context, attrs, "np_max", DEFAULT_MAX);
        wheel.setMinValue(min);
        wheel.setMaxValue(Math.max(min, max));
        wheel.setValue(intAttr(context, attrs, "np_value", min));
    }

    private static int intAttr(Context context, AttributeSet attrs, String name, int fallback) {
        if (attrs == null) {
            return fallback;
        }
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return fallback;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getInt(0, fallback);
        } finally {
            a.recycle();
        }
    }

    public int getValue() {
        return wheel.getValue();
    }

    /** Clamped to the range; listeners are not told. */
    public void setValue(int value) {
        wheel.setValue(value);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            wheel.setOnValueChangedListener(null);
            return;
        }
        wheel.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        if (listener == null) {
            wheel.setOnScrollListener(null);
            return;
        }
        wheel.setOnScrollListener(new android.widget.NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(android.widget.NumberPicker view, int scrollState) {
                listener.onScrollStateChange(NumberPicker.this, scrollState);
            }
        });
    }
}
