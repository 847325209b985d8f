/*
 * Holds one stop record made of an arrival time, a numeric stop id and a stop name, each tied to a
 * JSON key by Gson annotations and read through getters. Equality, hashing and the indented text
 * dump all use the same three fields.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class LastStop {

	@SerializedName("arrival_time")
	private String arrivalTime;

	@SerializedName("stop_id")
	private Integer stopId;

	@SerializedName("stop_name")
	private String stopName;

	private String formatValue(Object o) {
		if (o == null)
			return "null";
		// Indents every line after the first by four spaces, so a nested multi-line value lines up
		// under its field label. For example, "a\nb" becomes "a\n    b".
		return o.toString().replace("\n", "\n    ");
	}

	public String getArrivalTime() {
		return this.arrivalTime;
	}

	public Integer getStopId() {
		return this.stopId;
	}

	public String getStopName() {
		return this.stopName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (LastStop.class != o.getClass()))
			return false;
		LastStop lastStop = (LastStop) o;
		return !(!Objects.equals(this.stopId, lastStop.stopId) || !Objects.equals(this.stopName, lastStop.stopName)
				|| !Objects.equals(this.arrivalTime, lastStop.arrivalTime));
	}

	@Override
	public int hashCode() {
		return Objects.hash(new Object[] { this.stopId, this.stopName, this.arrivalTime });
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class TimeLastStop {\n");
		sb.append("    stopId: ").append(formatValue(this.stopId)).append("\n");
		sb.append("    stopName: ").append(formatValue(this.stopName)).append("\n");
		sb.append("    arrivalTime: ").append(formatValue(this.arrivalTime)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
