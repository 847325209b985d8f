// Stand-in for Fabric Answers (not served by Maven Central): only the members this app calls.
package com.crashlytics.android.answers;

import android.util.Log;

/** Writes the events that would be sent to Answers to the Android log instead. */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
