/*
 * Supplies, through one shared INSTANCE, the LazyKt.lazy initializer that MapViewModel uses for a
 * holder of SearchItem lists.
 */
package it.solnolia.webus.viewmodel;

import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.search.SearchItem;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExtraStopsLiveFactory extends Lambda<MutableLiveData<List<SearchItem>>> implements Function0<MutableLiveData<List<SearchItem>>> {

    public static final ExtraStopsLiveFactory INSTANCE;

    static {
        ExtraStopsLiveFactory extraStopsLiveFactory = new ExtraStopsLiveFactory();
        INSTANCE = extraStopsLiveFactory;
    }

    ExtraStopsLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<SearchItem>> invoke() {
        // Each call builds a new holder with no value; the lazy wrapper calls this once and keeps
        // that holder from then on.
        return new MutableLiveData<>();
    }
}
