/*
 * Holds fixed map points, emoji tag strings and several camera updates for the whole app through
 * the single INSTANCE. Each camera is a Kotlin lazy around one of the factory singletons, so it is
 * built on first getValue and then reused. The factories read points back through INSTANCE, which
 * already exists by the time any lazy is resolved.
 */
package it.solnolia.webus.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class MapSettings {

    private MapSettings(){}
    public final static MapSettings INSTANCE = new MapSettings();

    /**
     * The getter returns this list directly, so callers share it and any change they make is
     * visible to all.
     */
    private final ArrayList<String> emojiTags = kotlin.collections.CollectionsKt.arrayListOf("{wb-emoji-arrabbiata}", "{wb-emoji-triste}");

    private final LatLng centerPoint = new LatLng(44.49381, 11.33875);
    private final LatLng secondPoint = new LatLng(44.837593, 11.619494);
    private final LatLng thirdPoint = new LatLng(44.359956, 11.712559);
    private final LatLng fourthPoint = new LatLng(44.351272, 10.910879);

    /**
     * Deferring the build keeps CameraUpdateFactory from being called until a camera is first
     * requested.
     */
    private final kotlin.Lazy centerCamera = kotlin.LazyKt.lazy(Defaults.INSTANCE);

    private final kotlin.Lazy secondCamera = kotlin.LazyKt.lazy(SecondCameraFactory.INSTANCE);

    private final kotlin.Lazy thirdCamera = kotlin.LazyKt.lazy(ThirdCameraFactory.INSTANCE);

    public final LatLng getSecondPoint() {
        return secondPoint;
    }

    public final LatLng getThirdPoint() {
        return thirdPoint;
    }

    public final LatLng getCenterPoint() {
        return centerPoint;
    }

    /**
     * The first call runs RegionBoundsCameraFactory, and later calls return the same update.
     */
    public final CameraUpdate getRegionBoundsCamera() {
        return (CameraUpdate) this.regionBoundsCamera.getValue();
    }

    public final ArrayList<String> getEmojiTags() {
        return this.emojiTags;
    }

    private final kotlin.Lazy regionBoundsCamera = kotlin.LazyKt.lazy(RegionBoundsCameraFactory.INSTANCE);

    private final kotlin.Lazy italyBoundsCamera = kotlin.LazyKt.lazy(ItalyBoundsCameraFactory.INSTANCE);

}
