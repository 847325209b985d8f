/*
 * Holds the parsed answer to a real-time train query: a success flag, an update time string, a
 * count, the list of passages, a token, an error code with its DataError payload, and a type.
 * getStyledError turns the error code into a localized message, inserting the station name for the
 * station-related codes, and returns it as a SpannableString with emoji placeholders replaced by
 * 20 dp images. getFormattedUpdated formats the update time, or gives an empty string when it is
 * missing or blank. equals, hashCode and toString cover all eight fields.
 */
package it.solnolia.webus.network.response.train;

import android.content.Context;
import android.text.SpannableString;

import org.jetbrains.anko.DimensionsKt;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.data.model.TrainStop;
import it.solnolia.webus.model2.DataError;
import it.solnolia.webus.util.Utils;
import it.solnolia.webus.util.UtilsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class RealTimeTrainResult {
    private final boolean success;

    /**
     * May be null or blank; getFormattedUpdated treats both as no update time.
     */
    private final String updated;

    private final int numResults;

    /**
     * Never null, because the constructor checks it; hashCode calls results.hashCode() directly.
     */
    @NotNull
    private final List<TrainPassage> results;

    private final String newToken;

    private final String error;

    /**
     * Needed by the station-related error codes in getStyledError, which throw if it is null.
     */
    private final DataError data;

    private final String type;

    public RealTimeTrainResult(boolean success, String updated, int numResults, @NotNull List<TrainPassage> results, String newToken, String error, DataError data, String type) {
        Intrinsics.checkNotNullParameter(results, "results");
        this.success = success;
        this.updated = updated;
        this.numResults = numResults;
        this.results = results;
        this.newToken = newToken;
        this.error = error;
        this.data = data;
        this.type = type;
    }

    public RealTimeTrainResult() {
        // The default is a failed result with 0 passages, an empty list and every other reference
        // null, so getStyledError gives the generic network message for it.
        this(false, null, 0, CollectionsKt.emptyList(), null, null, null, null);
    }

    public final String getError() {
        return this.error;
    }

    /**
     * Maps the error code to a localized message, with emoji placeholders replaced.
     */
    public final SpannableString getStyledError(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String error = this.error;
        String message;
        // This null test must come before the switch, because switching on a null String throws a
        // NullPointerException.
        if (error == null) {
            message = context.getString(R.string.errors_network_generic);
        } else {
            switch(error) {
                case "stopNotFound": {
                    // For these codes data must be present; checkNotNull throws a
                    // NullPointerException if it is null, before the lookup.
                    Intrinsics.checkNotNull(this.data);
                    TrainStop station = this.data.getStop(context);
                    // getStop may return null, and then null is passed as the format argument
                    // instead of a station name.
                    message = context.getString(R.string.errors_stationNotFound, new Object[]{station != null ? station.getName() : null});
                    break;
                }
                case "noTripsAtStopInNextHour": {
                    Intrinsics.checkNotNull(this.data);
                    TrainStop station = this.data.getStop(context);
                    message = context.getString(R.string.errors_noTripsAtStopInNextHour, new Object[]{station != null ? station.getName() : null});
                    break;
                }
                case "realTimeDataTemporarilyUnavailableForStop": {
                    Intrinsics.checkNotNull(this.data);
                    TrainStop station = this.data.getStop(context);
                    message = context.getString(R.string.errors_realTimeDataTemporarilyUnavailableForStop, new Object[]{station != null ? station.getName() : null});
                    break;
                }
                case "realTimeDataUnavailableForStop": {
                    Intrinsics.checkNotNull(this.data);
                    TrainStop station = this.data.getStop(context);
                    message = context.getString(R.string.errors_realTimeDataUnavailableForStop, new Object[]{station != null ? station.getName() : null});
                    break;
                }
                // From here on the codes take no station, so data is not read and may be null.
                case "realTimeUnknownError":
                    message = context.getString(R.string.errors_realTimeUnknownError);
                    break;
                case "tperNetworkError":
                    message = context.getString(R.string.errors_tperNetworkError);
                    break;
                case "tperServiceUnavailable":
                    message = context.getString(R.string.errors_tperServiceUnavailable);
                    break;
                case "downForMaintenance":
                    message = context.getString(R.string.errors_network_503);
                    break;
                // An unrecognized code falls back to the same generic message as a null error.
                default:
                    message = context.getString(R.string.errors_network_generic);
            }
        }

        SpannableString spannable = new SpannableString(message);
        // dip converts 20 dp to pixels using the screen density, for example 40 px at density 2.0,
        // and the placeholders are replaced in place in the spannable.
        UtilsKt.replaceEmojiPlaceholders(spannable, context, DimensionsKt.dip(context, 20));
        return spannable;
    }

    @NotNull
    public final List<TrainPassage> getResults() {
        return this.results;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final String getType() {
        return this.type;
    }

    @NotNull
    public final String getFormattedUpdated(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String updated = this.updated;
        // The 1 or 0 comparison is just the boolean test: a null, empty or whitespace-only value
        // such as "  " returns "", and anything else goes to Utils.formatTimeLabel.
        return (updated != null && !StringsKt.isBlank((CharSequence)updated) ? 1 : 0) != 0 ? Utils.formatTimeLabel(context, this.updated): "";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RealTimeTrainResult)) {
            return false;
        } else {
            RealTimeTrainResult that = (RealTimeTrainResult)other;
            if (this.success != that.success) {
                return false;
            } else if (!Intrinsics.areEqual(this.updated, that.updated)) {
                return false;
            } else if (this.numResults != that.numResults) {
                return false;
            } else if (!Intrinsics.areEqual(this.results, that.results)) {
                return false;
            } else if (!Intrinsics.areEqual(this.newToken, that.newToken)) {
                return false;
            } else if (!Intrinsics.areEqual(this.error, that.error)) {
                return false;
            } else if (!Intrinsics.areEqual(this.data, that.data)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.type, that.type);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.success ? 1 : 0;
        result = result * 31 + (this.updated == null ? 0 : this.updated.hashCode());
        // numResults is a primitive int, so it is added as is rather than through a hash call.
        result = result * 31 + this.numResults;
        result = result * 31 + this.results.hashCode();
        result = result * 31 + (this.newToken == null ? 0 : this.newToken.hashCode());
        result = result * 31 + (this.error == null ? 0 : this.error.hashCode());
        result = result * 31 + (this.data == null ? 0 : this.data.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "RealTimeTrainResult(success=" + this.success + ", updated=" + this.updated + ", numResults=" + this.numResults + ", results=" + this.results + ", newToken=" + this.newToken + ", error=" + this.error + ", data=" + this.data + ", type=" + this.type + ')';
    }
}
