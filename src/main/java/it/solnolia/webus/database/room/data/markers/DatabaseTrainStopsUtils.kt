/*
 * Provides blocking lookups of train stops from the Room database: each function opens the
 * database, takes the train stop DAO and runs its query inside runBlocking. An unavailable
 * database or DAO, or a null query result, becomes an empty list or null rather than an error.
 * Nearby stops are filtered by distance from the user, and id lookups are reordered to match the
 * request.
 */
package it.solnolia.webus.database.room.data.markers

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.dao.getNearbyTrainStops
import it.solnolia.webus.database.room.data.dao.getTrainStopById
import it.solnolia.webus.database.room.data.dao.getTrainStopsByIds
import it.solnolia.webus.database.room.data.dao.getTrainStopsInBounds
import it.solnolia.webus.database.room.data.dao.searchTrainStops
import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.database.room.data.model.TrainStop
import it.solnolia.webus.util.toLatLng
import kotlinx.coroutines.runBlocking

/**
 * Returns an empty list without touching the database when the location is null. Passing null as
 * maxDistanceMeters keeps every stop the DAO returns for the coordinates.
 */
fun Context.getNearbyTrainStops(userLocation: Location?, maxDistanceMeters: Double? = 15000.0): ArrayList<StopBase> {

    val userLocation = userLocation ?: return arrayListOf()

    val result = runBlocking {

        val dataBase = this@getNearbyTrainStops.let { WeBusRoomDatabase.getDatabase(it) }
            ?: return@runBlocking arrayListOf()

        val trainStationDao = dataBase.trainStopDao() ?: return@runBlocking arrayListOf()

        return@runBlocking ArrayList<StopBase>(trainStationDao
            .getNearbyTrainStops(
                latitude = userLocation.latitude,
                longitude = userLocation.longitude
            )
            ?.filter {
                // A stop is kept only if LatLngUtils.distanceBetween from the user is at most
                // maxDistanceMeters, so a stop exactly at the limit stays. The DAO's order is
                // preserved, and a null DAO result ends up as an empty list through orEmpty.
                maxDistanceMeters == null
                        ||
                        com.androidmapsextensions.utils.LatLngUtils.distanceBetween(
                            LatLng(it.latitude, it.longitude),
                            userLocation.toLatLng(),
                        ) <= maxDistanceMeters
            }
            .orEmpty())
    }

    return result
}
fun Context.getTrainStations(stopIds: List<Int>?): List<TrainStop> {
    val result = runBlocking {

        val dataBase = this@getTrainStations?.let { WeBusRoomDatabase.getDatabase(it) }
            ?: return@runBlocking emptyList()

        val trainStopDao = dataBase.trainStopDao() ?: return@runBlocking emptyList()

        if(stopIds != null) {
            // keep the order of the requested ids, as getBusStops does
            return@runBlocking trainStopDao.getTrainStopsByIds(stopIds)?.let { stops -> stopIds.mapNotNull { id -> stops.firstOrNull { it.id == id } } } ?: emptyList()
        }
        else {
            // With no id list, the result is whatever getTrainStopsInBounds returns when called
            // without arguments, or an empty list if it returns null.
            return@runBlocking trainStopDao.getTrainStopsInBounds() ?: emptyList()
        }
    }

    return result
}

fun Context.getTrainStopById(stopId: Int): TrainStop? {
    val result = runBlocking {

        val dataBase = this@getTrainStopById?.let { WeBusRoomDatabase.getDatabase(it) }
            ?: return@runBlocking null

        val trainStopDao = dataBase.trainStopDao() ?: return@runBlocking null

        // Null when the database, the DAO or a stop with this id is missing.
        return@runBlocking trainStopDao.getTrainStopById(stopId)
    }

    return result
}

fun Context.searchTrainStationsByNameOrLocationOrId(q: String, limit: Int = 200): List<StopBase> {


    val result = runBlocking {

        val dataBase = this@searchTrainStationsByNameOrLocationOrId?.let { WeBusRoomDatabase.getDatabase(it) }
            ?: return@runBlocking ArrayList<StopBase>()

        val trainStationDao = dataBase.trainStopDao() ?: return@runBlocking ArrayList<StopBase>()

        // The raw query text and the limit, 200 by default, go straight to the DAO search. A null
        // result becomes an empty list.
        return@runBlocking trainStationDao.searchTrainStops(q, limit) ?: ArrayList<StopBase>()
    }

    return result
}
