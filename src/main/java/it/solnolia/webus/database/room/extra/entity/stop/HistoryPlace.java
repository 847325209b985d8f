/*
 * Immutable Room row in history_places for a place identified by its two names, holding
 * coordinates, an open counter and a last-opened value. With the composite key, two rows may share
 * a primary name if their secondary names differ.
 */
package it.solnolia.webus.database.room.extra.entity.stop;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.util.Objects;

@Entity(primaryKeys = {"primary_name", "secondary_name"}, tableName = "history_places")
public final class HistoryPlace {

    @ColumnInfo(name = "primary_name")
    private final String primaryName;

    @ColumnInfo(name = "secondary_name")
    private final String secondaryName;

    @ColumnInfo(name = "lat")
    private final double lat;

    @ColumnInfo(name = "lon")
    private final double lon;

    @ColumnInfo(name = "times_opened")
    private final long timesOpened;

    @ColumnInfo(name = "last_opened")
    private final long lastOpened;

    // ---------------------------------- costruttore ----------------------------------

    public HistoryPlace(
            String primaryName,
            String secondaryName,
            double lat,
            double lon,
            long timesOpened,
            long lastOpened
    ) {
        // Both names form the composite primary key, so a null name is refused. It throws
        // NullPointerException with the given message before any field is set.
        this.primaryName = Objects.requireNonNull(primaryName, "primaryName == null");
        this.secondaryName = Objects.requireNonNull(secondaryName, "secondaryName == null");
        // Coordinates and counters are stored exactly as passed, with no range check.
        this.lat = lat;
        this.lon = lon;
        this.timesOpened = timesOpened;
        this.lastOpened = lastOpened;
    }

    // ---------------------------------- equivalenti data class ----------------------------------

    public final long getLastOpened() {
        return lastOpened;
    }

    public final double getLat() {
        return lat;
    }

    public final double getLon() {
        return lon;
    }

    public final String getPrimaryName() {
        return primaryName;
    }

    public final String getSecondaryName() {
        return secondaryName;
    }

    public final long getTimesOpened() {
        return timesOpened;
    }
}
