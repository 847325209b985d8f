/*
 * Settings callbacks: an error code, handling for a new or existing user, a database check, a flag
 * for a POST in progress, and saving a SettingsResultSuccess.
 */
package it.solnolia.webus.interfacce.requester;

import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;

public interface SettingsRequester {

    void settingsErrorManagement(int errorCode);
    void newUser();
    void checkUser();
    void checkDatabase();
    void setSettingsRequestingPOST(boolean requestingPOST);
    void saveSettings(SettingsResultSuccess settingsResultSuccess);
}
