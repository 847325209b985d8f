/*
 * Both functions block the calling thread with runBlocking and ask the calendar dates DAO of the
 * Room database for the latest or earliest service date, either for one agency or for all of them.
 * The stored date string is turned into a GregorianCalendar by parseDate. A missing database, DAO,
 * row or date field makes the function return null rather than throw.
 */
package it.solnolia.webus.database.room.data.markers

import android.content.Context
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.dao.getEarliestServiceDate
import it.solnolia.webus.database.room.data.dao.getEarliestServiceDateForAgency
import it.solnolia.webus.database.room.data.dao.getLatestServiceDate
import it.solnolia.webus.database.room.data.dao.getLatestServiceDateForAgency
import it.solnolia.webus.util.CalendarUtilsKt.parseDate
import kotlinx.coroutines.runBlocking
import java.util.GregorianCalendar

fun Context.getMaxAvailableDateInDatabase(agencyId: String? = null): GregorianCalendar? {
    // The caller waits here until the suspend DAO query has returned.
    return runBlocking {
        val db = WeBusRoomDatabase.getDatabase(this@getMaxAvailableDateInDatabase) ?: return@runBlocking null
        val dao = db.calendarDatesDao() ?: return@runBlocking null
        // A null agencyId searches the dates of every agency; a non-null one only searches that
        // agency's dates.
        val entity = if (agencyId != null) {
            dao.getLatestServiceDateForAgency(agencyId)
        } else {
            dao.getLatestServiceDate()
        } ?: return@runBlocking null
        // A row whose date is null is handled the same as having no row at all.
        val date = entity.date ?: return@runBlocking null
        return@runBlocking parseDate(date)
    }
}

fun Context.getMinAvailableDateInDatabase(agencyId: String? = null): GregorianCalendar? {
    return runBlocking {
        val db = WeBusRoomDatabase.getDatabase(this@getMinAvailableDateInDatabase) ?: return@runBlocking null
        val dao = db.calendarDatesDao() ?: return@runBlocking null
        // The same branching as in the max function, but picking the earliest date.
        val entity = if (agencyId != null) {
            dao.getEarliestServiceDateForAgency(agencyId)
        } else {
            dao.getEarliestServiceDate()
        } ?: return@runBlocking null
        val date = entity.date ?: return@runBlocking null
        return@runBlocking parseDate(date)
    }
}
