// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps 17.0.0), whose served
// class fails until Google Play services initializes it. This one needs no initialization: only the
// members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((camera, width, height, padding, density) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((camera, width, height, padding, density) ->
                new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((camera, width, height, padding, density) ->
                new CameraPosition(target, zoom, camera.tilt, camera.bearing));
    }

    /** The bounds fill the map inside its padding, less the given padding on each side; bearing and tilt 0. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((camera, width, height, mapPadding, density) -> fit(bounds,
                width - mapPadding[0] - mapPadding[2] - 2 * padding,
                height - mapPadding[1] - mapPadding[3] - 2 * padding, density));
    }

    /** As above, for an area of the given size in pixels. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((camera, mapWidth, mapHeight, mapPadding, density) ->
                fit(bounds, width - 2 * padding, height - 2 * padding, density));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, float density) {
        double west = Projection.x(bounds.southwest.longitude);
        double spanX = Projection.x(bounds.northeast.longitude) - west;
        if (spanX < 0) spanX += 1;
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double spanY = south - north;
        double world = Projection.worldSize(0, density);
        double zoomX = spanX > 0 ? Math.log(Math.max(width, 1) / (world * spanX)) / Math.log(2) : GoogleMap.MAX_ZOOM;
        double zoomY = spanY > 0 ? Math.log(Math.max(height, 1) / (world * spanY)) / Math.log(2) : GoogleMap.MAX_ZOOM;
        LatLng center = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude(west + spanX / 2));
        return new CameraPosition(center, (float) Math.min(zoomX, zoomY), 0, 0);
    }
}
