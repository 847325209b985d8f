/*
 * When invoked, builds a camera update that fits the given bounds with zero padding. LatLngBounds
 * takes the south-west corner first and the north-east corner second. MapSettings keeps INSTANCE
 * in a lazy, so this is built at most once.
 */
package it.solnolia.webus.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ItalyBoundsCameraFactory extends Lambda<CameraUpdate> implements Function0<CameraUpdate> {
    public static final ItalyBoundsCameraFactory INSTANCE = new ItalyBoundsCameraFactory();
    ItalyBoundsCameraFactory() { super(0); }

    @Override
    public final CameraUpdate invoke() {
        return CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(36.23523744010819, 2.9183677472337877), new LatLng(49.08811591820553, 22.693758372233788)), 0);
    }
}
