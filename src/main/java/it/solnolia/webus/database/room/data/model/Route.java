/*
 * Represents one route row of the app_routes FTS4 table, holding its id, agency, short name and
 * three raw color strings. Each color getter passes a stored string through Utils.expandHexColor
 * and substitutes a fixed literal if any Exception arises. Identity is narrower than the data:
 * equals and hashCode use only the id, agency and short name, so two routes that differ only in
 * colors are equal.
 */
package it.solnolia.webus.database.room.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Fts4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import it.solnolia.webus.util.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@androidx.room.Entity(tableName = "app_routes")
@Fts4
public final class Route {
    @ColumnInfo(name="route_id")
    @NotNull
    private final String routeId;

    @ColumnInfo(name="agency_id")
    @NotNull
    private final String agencyId;

    @ColumnInfo(name="route_short_name")
    @NotNull
    private final String shortName;

    @ColumnInfo(name="route_background_color")
    @NotNull
    private final String backgroundColor;

    @ColumnInfo(name="route_text_color")
    @NotNull
    private final String textColor;

    @ColumnInfo(name="route_border_color")
    @NotNull
    private final String borderColor;

    /**
     * The color parameters are stored unchanged. Formatting happens only when a color getter is
     * called, so a bad value is not detected at construction.
     */
    public Route(@NotNull String routeId, @NotNull String agencyId, @NotNull String shortName, @NotNull String _backgroundColor, @NotNull String _textColor, @NotNull String _borderColor) {
        Intrinsics.checkNotNullParameter(routeId, "routeId");
        Intrinsics.checkNotNullParameter(agencyId, "agencyId");
        Intrinsics.checkNotNullParameter(shortName, "shortName");
        Intrinsics.checkNotNullParameter(_backgroundColor, "_backgroundColor");
        Intrinsics.checkNotNullParameter(_textColor, "_textColor");
        Intrinsics.checkNotNullParameter(_borderColor, "_borderColor");
        this.routeId = routeId;
        this.agencyId = agencyId;
        this.shortName = shortName;
        this.backgroundColor = _backgroundColor;
        this.textColor = _textColor;
        this.borderColor = _borderColor;
    }

    @NotNull
    public final String getAgencyId() {
        return this.agencyId;
    }

    @NotNull
    public final String getBackgroundColor() {
        String backColor;
        try {
            // Any Exception from Utils.expandHexColor is caught, including the
            // NullPointerException the null check throws on a null result, and the fallback
            // literal is returned instead.
            backColor = Utils.expandHexColor(this.backgroundColor);
            Intrinsics.checkNotNullExpressionValue(backColor, "{\n                QuickUtils.formatColor(_backgroundColor)\n            }");
        } catch (Exception e) {
            backColor = "#ac0202";
        }

        return backColor;
    }

    @NotNull
    public final String getBorderColor() {
        String borderColor;
        try {
            // A blank border color falls back to the background color
            borderColor = Utils.expandHexColor(!StringsKt.isBlank(this.borderColor) ? this.borderColor : this.backgroundColor);
            Intrinsics.checkNotNullExpressionValue(borderColor, "{\n                if (_borderColor.isNotBlank()) {\n                    QuickUtils.formatColor(_borderColor)\n                } else {\n                    QuickUtils.formatColor(_backgroundColor)\n                }\n            }");
        } catch (Exception e) {
            // The border uses the same fallback literal as the background. A failure while
            // formatting either the border or, for a blank border, the background ends here.
            borderColor = "#ac0202";
        }

        return borderColor;
    }

    @NotNull
    public final String getRouteId() {
        return this.routeId;
    }

    @NotNull
    public final String getShortName() {
        return this.shortName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // There is no identity shortcut; a null or non-Route argument fails the instanceof test
        // and returns false. Colors are left out, matching hashCode.
        return !(other instanceof Route) ? false : Intrinsics.areEqual(((Route)other).routeId, this.routeId) && Intrinsics.areEqual(((Route)other).agencyId, this.agencyId) && Intrinsics.areEqual(((Route)other).shortName, this.shortName);
    }

    @NotNull
    public final String getTextColor() {
        String textColor;
        try {
            textColor = Utils.expandHexColor(this.textColor);
            Intrinsics.checkNotNullExpressionValue(textColor, "{\n                QuickUtils.formatColor(_textColor)\n            }");
        } catch (Exception e) {
            // Text color failures use their own literal, separate from the background and border
            // fallback.
            textColor = "#ffffff";
        }

        return textColor;
    }

    @Override
    public int hashCode() {
        // Example: routeId "A", agencyId "B" and shortName "C" give (65*31+66)*31+67 = 64578, the
        // same hash as any other route with these three values whatever its colors.
        int result = (this.routeId.hashCode() * 31 + this.agencyId.hashCode()) * 31;
        return result + this.shortName.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "Route(routeId=" + this.routeId + ", agencyId=" + this.agencyId + ", shortName=" + this.shortName + ", _backgroundColor=" + this.backgroundColor + ", _textColor=" + this.textColor + ", _borderColor=" + this.borderColor + ")";
    }
}
