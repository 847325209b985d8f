// Stand-in for play-services-location's FusedLocationProviderClient: the served class can only work
// through Google Play services, a host program these machines lack (its calls fail with
// SERVICE_MISSING). This one hands on to Android's LocationManager (under Robolectric a run sets the
// fix through ShadowLocationManager). Only the members this app calls.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {

    private final Context context;
    /** One Android listener per callback, so removeLocationUpdates can find it again. */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public FusedLocationProviderClient(Activity activity) {
        this((Context) activity);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The providers this request may use: GPS first for high accuracy, then network, then passive. */
    private static String[] providersFor(LocationRequest request) {
        if (request != null && request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY)
            return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        return new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    }

    /** The newest fix any provider knows, or null. */
    public Task<Location> getLastLocation() {
        LocationManager lm = manager();
        Location best = null;
        try {
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime()))
                    best = l;
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationManager lm = manager();
        synchronized (listeners) {
            LocationListener old = listeners.remove(callback);
            if (old != null)
                lm.removeUpdates(old);
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            long interval = request != null ? request.getFastestInterval() : 0L;
            float distance = request != null ? request.getSmallestDisplacement() : 0f;
            Looper l = looper != null ? looper : Looper.getMainLooper();
            boolean any = false;
            try {
                for (String provider : providersFor(request)) {
                    if (lm.getProvider(provider) != null) {
                        lm.requestLocationUpdates(provider, interval, distance, listener, l);
                        any = true;
                    }
                }
            } catch (SecurityException e) {
                return Tasks.forException(e);
            }
            if (!any)
                return Tasks.forException(new IllegalStateException("No location provider"));
            listeners.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (listeners) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null)
                manager().removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
