// Stand-in for HorizontalPicker (not served by Maven Central): only the members this app calls.
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

public interface DatePickerListener {
    /** The picked day, at the start of that day. */
    void onDateSelected(DateTime dateSelected);
}
