/*
 * Gson maps admin_parts, name and a regions string list from JSON into this.
 */
package it.solnolia.webus.language;

import com.google.gson.annotations.SerializedName;

data class ParsedText(
    @SerializedName("admin_parts")val adminParts: String,
    @SerializedName("name")val name: String,
    @SerializedName("regions")val regions: List<String>
)
