/*
 * Carries one realtime train entry made of a train id, last stop, status, delay and departure
 * time, all kept as text under the JSON keys in the annotations. Each setter stores its value and
 * returns the same instance so calls can be chained, and equality, hashing and toString cover all
 * five fields.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class RealtimeTrainResult {

	@SerializedName("train_id")
	private String trainId;

	@SerializedName("last_stop")
	private String lastStop;

	@SerializedName("status")
	private String status;

	@SerializedName("delay")
	private String delay;

	@SerializedName("departure_time")
	private String departureTime;

	private String formatValue(Object o) {
		if (o == null)
			return "null";
		return o.toString().replace("\n", "\n    ");
	}

	/**
	 * Returns this so updates chain: new RealtimeTrainResult().setTrainId("a").setDelay("5")
	 * yields one object with both fields set.
	 */
	public RealtimeTrainResult setDelay(String delay) {
		this.delay = delay;
		return this;
	}

	public RealtimeTrainResult setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
		return this;
	}

	public String getDelay() {
		return this.delay;
	}

	public String getDepartureTime() {
		return this.departureTime;
	}

	public String getLastStop() {
		return this.lastStop;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// The exact getClass comparison means an instance of a subclass never equals a
		// RealtimeTrainResult, even with identical fields.
		if (o == null || (RealtimeTrainResult.class != o.getClass()))
			return false;
		RealtimeTrainResult realtimeTrainResult = (RealtimeTrainResult) o;
		// Objects.equals treats two nulls as equal, so two results with no fields set compare
		// equal.
		return !(!Objects.equals(this.trainId, realtimeTrainResult.trainId)
				|| !Objects.equals(this.lastStop, realtimeTrainResult.lastStop)
				|| !Objects.equals(this.status, realtimeTrainResult.status)
				|| !Objects.equals(this.delay, realtimeTrainResult.delay)
				|| !Objects.equals(this.departureTime, realtimeTrainResult.departureTime));
	}

	public String getStatus() {
		return this.status;
	}

	public String getTrainId() {
		return this.trainId;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields compared in equals; adding a field to one and not the other
		// would let equal objects hash differently.
		return Objects.hash(new Object[] { this.trainId, this.lastStop, this.status, this.delay, this.departureTime });
	}

	public RealtimeTrainResult setLastStop(String lastStop) {
		this.lastStop = lastStop;
		return this;
	}

	public RealtimeTrainResult setStatus(String status) {
		this.status = status;
		return this;
	}

	public RealtimeTrainResult setTrainId(String trainId) {
		this.trainId = trainId;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class RealtimeTrainResponseAllOfResults {\n");
		sb.append("    trainId: ").append(formatValue(this.trainId)).append("\n");
		sb.append("    lastStop: ").append(formatValue(this.lastStop)).append("\n");
		sb.append("    status: ").append(formatValue(this.status)).append("\n");
		sb.append("    delay: ").append(formatValue(this.delay)).append("\n");
		sb.append("    departureTime: ").append(formatValue(this.departureTime)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
