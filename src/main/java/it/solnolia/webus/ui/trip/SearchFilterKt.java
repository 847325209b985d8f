/*
 * Decides whether a search item carries the plain, unmodified form of its action.
 */
package it.solnolia.webus.ui.trip;

import androidx.annotation.NonNull;

import it.solnolia.webus.search.SearchItem;
import it.solnolia.webus.model.Action;
import it.solnolia.webus.model.BusStopEntry;
import it.solnolia.webus.model.FeatureAction;
import it.solnolia.webus.model.Modifier;
import it.solnolia.webus.model.ResetAction;
import it.solnolia.webus.model.TrainStopEntry;

import java.util.ArrayList;

public final class SearchFilterKt {
    
    /**
     * Three entry types expose a modifier list. The answer is whether that list holds the
     * NoModifier singleton, checked by contains and so by equals. ResetAction always yields true,
     * and any other action type yields false.
     */
    public static final boolean hasTransportFilter(@NonNull SearchItem searchItem) {
        Action action = searchItem.getSearchElementType();

        ArrayList<Modifier> modifiers;

        if (action instanceof BusStopEntry) {
            // Safe casts, because the instanceof check above was made on the value returned by
            // this same getter.
            modifiers = ((BusStopEntry) searchItem.getSearchElementType()).getModifiers();
        } else if (action instanceof TrainStopEntry) {
            modifiers = ((TrainStopEntry) searchItem.getSearchElementType()).getModifiers();
        } else if (action instanceof FeatureAction) {
            modifiers = ((FeatureAction) searchItem.getSearchElementType()).getModifiers();
        } else if (action instanceof ResetAction) {
            return true;
        } else {
            return false;
        }

        return modifiers.contains(Modifier.NoModifier.INSTANCE);
    }
    
}
