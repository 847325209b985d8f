/*
 * Holds one leg of a trip as a Gson-mapped data object: agency and route details, times and
 * delays, start and end Place objects, a Place list of intermediate stops, a Step list and a
 * LegGeometry. Getters expose part of the fields; equals, hashCode and toString cover all
 * thirty-two in declaration order. Nested Place, Step and LegGeometry values take part through
 * whatever equals, hashCode and toString those types define, so a difference inside one stop makes
 * two legs unequal, and through Itinerary.equals two itineraries as well.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Leg {

    @SerializedName("agencyId")
    private String agencyId;

    @SerializedName("agencyName")
    private String agencyName;

    @SerializedName("agencyTimeZoneOffset")
    private Integer agencyTimeZoneOffset;

    @SerializedName("agencyUrl")
    private String agencyUrl;

    @SerializedName("arrivalDelay")
    private Integer arrivalDelay;

    @SerializedName("departureDelay")
    private Integer departureDelay;

    @SerializedName("distance")
    private Double distance;

    /**
     * Declared as Double, while Itinerary keeps its duration as Integer, so Objects.equals between
     * the two is always false even for the same amount, because Integer.equals rejects a Double.
     */
    @SerializedName("duration")
    private Double duration;

    @SerializedName("endTime")
    private Long endTime;

    /**
     * Compared and printed as a whole nested Place, so equality of two legs here depends on every
     * Place field, arrival and departure times included.
     */
    @SerializedName("from")
    private Place from;

    @SerializedName("headsign")
    private String headsign;

    @SerializedName("interlineWithPreviousLeg")
    private Boolean interlineWithPreviousLeg;

    /**
     * Starts as an empty ArrayList, so a new Leg has no stops rather than null; equals compares
     * the stops element by element in list order, so the same stops in another order make the legs
     * unequal.
     */
    @SerializedName("intermediateStops")
    private List<Place> intermediateStops = new ArrayList<>();

    @SerializedName("legGeometry")
    private LegGeometry legGeometry;

    @SerializedName("mode")
    private String mode;

    @SerializedName("pathway")
    private Boolean pathway;

    @SerializedName("realTime")
    private Boolean realTime;

    @SerializedName("rentedBike")
    private Boolean rentedBike;

    @SerializedName("route")
    private String route;

    @SerializedName("routeColor")
    private String routeColor;

    @SerializedName("routeId")
    private String routeId;

    @SerializedName("routeLongName")
    private String routeLongName;

    @SerializedName("routeShortName")
    private String routeShortName;

    @SerializedName("routeTextColor")
    private String routeTextColor;

    @SerializedName("routeType")
    private Integer routeType;

    @SerializedName("serviceDate")
    private String serviceDate;

    @SerializedName("startTime")
    private Long startTime;

    /**
     * Also starts empty rather than null, with the same order-sensitive comparison in equals.
     */
    @SerializedName("steps")
    private List<Step> steps = new ArrayList<>();

    @SerializedName("to")
    private Place to;

    @SerializedName("transitLeg")
    private Boolean transitLeg;

    @SerializedName("tripId")
    private String tripId;

    @SerializedName("tripShortName")
    private String tripShortName;

    /**
     * Same indentation helper as in the other model classes: null prints as null and each newline
     * gets four spaces after it, so a nested Place in from or to prints one level deeper than the
     * leg's own field lines.
     */
    private String formatValue(Object value) {
        return value == null ? "null" : value.toString().replace("\n", "\n    ");
    }

    public String getAgencyId() {
        return agencyId;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getDuration() {
        return duration;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Place getFrom() {
        return from;
    }

    public String getHeadsign() {
        return headsign;
    }

    /**
     * Returns the live list held by this leg, not a copy; adding or removing stops through it
     * changes this Leg's equals and hashCode, and those of any Itinerary whose legs list holds it.
     */
    public List<Place> getIntermediateStops() {
        return intermediateStops;
    }

    public LegGeometry getLegGeometry() {
        return legGeometry;
    }

    public String getMode() {
        return mode;
    }

    public String getRoute() {
        return route;
    }

    public String getRouteColor() {
        return routeColor;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getRouteShortName() {
        return routeShortName;
    }

    public String getRouteLongName() {
        return routeLongName;
    }

    public String getRouteTextColor() {
        return routeTextColor;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * Returns the stored list directly, with the same effect on equality as getIntermediateStops.
     */
    public List<Step> getSteps() {
        return steps;
    }

    public Place getTo() {
        return to;
    }

    public String getTripId() {
        return tripId;
    }

    public String getTripShortName() {
        return tripShortName;
    }

    /**
     * A subclass instance never equals a Leg, because the classes must match exactly. The && chain
     * stops at the first field that differs, so the order of checks decides only how much work is
     * done, never the result. Nested places and lists are compared in full when every earlier
     * field matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Leg leg = (Leg) o;
        return Objects.equals(this.agencyId, leg.agencyId) && Objects.equals(this.agencyName, leg.agencyName) && Objects.equals(this.agencyTimeZoneOffset, leg.agencyTimeZoneOffset) && Objects.equals(this.agencyUrl, leg.agencyUrl)
                && Objects.equals(this.arrivalDelay, leg.arrivalDelay) &&
                Objects.equals(this.departureDelay, leg.departureDelay) &&
                Objects.equals(this.distance, leg.distance) &&
                Objects.equals(this.duration, leg.duration) &&
                Objects.equals(this.endTime, leg.endTime) &&
                Objects.equals(this.from, leg.from) &&
                Objects.equals(this.headsign, leg.headsign) &&
                Objects.equals(this.interlineWithPreviousLeg, leg.interlineWithPreviousLeg) &&
                Objects.equals(this.intermediateStops, leg.intermediateStops) &&
                Objects.equals(this.legGeometry, leg.legGeometry) &&
                Objects.equals(this.mode, leg.mode) &&
                Objects.equals(this.pathway, leg.pathway) &&
                Objects.equals(this.realTime, leg.realTime) &&
                Objects.equals(this.rentedBike, leg.rentedBike) &&
                Objects.equals(this.route, leg.route) &&
                Objects.equals(this.routeColor, leg.routeColor) &&
                Objects.equals(this.routeId, leg.routeId) &&
                Objects.equals(this.routeLongName, leg.routeLongName) &&
                Objects.equals(this.routeShortName, leg.routeShortName) &&
                Objects.equals(this.routeTextColor, leg.routeTextColor) &&
                Objects.equals(this.routeType, leg.routeType) &&
                Objects.equals(this.serviceDate, leg.serviceDate) &&
                Objects.equals(this.startTime, leg.startTime) &&
                Objects.equals(this.steps, leg.steps) &&
                Objects.equals(this.to, leg.to) &&
                Objects.equals(this.transitLeg, leg.transitLeg) &&
                Objects.equals(this.tripId, leg.tripId) &&
                Objects.equals(this.tripShortName, leg.tripShortName);
    }

    /**
     * Uses the same thirty-two fields as equals. Because the lists and places are included,
     * changing a leg after putting it in a HashSet or using it as a HashMap key changes its hash
     * and leaves it unreachable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                agencyId,
                agencyName,
                agencyTimeZoneOffset,
                agencyUrl,
                arrivalDelay,
                departureDelay,
                distance,
                duration,
                endTime,
                from,
                headsign,
                interlineWithPreviousLeg,
                intermediateStops,
                legGeometry,
                mode,
                pathway,
                realTime,
                rentedBike,
                route,
                routeColor,
                routeId,
                routeLongName,
                routeShortName,
                routeTextColor,
                routeType,
                serviceDate,
                startTime,
                steps,
                to,
                transitLeg,
                tripId,
                tripShortName);
    }

    /**
     * Builds one line per field in declaration order, each indented four spaces. A standard List
     * prints with its own toString, so intermediateStops appears as square brackets with
     * comma-separated Place texts, and formatValue shifts each Place's inner lines right.
     */
    @Override
    public String toString() {

        return "class Leg {\n"
                + "    agencyId: "
                + formatValue(agencyId)
                + "\n"
                + "    agencyName: "
                + formatValue(agencyName)
                + "\n"
                + "    agencyTimeZoneOffset: "
                + formatValue(agencyTimeZoneOffset)
                + "\n"
                + "    agencyUrl: "
                + formatValue(agencyUrl)
                + "\n"
                + "    arrivalDelay: "
                + formatValue(arrivalDelay)
                + "\n"
                + "    departureDelay: "
                + formatValue(departureDelay)
                + "\n"
                + "    distance: "
                + formatValue(distance)
                + "\n"
                + "    duration: "
                + formatValue(duration)
                + "\n"
                + "    endTime: "
                + formatValue(endTime)
                + "\n"
                + "    from: "
                + formatValue(from)
                + "\n"
                + "    headsign: "
                + formatValue(headsign)
                + "\n"
                + "    interlineWithPreviousLeg: "
                + formatValue(interlineWithPreviousLeg)
                + "\n"
                + "    intermediateStops: "
                + formatValue(intermediateStops)
                + "\n"
                + "    legGeometry: "
                + formatValue(legGeometry)
                + "\n"
                + "    mode: "
                + formatValue(mode)
                + "\n"
                + "    pathway: "
                + formatValue(pathway)
                + "\n"
                + "    realTime: "
                + formatValue(realTime)
                + "\n"
                + "    rentedBike: "
                + formatValue(rentedBike)
                + "\n"
                + "    route: "
                + formatValue(route)
                + "\n"
                + "    routeColor: "
                + formatValue(routeColor)
                + "\n"
                + "    routeId: "
                + formatValue(routeId)
                + "\n"
                + "    routeLongName: "
                + formatValue(routeLongName)
                + "\n"
                + "    routeShortName: "
                + formatValue(routeShortName)
                + "\n"
                + "    routeTextColor: "
                + formatValue(routeTextColor)
                + "\n"
                + "    routeType: "
                + formatValue(routeType)
                + "\n"
                + "    serviceDate: "
                + formatValue(serviceDate)
                + "\n"
                + "    startTime: "
                + formatValue(startTime)
                + "\n"
                + "    steps: "
                + formatValue(steps)
                + "\n"
                + "    to: "
                + formatValue(to)
                + "\n"
                + "    transitLeg: "
                + formatValue(transitLeg)
                + "\n"
                + "    tripId: "
                + formatValue(tripId)
                + "\n"
                + "    tripShortName: "
                + formatValue(tripShortName)
                + "\n"
                + "}";
    }
}
