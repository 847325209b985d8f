package it.solnolia.webus.openapi.client.api;

import it.solnolia.webus.openapi.client.ApiException;
import it.solnolia.webus.openapi.client.Pair;
import it.solnolia.webus.openapi.client.model.ScheduledTimeBusResponse;

import java.util.Arrays;
import java.util.Collections;

/**
 * Scheduled times of a stop on a date.
 */
public class ScheduledTimeApi {
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * GET /times/bus/{stopId}/{date}?route={routeId}, date as yyyyMMdd; an empty route asks for
     * all routes.
     */
    public ScheduledTimeBusResponse getScheduledTimeForStop2(Integer stopId, String date, String routeId) throws ApiException {
        return apiClient.execute(apiClient.buildCall("GET", Arrays.asList("times", "bus", String.valueOf(stopId), date),
                Collections.singletonList(new Pair("route", routeId)), null, null), ScheduledTimeBusResponse.class);
    }
}
