/*
 * Immutable name-value pair; ApiClient.buildCall adds it to the URL only when its value is not
 * null.
 */
package it.solnolia.webus.openapi.client;

/**
 * A query parameter: name and value.
 */
public class Pair {
    private final String name;
    private final String value;

    public Pair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
