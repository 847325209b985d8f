package app.geo

import com.google.android.gms.maps.model.LatLng
import kotlin.math.cos

/*
 * LatLng treated as a plane vector (latitude, longitude), for the short segments of a route.
 */

internal fun add(a: LatLng, b: LatLng): LatLng =
    LatLng(a.latitude + b.latitude, a.longitude + b.longitude)

internal fun subtract(a: LatLng, b: LatLng): LatLng =
    LatLng(a.latitude - b.latitude, a.longitude - b.longitude)

internal fun scale(a: LatLng, factor: Float): LatLng =
    LatLng(a.latitude * factor, a.longitude * factor)

/**
 * The point of segment a-b nearest to p. Longitudes are scaled by the cosine of the latitude so
 * that both axes measure about the same distance; a segment whose ends coincide gives a.
 */
internal fun projectOntoSegment(p: LatLng, a: LatLng, b: LatLng): LatLng {
    val k = cos(Math.toRadians(a.latitude))
    val abX = (b.longitude - a.longitude) * k
    val abY = b.latitude - a.latitude
    val apX = (p.longitude - a.longitude) * k
    val apY = p.latitude - a.latitude
    val lengthSquared = abX * abX + abY * abY
    if (lengthSquared == 0.0) return a
    val t = ((apX * abX + apY * abY) / lengthSquared).coerceIn(0.0, 1.0)
    return LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude))
}
