package app.tracking.geo.model

import app.geo.Locatable
import com.google.android.gms.maps.model.LatLng

/**
 * value (a stop, say) placed on a route at coordinate, the point of the route nearest to it.
 */
data class Point2<T>(val coordinate: LatLng, val value: T) : Locatable {
    override val coordinates: LatLng
        get() = coordinate
}
