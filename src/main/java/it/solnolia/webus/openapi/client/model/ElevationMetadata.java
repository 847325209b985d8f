/*
 * Elevation reference data of a plan, filled by Gson under the serialized names, with no accessors
 * and only value-based equality and a text form.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * Elevation reference of a plan.
 */
public class ElevationMetadata {
    @SerializedName("ellipsoidToGeoidDifference")
    private Double ellipsoidToGeoidDifference;

    @SerializedName("geoidElevation")
    private Boolean geoidElevation;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ElevationMetadata other = (ElevationMetadata) o;
        // Both fields are compared with Objects.equals, so a null matches only a null; hashCode
        // uses the same two fields, so equal objects hash alike.
        return Objects.equals(this.ellipsoidToGeoidDifference, other.ellipsoidToGeoidDifference) && Objects.equals(this.geoidElevation, other.geoidElevation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ellipsoidToGeoidDifference, geoidElevation);
    }

    @Override
    public String toString() {
        return "class ElevationMetadata {" + " ellipsoidToGeoidDifference: " + ellipsoidToGeoidDifference + " geoidElevation: " + geoidElevation + " }";
    }
}
