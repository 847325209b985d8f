/*
 * Does the same lookup as the bus-stop version but for train stops: fetches the stop by id and
 * pairs it with a favourite flag in a TrainStopWithExtras, or returns null if no stop matches.
 */
package it.solnolia.webus.database.room.extra.favourite

import android.content.Context
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.dao.getTrainStopById
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.util.withIOContext
import kotlinx.coroutines.runBlocking

fun Context.getTrainStopWithExtrasByStopId(stopId: Int) = runBlocking {
    withIOContext {
        val stopsDatabase = WeBusRoomDatabase.getDatabase(this@getTrainStopWithExtrasByStopId)
        val busStop = stopsDatabase?.trainStopDao()?.getTrainStopById(stopId)

        val favouritesDatabase = WeBusExtraDatabase.getDatabase(this@getTrainStopWithExtrasByStopId)
        // A stop counts as favourite when getRouteDao().getStopById finds a row for this id, and a
        // missing extra database gives false.
        val isFavourite =
            favouritesDatabase?.let { database -> database.getRouteDao().let { it.getStopById(stopId) != null } }
                ?: false

        busStop?.let { TrainStopWithExtras(it, isFavourite, false) }
    }
}
