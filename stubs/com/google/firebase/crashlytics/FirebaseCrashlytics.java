// Stand-in for Firebase Crashlytics (not served by Maven Central): only the members this app calls.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Writes what would be sent to Crashlytics to the Android log instead. */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Recorded exception", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "Custom key " + key + " = " + value);
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "User id = " + identifier);
    }
}
