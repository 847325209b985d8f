/*
 * Maps a realtime train response into a RealTimeTrainResult. Each result becomes a TrainPassage,
 * and the metadata block goes through LocationMapper. success must be present, the count defaults
 * to 0, a null results list becomes empty and a missing type becomes null.
 */
package it.solnolia.webus.api.mapper;

import it.solnolia.webus.model2.DataError;
import it.solnolia.webus.network.response.train.RealTimeTrainResult;
import it.solnolia.webus.network.response.train.TrainPassage;
import it.solnolia.webus.openapi.client.model.RealtimeData;
import it.solnolia.webus.openapi.client.model.RealtimeTrainResponse;
import it.solnolia.webus.openapi.client.model.RealtimeTrainResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RealtimeTrainMapper {
    public static final RealTimeTrainResult toRealtimeTrainResult(RealtimeTrainResponse $this$toRealtimeTrainResult) {
        Intrinsics.checkNotNullParameter($this$toRealtimeTrainResult, "<this>");
        Boolean success = $this$toRealtimeTrainResult.getSuccess();
        // A missing success flag throws rather than defaulting to false.
        Intrinsics.checkNotNullExpressionValue(success, "success");
        boolean validSuccess = success.booleanValue();
        String updated = $this$toRealtimeTrainResult.getUpdated();
        Number numResults = $this$toRealtimeTrainResult.getNumResults();
        // numResults arrives as a Number, so intValue truncates any fraction (3.0 gives 3), and
        // null gives 0.
        int validNumResults = (numResults == null ? Integer.valueOf(0) : numResults).intValue();
        List<RealtimeTrainResult> results = $this$toRealtimeTrainResult.getResults();
        List<TrainPassage> trainStops = toTrainStops(results);
        String newToken = $this$toRealtimeTrainResult.getNewToken();
        String error = $this$toRealtimeTrainResult.getError();
        RealtimeData data = $this$toRealtimeTrainResult.getData();
        DataError location = data == null ? null : LocationMapper.toLocation(data);
        RealtimeTrainResponse.TypeEnum type = $this$toRealtimeTrainResult.getType();
        String value = type == null ? null : type.getValue();
        RealTimeTrainResult result = new RealTimeTrainResult(validSuccess, updated, validNumResults, trainStops, newToken, error, location, value);
        return result;
    }

    public static final TrainPassage toTrainStop(RealtimeTrainResult $this$toTrainStop) {
        Intrinsics.checkNotNullParameter($this$toTrainStop, "<this>");
        String trainId = $this$toTrainStop.getTrainId();
        String lastStop = $this$toTrainStop.getLastStop();
        String departureTime = $this$toTrainStop.getDepartureTime();
        String status = $this$toTrainStop.getStatus();
        String delay = $this$toTrainStop.getDelay();
        // The delay string is parsed as a whole integer, and null or non-numeric text yields 0. So
        // "12" gives 12, "n/a" gives 0, and an unparseable delay looks the same as no delay.
        Integer delayValue = 0;
        Integer parsedDelay = delay == null ? null : StringsKt.toIntOrNull(delay);
        if (parsedDelay != null) {
            delayValue = parsedDelay;
        }
        int validDelay = delayValue.intValue();
        // trainId, lastStop, departureTime and status are copied unchanged and may be null.
        return new TrainPassage(trainId, lastStop, departureTime, status, validDelay);
    }

    public static final List<TrainPassage> toTrainStops(List<? extends RealtimeTrainResult> $this$toTrainStops) {
        Collection<TrainPassage> mapped;
        // A null list gives an empty list. Otherwise each entry is mapped in order into a new
        // ArrayList sized to the input.
        if ($this$toTrainStops == null) {
            mapped = null;
        } else {
            Collection<TrainPassage> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($this$toTrainStops, 10));
            for (RealtimeTrainResult item : $this$toTrainStops) {
                destination.add(toTrainStop(item));
            }
            mapped = destination;
        }
        Collection<TrainPassage> source = mapped == null ? CollectionsKt.emptyList() : mapped;
        return new ArrayList<>(source);
    }
}
