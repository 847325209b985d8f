// Stand-in for nabinbhandari Android-Permissions (not served by Maven Central): only the members this app calls.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/** Checks a runtime permission and reports the outcome to a {@link PermissionHandler}. */
public class Permissions {

    private static final int REQUEST_CODE = 4712;

    private Permissions() {
    }

    /**
     * Calls {@code handler.onGranted()} when {@code permission} is granted. Otherwise, when
     * {@code context} is an Activity, asks Android for it (the answer goes to that activity's
     * onRequestPermissionsResult), and calls {@code handler.onDenied}.
     *
     * @param rationale not shown by this stand-in
     */
    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_CODE);
        }
        ArrayList<String> denied = new ArrayList<>();
        denied.add(permission);
        handler.onDenied(context, denied);
    }
}
