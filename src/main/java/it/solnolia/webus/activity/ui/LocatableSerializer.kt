/*
 * Gson serializer that writes any Locatable as a flat object with lat and lng keys. This is the
 * same shape LatLngPointFromJson reads back.
 */
package it.solnolia.webus.activity.ui

import app.geo.Locatable
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class LocatableSerializer internal constructor(): JsonSerializer<Locatable> {
    override fun serialize(src: Locatable, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // Only coordinates are written, so any other data of the Locatable is lost on a round
        // trip.
        return JsonObject().apply {
            addProperty("lat", src.coordinates.latitude)
            addProperty("lng", src.coordinates.longitude)
        }
    }
}
