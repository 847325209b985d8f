/*
 * Bundles a trip plan: a date as a Long, origin and destination Place objects, and a list of
 * Itinerary entries, bound to JSON keys by Gson annotations. The getter hands out the list itself,
 * so changes made through it alter this plan's equality and hash.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TripPlan {

	@SerializedName("date")
	private Long date;

	@SerializedName("from")
	private Place from;

	/**
	 * Starts as an empty list, so an absent key leaves an empty list rather than null when Gson
	 * builds the object through the default constructor.
	 */
	@SerializedName("itineraries")
	private List<Itinerary> itineraries = new ArrayList();

	@SerializedName("to")
	private Place to;

	private String formatValue(Object o) {
		if (o == null)
			return "null";
		return o.toString().replace("\n", "\n    ");
	}

	public Place getFrom() {
		return this.from;
	}

	public List<Itinerary> getItineraries() {
		return this.itineraries;
	}

	public Place getTo() {
		return this.to;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (TripPlan.class != o.getClass()))
			return false;
		TripPlan tripPlan = (TripPlan) o;
		return !(!Objects.equals(this.date, tripPlan.date) || !Objects.equals(this.from, tripPlan.from)
				|| !Objects.equals(this.to, tripPlan.to)
				|| !Objects.equals(this.itineraries, tripPlan.itineraries));
	}

	@Override
	public int hashCode() {
		return Objects.hash(new Object[] { this.date, this.from, this.to, this.itineraries });
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class TripPlan {\n");
		sb.append("    date: ").append(formatValue(this.date)).append("\n");
		sb.append("    from: ").append(formatValue(this.from)).append("\n");
		sb.append("    to: ").append(formatValue(this.to)).append("\n");
		// Any line breaks in the list's text are shifted four spaces by formatValue, keeping the
		// entries inside this block.
		sb.append("    itineraries: ").append(formatValue(this.itineraries)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
