/*
 * Gson deserializer that builds a TripTrackingService stop from JSON.
 */
package it.solnolia.webus.activity.ui

import app.geo.Stop
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import it.solnolia.webus.services.TripTrackingService
import java.lang.reflect.Type

class StopDeserializer internal constructor(): JsonDeserializer<Stop> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Stop {
        // Expects the shape StopSerializer writes:
        // {"id":1,"name":"A","coordinates":{"lat":45.0,"lng":9.0}}. The id is read as an int, and
        // the coordinates come from a nested object.
        return TripTrackingService.TrackingServiceStop(
            id = json.asJsonObject.get("id").asInt,
            name = json.asJsonObject.get("name").asString ?: "",
            coordinates = json.asJsonObject.get("coordinates").asJsonObject.run {
                LatLng(
                    get("lat").asDouble,
                    get("lng").asDouble
                )
            }
        )
    }

}
