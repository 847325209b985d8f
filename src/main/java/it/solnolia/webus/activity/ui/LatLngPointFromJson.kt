/*
 * Locatable backed by raw JSON. Coordinates are re-read from the lat and lng keys on every access,
 * and a null element yields 0.0, 0.0.
 */
package it.solnolia.webus.activity.ui

import app.geo.Locatable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonElement

class LatLngPointFromJson internal constructor(private val json: JsonElement?) : Locatable {
    override val coordinates: LatLng
        get() = json?.run {
            LatLng(
                asJsonObject.get("lat").asDouble,
                asJsonObject.get("lng").asDouble,
            )
        } ?: LatLng(0.0, 0.0)
}
