/*
 * Holds the success flag of a response, read through isSuccess.
 */
package it.solnolia.webus.model.RealTime.Avvisi;

public class AvvisiResult {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
