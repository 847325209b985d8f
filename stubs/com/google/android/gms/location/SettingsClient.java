// Stand-in for com.google.android.gms.location.SettingsClient (play-services-location 17.0.0), whose served
// class asks Google Play services. This one answers from Android's LocationManager. Every settings
// check of this app asks for PRIORITY_HIGH_ACCURACY, and the served request does not show its requests,
// so the answer is the one for high accuracy: location is on when the GPS provider is enabled. When it
// is off, the task fails with a ResolvableApiException (RESOLUTION_REQUIRED) whose resolution opens the
// system's location settings.
package com.google.android.gms.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    public SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public SettingsClient(Activity activity) {
        this((Context) activity);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsPresent = manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
        boolean networkPresent = manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
        boolean gpsUsable = gpsPresent && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkUsable = networkPresent && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsUsable) {
            PendingIntent resolution = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_IMMUTABLE);
            Status status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off", resolution);
            return Tasks.forException(new ResolvableApiException(status));
        }
        LocationSettingsResponse response = new LocationSettingsResponse();
        response.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS,
                new LocationSettingsStates(gpsUsable, networkUsable, false, gpsPresent, networkPresent, false)));
        return Tasks.forResult(response);
    }
}
