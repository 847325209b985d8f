/*
 * Orders stops by great-circle distance from currentStop, nearest first, measuring each with
 * SphericalUtil from currentStop's coordinates. Both elements are cast to GenericStop, so any
 * other type throws ClassCastException.
 */
package it.solnolia.webus.activity

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import it.solnolia.webus.model.fermate.BusStop
import it.solnolia.webus.model.fermate.GenericStop
import kotlin.comparisons.compareValues

class DistanceComparator<T>(val currentStop: BusStop) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(SphericalUtil.computeDistanceBetween(LatLng(this.currentStop.latitude, this.currentStop.longitude), LatLng((o1 as GenericStop).latitude, o1.longitude)), SphericalUtil.computeDistanceBetween(LatLng(this.currentStop.latitude, this.currentStop.longitude), LatLng((o2 as GenericStop).latitude, o2.longitude)))
    }

}
