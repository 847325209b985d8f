/*
 * Holds a geometry as Gson reads it: a list of coordinates and a type string. The coordinates can
 * be read and replaced, and equality and hashing go by value over both fields.
 */
package it.solnolia.webus.pelias.feature;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Geometry {

    @SerializedName("coordinates")
    private List<Double> coordinates;
    @SerializedName("type")
    private String type;

    public final List<Double> getCoordinates() {
        return this.coordinates;
    }

    public final void setCoordinates(List<Double> coordinates) {
        // Throws at once on null, so a null coordinates list can come only from JSON that lacks
        // the key, never through this setter.
        Intrinsics.checkNotNullParameter(coordinates, "<set-?>");
        this.coordinates = coordinates;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Geometry)) {
            return false;
        }

        Geometry other = (Geometry) o;
        // List equality compares the coordinates in order, so the same numbers in another order
        // make two geometries unequal.
        if (!Intrinsics.areEqual(this.coordinates, other.coordinates)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts null for coordinates and type; a null field contributes zero. An object
     * deserialized without either key hashes normally.
     */
    @Override
    public int hashCode() {
        int result = this.coordinates == null ? 0 : this.coordinates.hashCode();
        // Multiplying by 31 before adding type makes the hash depend on field order, matching
        // equals.
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Geometry(coordinates=" + this.coordinates + ", type=" + this.type + ")";
    }
}
