/*
 * Stores favourite train stations in fav_stations as a list ranked by the `order` column, starting
 * at 1. Reads come back sorted by rank, while the @Transaction methods pair lookups with update
 * calls so that adding, removing or reordering a station also moves the ranks of the others within
 * one transaction. The insert and delete paths both use getStopsFromOrder to pick every station at
 * or after a rank and move that group by one.
 */
package it.solnolia.webus.database.room.extra.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteTrainStop

@Dao
interface FavouriteTrainStopDao {
    // --- Select ---
    @Query("SELECT * FROM fav_stations ORDER BY `order`")
    suspend fun getAll(): List<FavouriteTrainStop>

    /**
     * Room emits the list again each time the table changes.
     */
    @Query("SELECT * FROM fav_stations ORDER BY `order`")
    fun getAllLive(): LiveData<List<FavouriteTrainStop>>

    @Query("SELECT * FROM fav_stations WHERE stop_id = :stopId")
    suspend fun getStopById(stopId: Int): FavouriteTrainStop?

    @Query("SELECT * FROM fav_stations WHERE stop_id IN (:stopIds)")
    suspend fun getStopsByIds(stopIds: List<Int>): List<FavouriteTrainStop>

    @Query("SELECT * FROM fav_stations ORDER BY `order` DESC LIMIT 1")
    suspend fun getLastStopByOrder(): FavouriteTrainStop?

    @Query("""
        SELECT * FROM fav_stations
        WHERE `order` >= :order
    """)
    suspend fun getStopsFromOrder(order: Int): List<FavouriteTrainStop>

    @Query("""
        SELECT * FROM fav_stations
        ORDER BY `order` DESC
        LIMIT 1
    """)
    suspend fun getLastStop(): FavouriteTrainStop?

    // --- Insert ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(stop: FavouriteTrainStop)

    // --- Update ---
    @Update
    suspend fun update(stop: FavouriteTrainStop)

    // --- Delete ---
    @Delete
    suspend fun delete(stop: FavouriteTrainStop)

    @Transaction
    suspend fun deleteFavouriteTrainStopAndAdjustOrder(stopId: Int) {
        // An unknown id leaves the table unchanged. Example: with ranks 1 to 4, removing rank 2
        // turns ranks 3 and 4 into 2 and 3.
        val stop = getStopById(stopId) ?: return
        val stopsToAdjust = getStopsFromOrder(stop.order)
        delete(stop)
        stopsToAdjust.forEach {
            it.order -= 1
            update(it)
        }
    }

    // --- Logic ---
    @Transaction
    suspend fun updateOrders(stopsIdsAndOrders: HashMap<Int, Int>) {
        val stops = getStopsByIds(stopsIdsAndOrders.keys.toList())
        for (stop in stops) {
            // Ids that match no station are skipped, and each station that is found gets exactly
            // the rank the map gives for it.
            stopsIdsAndOrders[stop.stopId]?.let {
                stop.order = it
                update(stop)
            }
        }
    }

    @Transaction
    suspend fun insertFavouriteStopAtOrder(stopId: Int, order: Int) {
        val last = getLastStop()

        // Example: with ranks 1 to 3, a request for rank 7 appends at 4, while a request for rank
        // 2 first moves ranks 2 and 3 to 3 and 4. An empty table gives rank 1 whatever was asked.
        val favStop = when {
            // No last stop
            last == null ->
                FavouriteTrainStop(stopId, 1)

            // Order is greater than last
            order >= last.order + 1 ->
                FavouriteTrainStop(stopId, last.order + 1)

            // Make room by shifting the following stops
            else -> {
                shiftFavouriteTrainStopsOrder(order, 1)
                FavouriteTrainStop(stopId, order)
            }
        }
        insert(favStop)
    }

    @Transaction
    suspend fun shiftFavouriteTrainStopsOrder(start: Int = 0, end: Int = 1) {
        val stops = getStopsFromOrder(start) // Stops from the start order onward
        stops.forEach {
            it.order += 1
            update(it)
        }
    }
}
