// Stand-in for nabinbhandari Android-Permissions (not served by Maven Central): only the members this app calls.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/** Receives the outcome of {@link Permissions#check}. Only {@link #onGranted()} must be implemented. */
public abstract class PermissionHandler {

    /** Called when every asked permission is granted. */
    public abstract void onGranted();

    /** Called when a permission is not granted. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }

    /**
     * Called for permissions the user blocked earlier. Returning true means the handler dealt with
     * it.
     */
    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }

    /** Called for permissions the user has just blocked. */
    public void onJustBlocked(Context context, ArrayList<String> justBlockedList,
                              ArrayList<String> deniedPermissions) {
    }
}
