/*
 * Holds one favourite train station for Room: the station id, fixed at construction, and its
 * position among the favourites. Equality and hash both cover id and position, so calling setOrder
 * changes how an instance compares and hashes.
 */
package it.solnolia.webus.database.room.extra.entity.favourite;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the "fav_stations" table. The station id is the primary key, so each station can
 * appear only once among favourites.
 */
@Entity(tableName = "fav_stations")
public final class FavouriteTrainStop extends FavouriteStopBase {

    @PrimaryKey
    @ColumnInfo(name = "stop_id")
    private final int stopId;

    /**
     * The only field that can change after construction, through setOrder.
     */
    @ColumnInfo(name = "order")
    private int order;

    // ---------------------------------- costruttore ----------------------------------

    public FavouriteTrainStop(int stopId, int order) {
        this.stopId = stopId;
        this.order = order;
    }

    // ---------------------------------- equivalenti data class ----------------------------------

    public int getOrder() {
        return order;
    }

    public int getStopId() {
        return stopId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    // ---------------------------------- equals / hashCode / toString ----------------------------------

    @Override
    public String toString() {
        return "FavouriteTrainStop(stopId=" + stopId + ", order=" + order + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FavouriteTrainStop)) return false;

        FavouriteTrainStop other = (FavouriteTrainStop) obj;
        // The same station with a different order is not equal.
        if (stopId != other.stopId) return false;
        return order == other.order;
    }

    @Override
    public int hashCode() {
        // Example: stopId 5 and order 2 give 5 * 31 + 2 = 157; large ids wrap around in int
        // arithmetic.
        return stopId * 31 + order;
    }
}
