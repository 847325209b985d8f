/*
 * Holds one feature of a geocoding reply as Gson reads it from JSON: an optional bounding box, a
 * Geometry, a Properties block and a type string. Gson writes the private fields directly from the
 * matching keys, so the class needs no constructor or setters. Callers reach bbox, geometry and
 * properties through getters; type is read only by equals, hashCode and toString. Equality and
 * hashing go by value over all four fields, and the nested objects are compared through their own
 * equals, so two features parsed from identical JSON compare equal.
 */
package it.solnolia.webus.pelias.feature;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Feature {
    @SerializedName("bbox")
    private List<Double> bbox;
    @SerializedName("geometry")
    private Geometry geometry;
    @SerializedName("properties")
    private Properties properties;
    @SerializedName("type")
    private String type;

    public final List<Double> getBbox() {
        return this.bbox;
    }

    public final Geometry getGeometry() {
        return this.geometry;
    }

    public final Properties getProperties() {
        return this.properties;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the class is final, instanceof admits no subclass, so equals stays symmetric; it
        // also returns false for null.
        if (!(o instanceof Feature)) {
            return false;
        }

        Feature other = (Feature) o;
        // areEqual counts two nulls as equal and otherwise calls equals, so the lists match
        // element by element and the nested objects match by their own field-wise equals.
        if (!Intrinsics.areEqual(this.bbox, other.bbox)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.geometry, other.geometry)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.properties, other.properties)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts null for bbox, geometry, properties and type; a null field contributes zero.
     */
    @Override
    public int hashCode() {
        int result = (this.bbox != null ? this.bbox.hashCode() : 0);
        // Each step multiplies by 31 before adding the next field, so the result depends on field
        // order; the order here matches equals, so equal features always hash alike.
        result = 31 * result + (this.geometry == null ? 0 : this.geometry.hashCode());
        result = 31 * result + (this.properties == null ? 0 : this.properties.hashCode());
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so one call shows the whole feature
        // tree.
        return "Feature(bbox=" + this.bbox + ", geometry=" + this.geometry + ", properties=" + this.properties + ", type=" + this.type + ")";
    }
}
