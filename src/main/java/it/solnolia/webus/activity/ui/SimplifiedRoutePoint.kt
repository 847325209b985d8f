/*
 * Locatable holding one LatLng from the resampled route, marking it as a simplified point.
 */
package it.solnolia.webus.activity.ui

import app.geo.Locatable
import com.google.android.gms.maps.model.LatLng

class SimplifiedRoutePoint(override val coordinates: LatLng):Locatable
