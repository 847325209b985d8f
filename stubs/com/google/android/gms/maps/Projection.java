// Stand-in for com.google.android.gms.maps.Projection (play-services-maps 17.0.0), whose served class asks
// Google Play services' map renderer. This one works out screen points from the camera with a plain
// Web-Mercator: 256 dp of world at zoom 0, doubling with each zoom level, turned by the bearing; tilt is left out.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    /** left, top, right, bottom */
    private final int[] padding;
    private final double worldSize;

    /** A view of the given size in pixels, with the map's padding, looking through the camera. */
    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.worldSize = worldSize(camera.zoom, density);
    }

    public final LatLng fromScreenLocation(Point point) {
        double sx = point.x - centerX();
        double sy = point.y - centerY();
        double bearing = Math.toRadians(camera.bearing);
        double px = sx * Math.cos(bearing) - sy * Math.sin(bearing);
        double py = sx * Math.sin(bearing) + sy * Math.cos(bearing);
        double x = x(camera.target.longitude) + px / worldSize;
        double y = Math.max(0, Math.min(1, y(camera.target.latitude) + py / worldSize));
        return new LatLng(latitude(y), longitude(x));
    }

    public final Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - x(camera.target.longitude);
        dx -= Math.floor(dx + 0.5);
        double px = dx * worldSize;
        double py = (y(location.latitude) - y(camera.target.latitude)) * worldSize;
        double bearing = Math.toRadians(camera.bearing);
        double sx = px * Math.cos(bearing) + py * Math.sin(bearing);
        double sy = -px * Math.sin(bearing) + py * Math.cos(bearing);
        return new Point((int) Math.round(centerX() + sx), (int) Math.round(centerY() + sy));
    }

    /** The part of the view inside the map's padding. */
    public final VisibleRegion getVisibleRegion() {
        int left = padding[0];
        int top = padding[1];
        int right = width - padding[2];
        int bottom = height - padding[3];
        LatLng nearLeft = fromScreenLocation(new Point(left, bottom));
        LatLng nearRight = fromScreenLocation(new Point(right, bottom));
        LatLng farLeft = fromScreenLocation(new Point(left, top));
        LatLng farRight = fromScreenLocation(new Point(right, top));
        LatLngBounds bounds = LatLngBounds.builder()
                .include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    private double centerX() {
        return padding[0] + (width - padding[0] - padding[2]) / 2.0;
    }

    private double centerY() {
        return padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    /** The width of the whole world in pixels at the zoom level. */
    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** Longitude as a fraction of the world's width, from 0 at -180 to 1 at 180. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, from 0 at the top to 1 at the bottom. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return (x - Math.floor(x)) * 360 - 180;
    }

    static double latitude(double y) {
        return 90 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }
}
