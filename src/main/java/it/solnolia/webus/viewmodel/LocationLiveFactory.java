/*
 * Supplies, through one shared INSTANCE, the LazyKt.lazy initializer for MapViewModel's
 * last-location holder.
 */
package it.solnolia.webus.viewmodel;

import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LocationLiveFactory extends Lambda<MutableLiveData<Location>> implements Function0<MutableLiveData<Location>> {

    public static final LocationLiveFactory INSTANCE;

    static {
        LocationLiveFactory locationLiveFactory = new LocationLiveFactory();
        INSTANCE = locationLiveFactory;
    }

    LocationLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Location> invoke() {
        // The holder starts empty, so getValue returns null until a Location is posted.
        return new MutableLiveData<>();
    }
}
