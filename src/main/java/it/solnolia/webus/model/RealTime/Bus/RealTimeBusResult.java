/*
 * Base for the success and error bus responses, holding only the success flag.
 */
package it.solnolia.webus.model.RealTime.Bus;

public class RealTimeBusResult {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }

}
