package app.geo

import com.google.android.gms.maps.model.LatLng

/**
 * Receives the user's location fixes.
 */
interface LocationUpdater {
    suspend fun updateLocation(location: LatLng)
}
