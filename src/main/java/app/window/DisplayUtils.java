package app.window;

import android.content.Context;

import org.jetbrains.anko.DimensionsKt;

/**
 * Density-independent pixels to pixels, under the three names the app calls; each is anko's dip.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dip(Context context, int dp) {
        return DimensionsKt.dip(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return DimensionsKt.dip(context, dp);
    }

    public static int dpToPixels(Context context, int dp) {
        return DimensionsKt.dip(context, dp);
    }
}
