/*
 * Snaps bus stops onto a route polyline and posts the combined track to the trip view model. Each
 * stop after the first is matched only against the part of the merged point list from the latest
 * stop match onward. This keeps matches advancing along the route in stop order.
 */
package it.solnolia.webus.activity.ui

import app.geo.Locatable
import app.geo.matchPoint
import app.geo.resamplePath
import app.tracking.geo.model.LocationWrapper
import app.tracking.geo.model.Point2
import app.tracking.geo.model.PointsInTrack
import app.geo.Stop
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.database.room.data.model.BusStop

internal class BuildRouteSegmentsCoroutine(
    private val latLngs: List<LatLng>?,
    private val stops: ArrayList<BusStop>,
    private val activity: TripActivity
    ) {
    fun run() {
        // A null route skips all the work, so nothing is posted.
        latLngs?.run {
            try {

                val pointsOnTrack =
                    mutableListOf<Locatable>()
                val internalPoints2 = mutableListOf<Locatable>()
                val internalPoints = ArrayList(this)
                // Resampled copy of the path, used only for the simplified points in the result.
                val locatables = resamplePath(internalPoints, 5.0)
                // Copied so that removeAt below leaves the constructor list untouched.
                val stops2 = ArrayList<Locatable>(stops)
                internalPoints2.addAll(internalPoints.map { LocationWrapper(it) })
                // An empty stops list throws here, and fewer than two route points throws at
                // subList. Both end in the catch, so nothing is posted.
                val firstStop = stops2[0]
                stops2.removeAt(0)
                val currentMatch = matchPoint(firstStop, internalPoints.subList(0, 2).map { LocationWrapper(it) })
                pointsOnTrack.add(currentMatch.point)
                internalPoints2.add(currentMatch.index, currentMatch.point)
                stops2.forEach { stop ->
                    // index of the last track point that was matched to a stop
                    var lastPointIndex = -1
                    // Walks backwards from the end. After previous(), nextIndex() is the index of
                    // the element just returned, so lastPointIndex becomes the position of the
                    // latest Point2 holding a Stop. If there is none, this stop is skipped.
                    internalPoints2.listIterator(internalPoints2.size).run {
                        while (hasPrevious()) {
                            val previous = previous()
                            val previousIndex = nextIndex()
                            if (previous is Point2<*> && previous.value is Stop) {
                                lastPointIndex = previousIndex
                                break
                            }
                        }
                    }
                    if (lastPointIndex > -1) {
                        // The tail starts at lastPointIndex inclusive, and the match index is
                        // relative to it. For example, with size 10 and lastPointIndex 4,
                        // takeLast(6) covers indices 4..9, and a match index of 2 inserts at 10 -
                        // 6 + 2 = 6.
                        val currentPathToMatch = internalPoints2.takeLast(internalPoints2.size - lastPointIndex)
                        val matchedPoint = matchPoint(stop, currentPathToMatch)
                        pointsOnTrack.add(matchedPoint.point)
                        internalPoints2.add(internalPoints2.size - currentPathToMatch.size + matchedPoint.index, matchedPoint.point)
                    }
                }

                PointsInTrack<Stop>(
                    this.map { RawRoutePoint(it) },
                    locatables.map { SimplifiedRoutePoint(it) },
                    internalPoints2,
                    pointsOnTrack
                )
            } catch (e: Exception) {
                // Any exception turns the result into null, so the let below posts nothing.
                e.printStackTrace()
                null
            }
        }?.let {
            activity.tripViewModel.resource.postValue(it)
        }
    }
}
