/*
 * Holds two update flags, a version string and a new token, each read-only through a getter since
 * nothing here assigns them.
 */
package it.solnolia.webus.model.RealTime;

public class DatabaseResult
{
    private boolean needsUpdate;
    private String version;
    private boolean appNeedsUpdate;
    private String newToken;

    public boolean isNeedsUpdate() {
        return needsUpdate;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAppNeedsUpdate() {
        return appNeedsUpdate;
    }

    public String getNewToken() {
        return newToken;
    }
}
