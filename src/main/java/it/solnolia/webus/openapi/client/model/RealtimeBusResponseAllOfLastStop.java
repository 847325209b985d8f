/*
 * Holds the last-stop part of a realtime bus result: a stop id, a stop name and an arrival time
 * kept as text. Gson fills the fields from snake_case keys. The setters return this, so calls
 * chain, e.g. new RealtimeBusResponseAllOfLastStop().setStopId(12).setStopName("X") yields one
 * object holding both values.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class RealtimeBusResponseAllOfLastStop {
  /**
   * Gson maps the JSON key stop_id to this camelCase field; renaming the field keeps the mapping,
   * while changing the annotation breaks it.
   */
  @SerializedName("stop_id")
  private Integer stopId;

  @SerializedName("stop_name")
  private String stopName;

  /**
   * Kept as raw text; no parsing or format check happens here, so any string is stored and
   * compared as given.
   */
  @SerializedName("arrival_time")
  private String arrivalTime;

  private String formatValue(Object value) {
    return value == null ? "null" : value.toString().replace("\n", "\n    ");
  }

  /**
   * Overwrites the time and returns this same instance, not a copy, so chained setters all act on
   * one object.
   */
  public RealtimeBusResponseAllOfLastStop setArrivalTime(String arrivalTime) {
    this.arrivalTime = arrivalTime;
    return this;
  }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public Integer getStopId() {
        return stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public RealtimeBusResponseAllOfLastStop setStopId(Integer stopId) {
    this.stopId = stopId;
    return this;
  }

  public RealtimeBusResponseAllOfLastStop setStopName(String stopName) {
    this.stopName = stopName;
    return this;
  }

  /**
   * Compares the three fields exactly; two stops with the same id but differently spelled arrival
   * strings are unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RealtimeBusResponseAllOfLastStop realtimeBusResponseAllOfLastStop =
        (RealtimeBusResponseAllOfLastStop) o;
        return Objects.equals(this.stopId, realtimeBusResponseAllOfLastStop.stopId)
                && Objects.equals(this.stopName, realtimeBusResponseAllOfLastStop.stopName)
                && Objects.equals(this.arrivalTime, realtimeBusResponseAllOfLastStop.arrivalTime);
  }

  @Override
  public int hashCode() {
    return Objects.hash(stopId, stopName, arrivalTime);
  }

  @Override
  public String toString() {

    return "class RealtimeBusResponseAllOfLastStop {\n"
        + "    stopId: "
        + formatValue(stopId)
        + "\n"
        + "    stopName: "
        + formatValue(stopName)
        + "\n"
        + "    arrivalTime: "
        + formatValue(arrivalTime)
        + "\n"
        + "}";
  }
}
