/*
 * Immutable Room row in history_bus_stops that records, for each stop id, a count of opens and a
 * last-opened value. Because stop_id is the primary key, there is one row per stop, and since
 * every field is final, an updated count needs a new instance written back.
 */
package it.solnolia.webus.database.room.extra.entity.stop;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "history_bus_stops")
public final class HistoryBusStop extends HistoryStopBase {

    @PrimaryKey
    @ColumnInfo(name = "stop_id")
    private final int stopId;

    @ColumnInfo(name = "times_opened")
    private final long timesOpened;

    @ColumnInfo(name = "last_opened")
    private final long lastOpened;

    // ---------------------------------- costruttore ----------------------------------

    public HistoryBusStop(int stopId, long timesOpened, long lastOpened) {
        this.stopId = stopId;
        this.timesOpened = timesOpened;
        this.lastOpened = lastOpened;
    }

    // ---------------------------------- equivalenti data class ----------------------------------

    public long getLastOpened() {
        return lastOpened;
    }

    public int getStopId() {
        return stopId;
    }

    public long getTimesOpened() {
        return timesOpened;
    }
}
