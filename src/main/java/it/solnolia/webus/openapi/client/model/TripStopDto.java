/*
 * Gson model of one stop entry in a trip, read from snake_case JSON keys and exposed only through
 * getters. All nine fields are boxed, so a key missing from the JSON leaves its field null.
 * equals, hashCode and toString all cover the same nine fields.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * One stop of a trip, with its time and its place in the trip.
 */
public class TripStopDto {
    @SerializedName("stop_sequence")
    private Integer stopSequence;

    /**
     * Boxed, so a missing "stop_id" leaves null rather than 0.
     */
    @SerializedName("stop_id")
    private Integer stopId;

    @SerializedName("stop_name")
    private String stopName;

    /**
     * The three times are kept as the raw JSON strings. Nothing here parses or checks their
     * format.
     */
    @SerializedName("stop_time")
    private String stopTime;

    @SerializedName("absolute_stop_time")
    private String absoluteStopTime;

    @SerializedName("relative_stop_time")
    private String relativeStopTime;

    /**
     * The flags are Boolean, not boolean, so an absent key reads as null rather than false.
     */
    @SerializedName("first")
    private Boolean first;

    @SerializedName("last")
    private Boolean last;

    @SerializedName("current")
    private Boolean current;

    public Integer getStopSequence() {
        return stopSequence;
    }

    public Integer getStopId() {
        return stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getAbsoluteStopTime() {
        return absoluteStopTime;
    }

    public String getRelativeStopTime() {
        return relativeStopTime;
    }

    public Boolean getFirst() {
        return first;
    }

    public Boolean getLast() {
        return last;
    }

    public Boolean getCurrent() {
        return current;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TripStopDto other = (TripStopDto) o;
        // Two stops are equal only when every field matches, flags and all three time strings
        // included.
        return Objects.equals(this.stopSequence, other.stopSequence) && Objects.equals(this.stopId, other.stopId) && Objects.equals(this.stopName, other.stopName) && Objects.equals(this.stopTime, other.stopTime) && Objects.equals(this.absoluteStopTime, other.absoluteStopTime) && Objects.equals(this.relativeStopTime, other.relativeStopTime) && Objects.equals(this.first, other.first) && Objects.equals(this.last, other.last) && Objects.equals(this.current, other.current);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares.
        return Objects.hash(stopSequence, stopId, stopName, stopTime, absoluteStopTime, relativeStopTime, first, last, current);
    }

    @Override
    public String toString() {
        return "class TripStopDto {" + " stopSequence: " + stopSequence + " stopId: " + stopId + " stopName: " + stopName + " stopTime: " + stopTime + " absoluteStopTime: " + absoluteStopTime + " relativeStopTime: " + relativeStopTime + " first: " + first + " last: " + last + " current: " + current + " }";
    }
}
