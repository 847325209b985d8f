/*
 * Holds the metadata block of a geocoding reply: an attribution string, the Engine, the Query2
 * echo, a timestamp and a version, all read by Gson. Equality and hashing go by value, and the
 * nested Engine and Query2 compare and hash through their own methods, so two blocks match only
 * when the full nested content matches. The timestamp is a primitive long, so a reply without that
 * key reads as 0 and still compares and hashes normally.
 */
package it.solnolia.webus.pelias.geocode;

import com.google.gson.annotations.SerializedName;

import it.solnolia.webus.pelias.feature.Query2;

import kotlin.jvm.internal.Intrinsics;

public final class Geocoding {
    @SerializedName(value="attribution")
    private String attribution;
    @SerializedName(value="engine")
    private Engine engine;
    @SerializedName(value="query")
    private Query2 query;
    @SerializedName(value="timestamp")
    private long timestamp;
    @SerializedName(value="version")
    private String version;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so instanceof admits no subclass and equals stays symmetric; null
        // returns false.
        if (!(o instanceof Geocoding)) {
            return false;
        }

        Geocoding other = (Geocoding) o;
        if (!Intrinsics.areEqual(this.attribution, other.attribution)) {
            return false;
        }
        // Delegates to Engine.equals and then Query2.equals, so a field change in either nested
        // block makes the outer blocks unequal.
        if (!Intrinsics.areEqual(this.engine, other.engine)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.query, other.query)) {
            return false;
        }
        // Primitive long, compared directly; two replies parsed at different times differ here
        // even when every other field matches.
        if (this.timestamp != other.timestamp) {
            return false;
        }
        if (!Intrinsics.areEqual(this.version, other.version)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts null for attribution, engine, query and version, as equals does; a null field
     * contributes zero.
     */
    @Override
    public int hashCode() {
        int result = this.attribution == null ? 0 : this.attribution.hashCode();
        result = 31 * result + (this.engine == null ? 0 : this.engine.hashCode());
        result = 31 * result + (this.query == null ? 0 : this.query.hashCode());
        // Long.hashCode combines the high and low 32 bits with exclusive or, so timestamps that
        // differ only in their high bits still change the hash.
        result = 31 * result + Long.hashCode(this.timestamp);
        result = 31 * result + (this.version == null ? 0 : this.version.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Geocoding(attribution=" + this.attribution + ", engine=" + this.engine + ", query=" + this.query + ", timestamp=" + this.timestamp + ", version=" + this.version + ")";
    }
}
