/*
 * Builds display strings for a Reseller from its closing days, opening times and park-ticket flag.
 * It also loads resellers from the Room reseller DAO, blocking with runBlocking. When the database
 * or DAO is missing, the loaders fall back to a placeholder Reseller or an empty list.
 */
package it.solnolia.webus.database.room.data.markers

import android.content.Context
import it.solnolia.webus.R
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.model.Reseller
import it.solnolia.webus.model.DayMoment
import it.solnolia.webus.model.Weekday
import kotlinx.coroutines.runBlocking
import java.util.StringTokenizer

fun Reseller.formatDaysAndTimes(context: Context): String {
    // closingDay is split on commas, and n sizes both arrays, so slot i pairs the weekday and the
    // moment of entry i.
    val st = StringTokenizer(closingDay, ",")
    val n = st.countTokens()
    val days = arrayOfNulls<Weekday>(n)
    val momments = arrayOfNulls<DayMoment>(n)
    var index = 0
    while (st.hasMoreTokens()) {
        var str = st.nextToken()
        // Trim characters up to and including the space from both ends
        var sb = 0
        var eb = str.length - 1
        var startFound = false
        // Moves sb forward past the leading characters, then eb backward past the trailing ones.
        // For example, "  lun mat " gives sb=2 and eb=8, which yields "lun mat".
        while (sb <= eb) {
            val index1 = if (!startFound) sb else eb
            val isWhitespace = str[index1] <= ' '
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true
                } else {
                    sb++
                }
            } else {
                if (isWhitespace) {
                    eb--
                } else {
                    break
                }
            }
        }
        str = str.subSequence(sb, eb + 1).toString()
        val st1 = StringTokenizer(str)
        // Within an entry, the first token is the day and the optional second token is the moment.
        // A missing moment is passed to getMomento as "".
        while (st1.hasMoreTokens()) {
            val curDay = st1.nextToken()
            val curMomment = if (st1.hasMoreTokens()) st1.nextToken() else ""
            days[index] = Weekday.getGiorno(curDay)
            momments[index] = DayMoment.getMomento(curMomment)
        }
        index++
    }
    // An empty closingDay gives n=0, so the result is only the not-available string.
    var s = if (n > 0) "" else context.getString(R.string.nonDisponibili)
    for (i in 0 until n) {
        s += days[i]?.toStringContext(context)
        // A moment equal to ND is left out, so that entry shows just the day.
        if (momments[i] != DayMoment.ND) {
            s += " "
            s += momments[i]?.toStringContext(context)?.toLowerCase()
        }
        if (i != n - 1) {
            s += ", "
        }
    }
    return s
}

fun Reseller.getSellerContacts(context: Context): String {
    var sellerContacts = context.getString(R.string.webus_resellers_notAvailable)
    // Both times are joined with " / ", and a single time is shown alone. When both are empty, the
    // not-available text stays.
    if (timeAm != "" && timePm != "") {
        sellerContacts = timeAm + " / " + timePm
    } else if (timeAm != "" && timePm == "") {
        sellerContacts = timeAm
    } else if (timeAm == "" && timePm != "") {
        sellerContacts = timePm
    }
    return sellerContacts
}


fun Reseller.getTrimmedText():String{
    return name.trim()
}

fun Reseller.getTicketTitle(context: Context): String {
    var title = context.getString(R.string.titoliDiViaggio)
    var s = ""
    if (sellsParkTickets) {
        title += ", "
        // Park-ticket text is lowercased and added after ", " only for resellers that sell them.
        s = context.getString(R.string.contrassegniSosta).toLowerCase()
    }
    title += s
    return title
}

fun Context.getTicketResellerById(id: Int): Reseller {
    // A missing database, DAO or row yields a placeholder with id 0 and empty strings.
    return runBlocking {
        WeBusRoomDatabase.getDatabase(
            this@getTicketResellerById
        )?.resellerDao()?.getResellerById(id)
    } ?: Reseller(0, "", "", "", "", "", "", "", "", 0.0, 0.0, 0, true)
}

fun Context.getTicketResellers(ids: List<Int>?): List<Reseller> {
    return runBlocking {
        // Null ids loads getResellersInBounds instead of a lookup by id. A null result becomes an
        // empty list.
        if (ids != null) {
            WeBusRoomDatabase.getDatabase(this@getTicketResellers)?.resellerDao()
                ?.getResellersByIds(ids)
        }
        else {
            WeBusRoomDatabase.getDatabase(this@getTicketResellers)?.resellerDao()
                ?.getResellersInBounds()
        }
    } ?: emptyList()
}
