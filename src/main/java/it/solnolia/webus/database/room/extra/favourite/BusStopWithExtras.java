/*
 * Immutable wrapper that pairs a BusStop with two flags, favourite and history, so the stop and
 * its flags travel together. It narrows getStop to BusStop and answers isFavourite from its own
 * field. It behaves like a value class: copy, equals, hashCode and toString all read the stop and
 * both flags.
 */
package it.solnolia.webus.database.room.extra.favourite;

import it.solnolia.webus.database.room.data.model.BusStop;

import kotlin.jvm.internal.Intrinsics;

public final class BusStopWithExtras extends StopWithExtras {

    private final BusStop stop;

    private final boolean favourite;
    private final boolean history;

    // ---------------------------------- costruttore ----------------------------------

    public BusStopWithExtras(BusStop stop,
                             boolean favourite,
                             boolean history) {
        this.stop = stop;
        this.favourite = favourite;
        this.history = history;
    }

    // ---------------------------------- equivalenti data class ----------------------------------

    @Override
    public BusStop getStop() {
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
    public BusStopWithExtras copy() {
        // This is a shallow copy. The new wrapper refers to the same BusStop instance, while the
        // two flags are copied as primitives.
        return new BusStopWithExtras(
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
        if (!(other instanceof BusStopWithExtras)) {
            return false;
        }
        BusStopWithExtras that =
                (BusStopWithExtras) other;
        // Kotlin's Intrinsics.areEqual treats two null stops as equal and otherwise calls equals,
        // so this comparison is null-safe.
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
        // Requires a non-null stop. Each flag is folded in as 1 or 0. For example, a stop hash of
        // 10 with favourite true and history false gives (10*31+1)*31 = 9641.
        int result = this.getStop().hashCode();

        result = result * 31
                + ((this.isFavourite()) ? 1 : 0);

        result = result * 31
                + ((this.isHistory()) ? 1 : 0);

        return result;
    }

    @Override
    public String toString() {
        return "BusStopWithExtras("+ "stop="+this.getStop()+", favourite="+this.isFavourite()+", history="+this.isHistory() +")";
    }
}
