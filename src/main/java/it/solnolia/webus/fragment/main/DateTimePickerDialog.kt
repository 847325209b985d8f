/*
 * Builds the custom date and time picker for an alert dialog and wires every control to one shared
 * TimeMode reference. The hour picker, minute picker, date strip, mode tabs and Now button each
 * replace that reference's element as the user edits, so changes build on the latest value. OK
 * reads the reference at click time and sends it to the planner. Cancel restores the mode captured
 * when the dialog was built. Invoking the instance on an AlertBuilder inflates the layout and
 * installs all listeners.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.debop.kodatimes.now
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker
import com.shawnlin.numberpicker.NumberPicker
import org.jetbrains.anko.AlertBuilder
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import java.util.GregorianCalendar
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.customviews.datetimetransitpicker.TabbedRadioGroup
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.model.UiState
import it.solnolia.webus.util.CalendarUtilsKt.getHourOfDay
import it.solnolia.webus.util.CalendarUtilsKt.getMinute
import kotlin.jvm.internal.Ref

/**
 * newDateTimeMode is shared with the confirm and tab listeners; selectedDate only receives dates
 * picked on the strip.
 */
class DateTimePickerDialog(
    private val context: Context,
    private val fragment: MappaFragment,
    private val initialMode: TimeMode,
    private val newDateTimeMode: Ref.ObjectRef<TimeMode>,
    private val selectedDate: Ref.ObjectRef<DateTime>,
    private val plannerState: UiState.PlannerState
) : (AlertBuilder<out DialogInterface>) -> Unit {

    /**
     * Apply the new hours to the timeMode.
     */
    private fun applyPickerValue(newValue: Int) {
        // Hour changes apply at once: picking 14 passes 14 to withHour on the current mode.
        newDateTimeMode.element = newDateTimeMode.element.withHour(newValue)
    }

    /**
     * Apply the new value of the minute to the [TimeMode]
     */
    private fun applyScrollValue(
        minutePicker: NumberPicker,
        newDateTimeMode: Ref.ObjectRef<TimeMode>,
        view: View,
        picker: NumberPicker,
        scrollState: Int
    ) {
        // On every scroll event the wrap-around listener is installed again on the minute picker.
        // The picker's current minute is then copied into the shared mode, so minutes are recorded
        // through scrolling rather than through value changes.
        minutePicker.setOnValueChangedListener { changedPicker, oldVal, newVal -> wrapValue(view, changedPicker, oldVal, newVal) }
        newDateTimeMode.element = newDateTimeMode.element.withMinute(
            minutePicker.value
        )
    }

    /**
     * Carries a minute wrap-around over to the hour picker.
     */
    private fun wrapValue(
        view: View,
        minutePicker: NumberPicker,
        oldVal: Int,
        newVal: Int
    ) {
        // Rolling back from 0 to 59 means the previous hour: with the hour picker on 10 it drops
        // to 9, and 9 goes into the mode.
        if (oldVal == 0 && newVal == 59) {
            view.findViewById<NumberPicker>(ResourceIds.hourPicker).apply {
                value -= 1
                applyPickerValue(value)
            }
        } else if (oldVal == 59 && newVal == 0) {
            view.findViewById<NumberPicker>(ResourceIds.hourPicker).apply {
                value += 1
                applyPickerValue(value)
            }
        }
    }

    /**
     * Update the current date and update the view.
     */
    private fun onDateSelected(
        picker: HorizontalPicker,
        dataScelta: Ref.ObjectRef<DateTime>,
        newDateTimeMode: Ref.ObjectRef<TimeMode>,
        date: DateTime
    ) {
        picker.setDate(date)
        dataScelta.element = date
        newDateTimeMode.element = newDateTimeMode.element.withDate(date.toGregorianCalendar())
    }

    /**
     * Resets the pickers to now and the mode to departure time.
     */
    private fun onResetClick(
        view: View,
        newDateTimeMode: Ref.ObjectRef<TimeMode>,
        btn: View
    ) {
        view.findViewById<NumberPicker>(ResourceIds.hourPicker).value = now().hourOfDay
        view.findViewById<NumberPicker>(ResourceIds.minutePicker).value = now().minuteOfHour
        view.findViewById<HorizontalPicker>(ResourceIds.datePicker).setDate(now())
        // The departure-time mode replaces the ref at once, so later picker edits apply on top
        // of it.
        resetMode(newDateTimeMode)
    }

    private fun resetMode(newDateTimeMode: Ref.ObjectRef<TimeMode>) {
        // A fresh GregorianCalendar holds the current time in the default zone, dropping any date,
        // hour or mode chosen earlier.
        newDateTimeMode.element = TimeMode.DepartureTime(GregorianCalendar())
    }

    override operator fun invoke(alert: AlertBuilder<out DialogInterface>) {
        buildAlert(alert)
    }

    private fun buildAlert(alert: AlertBuilder<out DialogInterface>) {
        // attachToRoot is false, so the map root layout only supplies layout parameters and the
        // alert becomes the view's parent; a null fragment view gives no parent.
        val inflater: LayoutInflater = LayoutInflater.from(context.applicationContext)
        val view = inflater.inflate(
            R.layout.date_time_picker_maps_like,
            fragment.view?.findViewById<ViewGroup>(ResourceIds.mapRootLayout), false
        )


        view.findViewById<NumberPicker>(ResourceIds.hourPicker).apply {
            // Departure mode opens on the current clock hour, other modes on the hour stored in
            // their calendar; the minute picker follows the same rule.
            value = if (initialMode is TimeMode.DepartureTime) now().hourOfDay else getHourOfDay(
                initialMode.calendar
            )

            setOnValueChangedListener { picker, oldVal, newVal ->
                applyPickerValue(newVal)
            }
        }

        view.findViewById<NumberPicker>(ResourceIds.minutePicker).apply {
            value = if (initialMode is TimeMode.DepartureTime) now().minuteOfHour else getMinute(
                initialMode.calendar
            )

            // Minutes are tracked through scroll state rather than value changes; see
            // applyScrollValue.
            setOnScrollListener { picker, scrollState ->
                applyScrollValue(
                    this,
                    newDateTimeMode,
                    view,
                    picker, scrollState
                )
            }
        }

        view.findViewById<HorizontalPicker>(ResourceIds.datePicker).apply {
            setOffset(3)
            setUnselectedDayTextColor(
                ContextCompat.getColor(
                    this.context,
                    R.color.unfocusedHintColor
                )
            )
            setMonthAndYearTextColor(
                ContextCompat.getColor(
                    this.context,
                    R.color.unfocusedHintColor
                )
            )
            setDayOfWeekTextColor(
                ContextCompat.getColor(
                    this.context,
                    R.color.unfocusedHintColor
                )
            )
            showTodayButton(false)
            setBackgroundColor(
                ContextCompat.getColor(
                    this.context,
                    R.color.cardBackgroundColor
                )
            )
            init()
            // The strip starts on the initial mode's calendar date even in departure mode, read as
            // local fields and turned into a DateTime in the default zone.
            setDate(LocalDateTime.fromCalendarFields(initialMode.calendar).toDateTime())
            setListener {
                // A picked date updates both the selectedDate reference and the date inside the
                // shared mode.
                onDateSelected(
                    this,
                    selectedDate,
                    newDateTimeMode,
                    it
                )
            }
        }
        // The tab listener gets the same reference, so its mode switch is applied to the current,
        // already edited value.
        view.findViewById<TabbedRadioGroup>(ResourceIds.timeModeTabs)
            .setOnTabChangeListener(TabChangeListener(newDateTimeMode, view))

        view.findViewById<TextView>(ResourceIds.nowButton).setOnClickListener {
            onResetClick(view, newDateTimeMode, it)
        }

        alert.setCustomView(view)
        // The confirm listener holds the reference itself and reads it on click; the cancel
        // listener gets initialMode, fixed when the dialog is built.
        alert.positiveButton(context.getString(R.string.webus_okButton_title),
            ConfirmClickListener(plannerState, newDateTimeMode)
        )
        alert.negativeButton(context.getString(R.string.webus_cancelButton_title),
            CancelClickListener(plannerState, initialMode)
        )
    }
}
