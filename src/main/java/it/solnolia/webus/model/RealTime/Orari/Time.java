/*
 * Holds one scheduled passage: route, agency and trip ids, route short name, a stop time and the
 * last stop.
 */
package it.solnolia.webus.model.RealTime.Orari;

import android.content.Context;

import it.solnolia.webus.model.RealTime.RealtimeStop;
import it.solnolia.webus.util.QuickUtils;

public class Time {

    private String route_id;
    private String agency_id;
    private String route_short_name;
    private String trip_id;
    private String stop_time;
    private RealtimeStop last_stop;

    /* getters */

    public String getStop_time(Context context) {
        // Returns the stored time passed through QuickUtils.formatTimeAmPm with the context, not
        // the raw string.
        return QuickUtils.formatTimeAmPm(context, stop_time);
    }

    public String getTrip_id() {
        return trip_id;
    }

    public RealtimeStop getLast_stop() {
        return last_stop;
    }

    public String getRoute_id() {
        return route_id;
    }

    /**
     * Named for the route but returns the agency_id field.
     */
    public String getRoute_agency_id() {
        return agency_id;
    }

    public String getRoute_short_name() {
        return route_short_name;
    }
}
