/*
 * Opens a date picker that starts on today and is limited to the dates the database holds, then
 * moves the activity's calendar pager to the page for the picked date. The listener builds a new
 * dialog on every click, so the date limits are read again from the database each time it opens.
 */
package it.solnolia.webus.activity

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.View
import com.github.debop.kodatimes.today
import it.solnolia.webus.R
import it.solnolia.webus.adapter.CalendarPagerAdapter
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.logd
import org.joda.time.LocalDate

internal class DatePickerClickListener(private val activity:LineeActivity, private val calendarAdapter:CalendarPagerAdapter): View.OnClickListener {

    override fun onClick(v: View?) {
        // An anonymous subclass lets onCreate set the date limits. Joda's month runs 1 to 12 while
        // the picker's runs 0 to 11, so today's month is lowered by one.
        val dialog = object : DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                "Valori da picker: $dayOfMonth/$month/$year".logd("DATE")

                // The picker's zero-based month goes back to Joda's one-based one: picker month 0
                // becomes LocalDate month 1, which is January.
                val chosenDate = LocalDate(year, month + 1, dayOfMonth)

                // The safe call skips the page change when the activity has no view with this id.
                activity.findViewById<ViewPager>(R.id.calendar_pager).let { viewPager ->
                    viewPager?.currentItem = calendarAdapter.getDatePosition(chosenDate)
                }
        }, today().year, today().monthOfYear - 1, today().dayOfMonth){
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)

                // These two timestamps only feed the log lines below; the picker limits further
                // down ask the database again.
                val maxDate = DatabaseAccess.getLastAvailableDate(activity).timeInMillis
                val minDate = DatabaseAccess.getFirstAvailableDate(activity).timeInMillis

                maxDate.logd("DATE","MaxDate")
                minDate.logd("DATE","MinDate")

                // TODO: extension a livello di database per ritornare direttamente date e joda time...
                datePicker.maxDate = DatabaseAccess.getLastAvailableDate(activity).timeInMillis
                datePicker.minDate = DatabaseAccess.getFirstAvailableDate(activity).timeInMillis
            }
        }

        dialog.show()

    }
}
