/*
 * Holds the engine block of a geocoding reply, three strings Gson reads from JSON, with equality
 * and hashing by value over all three. Geocoding embeds it and compares and hashes through these
 * methods.
 */
package it.solnolia.webus.pelias.geocode;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Engine {
    @SerializedName("author")
    private String author;
    @SerializedName("name")
    private String name;
    @SerializedName("version")
    private String version;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so instanceof admits no subclass and equals stays symmetric; null
        // returns false.
        if (!(o instanceof Engine)) {
            return false;
        }

        Engine other = (Engine) o;
        // areEqual treats two nulls as equal, so engines that both lack a key still match on it.
        if (!Intrinsics.areEqual(this.author, other.author)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.version, other.version)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts null for author, name and version, as equals does; a null field contributes zero.
     */
    @Override
    public int hashCode() {
        int result = this.author == null ? 0 : this.author.hashCode();
        // Multiplying by 31 before each field makes the hash depend on field order, matching the
        // order in equals.
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        result = 31 * result + (this.version == null ? 0 : this.version.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Engine(author=" + this.author + ", name=" + this.name + ", version=" + this.version + ")";
    }
}
