/*
 * Holds one train passing a station: the train id, the last stop, the departure time string, a
 * status and an integer delay. Every string may be null, and the no-argument constructor leaves
 * all of them null with a delay of 0. getFormattedDepartureTime sends the raw time to
 * Utils.formatTimeLabel for display, while getRawDepartureTime gives the unformatted value with
 * null turned into "". equals and hashCode cover all five fields.
 */
package it.solnolia.webus.network.response.train;

import android.content.Context;

import it.solnolia.webus.util.Utils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TrainPassage {
    private final String trainId;

    private final String lastStop;

    private final String departureTime;

    private final String status;

    private final int delay;

    /**
     * No argument is checked for null.
     */
    public TrainPassage(String trainId, String lastStop, String departureTime, String status, int delay) {

        this.trainId = trainId;
        this.lastStop = lastStop;
        this.departureTime = departureTime;
        this.status = status;
        this.delay = delay;
    }

    public TrainPassage() {
        this(null, null, null, null, 0);
    }

    public final String getLastStop() {
        return this.lastStop;
    }

    @NotNull
    public final String getFormattedDepartureTime(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The departure time is passed even when it is null, so formatTimeLabel receives whatever
        // is stored.
        return Utils.formatTimeLabel(context, this.departureTime);
    }

    public final String getRawDepartureTime() {
        // Null becomes "", so callers can compare or parse the result without a null test.
        return this.departureTime == null ? "" : this.departureTime;
    }

    public final String getStatus() {
        return this.status;
    }

    public final int getDelay() {
        return this.delay;
    }

    public final String getTrainId() {
        return this.trainId;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TrainPassage)) {
            return false;
        } else {
            TrainPassage that = (TrainPassage)other;
            if (!Intrinsics.areEqual(this.trainId, that.trainId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.lastStop, that.lastStop)) {
                return false;
            } else if (!Intrinsics.areEqual(this.departureTime, that.departureTime)) {
                return false;
            } else if (!Intrinsics.areEqual(this.status, that.status)) {
                return false;
            } else {
                return this.delay == that.delay;
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = this.trainId == null ? 0 : this.trainId.hashCode();

        String status;
        // This is the same chain of 31 multiplications as the other result classes, written in two
        // steps; with every string null and delay 5 it gives 0, then (0 + 0) * 31 + 5 = 5.
        hash = ((hash * 31 + (this.lastStop == null ? 0 : this.lastStop.hashCode())) * 31 + (this.departureTime == null ? 0 : this.departureTime.hashCode())) * 31;
        status = this.status;
        return (hash + (status != null ? status.hashCode() : 0)) * 31 + this.delay;
    }

    @NotNull
    @Override
    public String toString() {
        // The labels use underscore names such as train_id rather than the field names.
        return "TrainPassage(train_id=" + this.trainId + ", last_stop=" + this.lastStop + ", departure_time=" + this.departureTime + ", status=" + this.status + ", delay=" + this.delay + ')';
    }
}
