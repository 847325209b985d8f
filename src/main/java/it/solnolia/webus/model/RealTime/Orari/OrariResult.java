/*
 * Base timetable result holding one success flag, which isSuccess returns.
 */
package it.solnolia.webus.model.RealTime.Orari;

public class OrariResult {

    private boolean success;

    /* getters */

    public boolean isSuccess() {
        return success;
    }
}
