/*
 * Error reply for settings, carrying a numeric error code and a message.
 */
package it.solnolia.webus.model.RealTime.Settings;

public class SettingsResultError extends SettingsResult {

    private transient boolean success;
    private int error;
    private String message;

    /* getters */

    @Override
    public boolean isSuccess() {
        // Reads this class's own transient field, not the parent's success.
        return success;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
