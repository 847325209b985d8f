/*
 * Pairs Google Maps marker options with the MarkerInfoHolder naming the transport type and id they
 * stand for, as built by createBusMarkerOptions and createTrainMarkerOptions. Only the options
 * have a getter, so the info record is reachable only through equals, hashCode and toString.
 */
package it.solnolia.webus.database.room.data.markers;

import com.google.android.gms.maps.model.MarkerOptions;

import kotlin.jvm.internal.Intrinsics;

public final class MarkerOptionsDataHolder {

    private final MarkerOptions markerOptions;

    private final MarkerInfoHolder data;

    /**
     * Both parts are null-checked, so hashCode below can call hashCode on each field without a
     * guard.
     */
    public MarkerOptionsDataHolder(MarkerOptions markerOptions, MarkerInfoHolder data) {
        Intrinsics.checkNotNullParameter(markerOptions, "markerOptions");
        Intrinsics.checkNotNullParameter(data, "data");
        this.markerOptions = markerOptions;
        this.data = data;
    }

    public final MarkerOptions getMarkerOptions() {
        return this.markerOptions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MarkerOptionsDataHolder)) {
            return false;
        }
        MarkerOptionsDataHolder markerOptionsDataHolder = (MarkerOptionsDataHolder) other;
        // Equality defers first to the options' equals and then to MarkerInfoHolder equality,
        // returning false at the first mismatch.
        if (!Intrinsics.areEqual(this.markerOptions, markerOptionsDataHolder.markerOptions)) {
            return false;
        }
        return Intrinsics.areEqual(this.data, markerOptionsDataHolder.data);
    }

    @Override
    public int hashCode() {
        // Options hash times 31 plus info hash, so holders that are equal give the same hash.
        return (this.markerOptions.hashCode() * 31) + this.data.hashCode();
    }

    @Override
    public String toString() {
        return "MarkerOptionsDataHolder(markerOptions=" + this.markerOptions + ", data=" + this.data + ")";
    }
}
