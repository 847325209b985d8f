/*
 * Combines a stop fetched by id from the stops database with a favourite flag read from the extra
 * database, returning a BusStopWithExtras, or null when no stop is found.
 */
package it.solnolia.webus.database.room.extra.favourite

import android.content.Context
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.dao.getStopById
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.util.withIOContext
import kotlinx.coroutines.runBlocking

fun Context.getBusStopWithExtrasByStopId(stopId: Int) =
    runBlocking {
        withIOContext {
            val stopsDatabase = WeBusRoomDatabase.getDatabase(this@getBusStopWithExtrasByStopId)
            val busStop = stopsDatabase?.stopDao()?.getStopById(stopId)

            val favouritesDatabase =
                WeBusExtraDatabase.getDatabase(this@getBusStopWithExtrasByStopId)
            // Defaults to false when the extra database is unavailable, and is true only if
            // findByStopId returns a record.
            val isFavourite =
                favouritesDatabase?.let { database -> database.getFavStopDao().let { it.findByStopId(stopId) != null } }
                    ?: false

            busStop?.let { BusStopWithExtras(it, isFavourite, false) }
        }
    }
