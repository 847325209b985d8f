/*
 * Publishes whether location is on as LiveData. While it has active observers, it listens for
 * provider-change broadcasts and re-reads the setting on each one, posting the Enabled or Disabled
 * singleton. onActive also posts the current state at once, so observers need not wait for a
 * broadcast, and onInactive stops listening.
 */
package it.solnolia.webus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.lifecycle.LiveData;

public final class LocationStatusLiveData extends LiveData<LocationStatus> {

    private final Context context;
    private final BroadcastReceiver receiver;

    public LocationStatusLiveData(Context context) {
        super();

        this.context = context;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateStatus();
            }
        };
    }

    private void updateStatus() {
        // A null from isLocationEnabled fails the Boolean.TRUE test and so posts Disabled;
        // postValue delivers the value on the main thread.
        postValue(Boolean.TRUE.equals(isLocationEnabled()) ? LocationStatus.Enabled.INSTANCE : LocationStatus.Disabled.INSTANCE);
    }

    private Boolean isLocationEnabled() {
        // From API 23 only the GPS provider is checked. Below that, any nonzero LOCATION_MODE
        // counts as on, and a failed read leaves false.
        if (Build.VERSION.SDK_INT >= 23) {
            LocationManager locationManager = this.context.getSystemService(LocationManager.class);
            return locationManager != null ? locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) : null;
        } else {
            boolean value = false;
            try {
                int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                value = mode != 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }
    }

    private Intent startListening() {
        return context.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    private void stopListening() {
        context.unregisterReceiver(receiver);
    }

    @Override
    protected void onActive() {
        // Registering before reading means a change that lands between the two steps still
        // triggers another update.
        startListening();
        updateStatus();
    }

    @Override
    protected void onInactive() {
        stopListening();
    }
}
