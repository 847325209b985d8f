package it.solnolia.webus.model.RealTime.Settings;

public class SettingsResult {

    private boolean success;

    /* getters */

    public boolean isSuccess() {
        // SettingsResultError and SettingsResultSuccess override this, each reading its own field.
        return success;
    }
}
