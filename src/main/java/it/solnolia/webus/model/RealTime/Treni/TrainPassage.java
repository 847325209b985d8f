/*
 * One train passage: train id, last stop, departure time, status and an integer delay.
 */
package it.solnolia.webus.model.RealTime.Treni;

import android.content.Context;

import it.solnolia.webus.util.QuickUtils;

public class TrainPassage {

    private String train_id;

    private String last_stop;

    private String departure_time;

    private String status;

    private int delay;

    /* getter */

    public String getTrain_id() {
        return train_id;
    }

    public String getLast_stop() {
        return last_stop;
    }

    public String getDeparture_time(Context context) {
        // Only the departure time is reformatted, through QuickUtils.formatTimeAmPm with the
        // context; the other getters return stored values.
        return QuickUtils.formatTimeAmPm(context, departure_time);
    }

    public String getStatus() {
        return status;
    }

    public int getDelay() {
        return delay;
    }
}
