/*
 * Reads and edits the fav_stops table, whose order column gives each favourite bus stop's position
 * in the list. Simple queries and single-row mutations are declared for Room to generate. The open
 * @Transaction methods combine them into list edits: insert at a position, remove and close the
 * gap, shift a tail, or set new orders. Each of these runs as one transaction, so a failure
 * partway through leaves no partial renumbering.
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
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop

@Dao
abstract class FavStopDao {

    // --- Query base ---

    @Query("SELECT * FROM fav_stops ORDER BY `order`")
    abstract suspend fun getAllStops(): List<FavouriteBusStop>

    /**
     * Room's LiveData re-runs this query and emits again whenever fav_stops changes.
     */
    @Query("SELECT * FROM fav_stops ORDER BY `order`")
    abstract fun getAllStopsLive(): LiveData<List<FavouriteBusStop>>

    @Query("SELECT * FROM fav_stops WHERE stop_id = :stopId")
    abstract suspend fun findByStopId(stopId: Int): FavouriteBusStop?

    @Query("SELECT * FROM fav_stops WHERE stop_id IN (:stopIds)")
    abstract suspend fun findByStopIds(stopIds: List<Int>): List<FavouriteBusStop>

    @Query(
        """
        SELECT * FROM fav_stops
        WHERE `order` >= :order
    """
    )
    /**
     * Rows come back in no guaranteed order; callers only adjust each row's own order.
     */
    abstract suspend fun findFromOrder(order: Int): List<FavouriteBusStop>

    @Query("SELECT * FROM fav_stops ORDER BY `order` DESC LIMIT 1")
    abstract suspend fun findLastStop(): FavouriteBusStop?

    @Query(
        """
        SELECT * FROM fav_stops
        ORDER BY `order` DESC
        LIMIT 1
    """
    )
    abstract suspend fun findLastStopOrdered(): FavouriteBusStop?

    // --- Mutazioni base ---

    @Update
    abstract suspend fun update(stop: FavouriteBusStop)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(stop: FavouriteBusStop)

    @Delete
    abstract suspend fun delete(stop: FavouriteBusStop)

    // --- Logica di dominio ---

    @Transaction
    open suspend fun insertAtOrder(stopId: Int, order: Int) {

        val last = findLastStopOrdered()

        val newStop = if (last == null) {
            // An empty table always starts at order 1, whatever order was asked for.
            FavouriteBusStop(stopId, 1)
        } else if (order >= last.order + 1) {
            // An order past the end is clamped: with the last order 3, a request for 7 stores 4.
            FavouriteBusStop(stopId, last.order + 1)
        } else {
            // This makes room first: with orders 1,2,3 and a request for 2, the old 2 and 3 become
            // 3 and 4, and the new stop takes 2.
            shiftFavouriteBusStopsOrder(order)
            FavouriteBusStop(stopId, order)
        }

        insert(newStop)
    }

    @Transaction
    open suspend fun closeGapAt(stopId: Int) {

        val stop = findByStopId(stopId) ?: return

        val order = stop.order

        // Read before the delete, so the list also holds the removed row; updating that row
        // afterwards changes nothing in the table.
        val affected = findFromOrder(order)

        delete(stop)

        // With orders 1,2,3,4 and the stop at 2 removed, the old 3 and 4 become 2 and 3.
        affected.forEach {
            it.order -= 1
            update(it)
        }
    }

    @Transaction
    open suspend fun shiftFavouriteBusStopsOrder(fromOrder: Int = 0, shift: Int = 1) {

        // With the defaults, fromOrder 0 and shift 1, every stop with a non-negative order moves
        // down one place.
        val stops = findFromOrder(fromOrder)

        stops.forEach {
            it.order += shift
            update(it)
        }
    }

    @Transaction
    open suspend fun reorderStops(stopsIdsAndOrders: HashMap<Int, Int>) {

        val ids = stopsIdsAndOrders.keys.toList()

        val stops = findByStopIds(ids)

        // Only the listed stops are rewritten. Ids with no row are skipped, other stops keep their
        // orders, and the new orders are not checked for duplicates or gaps.
        stops.forEach {
            val newOrder = stopsIdsAndOrders[it.stopId] ?: return@forEach
            it.order = newOrder
            update(it)
        }
    }
}
