package app.tracking.geo.model

import com.google.android.gms.maps.model.LatLng

/**
 * The nearest point of a route (coordinate, on the segment aIndex-bIndex) and the candidate
 * segments that were about as near.
 */
data class NearestLocation(
    val coordinate: LatLng,
    val aIndex: Int,
    val bIndex: Int,
    val bestPoints: List<PositionGuess>
)
