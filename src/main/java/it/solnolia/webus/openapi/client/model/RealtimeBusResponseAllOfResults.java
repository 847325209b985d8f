/*
 * Models one entry of a realtime bus reply: route, agency, trip and bus ids, a realtime flag, a
 * stop time string, a nested last-stop object, a pedana flag, a notice count and a Notice list.
 * Gson fills the fields from snake_case keys, and setters that return this let code build or edit
 * an entry in one chain. addNotice creates the notices list on first use, and numNotices is a
 * separate field. Neither one updates the other, so after two addNotice calls getNumNotices still
 * returns whatever was set before, possibly null.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealtimeBusResponseAllOfResults {
  @SerializedName("route_id")
  private String routeId;

  @SerializedName("agency_id")
  private String agencyId;

  @SerializedName("route_short_name")
  private String routeShortName;

  @SerializedName("realtime")
  private Boolean realtime;

  @SerializedName("stop_time")
  private String stopTime;

  @SerializedName("trip_id")
  private String tripId;

  /**
   * Nested object read from the last_stop key; its stop_id, stop_name and arrival_time values come
   * from inside that JSON object, and its fields take part in this class's equals and hashCode.
   */
  @SerializedName("last_stop")
  private RealtimeBusResponseAllOfLastStop lastStop;

  @SerializedName("pedana")
  private Boolean pedana;

  @SerializedName("bus_id")
  private String busId;

  @SerializedName("numNotices")
  private Integer numNotices;

  /**
   * Null until Gson reads a notices array or addNotice is first called, so getNotices can return
   * null on a new instance.
   */
  @SerializedName("notices")
  private List<Notice> notices = null;

  private String formatValue(Object value) {
    return value == null ? "null" : value.toString().replace("\n", "\n    ");
  }

  /**
   * Add a Notice
   *
   * @param notice notice to be added
   * @return this object
   */
  public RealtimeBusResponseAllOfResults addNotice(Notice notice) {

    // Creates the list on first use; e.g. on a new instance, addNotice(a).addNotice(b) leaves
    // notices as [a, b] and returns the same entry both times.
    if (notices == null) {
      notices = new ArrayList<>();
    }
    // No null or duplicate check happens here: the argument is appended as given, after any
    // notices already in the list.
    notices.add(notice);
    return this;
  }

  public RealtimeBusResponseAllOfResults setAgencyId(String agencyId) {
    this.agencyId = agencyId;
    return this;
  }

  public RealtimeBusResponseAllOfResults setBusId(String busId) {
    this.busId = busId;
    return this;
  }

    public String getAgencyId() {
        return agencyId;
    }

    public String getBusId() {
        return busId;
    }

    public RealtimeBusResponseAllOfLastStop getLastStop() {
        return lastStop;
    }

    /**
     * Returns the stored list itself, or null; changes made through it alter this entry's equals
     * and hashCode.
     */
    public List<Notice> getNotices() {
        return notices;
    }

    /**
     * Set only from JSON or by setNumNotices; it is not derived from the size of notices.
     */
    public Integer getNumNotices() {
        return numNotices;
    }

    /**
     * Boxed Boolean, so it returns null when unset; an if statement on it would unbox and throw
     * NullPointerException, while Boolean.TRUE.equals(getPedana()) reads null as false.
     */
    public Boolean getPedana() {
        return pedana;
    }

    public Boolean getRealtime() {
        return realtime;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getRouteShortName() {
        return routeShortName;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getTripId() {
        return tripId;
    }

    /**
     * Stores the given object by reference, so later setter calls on that last-stop object also
     * show through this entry.
     */
    public RealtimeBusResponseAllOfResults setLastStop(RealtimeBusResponseAllOfLastStop lastStop) {
    this.lastStop = lastStop;
    return this;
  }

  public RealtimeBusResponseAllOfResults setNumNotices(Integer numNotices) {
    this.numNotices = numNotices;
    return this;
  }

  public RealtimeBusResponseAllOfResults setPedana(Boolean pedana) {
    this.pedana = pedana;
    return this;
  }

  public RealtimeBusResponseAllOfResults setRealtime(Boolean realtime) {
    this.realtime = realtime;
    return this;
  }

  public RealtimeBusResponseAllOfResults setRouteId(String routeId) {
    this.routeId = routeId;
    return this;
  }

  public RealtimeBusResponseAllOfResults setRouteShortName(String routeShortName) {
    this.routeShortName = routeShortName;
    return this;
  }

  public RealtimeBusResponseAllOfResults setStopTime(String stopTime) {
    this.stopTime = stopTime;
    return this;
  }

  public RealtimeBusResponseAllOfResults setTripId(String tripId) {
    this.tripId = tripId;
    return this;
  }

  /**
   * Compares all eleven fields, including numNotices and the notices list separately, so two
   * entries with the same notices but different counts are unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RealtimeBusResponseAllOfResults realtimeBusResponseAllOfResults =
        (RealtimeBusResponseAllOfResults) o;
        return Objects.equals(this.routeId, realtimeBusResponseAllOfResults.routeId)
                && Objects.equals(this.agencyId, realtimeBusResponseAllOfResults.agencyId)
                && Objects.equals(this.routeShortName, realtimeBusResponseAllOfResults.routeShortName)
                && Objects.equals(this.realtime, realtimeBusResponseAllOfResults.realtime)
                && Objects.equals(this.stopTime, realtimeBusResponseAllOfResults.stopTime)
                && Objects.equals(this.tripId, realtimeBusResponseAllOfResults.tripId)
                && Objects.equals(this.lastStop, realtimeBusResponseAllOfResults.lastStop)
                && Objects.equals(this.pedana, realtimeBusResponseAllOfResults.pedana)
                && Objects.equals(this.busId, realtimeBusResponseAllOfResults.busId)
                && Objects.equals(this.numNotices, realtimeBusResponseAllOfResults.numNotices)
                && Objects.equals(this.notices, realtimeBusResponseAllOfResults.notices);
  }

  /**
   * Uses the same eleven fields. Because notices is included, calling addNotice on an entry held
   * in a HashSet or used as a HashMap key changes its hash and leaves it unreachable there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        routeId,
        agencyId,
        routeShortName,
        realtime,
        stopTime,
        tripId,
        lastStop,
        pedana,
        busId,
        numNotices,
        notices);
  }

  /**
   * Prints all eleven fields in declaration order, with lastStop and each notice indented one more
   * level by formatValue.
   */
  @Override
  public String toString() {

    return "class RealtimeBusResponseAllOfResults {\n"
        + "    routeId: "
        + formatValue(routeId)
        + "\n"
        + "    agencyId: "
        + formatValue(agencyId)
        + "\n"
        + "    routeShortName: "
        + formatValue(routeShortName)
        + "\n"
        + "    realtime: "
        + formatValue(realtime)
        + "\n"
        + "    stopTime: "
        + formatValue(stopTime)
        + "\n"
        + "    tripId: "
        + formatValue(tripId)
        + "\n"
        + "    lastStop: "
        + formatValue(lastStop)
        + "\n"
        + "    pedana: "
        + formatValue(pedana)
        + "\n"
        + "    busId: "
        + formatValue(busId)
        + "\n"
        + "    numNotices: "
        + formatValue(numNotices)
        + "\n"
        + "    notices: "
        + formatValue(notices)
        + "\n"
        + "}";
  }
}
