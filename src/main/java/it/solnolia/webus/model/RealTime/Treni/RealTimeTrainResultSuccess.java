package it.solnolia.webus.model.RealTime.Treni;

import android.content.Context;

import it.solnolia.webus.util.QuickUtils;

import java.util.List;

/**
 * Manages real-time train info.
 *
 * @see RealTimeTrainResult
 * @see RealTimeTrainResultError
 * @see TrainPassage
 */
public class RealTimeTrainResultSuccess extends RealTimeTrainResult {

    private String newToken;

    private String updated;

    /**
     * Transient and hides the parent's field; isSuccess does not read it.
     */
    private transient boolean success;

    private int numResults;

    private List<TrainPassage> results;

    /* getters */

    @Override
    public boolean isSuccess() {
        return true;
    }

    public String getNewToken() {
        return newToken;
    }

    public String getUpdated(Context context) {
        // updated is exposed only through the formatter, which needs a Context.
        return QuickUtils.formatTimeAmPm(context, updated);
    }

    public int getNumResults() {
        return numResults;
    }

    public List<TrainPassage> getResults() {
        return results;
    }
}
