/*
 * Gson deserializer that wraps any JSON element in a LatLngPointFromJson. Reading lat and lng is
 * deferred until coordinates is accessed, so malformed input fails later, not here.
 */
package it.solnolia.webus.activity.ui

import app.geo.Locatable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LatLngPointDeserializer internal constructor(): JsonDeserializer<Locatable> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Locatable? {
        return LatLngPointFromJson(json)
    }

}
