package it.solnolia.webus.openapi.client.api;

import it.solnolia.webus.openapi.client.ApiException;
import it.solnolia.webus.openapi.client.model.Settings2;

import java.util.Arrays;

import okhttp3.FormBody;

/**
 * The user's notification settings, kept by the server per token.
 */
public class SettingsApi {
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** GET /settings */
    public Settings2 getSettings() throws ApiException {
        return apiClient.execute(apiClient.buildCall("GET", Arrays.asList("settings"), null, null, null), Settings2.class);
    }

    /** POST /settings as a form (os, type, place, lang, firebaseId); the answer carries a new token. */
    public Settings2 postSettings(String os, String type, String place, String lang, String firebaseId) throws ApiException {
        FormBody.Builder form = new FormBody.Builder().add("os", os).add("type", type).add("place", place);
        if (lang != null) {
            form.add("lang", lang);
        }
        if (firebaseId != null) {
            form.add("firebaseId", firebaseId);
        }
        return apiClient.execute(apiClient.buildCall("POST", Arrays.asList("settings"), null, form.build(), null), Settings2.class);
    }
}
