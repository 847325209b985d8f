/*
 * Draws a translucent black shadow as a view background, fading along a cubic curve from clear to
 * darkest at the edge chosen by a gravity attribute. Each constructor passes its arguments to
 * initialize, which reads that gravity (TOP if absent) and asks makeCubicGradientScrimDrawable for
 * the drawable. That method first checks a static LRU cache shared by all instances, and otherwise
 * builds a PaintDrawable whose gradient is rebuilt on every resize.
 */
package it.solnolia.webus.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;

import it.solnolia.webus.R;

public class ShadowView extends View {

    /**
     * One cache for all instances, holding at most 10 drawables. Views asking for the same color,
     * stop count and gravity get their own copy of the cached Drawable.
     */
    private static final LruCache<Integer, Drawable> cubicGradientScrimCache = new LruCache<>(10);

    public ShadowView(Context context) {
        super(context);
        initialize( context, null, 0, 0 );
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize( context, attrs, 0, 0 );
    }


    public ShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize( context, attrs, defStyleAttr, 0 );
    }

    @RequiresApi(api = 21)
    public ShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize( context, attrs, defStyleAttr, defStyleRes );
    }

    @SuppressWarnings("ResourceType")
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        int gravity = Gravity.TOP;
        {
            // Index 0 is the first attribute of the ShadowView styleable; recycling in finally
            // returns the array even if reading throws.
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ShadowView, defStyleAttr, defStyleRes);
            try {
                if (t != null) {
                    gravity = t.getInt(0, Gravity.TOP);
                }
            } finally {
                if (t != null) {
                    t.recycle();
                }
            }
        }
        // Setup the background
        setBackground(makeCubicGradientScrimDrawable(0x44000000, 8, gravity));
    }

    private float constrain(float low, float high, float amount) {
        return Math.max(low, Math.min(high, amount));
    }

    private Drawable makeCubicGradientScrimDrawable(int baseColor, int numStops, int gravity) {
        final int key = 31 * (31 * baseColor + numStops) + gravity;
        final Drawable incache = cubicGradientScrimCache.get(key);
        // mutate() detaches the copy's state, so changing one view's background leaves the cached
        // drawable and other views untouched.
        if ( incache != null) return incache.getConstantState().newDrawable().mutate();
        // Two stops minimum: the divisor numStops - 1 below would be zero for one stop, and
        // LinearGradient needs two or more colors.
        numStops = Math.max(numStops, 2);

        final PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];

        final int br = Color.red(baseColor);
        final int bg = Color.green(baseColor);
        final int bb = Color.blue(baseColor);
        final int ba = Color.alpha(baseColor);
        float y = 0;
        float x = 0;
        float yp = 0;
        float xp = 0;

        // Alpha of each stop follows a cubic curve
        for (int i = 0; i < numStops; i++) {
            // With 8 stops, i = 3 gives position 3/7, cube about 0.079, so alpha 0x44 (68) becomes
            // 5; stop 0 is clear and stop 7 keeps all 68.
            float position = i * 1.f / (numStops - 1);
            float opacity = constrain(0, 1, (float)Math.pow(position, 3));
            stopColors[i] = Color.argb((int) (ba * opacity), br, bg, bb);
        }

        // The gradient runs from (fx, fy) to (fxp, fyp) as fractions of the size and ends on the
        // darkest stop, so LEFT darkens the left edge and RIGHT the right; other values give no
        // horizontal spread.
        switch( gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = 1;
                break;
            case Gravity.RIGHT:
                xp = 1;
                break;
        }

        // TOP darkens the top edge and BOTTOM the bottom; with both axes set, such as TOP|LEFT,
        // the gradient runs diagonally.
        switch( gravity & Gravity.VERTICAL_GRAVITY_MASK ) {
            case Gravity.TOP:
                y = 1;
                break;
            case Gravity.BOTTOM:
                yp = 1;
                break;
        }
        // The anonymous factory can only capture effectively final locals, and x, y, xp and yp are
        // reassigned above.
        final float fx=x,fy=y,fxp=xp,fyp=yp;
        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(
                        width * fx,
                        height * fy,
                        width * fxp,
                        height * fyp,
                        stopColors,
                        null, Shader.TileMode.CLAMP);
            }
        });

        // This first caller gets the stored instance itself; only later cache hits receive copies.
        cubicGradientScrimCache.put(key, paintDrawable);
        return paintDrawable;
    }

}
