/*
 * Holds the parsed answer to a bus route request: a success flag, a result count, the stop list, a
 * shape id and shape string, a route colour, a new token, an error code with its DataError
 * payload, and a type. All fields are final and are set once by the full constructor; the
 * no-argument constructor builds a failed, empty default. Callers read the stops, shape and colour
 * directly, while an error code is turned into localized text through getErrorMessage. equals,
 * hashCode and toString use all ten fields, including numResults, shapeId, newToken and type,
 * which have no getter.
 */
package it.solnolia.webus.busroute.result;

import android.content.Context;

import it.solnolia.webus.model.DataView;
import it.solnolia.webus.model.ErrorMessage;
import it.solnolia.webus.model2.DataError;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Questa classe rappresenta la classe principale del risultato di
 * busroute
 */
public final class BusRouteResult {

    private final boolean success;

    /**
     * Boxed, so it may be null; hashCode then counts it as 0.
     */
    private final Integer numResults;

    /**
     * Never null, because the constructor rejects a null list; hashCode relies on this and calls
     * stops.hashCode() without a null test.
     */
    @NotNull
    private final List<BusStopTime> stops;

    private final Long shapeId;

    private final String shape;

    private final String routeColor;

    private final String newToken;

    private final String error;

    /**
     * Extra error context that goes with error; getErrorMessage passes it to the message factory.
     */
    private final DataError data;

    private final String type;

    /**
     *
     * @param success succeso della richiesta
     * @param numResults numero di risultati
     * @param stops lista di permanenze di fermata
     * @param routeColor colore della percorrenza
     */
    public BusRouteResult(boolean success, Integer numResults, @NotNull List<BusStopTime> stops, Long shapeId, String shape, String routeColor, String newToken, String error, DataError data, String type) {
        // stops is the only argument checked; every other reference argument may be null.
        Intrinsics.checkNotNullParameter(stops, "stops");
        this.success = success;
        this.numResults = numResults;
        this.stops = stops;
        this.shapeId = shapeId;
        this.shape = shape;
        this.routeColor = routeColor;
        this.newToken = newToken;
        this.error = error;
        this.data = data;
        this.type = type;
    }

    public BusRouteResult() {
        // The default has success false, 0 results, an empty list and shapeId -1 rather than null,
        // so shapeId contributes (-1L).hashCode() instead of 0 to hashCode.
        this(false,0, CollectionsKt.emptyList(), (Long)(-1L), null, null, null, null, null, null);
    }

    public final DataError getData() {
        return this.data;
    }

    public final String getErrorMessage(Context context) {
        // The context check runs first, so a null context throws even when there is no error to
        // translate.
        Intrinsics.checkNotNullParameter(context, "context");
        String error = this.error;
        // With no error code the result is null, not an empty string; otherwise the factory builds
        // a message from the code, the bus-route view and data, and renders it with the context.
        return error == null ? null : ErrorMessage.factory.create(error, DataView.PERCORSI_BUS, this.getData()).getText(context);
    }

    public final String getRouteColor() {
        return this.routeColor;
    }

    public final String getShape() {
        return this.shape;
    }

    @NotNull
    public final List<BusStopTime> getStops() {
        return this.stops;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BusRouteResult)) {
            return false;
        } else {
            BusRouteResult that = (BusRouteResult)other;
            if (this.success != that.success) {
                return false;
            } else if (!Intrinsics.areEqual(this.numResults, that.numResults)) {
                return false;
            } else if (!Intrinsics.areEqual(this.stops, that.stops)) {
                return false;
            } else if (!Intrinsics.areEqual(this.shapeId, that.shapeId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.shape, that.shape)) {
                return false;
            } else if (!Intrinsics.areEqual(this.routeColor, that.routeColor)) {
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
        // Starts from 1 or 0 for success, then for each later field multiplies by 31 and adds its
        // hash, with null counting as 0; for example success false and numResults 0 give 0 * 31 +
        // 0 = 0 after two steps.
        int result = this.success ? 1 : 0;
        result = result * 31 + (this.numResults == null ? 0 : this.numResults.hashCode());
        result = result * 31 + this.stops.hashCode();
        result = result * 31 + (this.shapeId == null ? 0 : this.shapeId.hashCode());
        result = result * 31 + (this.shape == null ? 0 : this.shape.hashCode());
        result = result * 31 + (this.routeColor == null ? 0 : this.routeColor.hashCode());
        result = result * 31 + (this.newToken == null ? 0 : this.newToken.hashCode());
        result = result * 31 + (this.error == null ? 0 : this.error.hashCode());
        result = result * 31 + (this.data == null ? 0 : this.data.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        // The label for shapeId is written as shape_id, so the text does not match the field name.
        return "BusRouteResult(success=" + this.success + ", numResults=" + this.numResults + ", stops=" + this.stops + ", shape_id=" + this.shapeId +", shape=" + this.shape + ", routeColor=" + this.routeColor + ", newToken=" + this.newToken + ", error=" + this.error + ", data=" + this.data + ", type=" + this.type + ')';
    }
}
