package it.solnolia.webus.ui.trip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import org.jetbrains.anko.DimensionsKt;

import it.solnolia.webus.R;

/**
 * Utility class for getting specific stop graphics (pipes).
 * <p>
 * The pipes are gradient bars whose colors are generated from given ARGB Ints. The new drawable is
 * returned from [createTopPipeDrawable], [createBottomPipeDrawable] or [createFullPipeDrawable].
 * <p>
 * The gradient is drawn over the pipe's (.png based) bitmap with SRC_IN, so only the pipe's own
 * pixels get colored.
 */
public final class StopPipeDrawablesKt {
    /**
     * creates a new Bitmap with color-filtered rectangle
     *
     * @param srcBitmap bitmap
     * @param startColor gradient's start color
     * @param endColor gradient's end color
     * @param h if true, the default end of the gradient is twice the bitmap's height
     * @param reversed if true, the gradient runs from the end offset to the start offset
     *
     * @param startOffset offset after which color change starts (relative to canvas' origin)
     *
     * @param endOffset offset after which color change stops (relative to canvas' origin)
     */
    public static final Bitmap createGradientBitmap(Bitmap srcBitmap, int startColor, int endColor, boolean h, boolean reversed, Float startOffset, Float endOffset) {
        // The output bitmap takes the source's exact pixel size, so the tinted pipe can replace
        // the original drawable one for one.
        float w = (float) srcBitmap.getWidth();
        float h2 = (float) srcBitmap.getHeight();

        // ARGB_8888 keeps an alpha channel, which the SRC_IN pass below needs to tell pipe pixels
        // from transparent ones.
        Bitmap result = Bitmap.createBitmap((int) w, (int) h2, Bitmap.Config.ARGB_8888);
        Canvas gradientBorderCanvas = new Canvas(result);

        // draws  bitmap on canvas
        gradientBorderCanvas.drawBitmap(srcBitmap, 0f, 0f, null);

        // inner rect
        Paint innerRectPaint = new Paint();
        // The gradient is vertical (x0 = x1 = 0), so every row has one color. With CLAMP, rows
        // above the start offset get startColor and rows past the end offset get endColor. With
        // equal colors the result is a flat tint of the pipe shape.
        LinearGradient innerRectGradient;
        if (!reversed) {
            // Defaults run from y = 0 to the bitmap height, or to twice the height when h is true.
            // For a 40 px tall bitmap with h set, the bottom row is only halfway between the
            // colors.
            innerRectGradient = new LinearGradient(0f, startOffset != null ? startOffset : 0f, 0f, endOffset != null ? endOffset : (h ? 2 : 1) * h2, startColor, endColor, Shader.TileMode.CLAMP);
        } else {
            // Reversed swaps the endpoints, so startColor sits at the end offset and endColor at
            // the start offset.
            innerRectGradient = new LinearGradient(0f, endOffset != null ? endOffset : (h ? 2 : 1) * h2, 0f, startOffset != null ? startOffset : 0f, startColor, endColor, Shader.TileMode.CLAMP);
        }

        innerRectPaint.setShader(innerRectGradient);
        // SRC_IN keeps the gradient only where the source bitmap already has alpha, scaled by that
        // alpha. The source must be drawn first; otherwise the rect would fill the whole bitmap.
        // srcBitmap itself is only read, never drawn into.
        innerRectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        gradientBorderCanvas.drawRect(0f, 0f, w, h2, innerRectPaint);

        return result;
    }

    /**
     * Calls [createGradientBitmap], using the default value of each optional parameter whose bit is
     * set in the mask.
     */
    public static Bitmap createGradientBitmap$default(Bitmap srcBitmap, int startColor, int endColor, boolean h, boolean reversed, Float startOffset, Float endOffset, int mask, Object marker) {
        // Each set bit resets one optional argument: 0x08 h, 0x10 reversed, 0x20 startOffset, 0x40
        // endOffset. The pipe builders pass 120 (0x08 + 0x10 + 0x20 + 0x40), so all four take
        // their defaults: a plain top-to-bottom gradient over the bitmap height.
        return createGradientBitmap(srcBitmap, startColor, endColor, (mask & 8) != 0 ? false : h, (mask & 0x10) != 0 ? false : reversed, (mask & 0x20) != 0 ? null : startOffset,
                (mask & 0x40) != 0 ? null : endOffset);
    }

    /**
     * Converts a [Drawable] to a [Bitmap].
     */
    public static final Bitmap toBitmap(Drawable $this$toBitmap) {
        try {
            // A BitmapDrawable's own bitmap is returned as is, with no redraw.
            if ($this$toBitmap instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) $this$toBitmap).getBitmap();
                return bitmap;
            } else {
                // Bitmap.createBitmap rejects non-positive sizes. A null drawable (0 x 0), or one
                // without an intrinsic size (-1), therefore ends in the catch and null is
                // returned.
                Bitmap bitmap = Bitmap.createBitmap(
                        $this$toBitmap == null ? 0 : $this$toBitmap.getIntrinsicWidth(),
                        $this$toBitmap == null ? 0 : $this$toBitmap.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888
                );

                Canvas canvas = new Canvas(bitmap);
                if ($this$toBitmap != null) {
                    // A drawable paints only inside its bounds, so they must match the canvas
                    // before draw, or nothing would be rendered.
                    $this$toBitmap.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                }

                if ($this$toBitmap != null) {
                    $this$toBitmap.draw(canvas);
                }

                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the decorated (gradient bottom-pipe) drawable for stops:
     * i -> {
     * before size - 1 -> continuous remaining-color
     * at size - 1 -> remaining-color if startFromUser, else a transition from remaining-color to visited-color
     * after size - 1 -> continuous visited-color
     * }
     *
     * @param i actual stop position
     * @param remaining color of pipe for not visited stops
     * @param visited color of pipe for visited stops
     * @param size total number of stops
     * @param startFromUser if true, the pipe at size - 1 is fully remaining-color
     * @param startVisited not used
     */
    @Nullable
    public static final Drawable createBottomPipeDrawable(@NonNull Context context, int remaining, int visited, int i, int size, boolean startFromUser, boolean startVisited) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.trip_stop_bottom_pipe);
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return null;
        } else {
            // return decorated and gradient-filled drawables
            try {
                // Only the stop at size - 1 can get a two-color pipe. There the color changes from
                // remaining to visited between the offsets DimensionsKt.dip(context, 38) and DimensionsKt.dip(context, 66),
                // measured from the bitmap's top. Because of CLAMP, rows outside that band stay
                // solid. With startFromUser the pipe stays fully remaining-color.
                return i == size - 1
                        ? startFromUser
                        ? new BitmapDrawable(context.getResources(), createGradientBitmap$default(bitmap, remaining, remaining, false, false, null, null, 120, null))
                        : new BitmapDrawable(context.getResources(),
                        createGradientBitmap(bitmap, remaining, visited, false, false, (float) DimensionsKt.dip(context, 38), (float) DimensionsKt.dip(context, 66)))
                        : i > size - 1
                        ? new BitmapDrawable(context.getResources(), createGradientBitmap$default(bitmap, visited, visited, false, false, null, null, 120, null)) : new BitmapDrawable(context.getResources(), createGradientBitmap$default(bitmap, remaining, remaining, false, false, null, null, 120, null));
            } catch (Exception e) {
                // Any failure while building the bitmap yields null, like a missing resource does.
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Gets the decorated (gradient full-pipe) drawable for stops:
     * index -> {
     * before size - 1 -> continuous start color
     * at size - 1 -> transition from start color to visited color
     * after size - 1 -> continuous visited color
     * }
     *
     * @param index actual stop position
     * @param colorStart color of pipe for not visited stops
     * @param colorVisited color of pipe for visited stops
     * @param size total number of stops
     */
    @Nullable
    public static final Drawable createFullPipeDrawable(@NonNull Context context, int colorStart, int colorVisited, int index, int size) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.trip_stop_full_pipe);
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return null;
        } else {
            try {
                // At size - 1 the transition spans the whole pipe height, top = colorStart, bottom
                // = colorVisited. Other positions get a solid color.
                return index == size - 1
                        ? new BitmapDrawable(context.getResources(), createGradientBitmap$default(bitmap, colorStart, colorVisited, false, false, null, null, 120, null))
                        : index > size - 1
                        ? new BitmapDrawable(context.getResources(), createGradientBitmap$default(bitmap, colorVisited, colorVisited, false, false, null, null, 120, null))
                        : new BitmapDrawable(context.getResources(), createGradientBitmap$default(bitmap, colorStart, colorStart, false, false, null, null, 120, null));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Gets the decorated (gradient top-pipe) drawable for stops:
     * i -> {
     * before totalStops -> continuous remaining-color
     * after totalStops -> continuous visited-color
     * at totalStops -> visited-color if endVisited is totalStops - 1, else a transition from
     * remaining-color to visited-color
     * }
     *
     * @param remaining color of pipe for not visited stops
     * @param visited color of pipe for visited stops
     * @param i actual stop position
     * @param totalStops position compared with the actual stop position
     * @param endVisited if it equals totalStops - 1, the pipe at totalStops is fully visited-color
     * @param endAtIntermediateStop not used
     */
    @Nullable
    public static final Drawable createTopPipeDrawable(@NonNull Context context, int remaining, int visited, int i, int totalStops, int endVisited, boolean endAtIntermediateStop) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.trip_stop_top_pipe);
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return null;
        } else {
            // return decorated and gradient-filled drawables
            try {
                // In the transition case the gradient runs from -DimensionsKt.dip(context, 14) to +DimensionsKt.dip(context,
                // 14). It is centered on the top edge (y = 0), so the pipe's first row already
                // shows the halfway mix, and the rows above the centre fall outside the bitmap.
                return i < totalStops
                        ? new BitmapDrawable(context.getResources(), createGradientBitmap$default(bitmap, remaining, remaining, false, false, null, null, 120, null))
                        : i > totalStops
                        ? new BitmapDrawable(context.getResources(), createGradientBitmap$default(bitmap, visited, visited, false, false, null, null, 120, null))
                        : endVisited == totalStops - 1
                        ? new BitmapDrawable(context.getResources(), createGradientBitmap$default(bitmap, visited, visited, false, false, null, null, 120, null))
                        : new BitmapDrawable(context.getResources(),
                        createGradientBitmap(bitmap, remaining, visited, false, false, -1f * (float) DimensionsKt.dip(context, 14), (float) DimensionsKt.dip(context, 14)));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
