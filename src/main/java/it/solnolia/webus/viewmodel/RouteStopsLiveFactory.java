/*
 * Supplies, through one shared INSTANCE, the LazyKt.lazy initializer for MapViewModel's route
 * stops holder, which loadNearbyTrainStops fills.
 */
package it.solnolia.webus.viewmodel;

import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.database.room.data.model.StopBase;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RouteStopsLiveFactory extends Lambda<MutableLiveData<List<StopBase>>> implements Function0<MutableLiveData<List<StopBase>>> {

    public static final RouteStopsLiveFactory INSTANCE;

    static {
        RouteStopsLiveFactory routeStopsLiveFactory = new RouteStopsLiveFactory();
        INSTANCE = routeStopsLiveFactory;
    }

    RouteStopsLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<StopBase>> invoke() {
        // Each call makes a new holder with no value; the lazy wrapper keeps the first one it
        // gets.
        return new MutableLiveData<>();
    }
}
