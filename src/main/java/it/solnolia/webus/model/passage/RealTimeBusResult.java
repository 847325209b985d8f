/*
 * Holds the outcome of a real-time passage request: a success flag, the raw update time, a result
 * count, the passages, a token, an error code, error context data and a type. errorMessage turns
 * the error code into a localized message, filling placeholders with the route id and with a stop
 * name looked up in the local bus-stop database by the stop id that the error data carries. It
 * then swaps emoji placeholders for images in the returned spannable text. formattedUpdated
 * formats the update time for display. equals, hashCode and toString give value semantics over the
 * fields.
 */
package it.solnolia.webus.model.passage;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.NonNull;

import app.window.DisplayUtils;

import it.solnolia.webus.R;
import it.solnolia.webus.model2.DataError;
import it.solnolia.webus.database.room.data.model.BusStop;
import it.solnolia.webus.database.room.data.markers.DatabaseBusStopsUtilsKt;
import it.solnolia.webus.util.Utils;
import it.solnolia.webus.util.UtilsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RealTimeBusResult {

    private final boolean success;
    /**
     * Raw update time as text; formattedUpdated formats it, and a null or blank value is shown as
     * empty text.
     */
    private final String updated;
    private final int numResults;
    private final List<BusPassage> results;
    private final String newToken;
    /**
     * Error code matched by errorMessage; null selects the generic network message.
     */
    private final String error;
    /**
     * Error context whose stop id and route id fill the message placeholders; when it is null,
     * both names stay empty.
     */
    private final DataError data;
    private final String type;
    private RequestInfo requestInfo;

    public RealTimeBusResult(boolean success, String updated, int numResults, List<BusPassage> results, String newToken, String error, DataError data, String type, RequestInfo requestInfo) {
        this.success = success;
        this.updated = updated;
        this.numResults = numResults;
        this.results = results;
        this.newToken = newToken;
        this.error = error;
        this.data = data;
        this.type = type;
        // requestInfo is accepted but not stored

    }

    /**
     * Builds an unsuccessful, empty result. The passage list is an empty list rather than null,
     * which hashCode relies on because it calls results.hashCode() without a null check.
     */
    public RealTimeBusResult() {
        this(false, null, 0, CollectionsKt.<BusPassage>emptyList(), null, null, null, null, null);
    }

    /**
     * Both names start empty, so a format string still receives an empty argument for any
     * placeholder that the error data cannot fill.
     */
    @NonNull
    public final SpannableString errorMessage(@NonNull Context context) {
        String stopName = "";
        String routeName = "";
        DataError data = this.data;
        if (data != null) {
            String routeId = data.getRouteId();
            if (routeId == null) {
                // A missing route id becomes "" so the message does not show the word "null".
                routeId = "";
            }
            // The stop name comes from the local database by id; an unknown stop gives "" instead
            // of failing.
            BusStop busStopData = DatabaseBusStopsUtilsKt.getBusStopById(context, data.getStopId());
            final String name;
            if (busStopData != null) {
                name = busStopData.getName();
            } else {
                name = "";
            }
            // A set request info is not supported here
            if (this.requestInfo != null) {
                throw null;
            }
            routeName = routeId;
            stopName = name;
        }
        String error = this.error;

        final @NonNull String errorMessage;
        // A Java switch on a null string throws, so a null code is handled separately and falls
        // back to the same generic message as the default branch.
        if (error != null) {
            switch (error) {
                case "stopNotFound":
                    errorMessage = context.getString(R.string.errors_stopNotFound, stopName);
                    break;
                case "routeNotFound":
                    errorMessage = context.getString(R.string.errors_routeNotFound, routeName);
                    break;
                case "noRouteForStop":
                    errorMessage = context.getString(R.string.errors_noRouteForStop, routeName, stopName);
                    break;
                case "noRouteForStopToday":
                    errorMessage = context.getString(R.string.errors_noRouteForStopToday, routeName, stopName);
                    break;
                case "noTripsAtStop":
                    errorMessage = context.getString(R.string.errors_noTripsAtStop, stopName);
                    break;
                case "noTripsAtStopToday":
                    errorMessage = context.getString(R.string.errors_noTripsAtStopToday, stopName);
                    break;
                case "noMoreTripsAtStop":
                    errorMessage = context.getString(R.string.errors_noMoreTripsAtStop, stopName);
                    break;
                case "noMoreTripsForRouteAtStop":
                    errorMessage = context.getString(R.string.errors_noMoreTripsForRouteAtStop, routeName, stopName);
                    break;
                case "realTimeDataUnavailableForRouteAtStop":
                    errorMessage = context.getString(R.string.errors_realTimeDataUnavailableForRouteAtStop, routeName, stopName);
                    break;
                case "realTimeDataUnavailableForRoute":
                    errorMessage = context.getString(R.string.errors_realTimeDataUnavailableForRoute, routeName);
                    break;
                case "realTimeDataUnavailableForStop":
                    errorMessage = context.getString(R.string.errors_realTimeDataUnavailableForStop, stopName);
                    break;
                case "realTimeUnknownError":
                    errorMessage = context.getString(R.string.errors_realTimeUnknownError);
                    break;
                case "tperNetworkError":
                    errorMessage = context.getString(R.string.errors_tperNetworkError);
                    break;
                case "tperInfoUnavailable":
                    errorMessage = context.getString(R.string.errors_tperInfoUnavailable);
                    break;
                case "tperServiceUnavailable":
                    errorMessage = context.getString(R.string.errors_tperServiceUnavailable);
                    break;
                case "downForMaintenance":
                    errorMessage = context.getString(R.string.errors_network_503);
                    break;
                // Any code not listed, such as a new server code, gets the generic network error
                // text.
                default:
                    //Unknown error
                    errorMessage = context.getString(R.string.errors_network_generic);
                    break;
            }
        } else {
            errorMessage = context.getString(R.string.errors_network_generic);
        }
        SpannableString spannableString = new SpannableString(errorMessage);
        // Emoji placeholders in the message are replaced inside the spannable, sized 20 dp
        // converted to pixels for this display.
        UtilsKt.replaceEmojiPlaceholders(spannableString, context, DisplayUtils.dpToPx(context, 20));

        return spannableString;
    }

    public final boolean getSuccess() {
        return success;

    }

    public final String getType() {
        return type;
    }

    /**
     * Compares all nine fields in declaration order; Intrinsics.areEqual treats two nulls as
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof RealTimeBusResult))
            return false;
        RealTimeBusResult realTimeBusResult = (RealTimeBusResult)other;
        if (this.success != realTimeBusResult.success)
            return false;
        if (!Intrinsics.areEqual(this.updated, realTimeBusResult.updated))
            return false;
        if (this.numResults != realTimeBusResult.numResults)
            return false;
        if (!Intrinsics.areEqual(this.results, realTimeBusResult.results))
            return false;
        if (!Intrinsics.areEqual(this.newToken, realTimeBusResult.newToken))
            return false;
        if (!Intrinsics.areEqual(this.error, realTimeBusResult.error))
            return false;
        if (!Intrinsics.areEqual(this.data, realTimeBusResult.data))
            return false;
        if (!Intrinsics.areEqual(this.type, realTimeBusResult.type))
            return false;
        if (!Intrinsics.areEqual(this.requestInfo, realTimeBusResult.requestInfo))
            return false;
        return true;
    }

    @NonNull
    public final String formattedUpdated(@NonNull Context context) {
        String updatedTimeText;
        // StringsKt.isBlank is true for whitespace-only text, so an update time of "  " gives ""
        // and is never passed to the formatter.
        if (this.updated != null && !StringsKt.isBlank(this.updated)) {
            updatedTimeText = Utils.formatTimeLabel(context, this.updated);
        } else {
            updatedTimeText = "";
        }
        return updatedTimeText;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination, starting from 1 or 0 for success; null fields
        // contribute 0.
        int result = this.success ? 1 : 0;
        result = result * 31 + (this.updated == null ? 0 : this.updated.hashCode());
        result = result * 31 + this.numResults;
        result = result * 31 + this.results.hashCode();
        result = result * 31 + (this.newToken == null ? 0 : this.newToken.hashCode());
        result = result * 31 + (this.error == null ? 0 : this.error.hashCode());
        result = result * 31 + (this.data == null ? 0 : this.data.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        // A set request info is not supported here
        if (this.requestInfo != null) {
            throw null;
        }
        // requestInfo, which is null when this line is reached, contributes 0, so the last step is
        // only the multiply.
        return result * 31;
    }

    @NonNull
    @Override
    public String toString() {
        return "RealTimeBusResult(success=" + this.success + ", updated=" + this.updated + ", numResults=" + this.numResults + ", results=" + this.results + ", newToken=" + this.newToken + ", error=" + this.error + ", data=" + this.data + ", type=" + this.type + ", requestInfo=" + this.requestInfo + ')';
    }

    public final RequestInfo getRequestInfo() {
        return this.requestInfo;
    }


    public final List<BusPassage> getResults() { return this.results; }

    public static final class RequestInfo {}

}
