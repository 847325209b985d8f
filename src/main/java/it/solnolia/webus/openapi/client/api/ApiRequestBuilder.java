/*
 * Fetches the notices of every group with one GET call. Each instance builds its own ApiClient,
 * and getApiClient returns that same instance.
 */
package it.solnolia.webus.openapi.client.api;

import it.solnolia.webus.openapi.client.ApiException;
import it.solnolia.webus.openapi.client.model.NoticesAllResponse;

import java.util.Arrays;

/**
 * The notices of every group (bus, trains, stops).
 */
public class ApiRequestBuilder {
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** GET /notices */
    public NoticesAllResponse getAllNotices() throws ApiException {
        // The path is the single segment "notices", no query pairs or body are passed, and the
        // reply is read as NoticesAllResponse.
        return apiClient.execute(apiClient.buildCall("GET", Arrays.asList("notices"), null, null, null), NoticesAllResponse.class);
    }
}
