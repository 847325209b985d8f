/*
 * Carries the reply to a realtime bus query: a success flag, a newToken string, an update time,
 * the result list with its count, fallback and error text, a severity type and extra data, all
 * mapped to JSON keys by Gson. The nested TypeEnum converts the type between lowercase JSON
 * strings and constants and rejects unknown ones. Results can be appended with addResult, which
 * creates the list on first use. updated is the only field with a setter, and that setter chains.
 * equals, hashCode and toString each cover all nine fields.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Response to a realtime bus query, with its metadata.
 */
public class RealtimeBusResponse {
    /**
     * Values of the type field.
     */
    @com.google.gson.annotations.JsonAdapter(TypeEnum.Adapter.class)
    public enum TypeEnum {
        /**
         * Each constant maps to a lowercase JSON string, so ERROR is sent as "error".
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
         * Does a case-sensitive scan of wire values. "info" gives INFO, while "INFO", null or an
         * unrecognised string throws IllegalArgumentException.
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
         * Registered through JsonAdapter, so Gson writes getValue() and reads via fromValue for
         * every type field of this class.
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

    @com.google.gson.annotations.SerializedName("fallback")
    private String fallback;

    @com.google.gson.annotations.SerializedName("error")
    private String error;

    @com.google.gson.annotations.SerializedName("type")
    private TypeEnum type;

    @com.google.gson.annotations.SerializedName("data")
    private RealtimeData data;

    /**
     * Starts as null rather than an empty list. addResult creates it lazily, and getResults
     * returns null until a result is added or set.
     */
    @com.google.gson.annotations.SerializedName("results")
    private List<RealtimeBusResponseAllOfResults> results = null;

    /**
     * Indents all lines after the first by four extra spaces, so nested multi-line output stays
     * under its field label. Null prints as "null".
     */
    private String formatValue(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Appends to the stored list, creating an ArrayList first when results is null, and returns
     * this for chaining. numResults is not changed here, so it can differ from the list's size.
     */
    public RealtimeBusResponse addResult(RealtimeBusResponseAllOfResults resultItem) {
        if (this.results == null) {
            this.results = new ArrayList<>();
        }
        this.results.add(resultItem);
        return this;
    }

    /**
     *   @return data
     */

    public RealtimeData getData() {
        return data;
    }

    /**
     * Error message.
     *
     * @return error
     */

    public String getError() {
        return error;
    }

    /**
     * Fallback value.
     *
     * @return fallback
     */

    public String getFallback() {
        return fallback;
    }

    /**
     * New token.
     *
     * @return newToken
     */

    public String getNewToken() {
        return newToken;
    }

    /**
     * The number of results in this response.
     *
     * @return numResults
     */

    public Integer getNumResults() {
        return numResults;
    }

    /**
     * Results of the query.
     *
     * @return results
     */

    public List<RealtimeBusResponseAllOfResults> getResults() {
        return results;
    }

    /**
     * Whether or not the query was successful.
     *
     * @return success
     */

    public Boolean getSuccess() {
        return success;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RealtimeBusResponse realtimeBusResponse = (RealtimeBusResponse) o;
        // Objects.equals on each field makes nulls compare equal, and results compare element by
        // element in order.
        return Objects.equals(this.success, realtimeBusResponse.success) &&
            Objects.equals(this.newToken, realtimeBusResponse.newToken) &&
            Objects.equals(this.updated, realtimeBusResponse.updated) &&
            Objects.equals(this.numResults, realtimeBusResponse.numResults) &&
            Objects.equals(this.fallback, realtimeBusResponse.fallback) &&
            Objects.equals(this.results, realtimeBusResponse.results) &&
            Objects.equals(this.error, realtimeBusResponse.error) &&
            Objects.equals(this.type, realtimeBusResponse.type) &&
            Objects.equals(this.data, realtimeBusResponse.data);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields used by equals, keeping equal responses at equal hash codes.
        return Objects.hash(success, newToken, updated, numResults, fallback, results, error, type, data);
    }

    /**
     * @return type
     */

    public TypeEnum getType() {
        return type;
    }

    /**
     * When this data was updated.
     *
     * @return updated
     */

    public String getUpdated() {
        return updated;
    }

    /**
     * Returns this so it can be chained after addResult, for example new
     * RealtimeBusResponse().addResult(r).setUpdated(t).
     */
    public RealtimeBusResponse setUpdated(String updated) {
        this.updated = updated;
        return this;
    }

    @Override
    public String toString() {
        // Prints each field on its own indented line within "class RealtimeBusResponse { ... }",
        // in the same order as equals compares them.
        StringBuilder sb = new StringBuilder();
        sb.append("class RealtimeBusResponse {\n");
        sb.append("    success: ").append(formatValue(success)).append("\n");
        sb.append("    newToken: ").append(formatValue(newToken)).append("\n");
        sb.append("    updated: ").append(formatValue(updated)).append("\n");
        sb.append("    numResults: ").append(formatValue(numResults)).append("\n");
        sb.append("    fallback: ").append(formatValue(fallback)).append("\n");
        sb.append("    results: ").append(formatValue(results)).append("\n");
        sb.append("    error: ").append(formatValue(error)).append("\n");
        sb.append("    type: ").append(formatValue(type)).append("\n");
        sb.append("    data: ").append(formatValue(data)).append("\n");
        sb.append("}");
        return sb.toString();
    }

}
