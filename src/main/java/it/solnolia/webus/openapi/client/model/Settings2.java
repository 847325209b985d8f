/*
 * Models a settings reply made of a success flag, a new token, a language code and four
 * notification flags, mapped from JSON keys by Gson annotations. Getters expose the token and the
 * four flags, and equality, hashing and toString cover all seven fields in one shared order.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class Settings2 {

	@SerializedName("newToken")
	private String newToken;

	/**
	 * The flags are boxed Booleans, so each stays null when its key is absent; unboxing a null
	 * into a primitive boolean throws NullPointerException.
	 */
	@SerializedName("notify_bo")
	private Boolean notifyBo;

	@SerializedName("notify_bus")
	private Boolean notifyBus;

	@SerializedName("notify_fe")
	private Boolean notifyFe;

	@SerializedName("notify_train")
	private Boolean notifyTrain;

	@SerializedName("success")
	private Boolean success;

	@SerializedName("lang")
	private String lang;

	private String formatValue(Object o) {
		if (o == null)
			return "null";
		return o.toString().replace("\n", "\n    ");
	}

	public String getNewToken() {
		return this.newToken;
	}

	public Boolean getNotifyBo() {
		return this.notifyBo;
	}

	public Boolean getNotifyBus() {
		return this.notifyBus;
	}

	public Boolean getNotifyFe() {
		return this.notifyFe;
	}

	public Boolean getNotifyTrain() {
		return this.notifyTrain;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (Settings2.class != o.getClass()))
			return false;
		Settings2 settings22 = (Settings2) o;
		// Compares success first, then the token, the language and the flags; Boolean.equals makes
		// a null flag equal only to another null.
		return !(!Objects.equals(this.success, settings22.success) || !Objects.equals(this.newToken, settings22.newToken)
				|| !Objects.equals(this.lang, settings22.lang)
				|| !Objects.equals(this.notifyBus, settings22.notifyBus)
				|| !Objects.equals(this.notifyTrain, settings22.notifyTrain)
				|| !Objects.equals(this.notifyBo, settings22.notifyBo)
				|| !Objects.equals(this.notifyFe, settings22.notifyFe));
	}

	@Override
	public int hashCode() {
		// The hash inputs mirror the equality fields and their order, keeping equal settings
		// objects on the same hash.
		return Objects.hash(new Object[] { this.success, this.newToken, this.lang, this.notifyBus, this.notifyTrain,
				this.notifyBo, this.notifyFe });
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Field order in the dump follows the equality order, not the declaration order above.
		sb.append("class SettingsResponse {\n");
		sb.append("    success: ").append(formatValue(this.success)).append("\n");
		sb.append("    newToken: ").append(formatValue(this.newToken)).append("\n");
		sb.append("    lang: ").append(formatValue(this.lang)).append("\n");
		sb.append("    notifyBus: ").append(formatValue(this.notifyBus)).append("\n");
		sb.append("    notifyTrain: ").append(formatValue(this.notifyTrain)).append("\n");
		sb.append("    notifyBo: ").append(formatValue(this.notifyBo)).append("\n");
		sb.append("    notifyFe: ").append(formatValue(this.notifyFe)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
