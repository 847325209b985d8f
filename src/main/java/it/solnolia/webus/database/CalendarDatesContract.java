/*
 * Constant names for the calendar-dates table, whose rows tie a service id to a date and an agency
 * id.
 */
package it.solnolia.webus.database;

import android.provider.BaseColumns;

public final class CalendarDatesContract {

    /**
     * BaseColumns adds the standard _ID and _COUNT column names to these constants.
     */
    public static abstract class CalendarDatesEntry implements BaseColumns {
        public static final String TABLE_NAME = "app_calendar_dates";
        public static final String COLUMN_NAME_SERVICE_ID = "service_id";
        public static final String COLUMN_NAME_DATE = "date";
        public static final String COLUMN_NAME_AGENCY_ID = "agency_id";
    }
}
