/*
 * Groups the Time entries that share one hour label.
 */
package it.solnolia.webus.model.RealTime.Orari;

import android.content.Context;

import java.util.List;

public class TimeContainer {

    private String hour;
    private List<Time> times;

    /* getters */

    public String getHour(Context context) {
        // The context is not used; the stored hour comes back unchanged.
        return hour;
    }

    public List<Time> getTimes() {
        return times;
    }
}
