/*
 * When invoked, builds a camera update that fits the given bounds with zero padding. LatLngBounds
 * takes the south-west corner first and the north-east corner second. getRegionBoundsCamera
 * exposes the result, built once through MapSettings' lazy.
 */
package it.solnolia.webus.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RegionBoundsCameraFactory extends Lambda<CameraUpdate> implements Function0<CameraUpdate> {
    public static final RegionBoundsCameraFactory INSTANCE = new RegionBoundsCameraFactory();
    RegionBoundsCameraFactory() { super(0); }

    @Override
    public final CameraUpdate invoke() {
        return CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(43.02858689630855, 8.708162669108788), new LatLng(46.15685491039628, 13.652010325358788)), 0);
    }
}
