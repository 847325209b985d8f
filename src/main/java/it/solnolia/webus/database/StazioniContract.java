/*
 * Constant names for the train-stop table app_train_stops, plus a comune column.
 */
package it.solnolia.webus.database;

import android.provider.BaseColumns;

public final class StazioniContract {

    public static abstract class StazioniEntry implements BaseColumns {
        public static final String TABLE_NAME = "app_train_stops";
        /**
         * The id, name, latitude, longitude and location strings equal those in StopsContract, so
         * both stop tables share column names.
         */
        public static final String COLUMN_NAME_ID = "stop_id";
        public static final String COLUMN_NAME_NAME = "stop_name";
        public static final String COLUMN_NAME_COMUNE = "stop_comune";
        public static final String COLUMN_NAME_LATITUDE = "stop_lat";
        public static final String COLUMN_NAME_LONGITUDE = "stop_lon";
        public static final String COLUMN_NAME_LOCATION = "stop_location";
    }

}
