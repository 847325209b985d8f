// Stand-in for play-services-places (old Places API, not served by Maven Central): only the members this app calls.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The autocomplete screen is served by the Google Play services app, which this build cannot
 * talk to. The intent is built for that screen, but build() fails with
 * GooglePlayServicesNotAvailableException when no installed activity handles it. No place result
 * can be decoded here: getPlace returns null and getStatus reports an error.
 */
public final class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private static final String ACTION = "com.google.android.gms.location.places.ui.PICK_PLACE";
    private static final String PACKAGE = "com.google.android.gms";

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent intent) {
        return null;
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(CommonStatusCodes.ERROR, "Place autocomplete is not available in this build");
    }

    public static class IntentBuilder {
        private final int mode;
        private LatLngBounds boundsBias;
        private AutocompleteFilter filter;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            this.boundsBias = bounds;
            return this;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION).setPackage(PACKAGE);
            intent.putExtra("mode", mode);
            if (boundsBias != null) {
                intent.putExtra("bounds", boundsBias);
            }
            if (filter != null && filter.getCountry() != null) {
                intent.putExtra("country", filter.getCountry());
            }
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
            }
            return intent;
        }
    }
}
