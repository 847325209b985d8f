/*
 * When invoked, builds a camera update centred on MapSettings' second point at zoom 13.
 * MapSettings holds INSTANCE in a lazy, so this runs on first use.
 */
package it.solnolia.webus.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SecondCameraFactory extends Lambda<CameraUpdate> implements Function0<CameraUpdate> {
    public static final SecondCameraFactory INSTANCE = new SecondCameraFactory();
    SecondCameraFactory() { super(0); }

    @Override
    public final CameraUpdate invoke() {
        return CameraUpdateFactory.newLatLngZoom(MapSettings.INSTANCE.getSecondPoint(), 13f);
    }
}
