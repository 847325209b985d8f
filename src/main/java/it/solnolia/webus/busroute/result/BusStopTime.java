/*
 * Carries one stop on a bus route: its sequence and id, a name, an optional code, an absolute and
 * a relative time as strings, and three boolean flags. Instances are immutable, and the
 * constructor rejects a null name or time string.
 */
package it.solnolia.webus.busroute.result;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Questa classe permette la definizione di tutte le informazioni
 * possibili per ciascun risultato
 */
public final class BusStopTime {
    /**
     * Declared before stopSequence, but the constructor takes stopSequence first, so callers must
     * pass the sequence then the id.
     */
    private final int stopId;

    private final int stopSequence;

    @NotNull
    private final String stopName;

    /**
     * The only String field not checked for null, so it may be missing.
     */
    private final String stopCode;

    @NotNull
    private final String absoluteStopTime;

    @NotNull
    private final String relativeStopTime;

    private final boolean exact;

    private final boolean timepoint;

    private final boolean skipped;

    public final String getAbsoluteStopTime() {
        return this.absoluteStopTime;
    }

    public final String getRelativeStopTime() {
        return this.relativeStopTime;
    }

    public final int getStopSequence() {
        return this.stopSequence;
    }

    @NotNull
    public final String getStopName() {
        return this.stopName;
    }

    public final int getStopId() {
        return this.stopId;
    }

    public final String getStopCode() {
        return this.stopCode;
    }

    /**
     * Returns the value passed as the constructor's ninth argument.
     */
    public final boolean isExact() {
        return this.skipped;
    }

    /**
     * Returns the value passed as the constructor's seventh argument.
     */
    public final boolean isTimepoint() {
        return this.exact;
    }

    /**
     * Returns the value passed as the constructor's eighth argument.
     */
    public final boolean isSkipped() {
        return this.timepoint;
    }

    /** The seventh, eighth and ninth values TripMapper passes: first stop, last stop, current stop. */
    public final boolean isFirst() {
        return this.exact;
    }

    public final boolean isLast() {
        return this.timepoint;
    }

    public final boolean isCurrent() {
        return this.skipped;
    }

    public BusStopTime(int stopSequence, int stopId, @NotNull String stop_name, String stopCode, @NotNull String absoluteStopTime, @NotNull String relativeStopTime, boolean exact, boolean timepoint, boolean skipped) {
        // The message names the parameter as stop_name, matching the constructor argument rather
        // than the field.
        Intrinsics.checkNotNullParameter(stop_name, "stop_name");
        Intrinsics.checkNotNullParameter(absoluteStopTime, "absoluteStopTime");
        Intrinsics.checkNotNullParameter(relativeStopTime, "relativeStopTime");
        this.stopId = stopId;
        this.stopSequence = stopSequence;
        this.stopName = stop_name;
        this.stopCode = stopCode;
        this.absoluteStopTime = absoluteStopTime;
        this.relativeStopTime = relativeStopTime;
        this.exact = exact;
        this.timepoint = timepoint;
        this.skipped = skipped;
    }
}
