/*
 * Static helpers for text, images, times and screen units. They title-case names, shift letters 14
 * places forward or back, turn drawables into bitmaps, and lay a drawable over a background bitmap
 * for map-style icons. They also expand three-digit hex colours, format "H:MM" times following the
 * device's 12- or 24-hour setting, read the app locale, and convert dp to pixels. composeBitmap
 * builds on toBitmap and compares its type argument with the shared static defaultIndex.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import kotlin.text.StringsKt;

/**
 * A collection of utility methods, all static.
 */
public class Utils {

    public static String DEFAULT_TOKEN = "00000000-0000-0000-0000-000000000000";

    /**
     * The app's own id, sent as the token when the stored one is refused (postUserSettings with
     * useAppUuid) so that the server issues a new token; made from the package name, the same on
     * every install.
     */
    public static final String appUuid = java.util.UUID.nameUUIDFromBytes("it.solnolia.webus".getBytes()).toString();
    /**
     * Mutable static shared by every caller, starting at 0. composeBitmap centres its drawable
     * only when its type equals this value.
     */
    public static int defaultIndex;

    /*
        Lower-cases the input and upper-cases the first letter after each whitespace, '.' or apostrophe
     */
    public static String toTitleCase(String input) {
        // Example: "VIA DELL'ARCO" becomes "Via Dell'Arco". A digit does not count as a word's
        // first letter, so "3rd street" becomes "3Rd Street".
        char[] arry = input.toLowerCase().toCharArray();
        boolean space = false;
        for (int i = 0; i < arry.length; i++) {
            if (!space && Character.isLetter(arry[i])) {
                arry[i] = Character.toUpperCase(arry[i]);
                space = true;
            } else if (Character.isWhitespace(arry[i]) || arry[i] == '.' || arry[i] == '\'') {
                space = false;
            }
        }
        return String.valueOf(arry);
    }

    public static String shiftCharsForward(String word) {
        List<Character> f1 = new ArrayList<>();
        List<Character> f2 = new ArrayList<>();
        word = word.trim().toLowerCase();
        String as = "";
        word = word.replaceAll("\\s", "");

        for (int i = 0; i < word.length(); i++) {
            f1.add(word.charAt(i));
        }

        for (Character c : f1) {
            // Adds 14 to each char. Above 'z' (122) the value is folded back by 122 - c1 + 98, so
            // 'a' becomes 'o' and 'm' (123 after the shift) becomes 'a'. Digits and punctuation
            // are shifted without folding.
            char c1 = (char) (c + 14);

            if (c1 > 122) {
                c1 = (char) (122 - (c1) + 97 + 1);
            }
            as = as + c1;
        }
        return as;
    }

    public static String shiftCharsBack(String word) {
        List<Character> f1 = new ArrayList<>();
        List<Character> f2 = new ArrayList<>();
        word = word.trim().toLowerCase();
        String as = "";
        word = word.replaceAll("\\s", "");

        for (int i = 0; i < word.length(); i++) {
            f1.add(word.charAt(i));
        }

        for (Character c : f1) {
            // Subtracts 14 from each char. Below 'a' (97) the value is folded by 122 - (97 - c1) +
            // 1, so 'o' becomes 'a' and 'a' (83 after the shift) becomes 'm'.
            char c1 = (char) (c - 14);

            if (c1 < 97) {
                c1 = (char) (122 - (97 - (c1)) + 1);
            }
            as = as + c1;
        }
        return as;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            // createBitmap throws IllegalArgumentException when the intrinsic width or height is
            // not positive, as with drawables that have no intrinsic size. The catch records that
            // case to Crashlytics and returns null.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap composeBitmap(Drawable drawable, Drawable background, int type, int leftOffset, int topOffset, boolean isFull, boolean isClusterItem) {
        // A BitmapDrawable is returned as it is, and the background and offsets are then ignored.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = null;
        // The canvas takes the background's size, unless isFull is set, in which case it takes the
        // drawable's size.
        int width = !isFull ? background.getIntrinsicWidth() : drawable.getIntrinsicWidth();
        int height = !isFull ? background.getIntrinsicHeight() : drawable.getIntrinsicHeight();

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Bitmap back = toBitmap(background);
        if (isClusterItem){
            canvas.drawBitmap(back, new Matrix(), null);
        } else {
            canvas.drawBitmap(back, leftOffset, topOffset, null);
        }

        int centerW = 0;
        int centerH = 0;

        // Centre the drawable on the canvas only for the default type
        if(type == Utils.defaultIndex){
            // Subtraction binds tighter than the shift, so this computes (canvas - front) / 2. For
            // example, a 48 px canvas with a 32 px front gives 8.
            centerW = canvas.getWidth() - toBitmap(drawable).getWidth() >> 1;
            centerH = canvas.getHeight() - toBitmap(drawable).getHeight() >> 1;
        }

        Bitmap front = toBitmap(drawable);
        if (isClusterItem) {
            centerW = centerW + leftOffset;
            centerH = centerH + topOffset;
        }

        canvas.drawBitmap(front, (float) centerW, (float) centerH, null);
        return bitmap;
    }

    public static String expandHexColor(String source) {
        // The length is checked before trimming, so surrounding spaces push a valid colour to
        // another length and the result is null.
        if (source == null || (source.length() != 4 && source.length() != 7))
            return null;

        String result = "";
        source = source.trim();

        if (source.length() == 7)
            return source;

        // The first character is always output as '#', and each of the next three is doubled. For
        // example, "#abc" becomes "#aabbcc".
        result += "#";
        result += source.charAt(1);
        result += source.charAt(1);
        result += source.charAt(2);
        result += source.charAt(2);
        result += source.charAt(3);
        result += source.charAt(3);

        return result;
    }

    public static String formatHourLabel(Context context, String arrivalTimeRaw) {
        GregorianCalendar gcal = new GregorianCalendar();
        // The input needs at least two ':'-separated parts. Otherwise nextToken throws
        // NoSuchElementException, which the catch below does not cover.
        StringTokenizer tkn = new StringTokenizer(arrivalTimeRaw, ":");
        String firstStr = tkn.nextToken();
        String lastStr = tkn.nextToken();

        try {
            int hour = Integer.parseInt(firstStr);
            int minute = Integer.parseInt(lastStr);

            gcal.set(Calendar.HOUR_OF_DAY, hour);
            gcal.set(Calendar.MINUTE, minute);

            boolean is24Format = android.text.format.DateFormat.is24HourFormat(context);

            if (is24Format) {
                // In 24-hour mode only the zero-padded hour is shown, for example "7:05" becomes
                // "07".
                return StringsKt.padStart(String.valueOf(hour), 2, '0');
            } else {
                String format = (hour > 11) && (hour < 24) ? "PM" : "AM";

                // Hours 0, 12 and 24 print as "12". "13:05" gives "1 PM", "0:30" gives "12 AM",
                // and "24:10" gives "12 AM" because 24 fails the hour < 24 test.
                return (hour == 12 || hour == 24 || hour == 0 ? "12" : hour % 12) + " " + format;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Reached only when a part is not a number; the raw text is returned unchanged.
        return arrivalTimeRaw;
    }

    public static String formatTimeLabel(Context context, String arrivalTimeRaw) {
        GregorianCalendar gcal = new GregorianCalendar();
        StringTokenizer tkn = new StringTokenizer(arrivalTimeRaw, ":");
        String firstStr = tkn.nextToken();
        String lastStr = tkn.nextToken();

        try {
            int hour = Integer.parseInt(firstStr);
            int minute = Integer.parseInt(lastStr);

            gcal.set(Calendar.HOUR_OF_DAY, hour);
            gcal.set(Calendar.MINUTE, minute);

            boolean is24Format = android.text.format.DateFormat.is24HourFormat(context);

            if (is24Format) {
                // In 24-hour mode the input is returned exactly as given.
                return arrivalTimeRaw;
            } else {
                String format = (hour > 11) && (hour < 24) ? "PM" : "AM";

                // The minute part keeps its original text, so "13:05" becomes "1:05 PM".
                return (hour == 12 || hour == 24 || hour == 0 ? "12" : hour % 12) + ":" + lastStr + " " + format;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return arrivalTimeRaw;
    }

    public static Locale getLocale(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Uses the context's own configuration, so app-level locale changes apply here, unlike in
        // StorageInfo.getSystemLocaleName.
        Configuration config = context.getResources().getConfiguration();

        return sdkVersion >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    public static float dpToPixelsFloat(Context context, float dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // No rounding is applied: 10 dp at density 2.625 gives 26.25.
        return dp * metrics.density;
    }

    /**
     * Converts a dp value to pixels
     *
     * @param context the activity context or another context subclass
     * @param dp      the dp to convert
     * @return the resulting pixels value from the dp
     */
    public static int dpToPixels(Context context, int dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // The cast truncates, so 10 dp at density 2.625 gives 26, not 26.25.
        return (int) (dp * metrics.density);
    }

    public static int dpToPixelsDivided(Context context, int dp, int divisor) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // The pixel value is truncated first and then divided as an integer. 10 dp at density
        // 2.625 with divisor 4 gives 26 / 4 = 6, and a divisor of 0 throws ArithmeticException.
        return (int) (dp * metrics.density) / divisor;
    }
}
