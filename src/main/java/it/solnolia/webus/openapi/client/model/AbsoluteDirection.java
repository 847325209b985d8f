/*
 * Compass directions read from and written to JSON through a Gson adapter that maps each constant
 * to its uppercase wire string. An unknown string makes deserialization fail rather than yielding
 * null.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * The compass direction of a walk step.
 */
@com.google.gson.annotations.JsonAdapter(AbsoluteDirection.Adapter.class)
public enum AbsoluteDirection {
    NORTH("NORTH"),
    NORTHEAST("NORTHEAST"),
    EAST("EAST"),
    SOUTHEAST("SOUTHEAST"),
    SOUTH("SOUTH"),
    SOUTHWEST("SOUTHWEST"),
    WEST("WEST"),
    NORTHWEST("NORTHWEST");

    private String value;

    AbsoluteDirection(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Linear scan over the eight constants, comparing wire strings exactly, so case matters:
     * "north" or null throws IllegalArgumentException.
     */
    public static AbsoluteDirection fromValue(String value) {
        for (AbsoluteDirection b : AbsoluteDirection.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    /**
     * Bound by the annotation on the enum, so Gson uses it wherever an AbsoluteDirection appears;
     * read passes the next string token to fromValue, whose exception on unmatched text propagates
     * out.
     */
    public static class Adapter extends TypeAdapter<AbsoluteDirection> {
        @Override
        public void write(final com.google.gson.stream.JsonWriter jsonWriter, final AbsoluteDirection enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public AbsoluteDirection read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
            return AbsoluteDirection.fromValue(jsonReader.nextString());
        }
    }
}
