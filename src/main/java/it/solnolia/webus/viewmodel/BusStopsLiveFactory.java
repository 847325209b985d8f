/*
 * Supplies, through one shared INSTANCE, the initializer that MapViewModel passes to LazyKt.lazy
 * for its nearby bus stops holder.
 */
package it.solnolia.webus.viewmodel;

import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.database.room.data.model.StopBase;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BusStopsLiveFactory extends Lambda<MutableLiveData<List<StopBase>>> implements Function0<MutableLiveData<List<StopBase>>> {

    public static final BusStopsLiveFactory INSTANCE;

    static {
        BusStopsLiveFactory busStopsLiveFactory = new BusStopsLiveFactory();
        INSTANCE = busStopsLiveFactory;
    }

    BusStopsLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<StopBase>> invoke() {
        // Each call builds a new holder with no value, so getValue returns null until stops are
        // posted.
        return new MutableLiveData<>();
    }
}
