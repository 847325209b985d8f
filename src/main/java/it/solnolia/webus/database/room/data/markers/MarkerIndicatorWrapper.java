/*
 * Immutable pairing of a placed maps-extensions Marker with the MapItem.StopMarker it shows, with
 * value equality over both fields. It has the same shape as MarkerOptionsIndicatorWrapper but
 * holds a Marker rather than marker options.
 */
package it.solnolia.webus.database.room.data.markers;

import com.androidmapsextensions.Marker;

import it.solnolia.webus.model.MapItem;

import kotlin.jvm.internal.Intrinsics;

public final class MarkerIndicatorWrapper {

    private final Marker marker;

    private final MapItem.StopMarker pointMapIndicator;


    /**
     * Both arguments are checked for null, so the getters and hashCode can rely on non-null
     * fields.
     */
    public MarkerIndicatorWrapper(Marker marker, MapItem.StopMarker pointMapIndicator) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        Intrinsics.checkNotNullParameter(pointMapIndicator, "pointMapIndicator");
        this.marker = marker;
        this.pointMapIndicator = pointMapIndicator;
    }

    public final Marker getMarker() {
        return this.marker;
    }

    public final MapItem.StopMarker getPointMapIndicator() {
        return this.pointMapIndicator;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MarkerIndicatorWrapper)) {
            return false;
        }
        MarkerIndicatorWrapper markerIndicatorWrapper = (MarkerIndicatorWrapper) other;
        // Two wrappers are equal only when the markers are equal and the stop markers are equal by
        // their own equals methods, and the check stops at the first mismatch.
        if (!Intrinsics.areEqual(this.marker, markerIndicatorWrapper.marker)) {
            return false;
        }
        return Intrinsics.areEqual(this.pointMapIndicator, markerIndicatorWrapper.pointMapIndicator);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as marker hash times 31 plus indicator hash, which stays
        // consistent with equals; for example, hashes 2 and 5 give 67.
        return (this.marker.hashCode() * 31) + this.pointMapIndicator.hashCode();
    }

    @Override
    public String toString() {
        return "MarkerIndicatorWrapper(marker=" + this.marker + ", pointMapIndicator=" + this.pointMapIndicator + ")";
    }
}
