// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps 17.0.0), whose served class
// wraps an object of Google Play services. This one holds the change it makes to the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    /** The camera after the change, from the camera before it and the map's size, padding and density. */
    interface Change {
        CameraPosition apply(CameraPosition camera, int width, int height, int[] padding, float density);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition camera, int width, int height, int[] padding, float density) {
        return change.apply(camera, width, height, padding, density);
    }
}
