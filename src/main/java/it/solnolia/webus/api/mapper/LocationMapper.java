/*
 * Converts the realtime metadata block of a response into a DataError holding the stop id, date
 * and route id; the date and route id pass through unchanged.
 */
package it.solnolia.webus.api.mapper;

import it.solnolia.webus.model2.DataError;
import it.solnolia.webus.openapi.client.model.RealtimeData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LocationMapper {
    public static final DataError toLocation(RealtimeData $this$toLocation) {
        Intrinsics.checkNotNullParameter($this$toLocation, "<this>");
        String localStopId = $this$toLocation.getStopId();
        Integer defaultStopId = Integer.valueOf(0);
        // A null or non-numeric stop id becomes 0, so "42" gives 42 and "4a" gives 0.
        Integer parsedStopId = localStopId == null ? null : StringsKt.toIntOrNull(localStopId);
        int stopId = parsedStopId == null ? defaultStopId.intValue() : parsedStopId.intValue();
        String date = $this$toLocation.getDate();
        return new DataError(stopId, date, $this$toLocation.getRouteId());
    }
}
