/*
 * Date picker dialog whose host activity supplies the starting date and receives the chosen one,
 * both through DatePickerFragmentInterface; selectable dates are bounded by the first and last
 * dates DatabaseAccess reports as available.
 */
package it.solnolia.webus.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import it.solnolia.webus.database.DatabaseAccess;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DatePickerFragmentInterface {
        void setData(int day, int month, int year);

        Calendar getCalendarDate();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // Use the activity's current date as the default date in the picker
        Calendar calendarDate = ((DatePickerFragmentInterface) getActivity()).getCalendarDate();
        int year = calendarDate.get(Calendar.YEAR);
        // Calendar months are zero-based (January is 0), and the picked month reaches setData in
        // the same zero-based form.
        int month = calendarDate.get(Calendar.MONTH);
        int day = calendarDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Both bounds come from the Calendar millisecond values, so dates outside the database's
        // range cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(DatabaseAccess.getFirstAvailableDate(getActivity()).getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(DatabaseAccess.getLastAvailableDate(getActivity()).getTimeInMillis());

        return datePickerDialog;
    }

    /**
     * The argument order changes from the callback's year, month, day to day, month, year when
     * forwarded.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        ((DatePickerFragmentInterface) getActivity()).setData(day, month, year);
    }
}
