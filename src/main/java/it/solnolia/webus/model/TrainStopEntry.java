/*
 * Pairs a train stop with a list of modifiers as a kind of Action, in the same shape as the bus
 * stop entry. Both values must be non-null and are fixed once set. getModifiers hands out the
 * stored list itself, so changes made through it reach every holder of this entry.
 */
package it.solnolia.webus.model;

import java.util.ArrayList;

import it.solnolia.webus.database.room.data.model.TrainStop;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TrainStopEntry extends Action {
    private final ArrayList<Modifier> modifiers;

    private final TrainStop trainStop;

    public TrainStopEntry(TrainStop trainStop, ArrayList<Modifier> modifiers) {
        super(null);
        Intrinsics.checkNotNullParameter(trainStop, "trainStop");
        Intrinsics.checkNotNullParameter(modifiers, "modifiers");
        this.trainStop = trainStop;
        this.modifiers = modifiers;
    }

    // Default-arguments constructor: bit 2 of the mask selects an empty modifier list.
    public TrainStopEntry(TrainStop trainStop, ArrayList arrayList, int defaultsMask, DefaultConstructorMarker marker) {
        this(trainStop, (defaultsMask & 2) != 0 ? new ArrayList() : arrayList);
    }

    public final ArrayList<Modifier> getModifiers() {
        return this.modifiers;
    }

    public final TrainStop getTrainStop() {
        return this.trainStop;
    }
}
