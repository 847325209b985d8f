// Stand-in for permissions-manager (net.ralphpina.permissionsmanager, not served by Maven Central): only the members this app calls.
package net.ralphpina.permissionsmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * Answers and asks for the location permission. Android asks the user through an Activity, so
 * init() watches the app's activities and requestLocationPermission() asks through the one in
 * front; with no activity it only records that it was asked. Whether it was asked is kept in
 * SharedPreferences.
 */
public class PermissionsManager {

    private static final String PREFERENCES_NAME = "permissions_manager";
    private static final String KEY_ASKED_FOR_LOCATION = "asked_for_location";
    private static final int REQUEST_CODE_LOCATION = 4711;

    private static PermissionsManager instance;

    private final Context context;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private PermissionsManager(Context context) {
        this.context = context;
    }

    /** Must be called once, with the application or any context of it, before {@link #get()}. */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PermissionsManager manager = new PermissionsManager(appContext);
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(manager.new ActivityTracker());
        }
        instance = manager;
    }

    public static synchronized PermissionsManager get() {
        if (instance == null) {
            throw new IllegalStateException("PermissionsManager.init(Context) has not been called");
        }
        return instance;
    }

    /** Whether Android has granted ACCESS_FINE_LOCATION. */
    public boolean isLocationGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether {@link #requestLocationPermission()} has ever been called on this install. */
    public boolean hasAskedForLocationPermission() {
        return preferences().getBoolean(KEY_ASKED_FOR_LOCATION, false);
    }

    /**
     * Records that the location permission was asked for and, when an activity is showing, asks
     * Android for it; the answer goes to that activity's onRequestPermissionsResult.
     */
    public void requestLocationPermission() {
        preferences().edit().putBoolean(KEY_ASKED_FOR_LOCATION, true).apply();
        Activity activity = currentActivity.get();
        if (activity != null && !activity.isFinishing() && !isLocationGranted()) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Remembers the most recently created, started or resumed activity. */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
