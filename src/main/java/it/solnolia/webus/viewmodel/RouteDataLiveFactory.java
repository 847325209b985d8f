/*
 * Supplies, through one shared INSTANCE, the LazyKt.lazy initializer that MapViewModel uses for
 * the Reseller holder behind getRouteDataLive.
 */
package it.solnolia.webus.viewmodel;

import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.database.room.data.model.Reseller;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RouteDataLiveFactory extends Lambda<MutableLiveData<Reseller>> implements Function0<MutableLiveData<Reseller>> {

    public static final RouteDataLiveFactory INSTANCE;

    static {
        RouteDataLiveFactory routeDataLiveFactory = new RouteDataLiveFactory();
        INSTANCE = routeDataLiveFactory;
    }

    RouteDataLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Reseller> invoke() {
        // The holder starts empty; getValue returns null until a Reseller is posted.
        return new MutableLiveData<>();
    }
}
