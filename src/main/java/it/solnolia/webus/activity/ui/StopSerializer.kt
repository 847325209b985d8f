/*
 * Gson serializer that writes a Stop as id, name and a nested coordinates object. StopDeserializer
 * reads back exactly this shape.
 */
package it.solnolia.webus.activity.ui

import app.geo.Stop
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class StopSerializer internal constructor(): JsonSerializer<Stop> {
    override fun serialize(src: Stop, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            // Uses the same lat and lng keys as LocatableSerializer, nested under coordinates.
            val coords = JsonObject().apply {
                addProperty("lat", src.coordinates.latitude)
                addProperty("lng", src.coordinates.longitude)
            }
            addProperty("name", src.name)
            addProperty("id", src.id)
            add("coordinates", coords)
        }
    }
}
