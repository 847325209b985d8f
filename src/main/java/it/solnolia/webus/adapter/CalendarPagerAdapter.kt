/*
 * Pages one DateCalendar fragment per day, from firstDate to lastDate inclusive, and maps a date
 * to its page index.
 */
package it.solnolia.webus.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import it.solnolia.webus.fragment.DateCalendar
import it.solnolia.webus.logd

import java.util.Calendar
import java.util.Locale

import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.LocalTime

class CalendarPagerAdapter (
        fm: FragmentManager,
        val stopId : Int,
        val firstDate : Calendar,
        val lastDate : Calendar) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val date = LocalDate.fromCalendarFields(firstDate).plusDays(position)
        logd ("Created date: ${date.toString("ddMMyyyy", Locale.ITALY)}", "DATE")

        return DateCalendar.newInstance(stopId, date.year, date.monthOfYear, date.dayOfMonth)
    }

    override fun getCount(): Int {
        val from  = LocalDate.fromCalendarFields(firstDate)
        val to = LocalDate.fromCalendarFields(lastDate)
        val diff = Days.daysBetween(from, to)
        // The +1 makes the range inclusive, so the 1st to the 3rd gives 3 pages.
        return diff.days + 1
    }

    /**
     * Dates on or before firstDate give 0; dates on or after lastDate give count, one past the
     * last page.
     */
    fun getDatePosition (localDate : LocalDate) : Int {
        val time = LocalTime()
        val from  = LocalDate.fromCalendarFields(firstDate)
        val to = LocalDate.fromCalendarFields(lastDate)

        return if (localDate.compareTo(from)>0){
            if (localDate.compareTo(to)>=0)
                count
            else {
                // Between midnight and 2 AM the previous day's page is shown
                for (i in 0..count) if (from.plusDays(i) == localDate) {
                    // For example, with from on the 1st and localDate on the 3rd, this returns 1
                    // at 01:30 and 2 at 09:00.
                    return if (time.hourOfDay in 0..1) i-1 else i
                }
                if (time.hourOfDay in 0..1) -1 else 0
            }
        } else 0
    }
}
