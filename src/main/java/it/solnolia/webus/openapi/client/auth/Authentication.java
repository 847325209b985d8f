package it.solnolia.webus.openapi.client.auth;

import it.solnolia.webus.openapi.client.Pair;

import java.util.List;
import java.util.Map;

/**
 * Implementations add their credentials by changing the two collections passed in, not by
 * returning anything.
 */
public interface Authentication {
    /**
     * Apply authentication settings to header and query params.
     *
     * @param queryParams List of query parameters
     * @param headerParams Map of header parameters
     */
    void applyTo(List<Pair> queryParams, Map<String, String> headerParams);
}
