/*
 * Gson maps a language JSON block here: a defaulted flag, two ISO code strings and a name.
 */
package it.solnolia.webus.language;

import com.google.gson.annotations.SerializedName;

data class Lang(
    @SerializedName("defaulted")val defaulted: Boolean,
    @SerializedName("iso6391")val iso6391: String,
    @SerializedName("iso6393")val iso6393: String,
    @SerializedName("name")val name: String
)
