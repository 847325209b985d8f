/*
 * Maps a scheduled timetable response into an OrariPrevistiResult across three nested levels. Each
 * ScheduledStopTimeDto becomes a TimetableSection named after it, each of its TripStopTime entries
 * becomes a LineTimeEntry, and each entry's last stop becomes a RealtimeStop. The list methods
 * call the element methods, and the metadata block goes through LocationMapper. Null lists at
 * either level become empty lists, but a missing last stop or stop id aborts the whole mapping
 * with an exception.
 */
package it.solnolia.webus.api.mapper;

import it.solnolia.webus.model2.DataError;
import it.solnolia.webus.model2.RealtimeStop;
import it.solnolia.webus.timetable.LineTimeEntry;
import it.solnolia.webus.timetable.OrariPrevistiResult;
import it.solnolia.webus.timetable.TimetableSection;
import it.solnolia.webus.openapi.client.model.LastStop;
import it.solnolia.webus.openapi.client.model.RealtimeData;
import it.solnolia.webus.openapi.client.model.ScheduledStopTimeDto;
import it.solnolia.webus.openapi.client.model.ScheduledTimeBusResponse;
import it.solnolia.webus.openapi.client.model.TripStopTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduledTimeBusMapper {
    public static final OrariPrevistiResult toScheduledBusResult(ScheduledTimeBusResponse $this$toScheduledBusResult) {
        Intrinsics.checkNotNullParameter($this$toScheduledBusResult, "<this>");
        Boolean success = $this$toScheduledBusResult.getSuccess();
        Intrinsics.checkNotNullExpressionValue(success, "success");
        boolean validSuccess = success.booleanValue();
        // Unlike the realtime mappers, this one passes the count on as an Integer that may be
        // null, with no default of 0.
        Integer numResults = $this$toScheduledBusResult.getNumResults();
        List<ScheduledStopTimeDto> times = $this$toScheduledBusResult.getTimes();
        List<TimetableSection> scheduledStopTimes = toScheduledStopTimes(times);
        String newToken = $this$toScheduledBusResult.getNewToken();
        String error = $this$toScheduledBusResult.getError();
        RealtimeData data = $this$toScheduledBusResult.getData();
        // Without a metadata block, the location is null.
        DataError location = data == null ? null : LocationMapper.toLocation(data);
        ScheduledTimeBusResponse.TypeEnum type = $this$toScheduledBusResult.getType();
        String value = type == null ? null : type.getValue();
        // error, newToken and the type string are copied as received and are null when absent.
        OrariPrevistiResult result = new OrariPrevistiResult(validSuccess, numResults, scheduledStopTimes, newToken, error, location, value);
        return result;
    }

    public static final TimetableSection toScheduledStopTime(ScheduledStopTimeDto $this$toScheduledStopTime) {
        Intrinsics.checkNotNullParameter($this$toScheduledStopTime, "<this>");
        // A section with null entries gets an empty entry list, not null.
        return new TimetableSection($this$toScheduledStopTime.getName(), toScheduledStops($this$toScheduledStopTime.getEntries()));
    }

    public static final List<TimetableSection> toScheduledStopTimes(List<? extends ScheduledStopTimeDto> $this$toScheduledStopTimes) {
        Collection<TimetableSection> mapped;
        // Sections are mapped in the order the server sent them, and a new ArrayList is always
        // returned.
        if ($this$toScheduledStopTimes == null) {
            mapped = null;
        } else {
            Collection<TimetableSection> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($this$toScheduledStopTimes, 10));
            for (ScheduledStopTimeDto item : $this$toScheduledStopTimes) {
                destination.add(toScheduledStopTime(item));
            }
            mapped = destination;
        }
        Collection<TimetableSection> source = mapped == null ? CollectionsKt.emptyList() : mapped;
        return new ArrayList<>(source);
    }

    public static final LineTimeEntry toScheduledStop(TripStopTime $this$toScheduledStop) {
        Intrinsics.checkNotNullParameter($this$toScheduledStop, "<this>");
        String stopTime = $this$toScheduledStop.getStopTime();
        String tripId = $this$toScheduledStop.getTripId();
        LastStop lastStop = $this$toScheduledStop.getLastStop();
        // Every entry must have a last stop. One missing stop throws, and no partial result is
        // returned.
        Intrinsics.checkNotNull(lastStop);
        Intrinsics.checkNotNullExpressionValue(lastStop, "lastStop!!");
        RealtimeStop stopRef = toLastStop(lastStop);
        String routeId = $this$toScheduledStop.getRouteId();
        String agencyId = $this$toScheduledStop.getAgencyId();
        String routeShortName = $this$toScheduledStop.getRouteShortName();
        // The constructor takes stop time and trip id first, then the stop, then the three route
        // fields.
        return new LineTimeEntry(stopTime, tripId, stopRef, routeId, agencyId, routeShortName);
    }

    public static final List<LineTimeEntry> toScheduledStops(List<? extends TripStopTime> $this$toScheduledStops) {
        Collection<LineTimeEntry> mapped;
        // Each element goes through toScheduledStop, so a single entry without a last stop fails
        // the whole section. A null list maps to an empty one.
        if ($this$toScheduledStops == null) {
            mapped = null;
        } else {
            Collection<LineTimeEntry> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($this$toScheduledStops, 10));
            for (TripStopTime item : $this$toScheduledStops) {
                destination.add(toScheduledStop(item));
            }
            mapped = destination;
        }
        Collection<LineTimeEntry> source = mapped == null ? CollectionsKt.emptyList() : mapped;
        return new ArrayList<>(source);
    }

    public static final RealtimeStop toLastStop(LastStop $this$toLastStop) {
        Intrinsics.checkNotNullParameter($this$toLastStop, "<this>");
        Number stopId = $this$toLastStop.getStopId();
        // The stop id is required and converted with intValue; the name and arrival time may be
        // null.
        Intrinsics.checkNotNull(stopId);
        Intrinsics.checkNotNullExpressionValue(stopId, "stopId!!");
        int validStopId = stopId.intValue();
        String stopName = $this$toLastStop.getStopName();
        String arrivalTime = $this$toLastStop.getArrivalTime();
        return new RealtimeStop(validStopId, stopName, arrivalTime);
    }
}
