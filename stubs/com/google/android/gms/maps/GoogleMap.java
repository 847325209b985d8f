// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps 17.0.0), whose served class only
// works through Google Play services, which these machines lack. It keeps what the app and
// android-maps-extensions give it (markers, polylines, circles, camera, padding, style, listeners) and
// draws nothing. The methods after "Stand-in only" let the model stand-ins and tests act on the map.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map's state in plain fields and draws no tiles: each camera update is applied at once,
 * held to the zoom preferences and target bounds, and the move, change, callback and idle
 * listeners then hear of it in one batch on the main looper after the call returns. The served map
 * animates over time and reports moves as they happen.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private int nextId;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private final int[] padding = new int[4];
    private float minZoomPreference = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private LatLngBounds cameraTargetBounds;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions mapStyle;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private LocationSource locationSource;

    private Marker markerShowingInfoWindow;
    private View infoWindowView;
    /** The callback of the camera move not yet finished, and the number of the latest move. */
    private CancelableCallback pendingCallback;
    private int moveNumber;

    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener onCameraChangeListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCircleClickListener onCircleClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowCloseListener onInfoWindowCloseListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnPolylineClickListener onPolylineClickListener;

    /** Made by MapView, whose size the projection uses. */
    GoogleMap(View view, GoogleMapOptions options) {
        this.view = view;
        if (options != null) {
            if (options.getMinZoomPreference() != null) minZoomPreference = options.getMinZoomPreference();
            if (options.getMaxZoomPreference() != null) maxZoomPreference = options.getMaxZoomPreference();
            cameraTargetBounds = options.getLatLngBoundsForCameraTarget();
            if (options.getMapType() != -1) mapType = options.getMapType();
            if (options.getCamera() != null) camera = clamp(options.getCamera());
        }
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * A fixed value in this stub, unlike the served map, whose maximum depends on the map type and
     * on where the camera is.
     */
    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * A fixed value in this stub, unlike the served map, whose minimum can vary with the device
     * and the map's size.
     */
    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** The camera is where it was sent at once; the listeners hear of the move on the main looper. */
    public final void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public final void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    /**
     * The duration is ignored here: the camera is at its end at once, and onFinish comes on the
     * next turn of the main looper. The served map animates for durationMs.
     */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public final void stopAnimation() {
        if (cancelPendingMove()) {
            final int number = moveNumber;
            handler.post(() -> {
                if (number == moveNumber && onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
            });
        }
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, "pl" + nextId++, options);
        polylines.add(polyline);
        return polyline;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, "ci" + nextId++, options);
        circles.add(circle);
        return circle;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextId++, options);
        markers.add(marker);
        return marker;
    }

    public final void clear() {
        markerShowingInfoWindow = null;
        infoWindowView = null;
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /**
     * Always true in this stub; the served map returns whether indoor maps could be enabled.
     */
    public final boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** As the served map: without a location permission this throws SecurityException. */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasLocationPermission(view.getContext())) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    /** The newest fix LocationManager holds, while the my-location layer is on. */
    public final Location getMyLocation() {
        if (!myLocationEnabled) return null;
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return best;
    }

    /**
     * Only stored: this stub never calls activate on the source, while the served map takes its
     * locations from it once the my-location layer is on.
     */
    public final void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Projection getProjection() {
        return new Projection(camera, width(), height(), padding.clone(), density());
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /**
     * Always true in this stub; the served map returns false when it finds problems in parsing the
     * style.
     */
    public final boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    public final void setMinZoomPreference(float zoom) {
        minZoomPreference = zoom;
        if (maxZoomPreference < zoom) maxZoomPreference = zoom;
        camera = clamp(camera);
    }

    public final void setMaxZoomPreference(float zoom) {
        maxZoomPreference = zoom;
        if (minZoomPreference > zoom) minZoomPreference = zoom;
        camera = clamp(camera);
    }

    public final void resetMinMaxZoomPreference() {
        minZoomPreference = MIN_ZOOM;
        maxZoomPreference = MAX_ZOOM;
    }

    public final void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        cameraTargetBounds = bounds;
        camera = clamp(camera);
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        onCameraMoveCanceledListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public final void setOnCircleClickListener(OnCircleClickListener listener) {
        onCircleClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public final void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        onInfoWindowCloseListener = listener;
    }

    public final void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        onInfoWindowLongClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    /** Nothing is drawn, so the map counts as loaded: the callback runs once, on the main looper. */
    public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) handler.post(callback::onMapLoaded);
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        cancelPendingMove();
        camera = clamp(update.apply(camera, width(), height(), padding, density()));
        pendingCallback = callback;
        final int number = ++moveNumber;
        final CameraPosition position = camera;
        handler.post(() -> {
            if (number != moveNumber) return;
            pendingCallback = null;
            if (onCameraMoveStartedListener != null) {
                onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
            if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(position);
            if (callback != null) callback.onFinish();
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    /** Ends the move not yet reported, if any: its callback hears onCancel. */
    private boolean cancelPendingMove() {
        boolean pending = pendingCallback != null;
        CancelableCallback callback = pendingCallback;
        pendingCallback = null;
        if (pending) {
            moveNumber++;
            callback.onCancel();
            if (onCameraMoveCanceledListener != null) onCameraMoveCanceledListener.onCameraMoveCanceled();
        }
        return pending;
    }

    private CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(Math.max(MIN_ZOOM, minZoomPreference), Math.min(position.zoom, Math.min(MAX_ZOOM, maxZoomPreference)));
        double latitude = Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, position.target.latitude));
        double longitude = position.target.longitude;
        if (cameraTargetBounds != null && !cameraTargetBounds.contains(new LatLng(latitude, longitude))) {
            LatLng sw = cameraTargetBounds.southwest;
            LatLng ne = cameraTargetBounds.northeast;
            latitude = Math.max(sw.latitude, Math.min(ne.latitude, latitude));
            if (sw.longitude <= ne.longitude) longitude = Math.max(sw.longitude, Math.min(ne.longitude, longitude));
        }
        return new CameraPosition(new LatLng(latitude, longitude), zoom, position.tilt, position.bearing);
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // Stand-in only: used by the model stand-ins (Marker, Polyline, Circle) and by tests.

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    /** left, top, right, bottom */
    public int[] getPadding() {
        return padding.clone();
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public LocationSource getLocationSource() {
        return locationSource;
    }

    public Marker getMarkerShowingInfoWindow() {
        return markerShowingInfoWindow;
    }

    /** The view the info window adapter gave for the marker showing its info window, or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    public void remove(Object shape) {
        if (shape == markerShowingInfoWindow) {
            markerShowingInfoWindow = null;
            infoWindowView = null;
        }
        markers.remove(shape);
        polylines.remove(shape);
        circles.remove(shape);
    }

    /** As the served map: a window shows when the adapter gives a view or the marker has a title. */
    public void showInfoWindow(Marker marker) {
        View shown = null;
        if (infoWindowAdapter != null) {
            shown = infoWindowAdapter.getInfoWindow(marker);
            if (shown == null) shown = infoWindowAdapter.getInfoContents(marker);
        }
        if (shown == null && marker.getTitle() == null) return;
        if (markerShowingInfoWindow != null && markerShowingInfoWindow != marker) hideInfoWindow(markerShowingInfoWindow);
        markerShowingInfoWindow = marker;
        infoWindowView = shown;
    }

    public void hideInfoWindow(Marker marker) {
        if (markerShowingInfoWindow != marker) return;
        markerShowingInfoWindow = null;
        infoWindowView = null;
        if (onInfoWindowCloseListener != null) onInfoWindowCloseListener.onInfoWindowClose(marker);
    }

    /** A tap on a marker: the listener, and unless it returns true, the camera goes there and the info window shows. */
    public boolean clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return true;
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
        return false;
    }

    /** A tap on the map away from markers: the info window closes and the listener hears of it. */
    public void clickMap(LatLng point) {
        if (markerShowingInfoWindow != null) hideInfoWindow(markerShowingInfoWindow);
        if (onMapClickListener != null) onMapClickListener.onMapClick(point);
    }

    public void longClickMap(LatLng point) {
        if (onMapLongClickListener != null) onMapLongClickListener.onMapLongClick(point);
    }

    public void clickPolyline(Polyline polyline) {
        if (polyline.isClickable() && onPolylineClickListener != null) onPolylineClickListener.onPolylineClick(polyline);
    }

    public void clickCircle(Circle circle) {
        if (circle.isClickable() && onCircleClickListener != null) onCircleClickListener.onCircleClick(circle);
    }

    public void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
    }

    public void longClickInfoWindow(Marker marker) {
        if (onInfoWindowLongClickListener != null) onInfoWindowLongClickListener.onInfoWindowLongClick(marker);
    }

    /** A drag of a draggable marker to a new place, as start, one move and end. */
    public void dragMarker(Marker marker, LatLng to) {
        if (!marker.isDraggable()) return;
        if (onMarkerDragListener != null) onMarkerDragListener.onMarkerDragStart(marker);
        marker.setPosition(to);
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDrag(marker);
            onMarkerDragListener.onMarkerDragEnd(marker);
        }
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    @Deprecated
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    @Deprecated
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest poi);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
