package app.geo

import com.google.android.gms.maps.model.LatLng

/**
 * Anything with a position on the map: route points, stops, the user's fixes.
 */
interface Locatable {
    val coordinates: LatLng
}
