package app.tracking.geo.model

import com.google.android.gms.maps.model.LatLng

/**
 * point is the projection on the segment aIndex-bIndex of a route, distance metres away from the
 * point projected.
 */
data class PositionGuess(
    val point: LatLng,
    val aIndex: Int,
    val bIndex: Int,
    val distance: Double
)
