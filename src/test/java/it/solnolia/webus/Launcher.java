/*
 * Test helper for Robolectric. It resolves the launcher intent of the app's package, fully sets up
 * the activity that intent names, and drains the main looper. While the resulting activity is
 * finishing, it repeats the same steps with the next activity that one started.
 */
package it.solnolia.webus;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: the manifest's launcher intent, then each activity that the
 * current one starts while it finishes, until one stays.
 */
public final class Launcher {

    private Launcher() {
    }

    public static Activity launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        // The loop ends at the first activity that is not finishing, or at a finishing one that
        // started nothing. In the second case that finishing activity is returned.
        while (activity.isFinishing()) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = start(next);
        }
        return activity;
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs the work posted to the main looper during setup, such as a posted finish or
        // startActivity, before isFinishing and the next started activity are checked.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }
}
