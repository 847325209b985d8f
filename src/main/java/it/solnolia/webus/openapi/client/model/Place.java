/*
 * Describes one place as Gson reads it: arrival and departure times, latitude and longitude, a
 * name, stop identifiers and indexes, a vertex type, a zone id and an orig string. Leg uses it for
 * its from and to ends and for its intermediate stops, so Place's equals and hashCode feed into
 * those of Leg and Itinerary. Getters cover eight of the twelve fields, while equals, hashCode and
 * toString use all twelve.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class Place {
    @SerializedName("arrival")
    private Long arrival;

    @SerializedName("departure")
    private Long departure;

    /**
     * Compared with Double.equals, so coordinates must match exactly: 45.0 and 45.0000001 make two
     * places unequal, since there is no tolerance. lon is compared the same way.
     */
    @SerializedName("lat")
    private Double lat;

    @SerializedName("lon")
    private Double lon;

    @SerializedName("name")
    private String name;

    @SerializedName("stopCode")
    private String stopCode;

    @SerializedName("stopId")
    private String stopId;

    /**
     * Boxed Integer, so getStopIndex returns null when the key is absent; unboxing it into an int
     * without a check throws NullPointerException. stopSequence behaves the same way.
     */
    @SerializedName("stopIndex")
    private Integer stopIndex;

    @SerializedName("stopSequence")
    private Integer stopSequence;

    @SerializedName("vertexType")
    private String vertexType;

    @SerializedName("zoneId")
    private String zoneId;

    @SerializedName("orig")
    private String orig;

    private String formatValue(Object value) {
        return value == null ? "null" : value.toString().replace("\n", "\n    ");
    }

    public Long getDeparture() {
        return departure;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getStopCode() {
        return stopCode;
    }

    public String getStopId() {
        return stopId;
    }

    public Integer getStopIndex() {
        return stopIndex;
    }

    public Integer getStopSequence() {
        return stopSequence;
    }

    /**
     * Times are part of equality, so two Place objects with the same stopId and coordinates still
     * differ when arrival or departure differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Place place = (Place) o;
        return Objects.equals(this.arrival, place.arrival)
                && Objects.equals(this.departure, place.departure)
                && Objects.equals(this.lat, place.lat)
                && Objects.equals(this.lon, place.lon)
                && Objects.equals(this.name, place.name)
                && Objects.equals(this.stopCode, place.stopCode)
                && Objects.equals(this.stopId, place.stopId)
                && Objects.equals(this.stopIndex, place.stopIndex)
                && Objects.equals(this.stopSequence, place.stopSequence)
                && Objects.equals(this.vertexType, place.vertexType)
                && Objects.equals(this.zoneId, place.zoneId)
                && Objects.equals(this.orig, place.orig);
    }

    /**
     * Hashes the same twelve fields as equals; Objects.hash builds a new array of them on every
     * call.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                arrival,
                departure,
                lat,
                lon,
                name,
                stopCode,
                stopId,
                stopIndex,
                stopSequence,
                vertexType,
                zoneId,
                orig);
    }

    /**
     * Prints the twelve fields in declaration order. Each value is a scalar or a String, so
     * formatValue only changes the output when a String such as name contains a newline.
     */
    @Override
    public String toString() {

        return "class Place {\n"
                + "    arrival: "
                + formatValue(arrival)
                + "\n"
                + "    departure: "
                + formatValue(departure)
                + "\n"
                + "    lat: "
                + formatValue(lat)
                + "\n"
                + "    lon: "
                + formatValue(lon)
                + "\n"
                + "    name: "
                + formatValue(name)
                + "\n"
                + "    stopCode: "
                + formatValue(stopCode)
                + "\n"
                + "    stopId: "
                + formatValue(stopId)
                + "\n"
                + "    stopIndex: "
                + formatValue(stopIndex)
                + "\n"
                + "    stopSequence: "
                + formatValue(stopSequence)
                + "\n"
                + "    vertexType: "
                + formatValue(vertexType)
                + "\n"
                + "    zoneId: "
                + formatValue(zoneId)
                + "\n"
                + "    orig: "
                + formatValue(orig)
                + "\n"
                + "}";
    }
}
