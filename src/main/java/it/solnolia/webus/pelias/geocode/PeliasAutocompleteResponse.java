/*
 * Root object of a geocoding reply as Gson parses it: an optional bounding box, the list of
 * Feature objects, the Geocoding metadata block and a type string. Callers get the features
 * through the one getter and from them reach each Geometry and Properties. Equality and hashing go
 * by value down through the nested types, so two replies match only when every feature and the
 * whole metadata block match.
 */
package it.solnolia.webus.pelias.geocode;

import com.google.gson.annotations.SerializedName;

import it.solnolia.webus.pelias.feature.Feature;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PeliasAutocompleteResponse {
    @SerializedName("bbox")
     private List<Double> bbox;
    @SerializedName("features")
    private List<Feature> features;
    @SerializedName("geocoding")
    private Geocoding geocoding;
    @SerializedName("type")
    private String type;

    /**
     * Returns the stored list itself, so a caller that changes it changes this reply's equality
     * and hash as well; the result is null when the JSON has no "features" key.
     */
    public final List<Feature> getFeatures() {
        return this.features;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so instanceof admits no subclass and equals stays symmetric; null
        // returns false.
        if (!(o instanceof PeliasAutocompleteResponse)) {
            return false;
        }

        PeliasAutocompleteResponse other = (PeliasAutocompleteResponse) o;
        if (!Intrinsics.areEqual(this.bbox, other.bbox)) {
            return false;
        }
        // List equality walks both lists in order and calls Feature.equals on each pair, so the
        // same features in another order make two replies unequal.
        if (!Intrinsics.areEqual(this.features, other.features)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.geocoding, other.geocoding)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts null for bbox, features, geocoding and type; a null field contributes zero.
     * A reply without a bbox hashes normally.
     */
    @Override
    public int hashCode() {
        int result = this.bbox == null ? 0 : this.bbox.hashCode();
        // Hashes the features through List.hashCode, which folds in each Feature's hash in order,
        // matching the ordered comparison in equals.
        result = 31 * result + (this.features == null ? 0 : this.features.hashCode());
        result = 31 * result + (this.geocoding == null ? 0 : this.geocoding.hashCode());
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PeliasAutocompleteResponse(bbox=" + this.bbox + ", features=" + this.features + ", geocoding=" + this.geocoding + ", type=" + this.type + ")";
    }
}
