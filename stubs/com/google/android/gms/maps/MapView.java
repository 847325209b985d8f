// Stand-in for com.google.android.gms.maps.MapView (play-services-maps 17.0.0), whose served class creates
// its map through Google Play services. This one is an empty view holding a stand-in GoogleMap: the map
// is made in onCreate, and each getMapAsync callback gets it on the main looper. Nothing is drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final String CAMERA_KEY = "com.google.android.gms.maps.MapView.camera";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMapOptions options;
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        this.options = options;
    }

    public final void onCreate(Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap(this, options);
        CameraPosition saved = savedInstanceState == null ? null : savedInstanceState.getParcelable(CAMERA_KEY);
        if (saved != null) map.moveCamera(CameraUpdateFactory.newCameraPosition(saved));
        for (OnMapReadyCallback callback : waiting) deliver(callback);
        waiting.clear();
    }

    public final void onStart() {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onStop() {
    }

    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        waiting.clear();
        map = null;
    }

    public final void onLowMemory() {
    }

    public final void onSaveInstanceState(Bundle outState) {
        if (map != null) outState.putParcelable(CAMERA_KEY, map.getCameraPosition());
    }

    /** Before onCreate the callback waits for it, as with the served view. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waiting.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        handler.post(() -> {
            if (map != null) callback.onMapReady(map);
        });
    }
}
