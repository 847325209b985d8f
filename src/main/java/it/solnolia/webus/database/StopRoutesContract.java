/*
 * Constant names for the table that links stops to routes, each row holding agency, route, service
 * and stop ids.
 */
package it.solnolia.webus.database;

import android.provider.BaseColumns;

public class StopRoutesContract {
    public StopRoutesContract(){}

    public static abstract class StopRoutesEntry implements BaseColumns {
        public static final String TABLE_NAME = "app_routes_stops";
        public static final String COLUMN_NAME_AGENCY_ID = "agency_id";
        /**
         * route_id and stop_id use the same strings as the id columns of RoutesContract and
         * StopsContract.
         */
        public static final String COLUMN_NAME_ROUTE_ID = "route_id";
        public static final String COLUMN_NAME_SERVICE_ID = "service_id";
        public static final String COLUMN_NAME_STOP_ID = "stop_id";
    }
}
