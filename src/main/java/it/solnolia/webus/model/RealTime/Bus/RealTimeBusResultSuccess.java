/*
 * Successful real-time bus response holding the list of passages, a result count, a token string
 * and an update time. The update time is formatted with a Context through
 * QuickUtils.formatTimeAmPm.
 */
package it.solnolia.webus.model.RealTime.Bus;

import android.content.Context;

import it.solnolia.webus.util.QuickUtils;

import java.util.List;

public class RealTimeBusResultSuccess extends RealTimeBusResult {

    private String updated;
    /**
     * Stored independently and not derived from results.size().
     */
    private int numResults;
    private List<BusPassage> results;
    /**
     * Shadows the parent's success; the inherited getSuccess() reads the parent field.
     */
    private transient boolean success;
    private String newToken;

    public String getUpdated(Context context) {
        return QuickUtils.formatTimeAmPm(context,updated);
    }

    public int getNumResults() {
        return numResults;
    }

    public List<BusPassage> getResults(){
        return results;
    }

    public String getNewToken() {
        return newToken;
    }
}
