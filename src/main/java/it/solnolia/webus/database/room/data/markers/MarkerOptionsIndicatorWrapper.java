/*
 * Pairs maps-extensions marker options with the MapItem.StopMarker describing the stop or reseller
 * they mark. The builders createBusMarkers, createTrainMarkers, createTicketMarkers and the two
 * selected-stop builders return lists of these, and callers read both halves through the getters.
 * Both fields are final and set only in the constructor, and instances compare by value over both.
 */
package it.solnolia.webus.database.room.data.markers;

import com.androidmapsextensions.MarkerOptions;

import it.solnolia.webus.model.MapItem;

import kotlin.jvm.internal.Intrinsics;

public final class MarkerOptionsIndicatorWrapper {

    private final MarkerOptions markerOptions;

    private final MapItem.StopMarker pointMapIndicator;


    /**
     * Both arguments are required non-null, so the getters never return null.
     */
    public MarkerOptionsIndicatorWrapper(MarkerOptions markerOptions, MapItem.StopMarker pointMapIndicator) {
        Intrinsics.checkNotNullParameter(markerOptions, "markerOptions");
        Intrinsics.checkNotNullParameter(pointMapIndicator, "pointMapIndicator");
        this.markerOptions = markerOptions;
        this.pointMapIndicator = pointMapIndicator;
    }

    public final MarkerOptions getMarkerOptions() {
        return this.markerOptions;
    }

    public final MapItem.StopMarker getPointMapIndicator() {
        return this.pointMapIndicator;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MarkerOptionsIndicatorWrapper)) {
            return false;
        }
        MarkerOptionsIndicatorWrapper markerOptionsIndicatorWrapper = (MarkerOptionsIndicatorWrapper) other;
        // Options are compared first, and the StopMarker comparison runs only when the options
        // match.
        if (!Intrinsics.areEqual(this.markerOptions, markerOptionsIndicatorWrapper.markerOptions)) {
            return false;
        }
        return Intrinsics.areEqual(this.pointMapIndicator, markerOptionsIndicatorWrapper.pointMapIndicator);
    }

    @Override
    public int hashCode() {
        // Options hash times 31 plus indicator hash; for example, hashes 3 and 4 give 97.
        return (this.markerOptions.hashCode() * 31) + this.pointMapIndicator.hashCode();
    }

    @Override
    public String toString() {
        return "MarkerOptionsIndicatorWrapper(markerOptions=" + this.markerOptions + ", pointMapIndicator=" + this.pointMapIndicator + ")";
    }
}
