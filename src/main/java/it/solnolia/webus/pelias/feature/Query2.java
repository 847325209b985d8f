/*
 * Holds the query echo from a geocoding reply: a private flag, a focus point, the language, the
 * parsed text, the parser name, two sizes, the raw text and its tokens. Gson fills every field
 * from the JSON, and the class has no getters or constructor, so the data is reached through
 * equals, hashCode and toString. Geocoding embeds it, and its equality and hash feed into
 * Geocoding's own.
 */
package it.solnolia.webus.pelias.feature;

import com.google.gson.annotations.SerializedName;

import it.solnolia.webus.language.Lang;
import it.solnolia.webus.language.ParsedText;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Query2 {

    @SerializedName("private")
    private boolean isPrivate;
    /**
     * A key containing dots is one literal name to Gson, not a nested path. As a primitive double,
     * the field stays 0.0 when the key is absent, so a missing focus point reads the same as
     * latitude and longitude zero.
     */
    @SerializedName("focus.point.lat")
    private double focusPointLat;
    @SerializedName("focus.point.lon")
    private double focusPointLon;
    @SerializedName("lang")
    private Lang lang;
    @SerializedName("parsed_text")
    private ParsedText parsedText;
    @SerializedName("parser")
    private String parser;
    /**
     * Both sizes are primitive ints, so an absent key reads as 0.
     */
    @SerializedName("querySize")
    private int querySize;
    @SerializedName("size")
    private int size;
    @SerializedName("text")
    private String text;
    @SerializedName("tokens")
    private List<String> tokens;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Query2)) {
            return false;
        }

        Query2 other = (Query2) o;
        // Primitives are compared with != since they have no equals; the boxed comparison below is
        // needed only for the doubles.
        if (this.isPrivate != other.isPrivate) {
            return false;
        }
        // coordinates are compared as boxed values
        if (!Intrinsics.areEqual((Object) this.focusPointLat, (Object) other.focusPointLat)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.focusPointLon, (Object) other.focusPointLon)) {
            return false;
        }
        // Lang and ParsedText are compared through their own equals, so how deep the comparison
        // goes depends on those types.
        if (!Intrinsics.areEqual(this.lang, other.lang)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.parsedText, other.parsedText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.parser, other.parser)) {
            return false;
        }
        if (this.querySize != other.querySize) {
            return false;
        }
        if (this.size != other.size) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tokens, other.tokens)) {
            return false;
        }
        return true;
    }

    /**
     * lang, parsedText, parser, text and tokens may be null; a null field contributes 0
     * here.
     */
    @Override
    public int hashCode() {
        // The flag hashes as 1 or 0, which fits equals because equals compares the same flag
        // directly.
        int result = this.isPrivate ? 1 : 0;
        // Double.hashCode works on the bit pattern, as Double.equals does, so NaN hashes like NaN
        // and 0.0 unlike -0.0, matching the boxed comparison in equals.
        result = 31 * result + Double.hashCode(this.focusPointLat);
        result = 31 * result + Double.hashCode(this.focusPointLon);
        result = 31 * result + (this.lang == null ? 0 : this.lang.hashCode());
        result = 31 * result + (this.parsedText == null ? 0 : this.parsedText.hashCode());
        result = 31 * result + (this.parser == null ? 0 : this.parser.hashCode());
        result = 31 * result + Integer.hashCode(this.querySize);
        result = 31 * result + Integer.hashCode(this.size);
        result = 31 * result + (this.text == null ? 0 : this.text.hashCode());
        result = 31 * result + (this.tokens == null ? 0 : this.tokens.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The output starts with "Query(" and uses lower-case names for the focus point, so log
        // searches must use these labels rather than the class or field names.
        return "Query(private=" + this.isPrivate + ", focuspointlat=" + this.focusPointLat + ", focuspointlon=" + this.focusPointLon + ", lang=" + this.lang + ", parsedText=" + this.parsedText + ", parser=" + this.parser + ", querySize=" + this.querySize + ", size=" + this.size + ", text=" + this.text + ", tokens=" + this.tokens + ")";
    }
}
