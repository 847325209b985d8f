/*
 * Defines a top-level enum of the four lowercase type strings info, warning, error and success. A
 * Gson adapter declared with JsonAdapter converts them to and from JSON.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * Values of the type field.
 */
@com.google.gson.annotations.JsonAdapter(RealtimeTrainResponseAllOf$TypeEnum.Adapter.class)
public enum RealtimeTrainResponseAllOf$TypeEnum {
    INFO("info"),
    WARNING("warning"),
    ERROR("error"),
    SUCCESS("success");

    private String value;

    RealtimeTrainResponseAllOf$TypeEnum(String value) {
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
     * Does an exact, case-sensitive scan of wire values. "warning" yields WARNING, while
     * "WARNING", null or unknown text throws IllegalArgumentException.
     */
    public static RealtimeTrainResponseAllOf$TypeEnum fromValue(String value) {
        for (RealtimeTrainResponseAllOf$TypeEnum b : RealtimeTrainResponseAllOf$TypeEnum.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    /**
     * read hands the parsed string to fromValue, so an unrecognised type in the JSON stops the
     * read with that exception. write emits getValue().
     */
    public static class Adapter extends TypeAdapter<RealtimeTrainResponseAllOf$TypeEnum> {
        @Override
        public void write(final com.google.gson.stream.JsonWriter jsonWriter, final RealtimeTrainResponseAllOf$TypeEnum enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public RealtimeTrainResponseAllOf$TypeEnum read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
            String value = jsonReader.nextString();
            return RealtimeTrainResponseAllOf$TypeEnum.fromValue(value);
        }
    }
}
