package it.solnolia.webus.model.RealTime.Orari;

import java.util.List;

public class OrariResultSuccess extends OrariResult {

    /**
     * Transient, so it is left out of serialization. It hides the parent's field; isSuccess
     * always reports true for this result type.
     */
    private transient boolean success;
    private int numResults;
    private List<TimeContainer> times;
    private String newToken;

    /* getters */

    @Override
    public boolean isSuccess() {
        return true;
    }

    public int getNumResults() {
        return numResults;
    }

    public List<TimeContainer> getTimes() {
        return times;
    }

    public String getNewToken() {
        return newToken;
    }
}
