/*
 * Builds BusRouteResult trip descriptions from two sources. One is a server trip response whose
 * stops already carry formatted times and flags. The other is a Leg with an origin, a destination
 * and intermediate places, whose stop list is assembled here. For a Leg, toTripResult counts the
 * stops and delegates the list to toTripStopList. That method emits the origin, every intermediate
 * place in order and then the destination, formats epoch-millisecond departures as HH:mm and
 * computes minutes since the origin's departure. Stop codes must be numeric and several fields are
 * required, so bad input throws rather than being skipped.
 */
package it.solnolia.webus.api.mapper;

import it.solnolia.webus.model2.DataError;
import it.solnolia.webus.busroute.result.BusRouteResult;
import it.solnolia.webus.busroute.result.BusStopTime;
import it.solnolia.webus.openapi.client.model.Leg;
import it.solnolia.webus.openapi.client.model.Place;
import it.solnolia.webus.openapi.client.model.RealtimeData;
import it.solnolia.webus.openapi.client.model.TripResponse;
import it.solnolia.webus.openapi.client.model.TripStopDto;
import it.solnolia.webus.util.UtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

public final class TripMapper {
    public static final BusRouteResult toTripResponseResult(TripResponse $this$toTripResponseResult) {
        Intrinsics.checkNotNullParameter($this$toTripResponseResult, "<this>");
        Boolean success = $this$toTripResponseResult.getSuccess();
        Intrinsics.checkNotNullExpressionValue(success, "success");
        boolean validSuccess = success.booleanValue();
        Integer numResults = $this$toTripResponseResult.getNumResults();
        List<TripStopDto> stops = $this$toTripResponseResult.getStops();
        // A null stop list becomes empty here, because toTripStops itself rejects null.
        List<BusStopTime> tripStops = stops == null ? CollectionsKt.emptyList() : toTripStops(stops);
        Long shapeId = $this$toTripResponseResult.getShapeId();
        String shape = $this$toTripResponseResult.getShape();
        String routeColor = $this$toTripResponseResult.getRouteColor();
        String newToken = $this$toTripResponseResult.getNewToken();
        String error = $this$toTripResponseResult.getError();
        RealtimeData data = $this$toTripResponseResult.getData();
        DataError location = data == null ? null : LocationMapper.toLocation(data);
        TripResponse.TypeEnum type = $this$toTripResponseResult.getType();
        String value = type == null ? null : type.getValue();
        // numResults stays an Integer that may be null; the shape and route colour are copied as
        // received.
        BusRouteResult result = new BusRouteResult(validSuccess, numResults, tripStops, shapeId, shape, routeColor, newToken, error, location, value);
        return result;
    }

    public static final List<BusStopTime> toTripStops(List<? extends TripStopDto> $this$toTripStops) {
        // Unlike the other list mappers, this one throws on a null list instead of returning an
        // empty one.
        Intrinsics.checkNotNullParameter($this$toTripStops, "<this>");
        ArrayList<BusStopTime> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($this$toTripStops, 10));
        for (TripStopDto item : $this$toTripStops) {
            destination.add(toTripStop(item));
        }
        return destination;
    }

    public static final BusRouteResult toTripResult(Leg $this$toTripResult) {
        // The result is always marked successful, with shapeId -1 and a null token, error,
        // location and type. The shape string is the leg geometry's points. For example, 3
        // intermediate places give a count of 5, which matches the size of the list built below.
        Intrinsics.checkNotNullParameter($this$toTripResult, "<this>");
        // the intermediate stops plus the origin and the destination
        BusRouteResult busRouteResult = new BusRouteResult(true, Integer.valueOf(2 + $this$toTripResult.getIntermediateStops().size()), toTripStopList($this$toTripResult), -1L, $this$toTripResult.getLegGeometry().getPoints(), $this$toTripResult.getRouteColor(), null, null, null, null);
        return busRouteResult;
    }

    public static final ArrayList<BusStopTime> toTripStopList(Leg $this$toTripStopList) {
        Intrinsics.checkNotNullParameter($this$toTripStopList, "<this>");
        ArrayList<BusStopTime> stopTimes = new ArrayList<>();
        // A single formatter serves every stop, using a 24-hour clock with minutes, such as 14:05.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
        Number stopSequence = $this$toTripStopList.getFrom().getStopSequence();
        Intrinsics.checkNotNullExpressionValue(stopSequence, "from.stopSequence");
        int fromStopSequence = stopSequence.intValue();
        String stopCode = $this$toTripStopList.getFrom().getStopCode();
        Intrinsics.checkNotNullExpressionValue(stopCode, "from.stopCode");
        // Stop codes are parsed as ints. A non-numeric code throws NumberFormatException, and the
        // whole list is lost.
        int stopCodeInt = Integer.parseInt(stopCode);
        String name = $this$toTripStopList.getFrom().getName();
        Intrinsics.checkNotNullExpressionValue(name, "from.name");
        // departures are epoch milliseconds, shown as local clock time
        Long departure = $this$toTripStopList.getFrom().getDeparture();
        // Milliseconds are divided down to whole seconds, dropping any remainder. The system
        // zone's offset at the current moment is applied to the departure, and a null departure
        // leaves this stop time null.
        String departureFrom = departure == null ? null : formatter.format(LocalDateTime.ofEpochSecond(departure.longValue() / 1000, 0, ZoneId.systemDefault().getRules().getOffset(LocalDateTime.now())));
        Long departure2 = $this$toTripStopList.getFrom().getDeparture();
        String timeFrom = departure2 == null ? null : formatter.format(LocalDateTime.ofEpochSecond(departure2.longValue() / 1000, 0, ZoneId.systemDefault().getRules().getOffset(LocalDateTime.now())));
        // The absolute time falls back to an empty string while the stop time stays null, so the
        // two can differ for the same stop.
        if (timeFrom == null) {
            timeFrom = "";
        }
        // When origin and destination share a stop code, the origin is also marked last through
        // the eighth constructor argument. It is always marked first and current.
        boolean isDifferentFrom = !Intrinsics.areEqual($this$toTripStopList.getFrom().getStopCode(), $this$toTripStopList.getTo().getStopCode());
        // The origin has no relative time, so an empty string is passed.
        BusStopTime busStopTime = new BusStopTime(fromStopSequence, stopCodeInt, name, departureFrom, timeFrom, "", true, !isDifferentFrom, true);
        stopTimes.add(busStopTime);
        Iterable<Place> intermediateStops = $this$toTripStopList.getIntermediateStops();
        Intrinsics.checkNotNullExpressionValue(intermediateStops, "intermediateStops");
        // Intermediate places keep the leg's order and are marked neither first, last nor current.
        for (Place place : intermediateStops) {
            Number stopSequence2 = place.getStopSequence();
            Intrinsics.checkNotNullExpressionValue(stopSequence2, "ints.stopSequence");
            int stopSequenceInt = stopSequence2.intValue();
            String stopCode2 = place.getStopCode();
            Intrinsics.checkNotNullExpressionValue(stopCode2, "ints.stopCode");
            int stopCodeInt2 = Integer.parseInt(stopCode2);
            String name2 = place.getName();
            Intrinsics.checkNotNullExpressionValue(name2, "ints.name");
            Long departure3 = place.getDeparture();
            // Each place's departure is converted the same way as the origin's.
            String departureInt = departure3 == null ? null : formatter.format(LocalDateTime.ofEpochSecond(departure3.longValue() / 1000, 0, ZoneId.systemDefault().getRules().getOffset(LocalDateTime.now())));
            Long departure4 = place.getDeparture();
            String timeInt = departure4 == null ? null : formatter.format(LocalDateTime.ofEpochSecond(departure4.longValue() / 1000, 0, ZoneId.systemDefault().getRules().getOffset(LocalDateTime.now())));
            if (timeInt == null) {
                timeInt = "";
            }
            // A missing departure on either side counts as 0 in the difference.
            long departureFromLong = place.getDeparture() == null ? 0L : place.getDeparture().longValue();
            Number departure5 = $this$toTripStopList.getFrom().getDeparture();
            long departureToLong = departure5 == null ? 0L : departure5.longValue();
            // minutes elapsed since the departure from the first stop
            long millis = (departureFromLong - departureToLong) / 1000 / 60;
            StringBuilder sb = new StringBuilder();
            // Integer division truncates. A departure 900000 ms after the origin gives 900000 /
            // 1000 / 60 = 15, shown as "15 min", and 89999 ms gives 1.
            sb.append(millis);
            sb.append(" min");
            String relativeTime = sb.toString();
            stopTimes.add(new BusStopTime(stopSequenceInt, stopCodeInt2, name2, departureInt, timeInt, relativeTime, false, false, false));
        }
        // The destination's sequence, code and name are read like the origin's, and each must be
        // present.
        Number stopSequence3 = $this$toTripStopList.getTo().getStopSequence();
        Intrinsics.checkNotNullExpressionValue(stopSequence3, "to.stopSequence");
        int toStopSequence = stopSequence3.intValue();
        String stopCode3 = $this$toTripStopList.getTo().getStopCode();
        Intrinsics.checkNotNullExpressionValue(stopCode3, "to.stopCode");
        int stopCodeInt3 = Integer.parseInt(stopCode3);
        String name3 = $this$toTripStopList.getTo().getName();
        Intrinsics.checkNotNullExpressionValue(name3, "to.name");
        Long departure6 = $this$toTripStopList.getTo().getDeparture();
        String departureFrom2 = departure6 == null ? null : formatter.format(LocalDateTime.ofEpochSecond(departure6.longValue() / 1000, 0, ZoneId.systemDefault().getRules().getOffset(LocalDateTime.now())));
        Long departure7 = $this$toTripStopList.getTo().getDeparture();
        String timeFrom2 = departure7 == null ? null : formatter.format(LocalDateTime.ofEpochSecond(departure7.longValue() / 1000, 0, ZoneId.systemDefault().getRules().getOffset(LocalDateTime.now())));
        if (timeFrom2 == null) {
            timeFrom2 = "";
        }
        // The destination gets a relative time only when its stop code differs from the origin's;
        // the same stop yields an empty string.
        boolean isDifferentTo = !Intrinsics.areEqual($this$toTripStopList.getTo().getStopCode(), $this$toTripStopList.getFrom().getStopCode());
        long departureFromLong2 = $this$toTripStopList.getTo().getDeparture() == null ? 0L : $this$toTripStopList.getTo().getDeparture().longValue();
        Number departure8 = $this$toTripStopList.getFrom().getDeparture();
        long departureToLong2 = departure8 == null ? 0L : departure8.longValue();
        // This uses the same minute arithmetic as the intermediate places, measured from the
        // origin's departure.
        long millis2 = (departureFromLong2 - departureToLong2) / 1000 / 60;
        String toRelativeTime = !isDifferentTo ? "" : millis2 + " min";
        boolean isDifferentStop = !Intrinsics.areEqual($this$toTripStopList.getFrom().getStopCode(), $this$toTripStopList.getTo().getStopCode());
        // The destination is marked first only when it shares the origin's code. It is always
        // marked last and never current.
        BusStopTime busStopTime2 = new BusStopTime(toStopSequence, stopCodeInt3, name3, departureFrom2, timeFrom2, toRelativeTime, !isDifferentStop, true, false);
        stopTimes.add(busStopTime2);
        return stopTimes;
    }

    public static final BusStopTime toTripStop(TripStopDto $this$toTripStop) {
        Intrinsics.checkNotNullParameter($this$toTripStop, "<this>");
        // The mapping runs inside the lambda passed to UtilsKt.transformWith. It reads the
        // captured DTO, not the lambda's argument.
        return UtilsKt.transformWith($this$toTripStop, it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            Number stopSequenceNumber = $this$toTripStop.getStopSequence();
            // Every field except stopTime is required, and a null in any of them throws. So a
            // single incomplete stop fails toTripStops for the whole list.
            Intrinsics.checkNotNull(stopSequenceNumber);
            Intrinsics.checkNotNullExpressionValue(stopSequenceNumber, "stopSequence!!");
            int stopSequence = stopSequenceNumber.intValue();
            Number stopId = $this$toTripStop.getStopId();
            Intrinsics.checkNotNull(stopId);
            Intrinsics.checkNotNullExpressionValue(stopId, "stopId!!");
            int stopIdValue = stopId.intValue();
            String stopName = $this$toTripStop.getStopName();
            Intrinsics.checkNotNull(stopName);
            Intrinsics.checkNotNullExpressionValue(stopName, "stopName!!");
            String stopTime = $this$toTripStop.getStopTime();
            String absoluteStopTime = $this$toTripStop.getAbsoluteStopTime();
            Intrinsics.checkNotNull(absoluteStopTime);
            Intrinsics.checkNotNullExpressionValue(absoluteStopTime, "absoluteStopTime!!");
            String relativeStopTime = $this$toTripStop.getRelativeStopTime();
            Intrinsics.checkNotNull(relativeStopTime);
            Intrinsics.checkNotNullExpressionValue(relativeStopTime, "relativeStopTime!!");
            Boolean first = $this$toTripStop.getFirst();
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNullExpressionValue(first, "first!!");
            boolean isFirst = first.booleanValue();
            Boolean last = $this$toTripStop.getLast();
            Intrinsics.checkNotNull(last);
            Intrinsics.checkNotNullExpressionValue(last, "last!!");
            boolean isLast = last.booleanValue();
            Boolean current = $this$toTripStop.getCurrent();
            Intrinsics.checkNotNull(current);
            Intrinsics.checkNotNullExpressionValue(current, "current!!");
            // Arguments follow the constructor order used throughout this class: sequence, stop
            // id, name, stop time, absolute time and relative time, then the first, last and
            // current flags.
            return new BusStopTime(stopSequence, stopIdValue, stopName, stopTime, absoluteStopTime, relativeStopTime, isFirst, isLast, current.booleanValue());
        });
    }
}
