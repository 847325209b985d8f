/*
 * Top-level Gson target for a response that holds a bbox list of doubles, a Feature list,
 * Geocoding metadata and a type string.
 */
package it.solnolia.webus.geocoding;

import com.google.gson.annotations.SerializedName;

import it.solnolia.webus.pelias.feature.Feature;

data class PeliasReverseResponse(
    @SerializedName("bbox")val bbox: List<Double>,
    @SerializedName("features")val features: List<Feature>,
    @SerializedName("geocoding")val geocoding: Geocoding,
    @SerializedName("type")val type: String
) {

}
