/*
 * When invoked, builds a camera update centred on MapSettings' centre point at zoom 13.
 * MapSettings wraps INSTANCE in a lazy, so it runs on first use.
 */
package it.solnolia.webus.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class Defaults extends Lambda<CameraUpdate> implements Function0<CameraUpdate> {
    public static final Defaults INSTANCE = new Defaults();
    Defaults() { super(0); }

    @Override
    public final CameraUpdate invoke() {
        return CameraUpdateFactory.newLatLngZoom(MapSettings.INSTANCE.getCenterPoint(), 13f);
    }
}
