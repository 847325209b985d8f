/*
 * Reply of the scheduled-times call: a status block (success, error, message type, new token,
 * result count), the echoed request in data, and the timetable as a list of named sections. Gson
 * fills it from JSON. The nested TypeEnum has its own adapter, which maps the lowercase wire
 * strings to constants and fails on any other value. Callers read the reply only through getters.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * Scheduled times of a stop on a date, grouped in sections.
 */
public class ScheduledTimeBusResponse {
    /**
     * Wire values are lowercase (info, warning, error, success); fromValue matches them exactly,
     * so "Error" or null throws IllegalArgumentException, which propagates out of the adapter's
     * read.
     */
    @com.google.gson.annotations.JsonAdapter(TypeEnum.Adapter.class)
    public enum TypeEnum {
        INFO("info"),
        WARNING("warning"),
        ERROR("error"),
        SUCCESS("success");

        private String value;

        TypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public static TypeEnum fromValue(String value) {
            for (TypeEnum b : TypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * Bound by the annotation on TypeEnum, so the type field uses it without being registered
         * on a Gson instance.
         */
        public static class Adapter extends TypeAdapter<TypeEnum> {
            @Override
            public void write(final com.google.gson.stream.JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public TypeEnum read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
                return TypeEnum.fromValue(jsonReader.nextString());
            }
        }
    }

    @SerializedName("success")
    private Boolean success;

    @SerializedName("newToken")
    private String newToken;

    /**
     * Boxed, so an absent key leaves it null rather than zero.
     */
    @SerializedName("numResults")
    private Integer numResults;

    @SerializedName("error")
    private String error;

    @SerializedName("type")
    private TypeEnum type;

    @SerializedName("data")
    private RealtimeData data;

    /**
     * Sections in the order the JSON lists them; getTimes returns this list itself, and it is null
     * when the key is absent.
     */
    @SerializedName("times")
    private List<ScheduledStopTimeDto> times;

    public Boolean getSuccess() {
        return success;
    }

    public String getNewToken() {
        return newToken;
    }

    public Integer getNumResults() {
        return numResults;
    }

    public String getError() {
        return error;
    }

    public TypeEnum getType() {
        return type;
    }

    public RealtimeData getData() {
        return data;
    }

    public List<ScheduledStopTimeDto> getTimes() {
        return times;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScheduledTimeBusResponse other = (ScheduledTimeBusResponse) o;
        // All seven fields take part, including the nested data object and the times list, which
        // compare through their own equals.
        return Objects.equals(this.success, other.success) && Objects.equals(this.newToken, other.newToken) && Objects.equals(this.numResults, other.numResults) && Objects.equals(this.error, other.error) && Objects.equals(this.type, other.type) && Objects.equals(this.data, other.data) && Objects.equals(this.times, other.times);
    }

    @Override
    public int hashCode() {
        return Objects.hash(success, newToken, numResults, error, type, data, times);
    }

    @Override
    public String toString() {
        return "class ScheduledTimeBusResponse {" + " success: " + success + " newToken: " + newToken + " numResults: " + numResults + " error: " + error + " type: " + type + " data: " + data + " times: " + times + " }";
    }
}
