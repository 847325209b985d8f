/*
 * Maps one row of the app_stops FTS4 table to an immutable stop whose getters fulfil the StopBase
 * contract, so StopBase.getCoordinates can build a map position from the stored latitude and
 * longitude. The constructor sets every value once and nothing changes it afterwards. equals and
 * hashCode use all six fields, so two rows holding the same data are interchangeable in sets and
 * map keys.
 */
package it.solnolia.webus.database.room.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Fts4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@androidx.room.Entity(tableName="app_stops")
@Fts4
public final class BusStop extends StopBase {
    @ColumnInfo(name="stop_id")
    private final int stopId;

    @ColumnInfo(name="stop_name")
    @NotNull
    private final String stopName;

    @ColumnInfo(name="stop_location")
    @Nullable
    private final String stopLocation;

    @ColumnInfo(name="stop_lat")
    private final double stopLat;

    @ColumnInfo(name="stop_lon")
    private final double stopLon;

    @Nullable
    @ColumnInfo(name="stop_zone")
    private final Integer stopZone;

    /**
     * Only name is checked, and a null name throws at once; location and zone may be null and stay
     * null.
     */
    public BusStop(int stopId, @NotNull String name, @Nullable String location, double latitude, double longitude, @Nullable Integer zone) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.stopId = stopId;
        this.stopName = name;
        this.stopLocation = location;
        this.stopLat = latitude;
        this.stopLon = longitude;
        this.stopZone = zone;
    }

    @Override
    public int getId() {
        return this.stopId;
    }

    @Override
    @NotNull
    public String getName() {
        return this.stopName;
    }

    @Override
    public double getLatitude() {
        return this.stopLat;
    }

    @Override
    public double getLongitude() {
        return this.stopLon;
    }

    @Override
    @Nullable
    public String getLocation() {
        return this.stopLocation;
    }

    @Override
    @Nullable
    public Integer getZone() {
        return this.stopZone;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BusStop)) {
            return false;
        } else {
            BusStop otherStop = (BusStop)other;
            // Fields are compared in declaration order, starting with the cheap int id, and the
            // first mismatch returns false.
            if (this.getId() != otherStop.getId()) {
                return false;
            } else if (!Intrinsics.areEqual(this.getName(), otherStop.getName())) {
                return false;
            } else if (!Intrinsics.areEqual(this.getLocation(), otherStop.getLocation())) {
                return false;
            } else if (!Intrinsics.areEqual((Object) this.getLatitude(), (Object) otherStop.getLatitude())) {
                return false;
            } else if (!Intrinsics.areEqual((Object) this.getLongitude(), (Object) otherStop.getLongitude())) {
                return false;
            } else {
                return Intrinsics.areEqual(this.getZone(), otherStop.getZone());
            }
        }
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiplier 31, in the same order equals checks them, and
        // int overflow just wraps. A null location or zone counts as 0. Example: id 1 and name "A"
        // (hash 65) give (1*31+65)*31 = 2976 before the location is added.
        byte prime = 31;
        int id = this.getId();
        int result = (id * prime + this.getName().hashCode()) * prime;
        int fieldHash;
        if (this.getLocation() == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.getLocation().hashCode();
        }

        result = ((result + fieldHash) * prime + Double.hashCode(this.getLatitude())) * prime;
        fieldHash = Double.hashCode(this.getLongitude());
        int zoneHash;
        if (this.getZone() != null) {
            zoneHash = this.getZone().hashCode();
        } else {
            zoneHash = 0;
        }

        return (result + fieldHash) * prime + zoneHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "BusStop(id=" + this.getId() + ", name=" + this.getName() + ", location=" + this.getLocation() + ", latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ", zone=" + this.getZone() + ")";
    }
}
