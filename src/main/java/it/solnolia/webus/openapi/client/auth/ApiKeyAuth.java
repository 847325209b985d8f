/*
 * Adds a configured key to an outgoing request, either as a query pair or as a header, depending
 * on the location given at construction. applyTo does nothing until setValue has supplied a
 * non-null key.
 */
package it.solnolia.webus.openapi.client.auth;

import it.solnolia.webus.openapi.client.Pair;

import java.util.List;
import java.util.Map;

/**
 * An API key-based authentication.
 */
public class ApiKeyAuth implements Authentication {
    private final String location;
    private final String paramName;

    private String value;
    private String prefix;

    public ApiKeyAuth(String location, String paramName) {
        this.location = location;
        this.paramName = paramName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Apply the API key to the request.
     *
     * @param queryParams List of query parameters
     * @param headerParams Map of header parameters
     */
    @Override
    public void applyTo(List<Pair> queryParams, Map<String, String> headerParams) {
        if (value == null) {
            return;
        }
        String paramValue;
        // With a prefix, the prefix and the value are joined by one space, so prefix "Token" and
        // value "abc" give "Token abc".
        if (prefix != null) {
            paramValue = prefix + " " + value;
        } else {
            paramValue = value;
        }

        // Location matching is exact and case-sensitive. Any location other than "query" or
        // "header" adds nothing.
        if ("query".equals(location)) {
            queryParams.add(new Pair(paramName, paramValue));
        } else if ("header".equals(location)) {
            headerParams.put(paramName, paramValue);
        }
    }

}
