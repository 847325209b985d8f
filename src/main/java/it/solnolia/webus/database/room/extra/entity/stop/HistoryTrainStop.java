/*
 * Immutable Room row in history_train_stops that records, for each train stop id, an open counter
 * and a last-opened value. stop_id is the primary key, so there is one row per stop, and because
 * the fields are final, changes need a new instance.
 */
package it.solnolia.webus.database.room.extra.entity.stop;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "history_train_stops")
public final class HistoryTrainStop extends HistoryStopBase {

    @PrimaryKey
    @ColumnInfo(name = "stop_id")
    private final int stopId;

    @ColumnInfo(name = "times_opened")
    private final long timesOpened;

    @ColumnInfo(name = "last_opened")
    private final long lastOpened;

    // ---------------------------------- costruttore ----------------------------------

    public HistoryTrainStop(int stopId, long timesOpened, long lastOpened) {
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
