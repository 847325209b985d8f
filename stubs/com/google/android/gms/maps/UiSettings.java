// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps 17.0.0), whose served class talks
// to Google Play services' map. This one keeps the switches the app sets (defaults as the served map).
package com.google.android.gms.maps;

/**
 * This stub only stores the switches so they can be read back, whereas the served class also turns
 * the map's compass, toolbar and gestures on and off.
 */
public final class UiSettings {

    private boolean compassEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public final void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public final void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
    }

    public final void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public final boolean isCompassEnabled() {
        return compassEnabled;
    }

    public final boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public final boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public final boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public final boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public final boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
