/*
 * Carries a route's three color columns. It has no Entity annotation, so its ColumnInfo names
 * match route columns without defining a table of its own. The getters return Utils.expandHexColor
 * of the stored strings, and a blank border falls back to the background. Unlike Route, nothing is
 * caught, so an Exception from expandHexColor or a null result reaches the caller. Equality and
 * hashing use the raw stored strings, not the formatted ones.
 */
package it.solnolia.webus.database.room.data.model;

import androidx.room.ColumnInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import it.solnolia.webus.util.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RouteColor {
    @ColumnInfo(name = "route_background_color")
    @NotNull
    private final String backgroundColor;

    @ColumnInfo(name = "route_border_color")
    @NotNull
    private final String borderColor;

    @ColumnInfo(name = "route_text_color")
    @NotNull
    private final String textColor;

    public RouteColor(@NotNull String _routeBGColor, @NotNull String _routeBorderColor, @NotNull String _routeTextColor) {
        Intrinsics.checkNotNullParameter(_routeBGColor, "_routeBGColor");
        Intrinsics.checkNotNullParameter(_routeBorderColor, "_routeBorderColor");
        Intrinsics.checkNotNullParameter(_routeTextColor, "_routeTextColor");
        this.backgroundColor = _routeBGColor;
        this.borderColor = _routeBorderColor;
        this.textColor = _routeTextColor;
    }

    @NotNull
    public final String getBackgroundColor() {
        // A null result makes the check throw NullPointerException straight to the caller, since
        // there is no try block here as there is in Route.
        String color = Utils.expandHexColor(this.backgroundColor);
        Intrinsics.checkNotNullExpressionValue(color, "formatColor(_routeBGColor)");
        return color;
    }

    @NotNull
    public final String getBorderColor() {
        String color;
        String expression;
        // A blank border color falls back to the background color
        if (!StringsKt.isBlank(this.borderColor)) {
            color = Utils.expandHexColor(this.borderColor);
            expression = "{\n                QuickUtils.formatColor(_routeBorderColor)\n            }";
        } else {
            color = Utils.expandHexColor(this.backgroundColor);
            expression = "{\n                QuickUtils.formatColor(_routeBGColor)\n            }";
        }

        Intrinsics.checkNotNullExpressionValue(color, expression);
        return color;
    }

    @NotNull
    public final String getTextColor() {
        String color = Utils.expandHexColor(this.textColor);
        Intrinsics.checkNotNullExpressionValue(color, "formatColor(_routeTextColor)");
        return color;
    }

    @Override
    @NotNull
    public String toString() {
        return "RouteColor(_routeBGColor=" + this.backgroundColor + ", _routeBorderColor=" + this.borderColor + ", _routeTextColor=" + this.textColor + ")";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RouteColor)) {
            return false;
        } else {
            RouteColor otherColor = (RouteColor)other;
            // Raw stored strings are compared, so two objects whose getters return the same colors
            // can still be unequal if their stored text differs.
            if (!Intrinsics.areEqual(this.backgroundColor, otherColor.backgroundColor)) {
                return false;
            } else if (!Intrinsics.areEqual(this.borderColor, otherColor.borderColor)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.textColor, otherColor.textColor);
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: stored "A", "B" and "C" hash to (65*31+66)*31+67 = 64578.
        int result = (this.backgroundColor.hashCode() * 31 + this.borderColor.hashCode()) * 31;
        return result + this.textColor.hashCode();
    }
}
