package it.solnolia.webus.pelias.feature;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One result entry. Equality covers all four fields, and bbox may be null.
 */
public final class Feature {
    @SerializedName("bbox")
    private List<Double> bbox;
    @SerializedName("geometry")
    private Geometry geometry;
    @SerializedName("properties")
    private Properties properties;
    @SerializedName("type")
    private String type;

    /**
     * May be null. equals and hashCode both treat a null bbox as a valid value.
     */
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
        if (!(o instanceof Feature)) {
            return false;
        }

        Feature other = (Feature) o;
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
     * Only bbox is null-guarded. geometry, properties and type must be non-null or this throws.
     */
    @Override
    public int hashCode() {
        int result = (this.bbox != null ? this.bbox.hashCode() : 0);
        result = 31 * result + this.geometry.hashCode();
        result = 31 * result + this.properties.hashCode();
        result = 31 * result + this.type.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Feature(bbox=" + this.bbox + ", geometry=" + this.geometry + ", properties=" + this.properties + ", type=" + this.type + ")";
    }
}
