package it.solnolia.webus.openapi.client.api;

import it.solnolia.webus.openapi.client.ApiException;
import it.solnolia.webus.openapi.client.Pair;
import it.solnolia.webus.openapi.client.model.OTPPlanResponse;

import java.util.Arrays;

/**
 * Journey plans from one place to another.
 */
public class PlanRequestBuilder {
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * GET /plan. Places are "lat,lng" or "id::lat,lng", date yyyy-MM-dd, time HH:mm, modes
     * comma-joined; bannedRoutes is left out when null; with arriveBy the time is the latest arrival. A plan that can't be made comes back with
     * an "error" and no "plan".
     */
    public OTPPlanResponse getPlan(String fromPlace, String toPlace, String date, String time, Boolean wheelchair,
                                   String mode, String locale, Boolean showIntermediateStops, String bannedRoutes,
                                   Boolean arriveBy) throws ApiException {
        return apiClient.execute(apiClient.buildCall("GET", Arrays.asList("plan"), Arrays.asList(
                new Pair("fromPlace", fromPlace), new Pair("toPlace", toPlace), new Pair("date", date), new Pair("time", time),
                new Pair("wheelchair", wheelchair == null ? null : String.valueOf(wheelchair)), new Pair("mode", mode), new Pair("locale", locale),
                new Pair("showIntermediateStops", showIntermediateStops == null ? null : String.valueOf(showIntermediateStops)), new Pair("bannedRoutes", bannedRoutes),
                new Pair("arriveBy", arriveBy == null ? null : String.valueOf(arriveBy))),
                null, null), OTPPlanResponse.class);
    }
}
