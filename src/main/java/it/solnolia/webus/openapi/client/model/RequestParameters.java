/*
 * Holds ten trip query parameters as Strings, each tied by annotation to a JSON key spelled like
 * its field. Equality, hashing and the text dump each walk all ten fields in the same order, so
 * all three methods must change together when a field is added or removed.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class RequestParameters {

	@SerializedName("arriveBy")
	private String arriveBy;

	@SerializedName("date")
	private String date;

	@SerializedName("fromPlace")
	private String fromPlace;

	@SerializedName("locale")
	private String locale;

	/**
	 * Kept as text like every other field here, so values compare as exact strings: "500" and
	 * "500.0" are unequal.
	 */
	@SerializedName("maxWalkDistance")
	private String maxWalkDistance;

	@SerializedName("mode")
	private String mode;

	@SerializedName("showIntermediateStops")
	private String showIntermediateStops;

	@SerializedName("time")
	private String time;

	@SerializedName("toPlace")
	private String toPlace;

	@SerializedName("wheelchair")
	private String wheelchair;

	private String formatValue(Object o) {
		if (o == null)
			return "null";
		// Pushes every line break four spaces right, which keeps multi-line field values inside
		// the block printed by toString.
		return o.toString().replace("\n", "\n    ");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (RequestParameters.class != o.getClass()))
			return false;
		RequestParameters requestParameters = (RequestParameters) o;
		// Stops at the first field that differs. With Objects.equals, a field that is null on both
		// sides counts as a match, while null against any string does not.
		return !(!Objects.equals(this.arriveBy, requestParameters.arriveBy)
				|| !Objects.equals(this.date, requestParameters.date)
				|| !Objects.equals(this.fromPlace, requestParameters.fromPlace)
				|| !Objects.equals(this.locale, requestParameters.locale)
				|| !Objects.equals(this.maxWalkDistance, requestParameters.maxWalkDistance)
				|| !Objects.equals(this.mode, requestParameters.mode)
				|| !Objects.equals(this.showIntermediateStops, requestParameters.showIntermediateStops)
				|| !Objects.equals(this.time, requestParameters.time)
				|| !Objects.equals(this.toPlace, requestParameters.toPlace)
				|| !Objects.equals(this.wheelchair, requestParameters.wheelchair));
	}

	@Override
	public int hashCode() {
		// The array holds the same ten fields as equals, so equal objects always produce the same
		// hash.
		return Objects.hash(new Object[] { this.arriveBy, this.date, this.fromPlace, this.locale, this.maxWalkDistance,
				this.mode, this.showIntermediateStops, this.time, this.toPlace, this.wheelchair });
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class RequestParameters {\n");
		sb.append("    arriveBy: ").append(formatValue(this.arriveBy)).append("\n");
		sb.append("    date: ").append(formatValue(this.date)).append("\n");
		sb.append("    fromPlace: ").append(formatValue(this.fromPlace)).append("\n");
		sb.append("    locale: ").append(formatValue(this.locale)).append("\n");
		sb.append("    maxWalkDistance: ").append(formatValue(this.maxWalkDistance)).append("\n");
		sb.append("    mode: ").append(formatValue(this.mode)).append("\n");
		sb.append("    showIntermediateStops: ").append(formatValue(this.showIntermediateStops)).append("\n");
		sb.append("    time: ").append(formatValue(this.time)).append("\n");
		sb.append("    toPlace: ").append(formatValue(this.toPlace)).append("\n");
		sb.append("    wheelchair: ").append(formatValue(this.wheelchair)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
