/*
 * Holds a feature's properties block: scores such as confidence and distance, place names at
 * several administrative levels, each with its gid, a few abbreviations, the layer, the source and
 * a label. All fields except county are final and come from the constructors, then Gson overwrites
 * them from the JSON keys that are present. The no-argument constructor starts every field at null
 * through the mask constructor, which forwards to the full constructor. Getters expose a subset of
 * the fields, getFallbackName picks a display name, and equality and hashing go by value over the
 * 28 constructor fields.
 */
package it.solnolia.webus.pelias.feature;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Properties {
    @SerializedName("accuracy")
    private final String accuracy;
    /**
     * Boxed Double so an absent key stays null instead of becoming 0.0, letting callers tell "no
     * score" from a score of zero.
     */
    @SerializedName("confidence")
    private final Double confidence;
    @SerializedName("continent")
    private final String continent;
    @SerializedName("continent_gid")
    private final String continentGid;
    @SerializedName("country")
    private final String country;
    @SerializedName("country_a")
    private final String countryA;
    @SerializedName("country_gid")
    private final String countryGid;
    /**
     * Boxed for the same reason as confidence: null means the reply carried no distance.
     */
    @SerializedName("distance")
    private final Double distance;
    @SerializedName("gid")
    private final String gid;
    @SerializedName("housenumber")
    private final String housenumber;
    @SerializedName("id")
    private final String id;
    @SerializedName("label")
    private final String label;
    /**
     * Gson turns the JSON string into a Layer constant by the constant's annotation value.
     */
    @SerializedName("layer")
    private final Layer layer;
    @SerializedName("localadmin")
    private final String localadmin;
    @SerializedName("localadmin_gid")
    private final String localadminGid;
    @SerializedName("locality")
    private final String locality;
    @SerializedName("locality_gid")
    private final String localityGid;
    @SerializedName("macroregion")
    private final String macroregion;
    @SerializedName("macroregion_gid")
    private final String macroregionGid;
    @SerializedName("name")
    private final String name;
    @SerializedName("neighbourhood")
    private final String neighbourhood;
    @SerializedName("neighbourhood_gid")
    private final String neighbourhoodGid;
    @SerializedName("region")
    private final String region;
    @SerializedName("region_a")
    private final String regionA;
    @SerializedName("region_gid")
    private final String regionGid;
    @SerializedName("source")
    private final String source;
    @SerializedName("source_id")
    private final String sourceId;
    @SerializedName("street")
    private final String street;
    /**
     * Filled by Gson only; the constructors leave it null.
     */
    @SerializedName("county")
    private String county;

    public Properties(){
        // 268435455 is 2^28 − 1, so bits 0 through 27 are all set, one bit per argument, and every
        // argument is replaced by null; the marker, passed as null, only tells this signature
        // apart from the full constructor.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 268435455, null);
    }


    /**
     * Stores each argument unchanged, and any of them may be null; county is not a parameter, so
     * it stays null here.
     */
    public Properties(String accuracy, Double confidence, String continent, String continentGid, String country, String countryA, String countryGid, Double distance, String gid, String housenumber, String id, String label, Layer layer, String localadmin, String localadminGid, String locality, String localityGid, String macroregion, String macroregionGid, String name, String neighbourhood, String neighbourhoodGid, String region, String regionA, String regionGid, String source, String sourceId, String street) {
        this.accuracy = accuracy;
        this.confidence = confidence;
        this.continent = continent;
        this.continentGid = continentGid;
        this.country = country;
        this.countryA = countryA;
        this.countryGid = countryGid;
        this.distance = distance;
        this.gid = gid;
        this.housenumber = housenumber;
        this.id = id;
        this.label = label;
        this.layer = layer;
        this.localadmin = localadmin;
        this.localadminGid = localadminGid;
        this.locality = locality;
        this.localityGid = localityGid;
        this.macroregion = macroregion;
        this.macroregionGid = macroregionGid;
        this.name = name;
        this.neighbourhood = neighbourhood;
        this.neighbourhoodGid = neighbourhoodGid;
        this.region = region;
        this.regionA = regionA;
        this.regionGid = regionGid;
        this.source = source;
        this.sourceId = sourceId;
        this.street = street;
    }

    // Default-arguments constructor: every bit set in mask replaces the matching argument with null
    public Properties(String accuracy, Double confidence, String continent, String continentGid, String country, String countryA, String countryGid, Double distance, String gid, String housenumber, String id, String label, Layer layer, String localadmin, String localadminGid, String locality, String localityGid, String macroregion, String macroregionGid, String name, String neighbourhood, String neighbourhoodGid, String region, String regionA, String regionGid, String source, String sourceId, String street, int mask, DefaultConstructorMarker marker){
        // Bit n, worth 2^n, belongs to the argument at position n counting from zero: accuracy is
        // 1, confidence 2, continent 4, up to street at 134217728 (2^27). For example, mask 3
        // nulls accuracy and confidence and keeps every other argument as passed.
        this((mask & 1) != 0 ? (String)null : accuracy, (mask & 2) != 0 ? (Double)null : confidence, (mask & 4) != 0 ? (String)null : continent, (mask & 8) != 0 ? (String)null : continentGid, (mask & 16) != 0 ? (String)null: country, (mask & 32) != 0 ? (String)null : countryA, (mask & 64) != 0 ? (String)null : countryGid, (mask & 128) != 0 ? (Double)null : distance, (mask & 256) != 0 ? (String)null : gid, (mask & 512) != 0 ? (String)null: housenumber, (mask & 1024) != 0 ? (String)null : id, (mask & 2048) != 0 ? (String)null : label, (mask & 4096) != 0 ? (Layer)null : layer, (mask & 8192) != 0 ? (String)null : localadmin, (mask & 16384) != 0 ? (String)null: localadminGid, (mask & '耀') != 0 ? (String)null : locality, (mask & 65536) != 0 ? (String)null: localityGid, (mask & 131072) != 0 ? (String)null: macroregion, (mask & 262144) != 0 ? (String)null : macroregionGid, (mask & 524288) != 0 ? (String)null : name, (mask & 1048576) != 0 ? (String)null: neighbourhood, (mask & 2097152) != 0 ? (String)null: neighbourhoodGid, (mask & 4194304) != 0 ? (String)null: region, (mask & 8388608) != 0 ? (String)null : regionA, (mask & 16777216) != 0 ? (String)null: regionGid, (mask & 33554432) != 0 ? (String)null : source, (mask & 67108864) != 0 ? (String)null: sourceId, (mask & 134217728) != 0 ? (String)null: street);
    }

    public final String getContinent() {
        return this.continent;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getHousenumber() {
        return this.housenumber;
    }

    public final String getLabel() {
        return this.label;
    }
    public final Layer getLayer(){
        return this.layer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so instanceof admits no subclass and equals stays symmetric; null
        // and other types return false.
        if (!(o instanceof Properties)) {
            return false;
        }

        Properties other = (Properties) o;
        // areEqual treats two nulls as equal, so two blocks that both lack a key still match on
        // it.
        if (!Intrinsics.areEqual(this.accuracy, other.accuracy)) {
            return false;
        }
        // Double.equals is used for the boxed scores, so NaN matches NaN while 0.0 and -0.0
        // differ, and the hash in hashCode agrees with both.
        if (!Intrinsics.areEqual(this.confidence, other.confidence)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.continent, other.continent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.continentGid, other.continentGid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.country, other.country)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.countryA, other.countryA)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.countryGid, other.countryGid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.distance, other.distance)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gid, other.gid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.housenumber, other.housenumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, other.label)) {
            return false;
        }
        // Enum constants are single instances, so comparing references gives the same result as
        // equals, and two nulls match.
        if (this.layer != other.layer) {
            return false;
        }
        if (!Intrinsics.areEqual(this.localadmin, other.localadmin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.localadminGid, other.localadminGid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.locality, other.locality)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.localityGid, other.localityGid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.macroregion, other.macroregion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.macroregionGid, other.macroregionGid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.neighbourhood, other.neighbourhood)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.neighbourhoodGid, other.neighbourhoodGid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.region, other.region)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.regionA, other.regionA)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.regionGid, other.regionGid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.source, other.source)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceId, other.sourceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.street, other.street)) {
            return false;
        }
        return true;
    }

    public final String getLocaladmin() {
        return this.localadmin;
    }

    public final String getLocality() {
        return this.locality;
    }

    public final String getMacroregion() {
        return this.macroregion;
    }

    @Override
    public int hashCode() {
        // Hashes the same 28 fields in the same order as equals, each step multiplying by 31, so
        // equal blocks always hash alike; any field added to equals must be added here in the same
        // place.
        int result = (this.accuracy != null ? this.accuracy.hashCode() : 0);
        result = 31 * result + (this.confidence != null ? this.confidence.hashCode() : 0);
        result = 31 * result + (this.continent != null ? this.continent.hashCode() : 0);
        result = 31 * result + (this.continentGid != null ? this.continentGid.hashCode() : 0);
        result = 31 * result + (this.country != null ? this.country.hashCode() : 0);
        result = 31 * result + (this.countryA != null ? this.countryA.hashCode() : 0);
        result = 31 * result + (this.countryGid != null ? this.countryGid.hashCode() : 0);
        result = 31 * result + (this.distance != null ? this.distance.hashCode() : 0);
        result = 31 * result + (this.gid != null ? this.gid.hashCode() : 0);
        result = 31 * result + (this.housenumber != null ? this.housenumber.hashCode() : 0);
        result = 31 * result + (this.id != null ? this.id.hashCode() : 0);
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        // An enum's hashCode is Object's identity hash, stable within one run but not across runs,
        // so this result should not be stored or compared between processes.
        result = 31 * result + (this.layer != null ? this.layer.hashCode() : 0);
        result = 31 * result + (this.localadmin != null ? this.localadmin.hashCode() : 0);
        result = 31 * result + (this.localadminGid != null ? this.localadminGid.hashCode() : 0);
        result = 31 * result + (this.locality != null ? this.locality.hashCode() : 0);
        result = 31 * result + (this.localityGid != null ? this.localityGid.hashCode() : 0);
        result = 31 * result + (this.macroregion != null ? this.macroregion.hashCode() : 0);
        result = 31 * result + (this.macroregionGid != null ? this.macroregionGid.hashCode() : 0);
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.neighbourhood != null ? this.neighbourhood.hashCode() : 0);
        result = 31 * result + (this.neighbourhoodGid != null ? this.neighbourhoodGid.hashCode() : 0);
        result = 31 * result + (this.region != null ? this.region.hashCode() : 0);
        result = 31 * result + (this.regionA != null ? this.regionA.hashCode() : 0);
        result = 31 * result + (this.regionGid != null ? this.regionGid.hashCode() : 0);
        result = 31 * result + (this.source != null ? this.source.hashCode() : 0);
        result = 31 * result + (this.sourceId != null ? this.sourceId.hashCode() : 0);
        result = 31 * result + (this.street != null ? this.street.hashCode() : 0);
        return result;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRegionA() {
        return this.regionA;
    }

    public final String getStreet() {
        return this.street;
    }

    public final String getCountryA() {
        return this.countryA;
    }

    public final String getRegion() {
        return this.region;
    }

    public final String getNeighbourhood() {
        return this.neighbourhood;
    }

    public final String getCounty() {
        return this.county;
    }

    /**
     * The name to show for a layer that has no formatter of its own: the name, else the label.
     */
    public final String getFallbackName() {
        // For example, a null name with label "A" gives "A", a name "B" gives "B" whatever the
        // label holds, and null for both gives null, so callers must still handle null.
        return this.name != null ? this.name : this.label;
    }

    @Override
    public String toString() {
        // Lists the constructor fields in constructor order, printing null for absent values.
        return "Properties(accuracy=" + this.accuracy + ", confidence=" + this.confidence + ", continent=" + this.continent + ", continentGid=" + this.continentGid + ", country=" + this.country + ", countryA=" + this.countryA + ", countryGid=" + this.countryGid + ", distance=" + this.distance + ", gid=" + this.gid + ", housenumber=" + this.housenumber + ", id=" + this.id + ", label=" + this.label + ", layer=" + this.layer + ", localadmin=" + this.localadmin + ", localadminGid=" + this.localadminGid + ", locality=" + this.locality + ", localityGid=" + this.localityGid + ", macroregion=" + this.macroregion + ", macroregionGid=" + this.macroregionGid + ", name=" + this.name + ", neighbourhood=" + this.neighbourhood + ", neighbourhoodGid=" + this.neighbourhoodGid + ", region=" + this.region + ", regionA=" + this.regionA + ", regionGid=" + this.regionGid + ", source=" + this.source + ", sourceId=" + this.sourceId + ", street=" + this.street + ")";
    }

}
