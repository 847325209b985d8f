/*
 * Supplies, through one shared INSTANCE, a zero-argument initializer for LazyKt.lazy that builds a
 * MutableLiveData of unspecified element type.
 */
package it.solnolia.webus.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyLiveFactory extends Lambda<MutableLiveData<?>> implements Function0<MutableLiveData<?>> {

    public static final EmptyLiveFactory INSTANCE;

    static {
        EmptyLiveFactory emptyLiveFactory = new EmptyLiveFactory();
        INSTANCE = emptyLiveFactory;
    }

    EmptyLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<?> invoke() {
        // The holder starts with no value, so getValue returns null.
        return new MutableLiveData<>();
    }
}
