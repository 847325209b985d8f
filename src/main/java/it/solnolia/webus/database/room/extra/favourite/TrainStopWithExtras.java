/*
 * Immutable wrapper that pairs a TrainStop with favourite and history flags, mirroring the bus
 * variant. getStop is narrowed to TrainStop. copy, equals, hashCode and toString all work from the
 * stop and both flags, so two wrappers are interchangeable exactly when all three match.
 */
package it.solnolia.webus.database.room.extra.favourite;

import it.solnolia.webus.database.room.data.model.TrainStop;

import kotlin.jvm.internal.Intrinsics;

public final class TrainStopWithExtras extends StopWithExtras {

    private final TrainStop stop;

    private final boolean favourite;
    private final boolean history;

    // ---------------------------------- costruttore ----------------------------------

    public TrainStopWithExtras(TrainStop stop,
                               boolean favourite,
                               boolean history) {
        this.stop = stop;
        this.favourite = favourite;
        this.history = history;
    }

    // ---------------------------------- equivalenti data class ----------------------------------

    @Override
    public TrainStop getStop() {
        return stop;
    }

    @Override
    public boolean isFavourite() {
        return favourite;
    }

    public boolean isHistory() {
        return history;
    }

    // ---------------------------------- copy() ----------------------------------

    @Override
    public TrainStopWithExtras copy() {
        // The copy is shallow. It shares the same TrainStop object and duplicates only the boolean
        // flags.
        return new TrainStopWithExtras(
                this.getStop(),
                this.isFavourite(),
                this.isHistory()
        );
    }

    // ---------------------------------- equals / hashCode / toString ----------------------------------

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrainStopWithExtras)) {
            return false;
        }
        TrainStopWithExtras that = (TrainStopWithExtras) other;
        // Intrinsics.areEqual returns true for two nulls and otherwise delegates to equals, so a
        // null stop does not throw here.
        if (!Intrinsics.areEqual(this.getStop(), that.getStop())) {
            return false;
        }
        if (this.isFavourite() != that.isFavourite()) {
            return false;
        }
        if (this.isHistory() != that.isHistory()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The stop must not be null. For example, a stop hash of 7 with favourite false and
        // history true gives (7*31+0)*31+1 = 6728. Wrappers that are equal under equals produce
        // the same value.
        int result = this.getStop().hashCode();

        result = result * 31
                + ((this.isFavourite()) ? 1 : 0);

        result = result * 31
                + ((this.isHistory()) ? 1 : 0);

        return result;
    }

    @Override
    public String toString() {
        return "TrainStopWithExtras("+ "stop="+this.getStop()+", favourite="+this.isFavourite()+", history="+this.isHistory() +")";
    }
}
