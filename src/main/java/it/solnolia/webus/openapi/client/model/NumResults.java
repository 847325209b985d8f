/*
 * Per-group counts read from the JSON keys bus, treni and fermate, with a getter for each and
 * value equality over all three.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * Notice counts per group.
 */
public class NumResults {
    @SerializedName("bus")
    private Integer bus;

    @SerializedName("treni")
    private Integer treni;

    @SerializedName("fermate")
    private Integer fermate;

    /**
     * The getters return Integer, so a key missing from the JSON yields null rather than zero, and
     * unboxing it into an int throws NullPointerException.
     */
    public Integer getBus() {
        return bus;
    }

    public Integer getTreni() {
        return treni;
    }

    public Integer getFermate() {
        return fermate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NumResults other = (NumResults) o;
        return Objects.equals(this.bus, other.bus) && Objects.equals(this.treni, other.treni) && Objects.equals(this.fermate, other.fermate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bus, treni, fermate);
    }

    @Override
    public String toString() {
        return "class NumResults {" + " bus: " + bus + " treni: " + treni + " fermate: " + fermate + " }";
    }
}
