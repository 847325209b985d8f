/*
 * Constant names for the stops table app_stops: id, name, latitude, longitude, location and zone.
 */
package it.solnolia.webus.database;

import android.provider.BaseColumns;

public final class StopsContract {

    public static abstract class StopEntry implements BaseColumns {
        public static final String TABLE_NAME = "app_stops";
        public static final String COLUMN_NAME_ID = "stop_id";
        public static final String COLUMN_NAME_NAME = "stop_name";
        public static final String COLUMN_NAME_LATITUDE = "stop_lat";
        public static final String COLUMN_NAME_LONGITUDE = "stop_lon";
        public static final String COLUMN_NAME_LOCATION = "stop_location";
        /**
         * The train-stop table in StazioniContract has no zone column; the other stop column
         * strings are the same in both.
         */
        public static final String COLUMN_NAME_ZONE = "stop_zone";
    }
}
