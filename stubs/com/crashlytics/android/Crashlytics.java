// Stand-in for Fabric Crashlytics (not served by Maven Central): only the members this app calls.
package com.crashlytics.android;

import android.util.Log;

/** Writes what would be sent to Crashlytics to the Android log instead. */
public class Crashlytics {

    private Crashlytics() {
    }

    /** Logs {@code msg} under {@code tag} at {@code priority} (an android.util.Log level). */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
    }
}
