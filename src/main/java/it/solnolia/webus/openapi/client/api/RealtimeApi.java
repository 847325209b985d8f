package it.solnolia.webus.openapi.client.api;

import it.solnolia.webus.openapi.client.ApiException;
import it.solnolia.webus.openapi.client.model.RealtimeBusResponse;
import it.solnolia.webus.openapi.client.model.RealtimeTrainResponse;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Real-time passages: buses at a stop (all routes or one), trains at a station. An answer with a
 * "fallback" address is to be fetched by the app and its body posted back through the
 * ...WithHelloBusData calls, which answer the passages computed from it.
 */
public class RealtimeApi {
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** GET /realtime/bus/{stopId} */
    public RealtimeBusResponse getRealtimeBusForStop(Integer stopId) throws ApiException {
        return apiClient.execute(apiClient.buildCall("GET", Arrays.asList("realtime", "bus", String.valueOf(stopId)), null, null, null), RealtimeBusResponse.class);
    }

    /** GET /realtime/bus/{stopId}/{routeId}; an empty route asks for all routes. */
    public RealtimeBusResponse getRealtimeBusForStopAndRoute(Integer stopId, String routeId) throws ApiException {
        return apiClient.execute(apiClient.buildCall("GET", Arrays.asList("realtime", "bus", String.valueOf(stopId), routeId), null, null, null), RealtimeBusResponse.class);
    }

    /** POST /realtime/bus/{stopId}/hellobus with the fallback body as text. */
    public RealtimeBusResponse getRealtimeBusForStopWithHelloBusData(Integer stopId, String helloBusData) throws ApiException {
        return apiClient.execute(apiClient.buildCall("POST", Arrays.asList("realtime", "bus", String.valueOf(stopId), "hellobus"), null, textBody(helloBusData), null), RealtimeBusResponse.class);
    }

    /** POST /realtime/bus/{stopId}/{routeId}/hellobus with the fallback body as text. */
    public RealtimeBusResponse getRealtimeBusWithHelloBusData(Integer stopId, String routeId, String helloBusData) throws ApiException {
        return apiClient.execute(apiClient.buildCall("POST", Arrays.asList("realtime", "bus", String.valueOf(stopId), routeId, "hellobus"), null, textBody(helloBusData), null), RealtimeBusResponse.class);
    }

    /** GET /realtime/train/{stationId} */
    public RealtimeTrainResponse getRealtimeTrainForStation(Integer stationId) throws ApiException {
        return apiClient.execute(apiClient.buildCall("GET", Arrays.asList("realtime", "train", String.valueOf(stationId)), null, null, null), RealtimeTrainResponse.class);
    }

    private static RequestBody textBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text == null ? "" : text);
    }
}
