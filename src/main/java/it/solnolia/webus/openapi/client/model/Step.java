/*
 * Describes one step of a route: distance, relative and absolute direction, street name, exit,
 * position, three flags, and alert and elevation lists, all bound to JSON keys by Gson
 * annotations. The two lists start as empty ArrayLists. Equals, hashCode and toString walk the
 * same twelve fields in the same order, and formatValue indents nested values.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Step {

	@SerializedName("absoluteDirection")
	private AbsoluteDirection absoluteDirection;

	/**
	 * Starts empty, so a Step built through the default constructor, as Gson does, keeps an empty
	 * list instead of null when the key is missing.
	 */
	@SerializedName("alerts")
	private List<?> alerts = new ArrayList();

	@SerializedName("area")
	private Boolean area;

	@SerializedName("bogusName")
	private Boolean bogusName;

	/**
	 * Like lat and lon this is a boxed Double, so Objects.equals uses Double.equals: NaN matches
	 * NaN, while 0.0 and -0.0 do not match.
	 */
	@SerializedName("distance")
	private Double distance;

	@SerializedName("elevation")
	private List<?> elevation = new ArrayList();

	@SerializedName("exit")
	private String exit;

	@SerializedName("lat")
	private Double lat;

	@SerializedName("lon")
	private Double lon;

	@SerializedName("relativeDirection")
	private RelativeDirection relativeDirection;

	@SerializedName("stayOn")
	private Boolean stayOn;

	@SerializedName("streetName")
	private String streetName;

	private String formatValue(Object o) {
		if (o == null)
			return "null";
		return o.toString().replace("\n", "\n    ");
	}

	public AbsoluteDirection getAbsoluteDirection() {
		return this.absoluteDirection;
	}

	public Boolean getBogusName() {
		return this.bogusName;
	}

	public Double getDistance() {
		return this.distance;
	}

	public String getExit() {
		return this.exit;
	}

	public RelativeDirection getRelativeDirection() {
		return this.relativeDirection;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (Step.class != o.getClass()))
			return false;
		Step step = (Step) o;
		// Lists compare element by element in order, so the same alerts in a different order make
		// two steps unequal.
		return !(!Objects.equals(this.distance, step.distance)
				|| !Objects.equals(this.relativeDirection, step.relativeDirection)
				|| !Objects.equals(this.streetName, step.streetName)
				|| !Objects.equals(this.absoluteDirection, step.absoluteDirection)
				|| !Objects.equals(this.exit, step.exit) || !Objects.equals(this.stayOn, step.stayOn)
				|| !Objects.equals(this.area, step.area) || !Objects.equals(this.bogusName, step.bogusName)
				|| !Objects.equals(this.lat, step.lat) || !Objects.equals(this.lon, step.lon)
				|| !Objects.equals(this.alerts, step.alerts) || !Objects.equals(this.elevation, step.elevation));
	}

	public Boolean getStayOn() {
		return this.stayOn;
	}

	public String getStreetName() {
		return this.streetName;
	}

	@Override
	public int hashCode() {
		// Uses the same twelve fields as equals. List.hashCode folds in each element, so changing
		// a list's contents after putting a Step in a HashSet leaves it in the wrong bucket.
		return Objects.hash(new Object[] { this.distance, this.relativeDirection, this.streetName,
				this.absoluteDirection, this.exit, this.stayOn, this.area, this.bogusName, this.lat, this.lon,
				this.alerts, this.elevation });
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Step {\n");
		sb.append("    distance: ").append(formatValue(this.distance)).append("\n");
		sb.append("    relativeDirection: ").append(formatValue(this.relativeDirection)).append("\n");
		sb.append("    streetName: ").append(formatValue(this.streetName)).append("\n");
		sb.append("    absoluteDirection: ").append(formatValue(this.absoluteDirection)).append("\n");
		sb.append("    exit: ").append(formatValue(this.exit)).append("\n");
		sb.append("    stayOn: ").append(formatValue(this.stayOn)).append("\n");
		sb.append("    area: ").append(formatValue(this.area)).append("\n");
		sb.append("    bogusName: ").append(formatValue(this.bogusName)).append("\n");
		sb.append("    lat: ").append(formatValue(this.lat)).append("\n");
		sb.append("    lon: ").append(formatValue(this.lon)).append("\n");
		// A list prints through its own toString, for example "[a, b]", and formatValue indents
		// any line breaks inside its elements.
		sb.append("    alerts: ").append(formatValue(this.alerts)).append("\n");
		sb.append("    elevation: ").append(formatValue(this.elevation)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
