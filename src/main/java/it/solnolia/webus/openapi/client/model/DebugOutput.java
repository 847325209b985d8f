/*
 * Holds the planner's timing figures and timeout flag, which Gson fills under the serialized
 * names. The class has no getters or setters; only equals, hashCode and toString read the values
 * back.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * Planner timings.
 */
public class DebugOutput {
    @SerializedName("precalculationTime")
    private Long precalculationTime;

    @SerializedName("pathCalculationTime")
    private Long pathCalculationTime;

    @SerializedName("renderingTime")
    private Long renderingTime;

    @SerializedName("totalTime")
    private Long totalTime;

    @SerializedName("timedOut")
    private Boolean timedOut;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DebugOutput other = (DebugOutput) o;
        // Compares field by field with Objects.equals, so two instances whose fields are all null
        // are equal; the same five fields feed hashCode, which keeps the two consistent.
        return Objects.equals(this.precalculationTime, other.precalculationTime) && Objects.equals(this.pathCalculationTime, other.pathCalculationTime) && Objects.equals(this.renderingTime, other.renderingTime) && Objects.equals(this.totalTime, other.totalTime) && Objects.equals(this.timedOut, other.timedOut);
    }

    @Override
    public int hashCode() {
        return Objects.hash(precalculationTime, pathCalculationTime, renderingTime, totalTime, timedOut);
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return "class DebugOutput {" + " precalculationTime: " + precalculationTime + " pathCalculationTime: " + pathCalculationTime + " renderingTime: " + renderingTime + " totalTime: " + totalTime + " timedOut: " + timedOut + " }";
    }
}
