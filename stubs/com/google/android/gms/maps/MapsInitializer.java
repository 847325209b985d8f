// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps 17.0.0), whose served class
// loads the map code of Google Play services. The stand-ins need no initialization, so this succeeds.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
