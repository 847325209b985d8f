/*
 * Supplies map cluster icons: each cluster gets a copy of a base marker bitmap with its marker
 * count, or a rounded bucket label, drawn in the center. Icons are cached by count, so clusters of
 * the same size share one descriptor. Every call returns the same ClusterOptions instance with
 * only its icon replaced, so a caller must use the result before the next call. The text paint and
 * bounds rectangle are reused across calls, and each branch resets the text size.
 */
package it.solnolia.webus;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.collection.LruCache;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.util.QuickUtils;

import java.util.List;

public class MyClusterOptionsProvider implements ClusterOptionsProvider {
    private static final int[] forCounts = {10, 20, 50, 100, 200, Integer.MAX_VALUE};
    private IconDrawable base;
    private Bitmap[] baseBitmaps;
    /**
     * Keyed by marker count and holding at most 128 descriptors, so the least recently used counts
     * are evicted first.
     */
    private LruCache<Integer, BitmapDescriptor> cache = new LruCache<Integer, BitmapDescriptor>(128);
    /**
     * White, centered, fake-bold paint shared by every call; only its size changes per label.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle that getTextBounds fills with the current label's extent.
     */
    private Rect bounds = new Rect();
    private int largeTextSize;
    private int mediumTextSize;
    private int smallTextSize;
    private int xsmallTextSize;
    private Bitmap newBaseBitmap;
    private ClusterOptions clusterOptions = new ClusterOptions().anchor(0.5f,0.5f);

    private IconDrawable one, oneStroke, two, twoStroke, three, threeStroke, four, fourStroke, five, fiveStroke, six, sixStroke;
    private IconDrawable[] draws = new IconDrawable[6];
    private IconDrawable[] drawsStroke = new IconDrawable[6];

    private int textVerticalOffset;

    public MyClusterOptionsProvider(Resources res, Context context) {
        one = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#1e4baa")).sizeDp(50);
        oneStroke = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#bbffffff")).sizeDp(54);
        two = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#3380aa")).sizeDp(56);
        twoStroke = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#bbffffff")).sizeDp(60);
        three = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#056362")).sizeDp(62);
        threeStroke = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#bbffffff")).sizeDp(68);
        four = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#319b00")).sizeDp(68);
        fourStroke = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#bbffffff")).sizeDp(72);
        five = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#9b3b00")).sizeDp(74);
        fiveStroke = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#bbffffff")).sizeDp(78);
        six = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#7c0000")).sizeDp(82);
        sixStroke = new IconDrawable(context, FontAwesomeIcons.fa_circle)
                .color(Color.parseColor("#bbffffff")).sizeDp(86);

        draws[0] = one;
        draws[1] = two;
        draws[2] = three;
        draws[3] = four;
        draws[4] = five;
        draws[5] = six;

        drawsStroke[0] = oneStroke;
        drawsStroke[1] = twoStroke;
        drawsStroke[2] = threeStroke;
        drawsStroke[3] = fourStroke;
        drawsStroke[4] = fiveStroke;
        drawsStroke[5] = sixStroke;

        baseBitmaps = new Bitmap[draws.length];

        for (int i=0;i<draws.length;i++){
            // Pairs each colored fill circle with its slightly larger translucent white stroke
            // circle, by index.
            baseBitmaps[i] = QuickUtils.drawableToBitmap(draws[i], drawsStroke[i]);
        }

        // Every generated icon starts from this bitmap.
        newBaseBitmap = DatabaseAccess.getBaseMarkerIcon(context);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(QuickUtils.pxFromDp(context, 14));
        textPaint.setFakeBoldText(true);
        largeTextSize = QuickUtils.pxFromDp(context, 14);
        mediumTextSize = QuickUtils.pxFromDp(context, 13);
        smallTextSize = QuickUtils.pxFromDp(context, 11);
        xsmallTextSize = QuickUtils.pxFromDp(context, 8);
        // Lifts the label 1.5dp above the computed center.
        textVerticalOffset = (int) QuickUtils.pxFromDp(context, 1.5f);
    }

    @Override
    public ClusterOptions getClusterOptions(List<Marker> markers) {
        int markersCount = markers.size();
        // On a cache hit, no bitmap is copied or drawn.
        BitmapDescriptor bitmapDescriptor = cache.get(markersCount);
        if (bitmapDescriptor != null) {
            return clusterOptions.icon(bitmapDescriptor);
        }

        // A mutable ARGB_8888 copy lets the Canvas draw on it without altering the shared base
        // bitmap.
        Bitmap newBitmap = newBaseBitmap.copy(Bitmap.Config.ARGB_8888, true);

        String text = "";

        // Counts under 100 show exactly at 14dp; larger counts fall into buckets such as 150
        // giving "100+" at 11dp and 3000 giving "2000+" at 8dp.
        if (markersCount<100) {
            textPaint.setTextSize(largeTextSize);
            text = String.valueOf(markersCount);
        }
        else if (markersCount<200) {
            textPaint.setTextSize(smallTextSize);
            text = "100+";
        }
        else if (markersCount<500) {
            textPaint.setTextSize(smallTextSize);
            text = "200+";
        }
        else if (markersCount<1000) {
            textPaint.setTextSize(smallTextSize);
            text = "500+";
        }
        else if (markersCount<2000) {
            textPaint.setTextSize(xsmallTextSize);
            text = "1000+";
        }

        else if (markersCount<5000) {
            textPaint.setTextSize(xsmallTextSize);
            text = "2000+";
        }
        else if (markersCount<10000) {
            textPaint.setTextSize(xsmallTextSize);
            text = "5000+";
        }
        else if (markersCount>=10000) {
            textPaint.setTextSize(xsmallTextSize);
            text = String.valueOf(markersCount-markersCount%1000 + "+");
        }
        textPaint.getTextBounds(text, 0, text.length(), bounds);


        float x = newBitmap.getWidth() / 2.0f;
        // bounds.top is negative, so for a 100px bitmap and a 20px-tall label with top −20 the
        // baseline is (100−20)/2 + 20 = 60, and the text spans 40 to 60.
        float y = (newBitmap.getHeight() - bounds.height()) / 2.0f - bounds.top;
        final Canvas canvas = new Canvas(newBitmap);
        // With Align.CENTER, x is the horizontal midpoint of the text rather than its left edge.
        canvas.drawText(text, x, y-textVerticalOffset, textPaint);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(newBitmap);
        // Cached under the exact count, so 150 and 160 markers get separate entries even though
        // both show "100+".
        cache.put(markersCount, bitmapDescriptor);
        return clusterOptions.icon(bitmapDescriptor);
    }

}
