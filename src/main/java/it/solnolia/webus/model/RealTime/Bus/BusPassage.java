/*
 * Data holder for one bus passage at a stop: agency, bus, route and trip identifiers, a raw stop
 * time, realtime and pedana flags, the last stop and attached notices. Only the three colour
 * fields start with values; the no-argument constructor leaves every other field at its Java
 * default. The colours are the only fields with setters, so callers can restyle a passage after it
 * is built. Time is exposed only in formatted form, through a Context.
 */
package it.solnolia.webus.model.RealTime.Bus;

import android.content.Context;

import it.solnolia.webus.R;
import it.solnolia.webus.model.RealTime.Notice;
import it.solnolia.webus.model.RealTime.RealtimeStop;
import it.solnolia.webus.util.QuickUtils;

import java.util.List;

public class BusPassage {

    private String agency_id;
    private String bus_id;
    private String route_id;
    private String route_short_name;
    private String stop_time;
    private String trip_id;
    private boolean realtime;
    private boolean pedana;
    private RealtimeStop last_stop;
    /**
     * These are Android colour resource ids (R.color), not ARGB values, so they must be resolved
     * through a Context before drawing.
     */
    private int routeBGC=R.color.rossoWeBus;
    private int routeBorderColor=R.color.rossoWeBus;
    private int routeTextColor=R.color.white;
    /**
     * Stored separately from notices and never computed from the list's size, so the two can
     * disagree.
     */
    private int numNotices;
    private List<Notice> notices;

    public BusPassage() {
    }

    public String getBus_id() {
        return bus_id;
    }

    public String getRoute_id() {
        return route_id;
    }

    public String getAgency_id() {
        return agency_id;
    }

    public String getRoute_short_name() {
        return route_short_name;
    }

    public boolean getRealtime() {
        return realtime;
    }

    /**
     * Passes the stored raw time through QuickUtils.formatTimeAmPm, so the text depends on the
     * Context; the raw string is never returned.
     */
    public String getStop_time(Context context) {
        return QuickUtils.formatTimeAmPm(context,stop_time);
    }

    public String getTrip_id() {
        return trip_id;
    }

    public RealtimeStop getLast_stop() {
        return last_stop;
    }

    public boolean getPedana() {
        return pedana;
    }

    public int getRouteBGC() {
        return routeBGC;
    }

    public int getRouteBorderColor() {
        return routeBorderColor;
    }

    public int getRouteTextColor() {
        return routeTextColor;
    }

    public void setRouteBGC(int routeBGC) {
        this.routeBGC = routeBGC;
    }

    public void setRouteBorderColor(int routeBorderColor) {
        this.routeBorderColor = routeBorderColor;
    }

    public void setRouteTextColor(int routeTextColor) {
        this.routeTextColor = routeTextColor;
    }

    public int getNumNotices() {
        return numNotices;
    }

    public List<Notice> getNotices() {
        return notices;
    }


}
