/*
 * Gson maps the JSON author, name and version keys of an engine block here.
 */
package it.solnolia.webus.geocoding;

import com.google.gson.annotations.SerializedName;

data class Engine(
    @SerializedName("author")val author: String,
    @SerializedName("name")val name: String,
    @SerializedName("version")val version: String
)
