package it.solnolia.webus.database.room.extra.favourite

import android.content.Context
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.util.withIOContext
import kotlinx.coroutines.runBlocking

/**
 * Blocks the caller while both databases are queried on the IO context.
 */
fun Context.getTrainStopWithExtrasByStopId(stopId: Int) = runBlocking {
    withIOContext {
        val stopsDatabase = WeBusRoomDatabase.getInstance(this@getTrainStopWithExtrasByStopId)
        val busStop = stopsDatabase?.trainStopDao?.getTrainStopById(stopId)

        val favouritesDatabase = WeBusExtraDatabase.getDatabase(this@getTrainStopWithExtrasByStopId)
        // Favourite status comes from routeDao; a missing database or DAO counts as false.
        val isFavourite =
            favouritesDatabase?.let { database -> database.routeDao?.let { it.getStopById(stopId) != null } }
                ?: false

        busStop?.let { TrainStopWithExtras(it, isFavourite) }
    }
}
