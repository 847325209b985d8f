package app.tracking.geo.model

import app.geo.Locatable
import com.google.android.gms.maps.model.LatLng

/**
 * A bare point of a route.
 */
class LocationWrapper(override val coordinates: LatLng) : Locatable
