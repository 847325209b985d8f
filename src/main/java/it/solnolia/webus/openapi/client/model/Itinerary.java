/*
 * Holds one itinerary as a plain data object whose fields Gson fills from the JSON keys named in
 * each @SerializedName annotation, including a list of Leg objects. equals and hashCode both run
 * over all thirteen fields, so two itineraries match only when every field matches, and every leg
 * matches in order. toString prints each field on its own line through formatValue, which indents
 * nested multi-line output such as each Leg's own toString.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Itinerary {
  @SerializedName("duration")
  private Integer duration;

  @SerializedName("elevationGained")
  private Double elevationGained;

  @SerializedName("elevationLost")
  private Double elevationLost;

  @SerializedName("endTime")
  private Long endTime;

  /**
   * Starts as an empty ArrayList, so a freshly constructed Itinerary reports no legs instead of
   * null.
   */
  @SerializedName("legs")
  private List<Leg> legs = new ArrayList<>();

  @SerializedName("startTime")
  private Long startTime;

  @SerializedName("tooSloped")
  private Boolean tooSloped;

  @SerializedName("transfers")
  private Integer transfers;

  @SerializedName("transitTime")
  private Integer transitTime;

  @SerializedName("waitingTime")
  private Integer waitingTime;

  @SerializedName("walkDistance")
  private Double walkDistance;

  @SerializedName("walkLimitExceeded")
  private Boolean walkLimitExceeded;

  @SerializedName("walkTime")
  private Integer walkTime;

  /**
   * Turns a field into text for toString: null becomes the word null, and each newline in the
   * value's text gains four spaces after it, so a nested "class Leg {\n    mode: BUS\n}" lines up
   * one level deeper under its parent field, with its inner lines at eight spaces.
   */
  private String formatValue(Object value) {
    return value == null ? "null" : value.toString().replace("\n", "\n    ");
  }

    public Integer getDuration() {
        return duration;
    }

    public Long getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it also change this
     * itinerary's equals and hashCode results.
     */
    public List<Leg> getLegs() {
        return legs;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * getClass is compared instead of instanceof, so a subclass instance never equals an
     * Itinerary; Objects.equals treats two null fields as equal, and Double fields follow
     * Double.equals, where NaN matches NaN but 0.0 does not match -0.0.
     */
    @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Itinerary  itinerary = (Itinerary) o;
        return Objects.equals(this.duration, itinerary.duration) &&
                Objects.equals(this.elevationGained, itinerary.elevationGained) &&
                Objects.equals(this.elevationLost, itinerary.elevationLost) &&
                Objects.equals(this.endTime, itinerary.endTime) &&
                Objects.equals(this.legs, itinerary.legs) &&
                Objects.equals(this.startTime, itinerary.startTime) &&
                Objects.equals(this.tooSloped, itinerary.tooSloped) &&
                Objects.equals(this.transfers, itinerary.transfers) &&
                Objects.equals(this.transitTime, itinerary.transitTime) &&
                Objects.equals(this.waitingTime, itinerary.waitingTime) &&
                Objects.equals(this.walkDistance, itinerary.walkDistance) &&
                Objects.equals(this.walkLimitExceeded, itinerary.walkLimitExceeded) &&
                Objects.equals(this.walkTime, itinerary.walkTime);
  }

  /**
   * Hashes the same thirteen fields that equals compares, so equal itineraries get equal hash
   * codes; a field added to equals belongs here too.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        duration,
        elevationGained,
        elevationLost,
        endTime,
        legs,
        startTime,
        tooSloped,
        transfers,
        transitTime,
        waitingTime,
        walkDistance,
        walkLimitExceeded,
        walkTime);
  }

  @Override
  public String toString() {

    return "class Itinerary {\n"
        + "    duration: "
        + formatValue(duration)
        + "\n"
        + "    elevationGained: "
        + formatValue(elevationGained)
        + "\n"
        + "    elevationLost: "
        + formatValue(elevationLost)
        + "\n"
        + "    endTime: "
        + formatValue(endTime)
        + "\n"
        + "    legs: "
        + formatValue(legs)
        + "\n"
        + "    startTime: "
        + formatValue(startTime)
        + "\n"
        + "    tooSloped: "
        + formatValue(tooSloped)
        + "\n"
        + "    transfers: "
        + formatValue(transfers)
        + "\n"
        + "    transitTime: "
        + formatValue(transitTime)
        + "\n"
        + "    waitingTime: "
        + formatValue(waitingTime)
        + "\n"
        + "    walkDistance: "
        + formatValue(walkDistance)
        + "\n"
        + "    walkLimitExceeded: "
        + formatValue(walkLimitExceeded)
        + "\n"
        + "    walkTime: "
        + formatValue(walkTime)
        + "\n"
        + "}";
  }
}
