/*
 * Locatable holding one unmodified route LatLng, marking it as an original route point.
 */
package it.solnolia.webus.activity.ui

import app.geo.Locatable
import com.google.android.gms.maps.model.LatLng

class RawRoutePoint(override val coordinates: LatLng):Locatable
