/*
 * Builds map cluster icons. getClusterOptions copies a base marker bitmap, draws a label for the
 * cluster's marker count in white centred text, and returns the shared clusterOptions with that
 * icon set. Icons go into an LRU cache keyed by the exact count, so a cache hit skips drawing
 * entirely. The text size shrinks as the label grows: large below 100, small up to 999, tiny from
 * 1000.
 */
package it.solnolia.webus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.collection.LruCache;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import it.solnolia.webus.util.MarkerBitmaps;
import it.solnolia.webus.util.Utils;

import java.util.List;

public final class MarkerClusterIconGenerator implements com.androidmapsextensions.ClusterOptionsProvider {

    // Icons are cached per cluster size
    private final LruCache<Integer, BitmapDescriptor> iconCache;
    private final Bitmap markerBitmap;
    private final Paint textPaint;
    private final Rect textBounds;
    private final com.androidmapsextensions.ClusterOptions clusterOptions;
    private final int textSizeLarge;
    private final int textSizeMedium;
    private final int textSizeSmall;
    private final int textSizeTiny;
    private final int textOffset;

    public MarkerClusterIconGenerator(final Context context) {

        // Holds at most 128 entries. Each count is its own key even when counts share a label, so
        // counts 1000 through 1999 can fill many slots with identical "1000+" images.
        iconCache = new LruCache(128);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
        // Built once with the icon anchored at its centre; every call only sets a new icon on this
        // one instance.
        clusterOptions = new com.androidmapsextensions.ClusterOptions().anchor(0.5f, 0.5f);
        markerBitmap = MarkerBitmaps.getIosMarker(context);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This is only a starting value; getClusterOptions() sets the size again for every icon it draws.
        textPaint.setTextSize(Utils.dpToPixels(context, 14));
        textPaint.setFakeBoldText(true);

        textSizeLarge = Utils.dpToPixels(context, 14);
        textSizeMedium = Utils.dpToPixels(context, 13);
        textSizeSmall = Utils.dpToPixels(context, 11);
        textSizeTiny = Utils.dpToPixels(context, 8);
        // The cast truncates the float pixel value, so for example 2.25 becomes 2.
        textOffset = ((int) Utils.dpToPixelsFloat(context, 1.5f));

    }

    @Override
    public com.androidmapsextensions.ClusterOptions getClusterOptions(List<com.androidmapsextensions.Marker> list) {

        int size = list.size();
        String text = size < 10 ? String.valueOf(size): size < 20 ? "10+" : size < 50 ? "20+" : size < 100 ? "50+" : size < 200 ? "100+" : size < 500 ? "200+" : size < 1000 ? "500+" : size >= 1000 ? (size - (size % 1000) + "+") : "";

        BitmapDescriptor cachedIcon = iconCache.get(size);
        if (cachedIcon != null) {
            return clusterOptions.icon(cachedIcon);
        } else {

            // Drawing on a mutable ARGB_8888 copy leaves markerBitmap unchanged for later calls
            // and gives each cached icon its own pixels.
            Bitmap bitmap = markerBitmap.copy(Bitmap.Config.ARGB_8888, true);

            // Below 100 the exact count is shown; higher counts fall into labelled bands. For
            // example, 250 gives "200+" in the small size, and 12345 gives 12345 - 345 = 12000, so
            // "12000+" in the tiny size.
            if (size < 100) {
                textPaint.setTextSize(textSizeLarge);
                text = String.valueOf(size);
            } else if (size < 200) {
                textPaint.setTextSize(textSizeSmall);
                text = "100+";
            } else if (size < 500) {
                textPaint.setTextSize(textSizeSmall);
                text = "200+";
            } else if (size < 1000) {
                textPaint.setTextSize(textSizeSmall);
                text = "500+";
            } else if (size < 2000) {
                textPaint.setTextSize(textSizeTiny);
                text = "1000+";
            } else if (size < 5000) {
                textPaint.setTextSize(textSizeTiny);
                text = "2000+";
            } else if (size < 10000) {
                textPaint.setTextSize(textSizeTiny);
                text = "5000+";
            } else if (size >= 10000) {
                textPaint.setTextSize(textSizeTiny);
                text = (size - (size % 1000) + "+");
            }


            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // This is the vertical space left over once the measured text height is taken from the
            // bitmap height.
            float textHeight = bitmap.getHeight() - textBounds.height();

            // textBounds.top is negative for these digit labels, so subtracting it moves the
            // baseline down by the text's ascent, which centres the text box vertically;
            // textOffset then lifts it slightly. With a 60px bitmap, a bounds height of 20 and a
            // top of -18, the baseline is 40 / 2 + 18 = 38, minus textOffset. Align.CENTER makes
            // the x value the horizontal centre.
            new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2.0f, (float) (textHeight / 2) - ((float) (textBounds.top)) - textOffset, textPaint);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            // textPaint and textBounds are shared between calls, so calls to getClusterOptions() must not overlap
            // across threads.
            iconCache.put(Integer.valueOf(size), icon);
            return clusterOptions.icon(icon);
        }
    }
}
