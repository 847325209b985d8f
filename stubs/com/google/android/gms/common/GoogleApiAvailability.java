// Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base 17.0.0), whose
// served class asks whether the Google Play services app is installed, which these machines lack. The
// map and location classes the app uses stand in for Play services here, so Play services count as
// available: SUCCESS, the answer on which the app takes its map and location paths. The rest of the
// served GoogleApiAvailabilityLight stays as it is.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
