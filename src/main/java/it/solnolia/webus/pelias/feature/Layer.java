package it.solnolia.webus.pelias.feature;

import com.google.gson.annotations.SerializedName;

/**
 * Lists the layer values a feature's "layer" key can take, so Gson can turn that string into a
 * constant. Properties stores the result, and callers can switch on the constant instead of
 * comparing strings.
 */
public enum Layer {
    /**
     * Gson reads and writes the annotation value, not the constant name, so renaming a constant
     * leaves the JSON format unchanged, while editing a value changes which strings match.
     */
    @SerializedName(value = "venue")
    VENUE("venue"),
    @SerializedName(value = "address")
    ADDRESS("address"),
    @SerializedName(value = "street")
    STREET("street"),
    @SerializedName(value = "country")
    COUNTRY("country"),
    @SerializedName(value = "macroregion")
    MACROREGION("macroregion"),
    @SerializedName(value = "region")
    REGION("region"),
    @SerializedName(value = "macrocounty")
    MACROCOUNTY("macrocounty"),
    @SerializedName(value = "county")
    COUNTY("county"),
    @SerializedName(value = "locality")
    LOCALITY("locality"),
    @SerializedName(value = "localadmin")
    LOCALADMIN("localadmin"),
    @SerializedName(value = "borough")
    BOROUGH("borough"),
    @SerializedName(value = "neighbourhood")
    NEIGHBOURHOOD("neighbourhood"),
    @SerializedName(value = "coarse")
    COARSE("coarse"),
    @SerializedName(value = "postalcode")
    POSTALCODE("postalcode");

    Layer(String name){

    }
}
