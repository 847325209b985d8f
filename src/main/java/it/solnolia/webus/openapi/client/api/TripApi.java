package it.solnolia.webus.openapi.client.api;

import it.solnolia.webus.openapi.client.ApiException;
import it.solnolia.webus.openapi.client.model.TripResponse;

import java.util.Arrays;

/**
 * The stops of a trip.
 */
public class TripApi {
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** GET /trip/{tripId}/{stopId}: the trip's stops from the given stop on. */
    public TripResponse getTripByTripIdFromCurrentStopAndAllStop2(String tripId, Integer stopId) throws ApiException {
        return apiClient.execute(apiClient.buildCall("GET", Arrays.asList("trip", tripId, String.valueOf(stopId)), null, null, null), TripResponse.class);
    }
}
