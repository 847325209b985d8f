/*
 * Gson fills this from a geocoding JSON block, nesting an Engine and a Query2 beside attribution
 * and version strings and a Long timestamp.
 */
package it.solnolia.webus.geocoding;

import com.google.gson.annotations.SerializedName;

import it.solnolia.webus.pelias.feature.Query2;

data class Geocoding(
    @SerializedName("attribution")val attribution: String,
    @SerializedName("engine")val engine: Engine,
    @SerializedName("query")val query: Query2,
    @SerializedName("timestamp")val timestamp: Long,
    @SerializedName("version")val version: String
)
