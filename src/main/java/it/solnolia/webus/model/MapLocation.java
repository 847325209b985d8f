/*
 * Models a place that can be shown on a map in two shapes: a bare coordinate, or a stop with its
 * extra data. Both shapes share one way to read a LatLng and one way to make a copy, so callers
 * can handle any MapLocation alike. They check the subclass only when they need the stop itself.
 */
package it.solnolia.webus.model;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.database.room.extra.favourite.StopWithExtras;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class MapLocation {
    private MapLocation() {
    }

    /**
     * Each subclass here passes null, and the argument is never read.
     */
    public MapLocation(DefaultConstructorMarker marker) {
        this();
    }

    public abstract MapLocation copy();

    public abstract LatLng getLatLng();

    public static final class PointLocation extends MapLocation {
        private final LatLng location;

        public PointLocation(LatLng latLng) {
            super(null);
            Intrinsics.checkNotNullParameter(latLng, "location");
            this.location = latLng;
        }

        @Override
        public PointLocation copy() {
            // LatLng has final fields, so the new instance can share the same object.
            return new PointLocation(this.location);
        }

        public final LatLng getLocation() {
            return this.location;
        }

        @Override
        public LatLng getLatLng() {
            return this.location;
        }

    }

    public static final class StopLocation extends MapLocation {
        private final StopWithExtras stop;

        public StopLocation(StopWithExtras stopWithExtras) {
            super(null);
            Intrinsics.checkNotNullParameter(stopWithExtras, "stop");
            this.stop = stopWithExtras;
        }

        @Override
        public StopLocation copy() {
            return new StopLocation(this.stop.copy());
        }

        public final StopWithExtras getStop() {
            return this.stop;
        }

        @Override
        public LatLng getLatLng() {
            // Built fresh on each call from the stop's latitude and longitude, so it reflects the
            // wrapped stop at the moment of the call.
            return new LatLng(this.stop.getStop().getLatitude(), this.stop.getStop().getLongitude());
        }
    }
}
