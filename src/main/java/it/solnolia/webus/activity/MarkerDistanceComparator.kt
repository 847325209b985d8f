/*
 * Orders map markers by distance from the activity's currentSelectedMarker, nearest first.
 * Elements are cast to Marker, and a null selected marker throws on every comparison.
 */
package it.solnolia.webus.activity

import com.androidmapsextensions.Marker
import com.androidmapsextensions.utils.LatLngUtils
import kotlin.comparisons.compareValues

class MarkerDistanceComparator<T>(val activity: MappaActivity) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(LatLngUtils.distanceBetween(activity.currentSelectedMarker!!.position, (o1 as Marker).position), LatLngUtils.distanceBetween(activity.currentSelectedMarker!!.position, (o2 as Marker).position))
    }

}
