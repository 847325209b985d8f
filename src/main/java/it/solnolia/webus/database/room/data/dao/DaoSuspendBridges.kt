/*
 * Lets coroutine code wait for the Java DAOs through ordinary suspend calls. Each function passes
 * its own continuation straight to the matching DAO method and returns whatever that method
 * returns. That is the result when it is already available, or the suspension marker, after which
 * the DAO resumes the continuation with the value or an exception. No dispatching happens here;
 * where and when the query runs is left to the DAO.
 */
package it.solnolia.webus.database.room.data.dao

import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.model.CalendarDate
import it.solnolia.webus.database.room.data.model.TrainStop
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.cos
import kotlin.math.pow

/**
 * StopDao, TrainStopDao and CalendarDatesDao are written in Java with the Continuation parameter
 * that Kotlin suspend functions compile to, so Kotlin callers can't call them as suspend
 * functions. These suspend forms hand the caller's continuation to them, with the default
 * arguments their DefaultImpls apply (limit 5, fudge cos² of the latitude).
 */
suspend fun StopDao.getNearbyBusStops(lat: Double, lon: Double, limit: Int = 5, fudge: Double = cos(Math.toRadians(lat)).pow(2.0)): List<BusStop> =
    suspendCoroutineUninterceptedOrReturn { getNearbyBusStops(lat, lon, limit, fudge, it) }

suspend fun StopDao.getStopsInBounds(): List<BusStop> =
    suspendCoroutineUninterceptedOrReturn { getStopsInBounds(it) }

suspend fun StopDao.getStopsByIds(stopIds: List<Int>): List<BusStop> =
    suspendCoroutineUninterceptedOrReturn { getStopsByIds(stopIds, it) }

suspend fun StopDao.getStopById(id: Int): BusStop? =
    suspendCoroutineUninterceptedOrReturn { getStopById(id, it) }

suspend fun StopDao.searchStops(queryString: String, limit: Int): List<BusStop> =
    suspendCoroutineUninterceptedOrReturn { searchStops(queryString, limit, it) }

suspend fun TrainStopDao.getTrainStopById(id: Int): TrainStop? =
    suspendCoroutineUninterceptedOrReturn { getTrainStopById(id, it) }

suspend fun TrainStopDao.getTrainStopsByIds(ids: List<Int>): List<TrainStop> =
    suspendCoroutineUninterceptedOrReturn { getTrainStopsByIds(ids, it) }

/**
 * The fudge default is computed from the latitude argument. At latitude 0, cos is 1 and fudge is
 * 1; at latitude 60, cos is 0.5 and fudge is 0.25.
 */
suspend fun TrainStopDao.getNearbyTrainStops(latitude: Double, longitude: Double, limit: Int = 5, fudge: Double = cos(Math.toRadians(latitude)).pow(2.0)): List<TrainStop> =
    suspendCoroutineUninterceptedOrReturn { getNearbyTrainStops(latitude, longitude, limit, fudge, it) }

suspend fun TrainStopDao.getTrainStopsInBounds(): List<TrainStop> =
    suspendCoroutineUninterceptedOrReturn { getTrainStopsInBounds(it) }

suspend fun TrainStopDao.searchTrainStops(queryString: String, limit: Int): List<TrainStop> =
    suspendCoroutineUninterceptedOrReturn { searchTrainStops(queryString, limit, it) }

suspend fun CalendarDatesDao.getLatestServiceDate(): CalendarDate? =
    suspendCoroutineUninterceptedOrReturn { getLatestServiceDate(it) }

/**
 * agencyId is non-null here, so the DAO always binds it as a string. An agency with no calendar
 * rows still yields a CalendarDate, whose fields are all null, because the aggregate query returns
 * one row.
 */
suspend fun CalendarDatesDao.getEarliestServiceDateForAgency(agencyId: String): CalendarDate? =
    suspendCoroutineUninterceptedOrReturn { getEarliestServiceDateForAgency(agencyId, it) }

suspend fun CalendarDatesDao.getLatestServiceDateForAgency(agencyId: String): CalendarDate? =
    suspendCoroutineUninterceptedOrReturn { getLatestServiceDateForAgency(agencyId, it) }

suspend fun CalendarDatesDao.getEarliestServiceDate(): CalendarDate? =
    suspendCoroutineUninterceptedOrReturn { getEarliestServiceDate(it) }
