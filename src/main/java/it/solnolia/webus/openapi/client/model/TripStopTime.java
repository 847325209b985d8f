/*
 * Holds one scheduled stop time for a trip: agency, route id and short name, stop time, trip id
 * and a nested LastStop, each bound to a JSON key by Gson annotations. Equality and hashing hand
 * the nested field to LastStop's own equals and hashCode. toString embeds the LastStop's
 * multi-line text, indented four spaces by formatValue.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class TripStopTime {

	@SerializedName("agency_id")
	private String agencyId;

	/**
	 * Nested object read from the last_stop key. It stays null when that key is absent, and
	 * equals, hashCode and formatValue all accept null.
	 */
	@SerializedName("last_stop")
	private LastStop lastStop;

	@SerializedName("route_id")
	private String routeId;

	@SerializedName("route_short_name")
	private String routeShortName;

	/**
	 * Kept as a String, so the same time written in two text forms compares unequal.
	 */
	@SerializedName("stop_time")
	private String stopTime;

	@SerializedName("trip_id")
	private String tripId;

	private String formatValue(Object o) {
		if (o == null)
			return "null";
		return o.toString().replace("\n", "\n    ");
	}

	public String getAgencyId() {
		return this.agencyId;
	}

	public LastStop getLastStop() {
		return this.lastStop;
	}

	public String getRouteId() {
		return this.routeId;
	}

	public String getRouteShortName() {
		return this.routeShortName;
	}

	public String getStopTime() {
		return this.stopTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (TripStopTime.class != o.getClass()))
			return false;
		TripStopTime timeX = (TripStopTime) o;
		return !(!Objects.equals(this.routeId, timeX.routeId) || !Objects.equals(this.agencyId, timeX.agencyId)
				|| !Objects.equals(this.routeShortName, timeX.routeShortName)
				|| !Objects.equals(this.stopTime, timeX.stopTime) || !Objects.equals(this.tripId, timeX.tripId)
				|| !Objects.equals(this.lastStop, timeX.lastStop));
	}

	public String getTripId() {
		return this.tripId;
	}

	@Override
	public int hashCode() {
		// Uses the same six fields as equals, so two entries with equal LastStop values hash
		// alike.
		return Objects.hash(new Object[] { this.routeId, this.agencyId, this.routeShortName, this.stopTime, this.tripId,
				this.lastStop });
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Time {\n");
		sb.append("    routeId: ").append(formatValue(this.routeId)).append("\n");
		sb.append("    agencyId: ").append(formatValue(this.agencyId)).append("\n");
		sb.append("    routeShortName: ").append(formatValue(this.routeShortName)).append("\n");
		sb.append("    stopTime: ").append(formatValue(this.stopTime)).append("\n");
		sb.append("    tripId: ").append(formatValue(this.tripId)).append("\n");
		sb.append("    lastStop: ").append(formatValue(this.lastStop)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
