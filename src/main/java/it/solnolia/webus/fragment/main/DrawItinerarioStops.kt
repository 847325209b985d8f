/*
 * Places itinerary stop markers onto a leg's route and adds them to the map. On the default
 * dispatcher it loads stops by the markers' indicator indices and inserts each stop's matched
 * point into a list of decoded path points to build a PointsInTrack. Each marker is then
 * positioned from that result, added on the main thread and registered with the view model. Any
 * exception while matching cancels all drawing.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import app.geo.Locatable
import app.geo.Stop
import app.geo.matchPoint
import app.geo.resamplePath
import app.tracking.geo.model.LocationWrapper
import app.tracking.geo.model.Point2
import app.tracking.geo.model.PointsInTrack
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import it.solnolia.webus.database.room.data.markers.MarkerOptionsIndicatorWrapper
import it.solnolia.webus.database.room.data.markers.getBusStopByIds
import it.solnolia.webus.openapi.client.model.Leg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MappaFragment.drawItinerarioStops(markers:ArrayList<MarkerOptionsIndicatorWrapper>,context:Context,leg:Leg){
    withContext(Dispatchers.Default){
        val points=markers.map{it.pointMapIndicator.index}
        val stops=context.getBusStopByIds(points)

        val linePoints=PolyUtil.decode(leg.legGeometry.points)
        val pointsInTrack=try{
            val path=ArrayList(linePoints)
            val resampledPath=resamplePath(linePoints,5.0)

            val initialPath= ArrayList<Locatable>(stops)
            val matchedTemp = ArrayList<Locatable>()
            val matched = ArrayList<Locatable>()
            matched.addAll(path.map{LocationWrapper(it)})

            // The first stop is matched against only the first two path points, so zero stops or
            // fewer than two path points throw here and end in null.
            val s=initialPath.removeAt(0)
            val t=matchPoint(s,path.subList(0,2).map{LocationWrapper(it)})
            matchedTemp.add(t.point)

            matched.add(t.index, t.point)

            for (stop in stops) {
                // position of the last stop already matched onto the path
                val initial =
                    matched.indexOfLast { it is Point2<*> && it.value is Stop }
                if (initial > -1) {
                    val mPath = matched.takeLast(matched.size - initial)
                    val r = matchPoint(stop, mPath)
                    // Maps the index within the tail slice back into matched: size 10 and initial
                    // 6 give a 4-item slice, and r.index 2 yields 10 - 4 + 2 = 8.
                    val idx = matched.size - mPath.size + r.index
                    matchedTemp.add(r.point)
                    matched.add(idx, r.point)
                }
            }

            PointsInTrack<Stop>(
                linePoints.map{ p -> object : Locatable { override val coordinates: LatLng get() = p } },
                resampledPath.map{ p -> object : Locatable { override val coordinates: LatLng get() = p } },
                matched,
                matchedTemp
            )
        }catch(e:Exception){
            e.printStackTrace()
            null
        }
        if(pointsInTrack==null)
            return@withContext
        markers.forEachIndexed { i, marker ->
            withContext(Dispatchers.Main){
                // Marker i takes entry i + 1 of stopPoints, so that list must hold at least one
                // more entry than there are markers.
                googleMap?.addMarker(marker.markerOptions.position(pointsInTrack.stopPoints.drop(1)[i].coordinates))?.let{m->
                    mainViewModel.addMarker(m)
                }
            }
        }
    }
}
