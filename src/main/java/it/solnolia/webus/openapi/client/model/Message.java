/*
 * Enumerates the message codes exchanged as JSON strings, with a Gson adapter that writes each
 * constant's value and reads it back through fromValue.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;

import java.io.IOException;

@com.google.gson.annotations.JsonAdapter(Message.Adapter.class)
public enum Message {
    /**
     * Every constant's wire value is identical to its name, so getValue() and name() give the same
     * text here.
     */
    PLAN_OK("PLAN_OK"),
    SYSTEM_ERROR("SYSTEM_ERROR"),
    GRAPH_UNAVAILABLE("GRAPH_UNAVAILABLE"),
    OUTSIDE_BOUNDS("OUTSIDE_BOUNDS"),
    PATH_NOT_FOUND("PATH_NOT_FOUND"),
    NO_TRANSIT_TIMES("NO_TRANSIT_TIMES"),
    REQUEST_TIMEOUT("REQUEST_TIMEOUT"),
    BOGUS_PARAMETER("BOGUS_PARAMETER"),
    GEOCODE_FROM_NOT_FOUND("GEOCODE_FROM_NOT_FOUND"),
    GEOCODE_TO_NOT_FOUND("GEOCODE_TO_NOT_FOUND"),
    GEOCODE_FROM_TO_NOT_FOUND("GEOCODE_FROM_TO_NOT_FOUND"),
    TOO_CLOSE("TOO_CLOSE"),
    LOCATION_NOT_ACCESSIBLE("LOCATION_NOT_ACCESSIBLE"),
    GEOCODE_FROM_AMBIGUOUS("GEOCODE_FROM_AMBIGUOUS"),
    GEOCODE_TO_AMBIGUOUS("GEOCODE_TO_AMBIGUOUS"),
    GEOCODE_FROM_TO_AMBIGUOUS("GEOCODE_FROM_TO_AMBIGUOUS"),
    UNDERSPECIFIED_TRIANGLE("UNDERSPECIFIED_TRIANGLE"),
    TRIANGLE_NOT_AFFINE("TRIANGLE_NOT_AFFINE"),
    TRIANGLE_OPTIMIZE_TYPE_NOT_SET("TRIANGLE_OPTIMIZE_TYPE_NOT_SET"),
    TRIANGLE_VALUES_NOT_SET("TRIANGLE_VALUES_NOT_SET");

    private String value;

    Message(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the wire value, so string concatenation yields the JSON form.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Does a linear, case-sensitive scan over all constants. "PATH_NOT_FOUND" returns
     * PATH_NOT_FOUND, while "path_not_found", null or any unknown code throws
     * IllegalArgumentException instead of returning null.
     */
    public static Message fromValue(String value) {
        for (Message b : Message.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    /**
     * Attached via JsonAdapter on the enum. When Gson deserialises an unknown code, the exception
     * from fromValue propagates out of read.
     */
    public static class Adapter extends TypeAdapter<Message> {
        @Override
        public void write(final com.google.gson.stream.JsonWriter jsonWriter, final Message enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public Message read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
            String value = jsonReader.nextString();
            return Message.fromValue(value);
        }
    }
}
