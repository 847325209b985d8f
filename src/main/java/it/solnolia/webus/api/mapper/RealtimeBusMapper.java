/*
 * Maps a realtime bus response into a RealTimeBusResult. The header fields are copied, each result
 * becomes a BusPassage, and each passage's last stop becomes a RealtimeStop. Each passage's
 * notices go through NoticeMapper, and the metadata block goes through LocationMapper. Absent
 * optional values get defaults such as 0, an empty list or null, but a few required fields throw
 * when missing. The class holds no state, so its methods can be called in any order.
 */
package it.solnolia.webus.api.mapper;

import it.solnolia.webus.model2.DataError;
import it.solnolia.webus.model2.RealtimeStop;
import it.solnolia.webus.model.passage.BusPassage;
import it.solnolia.webus.model.passage.RealTimeBusResult;
import it.solnolia.webus.openapi.client.model.Notice;
import it.solnolia.webus.openapi.client.model.RealtimeBusResponse;
import it.solnolia.webus.openapi.client.model.RealtimeBusResponseAllOfLastStop;
import it.solnolia.webus.openapi.client.model.RealtimeBusResponseAllOfResults;
import it.solnolia.webus.openapi.client.model.RealtimeData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RealtimeBusMapper {
    public static final RealTimeBusResult toRealtimeBusResult(RealtimeBusResponse $this$toRealtimeBusResult) {
        Intrinsics.checkNotNullParameter($this$toRealtimeBusResult, "<this>");
        Boolean success = $this$toRealtimeBusResult.getSuccess();
        // success is required, and a null value throws instead of being read as false.
        Intrinsics.checkNotNullExpressionValue(success, "success");
        boolean validSuccess = success.booleanValue();
        String updated = $this$toRealtimeBusResult.getUpdated();
        Integer numResults = $this$toRealtimeBusResult.getNumResults();
        // A missing count reads as 0. The count is copied as sent and not recomputed from the
        // results list, so the two can disagree.
        int validNumResults = numResults == null ? 0 : numResults.intValue();
        List<RealtimeBusResponseAllOfResults> results = $this$toRealtimeBusResult.getResults();
        List<BusPassage> realtimeBusList = toRealtimeBusList(results);
        String newToken = $this$toRealtimeBusResult.getNewToken();
        String error = $this$toRealtimeBusResult.getError();
        RealtimeData data = $this$toRealtimeBusResult.getData();
        // Without a metadata block, the location stays null.
        DataError location = data == null ? null : LocationMapper.toLocation(data);
        RealtimeBusResponse.TypeEnum type = $this$toRealtimeBusResult.getType();
        // The type enum is reduced to its string value, or null when it is absent.
        String value = type == null ? null : type.getValue();
        RealTimeBusResult result = new RealTimeBusResult(validSuccess, updated, validNumResults, realtimeBusList, newToken, error, location, value, null);
        return result;
    }

    public static final List<BusPassage> toRealtimeBusList(List<? extends RealtimeBusResponseAllOfResults> $this$toRealtimeBusList) {
        Collection<BusPassage> mapped;
        // A null results list maps to an empty list, and the returned list is always a fresh
        // ArrayList.
        if ($this$toRealtimeBusList == null) {
            mapped = null;
        } else {
            Collection<BusPassage> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($this$toRealtimeBusList, 10));
            for (RealtimeBusResponseAllOfResults item : $this$toRealtimeBusList) {
                destination.add(toRealtimeBus(item));
            }
            mapped = destination;
        }
        Collection<BusPassage> source = mapped == null ? CollectionsKt.emptyList() : mapped;
        return new ArrayList<>(source);
    }

    public static final BusPassage toRealtimeBus(RealtimeBusResponseAllOfResults $this$toRealtimeBus) {
        Intrinsics.checkNotNullParameter($this$toRealtimeBus, "<this>");
        String routeId = $this$toRealtimeBus.getRouteId();
        String agencyId = $this$toRealtimeBus.getAgencyId();
        String routeShortName = $this$toRealtimeBus.getRouteShortName();
        Boolean realtime = $this$toRealtimeBus.getRealtime();
        // realtime and numNotices are required and throw when null. pedana, by contrast, is passed
        // on as a Boolean that may be null.
        Intrinsics.checkNotNullExpressionValue(realtime, "realtime");
        boolean validRealtime = realtime.booleanValue();
        String stopTime = $this$toRealtimeBus.getStopTime();
        String tripId = $this$toRealtimeBus.getTripId();
        RealtimeBusResponseAllOfLastStop lastStop = $this$toRealtimeBus.getLastStop();
        // A passage without a last stop keeps a null stop reference.
        RealtimeStop stopRef = lastStop == null ? null : toStopRef(lastStop);
        Boolean pedana = $this$toRealtimeBus.getPedana();
        String busId = $this$toRealtimeBus.getBusId();
        Number numNotices = $this$toRealtimeBus.getNumNotices();
        Intrinsics.checkNotNullExpressionValue(numNotices, "numNotices");
        int validNumNotices = numNotices.intValue();
        List<Notice> notices = $this$toRealtimeBus.getNotices();
        // Notices go through NoticeMapper, which turns a null list into an empty one. numNotices
        // comes from the response, not from the size of that list.
        return new BusPassage(routeId, agencyId, routeShortName, validRealtime, stopTime, tripId, stopRef, pedana, busId, validNumNotices, NoticeMapper.toNoticeEntities(notices));
    }

    public static final RealtimeStop toStopRef(RealtimeBusResponseAllOfLastStop $this$toStopRef) {
        Intrinsics.checkNotNullParameter($this$toStopRef, "<this>");
        Number stopIdNumber = $this$toStopRef.getStopId();
        // A last stop without an id throws; its name and arrival time may stay null.
        Intrinsics.checkNotNullExpressionValue(stopIdNumber, "stopId");
        int stopId = stopIdNumber.intValue();
        String stopName = $this$toStopRef.getStopName();
        String arrivalTime = $this$toStopRef.getArrivalTime();
        return new RealtimeStop(stopId, stopName, arrivalTime);
    }
}
