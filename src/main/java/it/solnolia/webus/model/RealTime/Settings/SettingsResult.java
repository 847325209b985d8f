package it.solnolia.webus.model.RealTime.Settings;

public class SettingsResult {

    private boolean success;

    /* getters */

    public boolean isSuccess() {
        // SettingsResultError overrides this to read its own field; SettingsResultSuccess answers
        // true.
        return success;
    }
}
