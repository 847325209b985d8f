/*
 * Holds a stop id, stop name and raw arrival time for realtime data.
 */
package it.solnolia.webus.model.RealTime;

import android.content.Context;

import it.solnolia.webus.util.QuickUtils;

public class RealtimeStop
{
    private int stop_id;
    private String stop_name;
    private String arrival_time;

    public int getStop_id() {
        return stop_id;
    }

    public String getStop_name() {
        return stop_name;
    }

    /**
     * The raw arrival_time is never returned directly; it is always passed through
     * QuickUtils.formatTimeAmPm with the given context.
     */
    public String getArrival_time( final Context context ) {
        return QuickUtils.formatTimeAmPm( context, arrival_time );
    }
}
