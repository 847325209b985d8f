/*
 * Defines a standalone enum of the four lowercase type strings info, warning, error and success. A
 * Gson adapter attached through JsonAdapter writes getValue() and reads through fromValue.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * Values of the type field.
 */
@com.google.gson.annotations.JsonAdapter(RealtimeBusResponseAllOf$TypeEnum.Adapter.class)
public enum RealtimeBusResponseAllOf$TypeEnum {
    INFO("info"),
    WARNING("warning"),
    ERROR("error"),
    SUCCESS("success");

    private String value;

    RealtimeBusResponseAllOf$TypeEnum(String value) {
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
     * Matches the wire string exactly and case-sensitively. "error" returns ERROR, and anything
     * unmatched, including null, throws IllegalArgumentException.
     */
    public static RealtimeBusResponseAllOf$TypeEnum fromValue(String value) {
        for (RealtimeBusResponseAllOf$TypeEnum b : RealtimeBusResponseAllOf$TypeEnum.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    /**
     * Because read delegates to fromValue, an unknown string in the JSON makes the read fail with
     * that exception.
     */
    public static class Adapter extends TypeAdapter<RealtimeBusResponseAllOf$TypeEnum> {
        @Override
        public void write(final com.google.gson.stream.JsonWriter jsonWriter, final RealtimeBusResponseAllOf$TypeEnum enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public RealtimeBusResponseAllOf$TypeEnum read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
            String value = jsonReader.nextString();
            return RealtimeBusResponseAllOf$TypeEnum.fromValue(value);
        }
    }
}
