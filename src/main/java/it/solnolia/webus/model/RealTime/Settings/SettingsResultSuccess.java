/*
 * Successful settings reply: a new token, a language string and four notification flags, while
 * isSuccess is fixed to true.
 */
package it.solnolia.webus.model.RealTime.Settings;

public class SettingsResultSuccess extends SettingsResult {

    /**
     * Transient and hides the parent's field; isSuccess does not read it.
     */
    private transient boolean success;
    private String newToken;
    private String lang;
    private boolean notify_bus;
    private boolean notify_train;
    private boolean notify_bo;
    private boolean notify_fe;

    /* getters */

    @Override
    public boolean isSuccess() {
        // Returns true no matter what either success field holds.
        return true;
    }

    public String getNewToken() {
        return newToken;
    }

    public String getLang() {
        return lang;
    }

    /**
     * Each notify getter returns its stored flag as is; none of them depends on the others or on
     * lang.
     */
    public boolean getNotify_bus() {
        return notify_bus;
    }

    public boolean getNotify_train() {
        return notify_train;
    }

    public boolean getNotify_bo() {
        return notify_bo;
    }

    public boolean getNotify_fe() {
        return notify_fe;
    }
}
