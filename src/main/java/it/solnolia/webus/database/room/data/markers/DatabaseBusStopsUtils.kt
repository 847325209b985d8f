/*
 * Synchronous helpers on Context that fetch bus stops from the shared Room database through
 * runBlocking, which blocks the calling thread until each DAO query returns. Every helper yields
 * null or an empty list when getDatabase returns null.
 */
package it.solnolia.webus.database.room.data.markers

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.dao.getNearbyBusStops
import it.solnolia.webus.database.room.data.dao.getStopById
import it.solnolia.webus.database.room.data.dao.getStopsByIds
import it.solnolia.webus.database.room.data.dao.getStopsInBounds
import it.solnolia.webus.database.room.data.dao.searchStops
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.util.toLatLng
import kotlinx.coroutines.runBlocking

fun Context.getBusStopById(id: Int): BusStop? = runBlocking {
    WeBusRoomDatabase.getDatabase(this@getBusStopById)?.stopDao()?.getStopById(id)
}

fun Context.getBusStopByIds(ids: List<Int>): List<BusStop> = runBlocking {
    WeBusRoomDatabase.getDatabase(this@getBusStopByIds)?.stopDao()?.getStopsByIds(ids) ?: ArrayList()
}
/**
 * A null ids list returns getStopsInBounds with its defaults. Otherwise stops come back in the
 * order of ids: for ids [5, 2, 9] with only stops 2 and 5 found, the result is [5, 2], and a
 * repeated id repeats its stop.
 */
fun Context.getBusStops(ids: List<Int>?): List<BusStop> = runBlocking {
    val database = WeBusRoomDatabase.getDatabase(this@getBusStops)?.stopDao()
    if (ids == null) database?.getStopsInBounds() ?: ArrayList()
    else {
        // keep the order of the requested ids
        database?.getStopsByIds(ids)?.let { stops ->
            return@let ids.mapNotNull { id -> stops.firstOrNull { it.id == id } }
        } ?: ArrayList()
    }
}
/**
 * A null location returns an empty list without touching the database. A null maxDistanceOptional
 * keeps every stop the query returns; otherwise the default 15000.0, or the given limit, is
 * compared with distanceBetween measured from the location.
 */
fun Context.getNearbyBusStops(location: Location?, maxDistanceOptional: Double? = 15000.0): ArrayList<StopBase> {
    if (location == null) return ArrayList()
    return runBlocking {
        WeBusRoomDatabase.getDatabase(this@getNearbyBusStops)?.stopDao()?.getNearbyBusStops(location.latitude, location.longitude)
            ?.filter {
                maxDistanceOptional == null || com.androidmapsextensions.utils.LatLngUtils.distanceBetween(LatLng(it.latitude, it.longitude), location.toLatLng()) <= maxDistanceOptional
            }?.let { ArrayList(it) } ?: ArrayList()
    }
}

fun Context.searchBusStopsByNameOrLocationOrId(query: String, limit: Int = 200): List<StopBase> = runBlocking {
    WeBusRoomDatabase.getDatabase(this@searchBusStopsByNameOrLocationOrId)?.stopDao()?.searchStops(query, limit) ?: ArrayList()
}
