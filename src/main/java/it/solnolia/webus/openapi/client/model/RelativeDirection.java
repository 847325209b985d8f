/*
 * Enumerates the turn directions a route segment can carry. A Gson adapter serialises each one as
 * a string equal to the constant's name.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * The relative direction of a route segment.
 */
@com.google.gson.annotations.JsonAdapter(RelativeDirection.Adapter.class)
public enum RelativeDirection {
    DEPART("DEPART"),
    HARD_LEFT("HARD_LEFT"),
    LEFT("LEFT"),
    SLIGHTLY_LEFT("SLIGHTLY_LEFT"),
    CONTINUE("CONTINUE"),
    SLIGHTLY_RIGHT("SLIGHTLY_RIGHT"),
    RIGHT("RIGHT"),
    HARD_RIGHT("HARD_RIGHT"),
    CIRCLE_CLOCKWISE("CIRCLE_CLOCKWISE"),
    CIRCLE_COUNTERCLOCKWISE("CIRCLE_COUNTERCLOCKWISE"),
    ELEVATOR("ELEVATOR"),
    UTURN_LEFT("UTURN_LEFT"),
    UTURN_RIGHT("UTURN_RIGHT");

    private String value;

    RelativeDirection(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the wire value, which for every constant here equals name().
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Does a linear, case-sensitive lookup by wire value. "LEFT" returns LEFT, while "left", null
     * or an unlisted direction throws IllegalArgumentException.
     */
    public static RelativeDirection fromValue(String value) {
        for (RelativeDirection b : RelativeDirection.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    /**
     * Attached through JsonAdapter, so Gson writes getValue() and reads via fromValue. An unknown
     * direction string makes read fail with that exception.
     */
    public static class Adapter extends TypeAdapter<RelativeDirection> {
        @Override
        public void write(final com.google.gson.stream.JsonWriter jsonWriter, final RelativeDirection enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public RelativeDirection read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
            String value = jsonReader.nextString();
            return RelativeDirection.fromValue(value);
        }
    }
}
