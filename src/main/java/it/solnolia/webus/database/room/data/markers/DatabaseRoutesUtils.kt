/*
 * Reads route data from the Room database through blocking wrappers. Each function gets the
 * database and its route DAO, then runs the query inside runBlocking, so the calling thread waits
 * for the result. A missing database or DAO becomes null, an empty list or a default value instead
 * of an error. The stop lookup also chooses which service-date keys to query.
 */
package it.solnolia.webus.database.room.data.markers

import android.content.Context
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.model.RouteColor
import it.solnolia.webus.util.CalendarUtilsKt.formatDateKey
import it.solnolia.webus.util.CalendarUtilsKt.isNowEarlyMorning
import it.solnolia.webus.util.CalendarUtilsKt.isToday
import it.solnolia.webus.util.CalendarUtilsKt.minusOneDay
import kotlinx.coroutines.runBlocking
import java.util.GregorianCalendar

fun Context.getRouteByRouteIdAndAgencyId(
    routeId: String,
    agencyId: String
): Route? {

    // Gives null when the database or DAO is unavailable, and otherwise whatever the DAO returns
    // for this route and agency pair.
    val result = runBlocking {

        val dataBase = this@getRouteByRouteIdAndAgencyId?.let { WeBusRoomDatabase.getDatabase(it) }
            ?: return@runBlocking null

        val routeDao = dataBase.routeDao() ?: return@runBlocking null

        val route = routeDao.getRouteByIdAndAgency(routeId, agencyId)

        return@runBlocking route

    }

    return result

}

fun Context.getRouteColor(route: String?, agency: String?): RouteColor {


    // Returned both when either key is null, in which case the database is never queried, and when
    // the DAO finds no colours.
    val default = RouteColor("#ac0202", "#ac0202", "#ffffff")

    if (route == null || agency == null) {
        return default
    }

    val resultColors = runBlocking {


        val output = WeBusRoomDatabase.getDatabase(this@getRouteColor)?.routeDao()
            ?.getRouteColors(route, agency)

        return@runBlocking output
    }

    return resultColors ?: default

}

fun Context.getRoutesInStop(stopId: Int, date: GregorianCalendar = GregorianCalendar(), forceByDate: Boolean = false): List<Route> {
    val result = runBlocking {

        val database = this@getRoutesInStop?.let { WeBusRoomDatabase.getDatabase(it) } ?: return@runBlocking ArrayList<Route>()

        val routeDao = database.routeDao() ?: return@runBlocking ArrayList<Route>()

        // Only a today date without forceByDate can add yesterday's key. For example, a call early
        // in the morning yields [today, yesterday], while any other date, or a forced date, yields
        // just the key of date.
        val dateStrings : List<String> =
            if(isToday(date) && !forceByDate) {
                // Early in the morning the previous day's services are still running
                if(isNowEarlyMorning())
                    arrayListOf(formatDateKey(date) , formatDateKey(minusOneDay(date)))
                else
                    arrayListOf(formatDateKey(date))
            }
            else
                arrayListOf(formatDateKey(date))

        // A null DAO result becomes an empty list, so callers never get null.
        return@runBlocking routeDao.getRoutesByStopAndDates(stopId, dateStrings) ?: ArrayList<Route>()
    }

    return result
}
