/*
 * Maps one row of the app_train_stops FTS4 table to an immutable stop, with the same six fields
 * and column names as BusStop plus a required comune. It implements the StopBase getters so
 * StopBase.getCoordinates works on it, and it exposes comune through its own getter. equals
 * requires the TrainStop type and hashCode adds comune last, so a train stop never equals a bus
 * stop, even when every shared value matches.
 */
package it.solnolia.webus.database.room.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Fts4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@androidx.room.Entity(tableName = "app_train_stops")
@Fts4
public final class TrainStop extends StopBase {
    @ColumnInfo(name = "stop_id")
    private final int id;

    @ColumnInfo(name = "stop_name")
    @NotNull
    private final String name;

    @ColumnInfo(name = "stop_location")
    @Nullable
    private final String location;

    @ColumnInfo(name = "stop_lat")
    private final double latitude;

    @ColumnInfo(name = "stop_lon")
    private final double longitude;

    @ColumnInfo(name = "stop_zone")
    @Nullable
    private final Integer zone;

    @ColumnInfo(name = "stop_comune")
    @NotNull
    private final String comune;

    /**
     * name and comune are null-checked in that order and throw on null; location and zone may be
     * null.
     */
    public TrainStop(int id, @NotNull String name, @Nullable String location, double latitude, double longitude, @Nullable Integer zone, @NotNull String comune) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(comune, "comune");
        this.id = id;
        this.name = name;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zone = zone;
        this.comune = comune;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public double getLatitude() {
        return this.latitude;
    }

    @Override
    public double getLongitude() {
        return this.longitude;
    }

    @Override
    @NotNull
    public String getName() {
        return this.name;
    }

    /**
     * Returns the location as given to the constructor, which may be null.
     */
    @Override
    public String getLocation() {
        return this.location;
    }

    @Override
    @Nullable
    public Integer getZone() {
        return this.zone;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TrainStop)) {
            return false;
        } else {
            TrainStop otherStop = (TrainStop)other;
            // Checks run from id through zone in the same order as BusStop, then comune. Boxed
            // doubles compare with Double.equals, so NaN equals NaN and 0.0 differs from -0.0.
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
            } else if (!Intrinsics.areEqual(this.getZone(), otherStop.getZone())) {
                return false;
            } else {
                return Intrinsics.areEqual(this.comune, otherStop.comune);
            }
        }
    }

    @NotNull
    public final String getComune() {
        return this.comune;
    }

    @Override
    public int hashCode() {
        // Same fold as BusStop, with multiplier 31 and 0 for a null location or zone. Example: id
        // 1 and name "A" give 2976 after the name step, as in BusStop.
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

        // One more multiply-and-add folds in comune, so different comune values change the hash
        // even when the six shared fields match.
        return ((result + fieldHash) * prime + zoneHash) * prime + this.comune.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "TrainStop(id=" + this.getId() + ", name=" + this.getName() + ", location=" + this.getLocation() + ", latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ", zone=" + this.getZone() + ", comune=" + this.comune + ")";
    }
}
