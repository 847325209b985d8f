package app.tracking.geo.model

import app.geo.Locatable
import com.google.android.gms.maps.model.LatLng

/**
 * The user's latest fix, with the one before it. Its coordinates are the latest fix.
 */
class UserLocation(val previousLocation: LatLng, val location: LatLng) : Locatable {
    override val coordinates: LatLng
        get() = location
}
