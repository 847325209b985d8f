/*
 * Pairs a bus stop with a list of modifiers as one kind of Action. Both values are required to be
 * non-null and are fixed once set. getModifiers returns the stored list itself, not a copy, so
 * changes made through it are seen by every holder of this entry.
 */
package it.solnolia.webus.model;

import java.util.ArrayList;

import it.solnolia.webus.database.room.data.model.BusStop;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BusStopEntry extends Action {

    private final BusStop busStop;

    private final ArrayList<Modifier> modifiers;

    public BusStopEntry(BusStop busStop, ArrayList<Modifier> modifiers) {
        super(null);
        Intrinsics.checkNotNullParameter(busStop, "busStop");
        Intrinsics.checkNotNullParameter(modifiers, "modifiers");
        this.busStop = busStop;
        this.modifiers = modifiers;
    }

    // Default-arguments constructor: bit 2 of the mask selects an empty modifier list.
    public BusStopEntry(BusStop busStop, ArrayList arrayList, int defaultsMask, DefaultConstructorMarker marker) {
        this(busStop, (defaultsMask & 2) != 0 ? new ArrayList() : arrayList);
    }

    public final BusStop getBusStop() {
        return this.busStop;
    }

    public final ArrayList<Modifier> getModifiers() {
        return this.modifiers;
    }
}
