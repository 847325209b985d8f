package it.solnolia.webus.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.window.DisplayUtils;
import app.window.WindowUtilsKt;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.data.model.Route;

import kotlin.jvm.internal.Intrinsics;

public final class ViewStyles {
    private ViewStyles() {}

    // Extension to easily style route TextView
    public static void styleRouteTextView(
            TextView textView,
            String routeBackgroundColor,
            String routeTextColor,
            String routeBorderColor,
            Context context
    ) {
        // Parsing the color from string
        String textColor = Utils.expandHexColor(routeTextColor);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. A colour
        // that cannot be expanded leaves the text colour as it is.
        if (textColor != null) textView.setTextColor(android.graphics.Color.parseColor(textColor));

        // Mutating the background to set the route color
        Drawable background = textView.getBackground().mutate();
        // mutate() above keeps the color change from reaching other views that share this
        // drawable's state. A background that is not a GradientDrawable keeps its look, and only
        // the text color changes.
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            String bg = Utils.expandHexColor(routeBackgroundColor);

            // Set background color
            int backgroundColor = Color.parseColor(bg);
            gradientDrawable.setColor(backgroundColor);

            // Set border color (a white border takes the text color, a missing one defaults to white)
            String borderColor = Utils.expandHexColor(routeBorderColor);
            // The match is exact and case-sensitive.
            borderColor = Intrinsics.areEqual(borderColor, "#ffffff") ? Utils.expandHexColor(routeTextColor) : borderColor;
            int strokeColor = borderColor != null ? Color.parseColor(borderColor) : Color.WHITE;

            // Set the stroke (border) width and color
            int strokeWidth = Utils.dpToPixelsDivided(context,1, 2); // width in pixels
            gradientDrawable.setStroke(strokeWidth, strokeColor);

            // Forces a redraw with the new fill and stroke.
            gradientDrawable.invalidateSelf();
        }
    }

    // Extension to easily style route View
    public static void styleRouteView(
            View view,
            String routeBackgroundColor,
            String routeTextColor,
            String routeBorderColor,
            Context context
    ) {
        // Mutating the background to set the route color
        Drawable background = view.getBackground().mutate();
        // Unlike styleRouteTextView, no text color is set here; only the fill and border change.
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            String bg = Utils.expandHexColor(routeBackgroundColor);
            // Set background color (a white background takes the text color)
            @ColorInt Integer backgroundColor = bg != null ?  Intrinsics.areEqual(bg, "#ffffff") ? Color.parseColor(Utils.expandHexColor(routeTextColor)) : Color.parseColor(bg) : null;


            // Set border color (a white border takes the text color, a missing one defaults to white)
            String borderColor = Utils.expandHexColor(routeBorderColor);
            @ColorInt Integer borderColorValue = borderColor != null ? Intrinsics.areEqual(borderColor, "#ffffff") ? Color.parseColor(Utils.expandHexColor(routeTextColor)) : Color.parseColor(borderColor) : null;
            int strokeColor = borderColorValue != null ? borderColorValue : Color.WHITE;


            // A null background color leaves the drawable's existing fill.
            if (backgroundColor != null)
                gradientDrawable.setColor(backgroundColor);
            // Set the stroke (border) width and color
            int strokeWidth = Utils.dpToPixelsDivided(context,1, 2); // width in pixels
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            gradientDrawable.invalidateSelf();
        }
    }

    public static void applyRouteStyle(View itemView, Route route, Context context) {
        // The cast throws ClassCastException if the background is not a GradientDrawable. Route
        // colors are parsed as given, without expandHexColor.
        GradientDrawable background = (GradientDrawable) itemView.getBackground().mutate();

        if (route != null) {
            background.setColor(Color.parseColor(route.getBackgroundColor()));

            background.setStroke(DisplayUtils.dpToPixels(context, 1), Color.parseColor(route.getBorderColor()));
        } else {
            // Without a route, the fill and the 1dp border both use the same app color.
            background.setColor(ContextCompat.getColor(context, R.color.rossoWeBus));
            background.setStroke(DisplayUtils.dpToPixels(context, 1), ContextCompat.getColor(context, R.color.rossoWeBus));

        }

        background.invalidateSelf();
    }

    @ColorInt
    public static int withAlpha(@ColorInt int color, float alphaFraction) {
        // Expects a fraction from 0 to 1. The cast truncates, so 0.5 gives 127. The input color's
        // own alpha is replaced.
        int alpha = (int) (alphaFraction * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @ColorInt
    public static int scaleBrightness(@ColorInt int color, float brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The value component is multiplied. HSVToColor pins out-of-range results and returns an
        // opaque color, so the input alpha is lost.
        hsv[2] *= brightness;
        return Color.HSVToColor(hsv);
    }

    @ColorInt
    public static int scaleSaturation(@ColorInt int color, float saturation) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Works like scaleBrightness but on saturation, and the result is also opaque.
        hsv[1] *= saturation;
        return Color.HSVToColor(hsv);
    }

    public static int getScreenHeight(Context context) {
        return getDisplaySize(context).y;
    }

    private static Point getDisplaySize(Context context) {
        Display display = WindowUtilsKt.getWindowManager(context).getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return screenSize;
    }
}
