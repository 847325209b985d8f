/*
 * Echoes the stop, date and route of a request as three strings from JSON, with getters and value
 * equality over all three.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * The request a response answers: stop, date and route, as strings.
 */
public class RealtimeData {
    /**
     * Kept as a String although the realtime calls take an Integer stop id, so comparing it with a
     * numeric id needs a conversion.
     */
    @SerializedName("stopId")
    private String stopId;

    @SerializedName("date")
    private String date;

    @SerializedName("routeId")
    private String routeId;

    public String getStopId() {
        return stopId;
    }

    public String getDate() {
        return date;
    }

    public String getRouteId() {
        return routeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RealtimeData other = (RealtimeData) o;
        // All three strings must match exactly, so "7" and "07" count as different stops.
        return Objects.equals(this.stopId, other.stopId) && Objects.equals(this.date, other.date) && Objects.equals(this.routeId, other.routeId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stopId, date, routeId);
    }

    @Override
    public String toString() {
        return "class RealtimeData {" + " stopId: " + stopId + " date: " + date + " routeId: " + routeId + " }";
    }
}
