/*
 * Carries the reply to a realtime train query: a success flag, newToken, an update time, a list of
 * RealtimeTrainResult entries with their count, error text, a severity type and extra data, each
 * bound to a JSON key through Gson. The nested TypeEnum maps the type to and from lowercase JSON
 * strings and rejects unknown values. Only updated has a setter, which returns this; the other
 * fields have only getters. equals, hashCode and toString all cover the same eight fields.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * Response to a realtime train query, with its metadata.
 */
public class RealtimeTrainResponse {
    /**
     * Values of the type field.
     */
    @com.google.gson.annotations.JsonAdapter(TypeEnum.Adapter.class)
    public enum TypeEnum {
        /**
         * Constants are uppercase while their JSON strings are lowercase, so WARNING is read and
         * written as "warning".
         */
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

        /**
         * Scans wire values in declaration order. "success" returns SUCCESS, but "Success", null
         * or any other text throws IllegalArgumentException.
         */
        public static TypeEnum fromValue(String value) {
            for (TypeEnum b : TypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * Bound via JsonAdapter, so Gson emits getValue() when writing and calls fromValue when
         * reading a type field.
         */
        public static class Adapter extends TypeAdapter<TypeEnum> {
            @Override
            public void write(final com.google.gson.stream.JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public TypeEnum read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return TypeEnum.fromValue(value);
            }
        }
    }

    @com.google.gson.annotations.SerializedName("success")
    private Boolean success;

    @com.google.gson.annotations.SerializedName("newToken")
    private String newToken;

    @com.google.gson.annotations.SerializedName("updated")
    private String updated;

    @com.google.gson.annotations.SerializedName("numResults")
    private Integer numResults;

    @com.google.gson.annotations.SerializedName("error")
    private String error;

    @com.google.gson.annotations.SerializedName("type")
    private TypeEnum type;

    @com.google.gson.annotations.SerializedName("data")
    private RealtimeData data;

    /**
     * Defaults to null, so getResults returns null, not an empty list, when no results were set.
     */
    @com.google.gson.annotations.SerializedName("results")
    private List<RealtimeTrainResult> results = null;

    /**
     * Adds four spaces after each newline, so nested multi-line output sits under its field label.
     * Null becomes the text "null".
     */
    private String formatValue(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     *   @return data
     */

    public RealtimeData getData() {
        return data;
    }

    /**
     * Error message.
     * @return error
     */

    public String getError() {
        return error;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RealtimeTrainResponse realtimeTrainResponse = (RealtimeTrainResponse) o;
        // Compares all eight fields with Objects.equals, so null matches null and results match
        // element by element in order.
        return Objects.equals(this.success, realtimeTrainResponse.success) &&
            Objects.equals(this.newToken, realtimeTrainResponse.newToken) &&
            Objects.equals(this.updated, realtimeTrainResponse.updated) &&
            Objects.equals(this.numResults, realtimeTrainResponse.numResults) &&
            Objects.equals(this.results, realtimeTrainResponse.results) &&
            Objects.equals(this.error, realtimeTrainResponse.error) &&
            Objects.equals(this.type, realtimeTrainResponse.type) &&
            Objects.equals(this.data, realtimeTrainResponse.data);
    }

    /**
     * New token.
     * @return newToken
     */

    public String getNewToken() {
        return newToken;
    }

    /**
     * The number of results in this response.
     * @return numResults
     */

    public Integer getNumResults() {
        return numResults;
    }

    /**
     * Results of the query.
     * @return results
     */

    public List<RealtimeTrainResult> getResults() {
        return results;
    }

    /**
     * Whether or not the query was successful.
     * @return success
     */

    public Boolean getSuccess() {
        return success;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal responses share a hash code.
        return Objects.hash(success, newToken, updated, numResults, results, error, type, data);
    }

    /**
     * @return type
     */

    public TypeEnum getType() {
        return type;
    }

    /**
     * When this data was updated.
     * @return updated
     */

    public String getUpdated() {
        return updated;
    }

    /**
     * Fluent setter that returns this, so response.setUpdated(t).getUpdated() gives back t.
     */
    public RealtimeTrainResponse setUpdated(String updated) {
        this.updated = updated;
        return this;
    }

    @Override
    public String toString() {
        // Writes one indented line per field inside "class RealtimeTrainResponse { ... }", in the
        // order equals compares them.
        StringBuilder sb = new StringBuilder();
        sb.append("class RealtimeTrainResponse {\n");
        sb.append("    success: ").append(formatValue(success)).append("\n");
        sb.append("    newToken: ").append(formatValue(newToken)).append("\n");
        sb.append("    updated: ").append(formatValue(updated)).append("\n");
        sb.append("    numResults: ").append(formatValue(numResults)).append("\n");
        sb.append("    results: ").append(formatValue(results)).append("\n");
        sb.append("    error: ").append(formatValue(error)).append("\n");
        sb.append("    type: ").append(formatValue(type)).append("\n");
        sb.append("    data: ").append(formatValue(data)).append("\n");
        sb.append("}");
        return sb.toString();
    }

}
