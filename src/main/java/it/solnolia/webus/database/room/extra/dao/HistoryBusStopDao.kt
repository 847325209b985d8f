/*
 * Keeps a history of opened bus stops, with a per-stop open count and last-opened time, and lists
 * the most recently opened ones first. addStopToHistory reads the current row and writes its
 * successor back through insert.
 */
package it.solnolia.webus.database.room.extra.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import it.solnolia.webus.database.room.extra.entity.stop.HistoryBusStop
import java.util.Date

@Dao
abstract class HistoryBusStopDao {

    @Query("SELECT * FROM history_bus_stops WHERE stop_id = :stopId")
    abstract suspend fun getByStopId(stopId: Int): HistoryBusStop?

    @Query("SELECT * FROM history_bus_stops ORDER BY last_opened DESC LIMIT :limit")
    abstract suspend fun getLastOpenedHistoryBusStops(limit: Int = 5): List<HistoryBusStop>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(stop: HistoryBusStop)

    /**
     * A first visit starts the count at 1 and a later one adds one; both stamp the current epoch
     * milliseconds, and REPLACE lets the new row overwrite a conflicting one.
     */
    suspend fun addStopToHistory(stopId: Int) {
        val prev = getByStopId(stopId)
        val new = if (prev !== null) {
            HistoryBusStop(stopId, prev.timesOpened + 1, Date().time)
        } else {
            HistoryBusStop(stopId, 1, Date().time)
        }
        insert(new)
    }
}
