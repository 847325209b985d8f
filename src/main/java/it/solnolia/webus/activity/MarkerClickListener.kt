/*
 * Handles every marker tap on the map: it selects the tapped marker, enlarges and recentres it,
 * shrinks the previously selected one, then loads the stop or station from the database and shows
 * it in the bottom sheet. The selection lives in MappaActivity's lastSelectedMarker and
 * currentSelectedMarker, which this listener reads and writes on each tap. Tapping the selected
 * marker again moves the selection to the nearest other marker within 70 metres, so stacked
 * markers can be reached. Any exception, including the one raised on purpose, ends the handling
 * early and is only printed.
 */
package it.solnolia.webus.activity

import android.os.Handler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.Marker
import com.androidmapsextensions.utils.LatLngUtils
import com.google.android.gms.maps.CameraUpdateFactory
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.logd
import it.solnolia.webus.model.fermate.GenericStop

/**
 * Listener invocato al click di un qualsiasi marker
 */
internal class MarkerClickListener(private val mappaActivity: MappaActivity, private val googleMap: GoogleMap) : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        if (mappaActivity.callingMode == MappaActivity.MODE_TRIP)
            marker.showInfoWindow()
        // The old selection is moved to lastSelectedMarker first, so the check below can tell
        // whether the same marker was tapped twice in a row.
        mappaActivity.lastSelectedMarker = mappaActivity.currentSelectedMarker
        mappaActivity.currentSelectedMarker = marker

        try {
            if (mappaActivity.currentSelectedMarker == mappaActivity.lastSelectedMarker) {
                val mm = ArrayList<Marker>()
                try {
                    val markers: List<Marker> = googleMap.markers ?: emptyList()
                    // Marker entro 70 metri da quello selezionato, dal più vicino
                    val m = markers.filter { LatLngUtils.distanceBetween(mappaActivity.currentSelectedMarker!!.position, it.position) < 70 }
                            .sortedBy { LatLngUtils.distanceBetween(mappaActivity.currentSelectedMarker!!.position, it.position) }

                    // The tapped marker is 0 m from itself, so it passes the filter and is at the
                    // head of the sorted list.
                    mm.addAll(m)
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
                if (mm.isEmpty())
                    // This throw goes to the outer catch, which skips everything below and still
                    // returns true.
                    throw IllegalArgumentException("Il currentSelectedMarker è già stato selezionato. Non faccio nulla.")
                else {
                    mm.remove(marker)
                    // With the tapped marker removed, the nearest neighbour is selected. For
                    // example, markers at 0, 12 and 40 m give the one at 12 m.
                    mappaActivity.currentSelectedMarker = mm.first()
                }
            }

            // Only markers that carry an Int payload are enlarged and recentred with the offset.
            // The payload is the id passed to the database queries below.
            if (mappaActivity.currentSelectedMarker?.getData<Int>() != null) {
                mappaActivity.currentSelectedMarker?.let {
                    // A high zIndex draws the selected marker above its neighbours. It is reset to
                    // 0 when the marker later becomes lastSelectedMarker.
                    it.zIndex = 10000f

                    logd("Calling Mode: ${mappaActivity.callingMode} (${if (mappaActivity.callingMode == MappaActivity.MODE_BUS) "MODE_BUS" else if (mappaActivity.callingMode == MappaActivity.MODE_TRAIN) "MODE_TRAIN" else "BOH"})")
                    when {
                        mappaActivity.callingMode == MappaActivity.MODE_BUS -> {
                            it.setIcon(mappaActivity.bigBusMarkerIcon)
                            mappaActivity.changeOffsetCenter(it.position.latitude, it.position.longitude)
                        }
                        mappaActivity.callingMode == MappaActivity.MODE_TRAIN -> {
                            it.setIcon(mappaActivity.bigTrainMarkerIcon)
                            mappaActivity.changeOffsetCenter(it.position.latitude, it.position.longitude)
                        }
                        mappaActivity.callingMode == MappaActivity.MODE_TRIP -> mappaActivity.changeOffsetCenter(it.position.latitude, it.position.longitude, 0)
                        else -> {
                        }
                    }
                }
            } else {
                if (mappaActivity.bottomSheetBusBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                    // With the sheet hidden, a plain 250 ms camera pan is used instead of the
                    // offset centring.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(mappaActivity.currentSelectedMarker?.position), 250, object : GoogleMap.CancelableCallback {
                        override fun onFinish() {}

                        override fun onCancel() {}
                    })
                } else {
                    mappaActivity.currentSelectedMarker?.let { mappaActivity.changeOffsetCenter(it.position.latitude, it.position.longitude) }
                }
            }

            logd("Calling Mode: ${mappaActivity.callingMode} (${if (mappaActivity.callingMode == MappaActivity.MODE_BUS) "MODE_BUS" else if (mappaActivity.callingMode == MappaActivity.MODE_TRAIN) "MODE_TRAIN" else "BOH"})")
            when {
                // This restores the small icon on the previously selected marker. On the first tap
                // lastSelectedMarker is null, so nothing changes.
                mappaActivity.callingMode == MappaActivity.MODE_BUS -> mappaActivity.lastSelectedMarker?.setIcon(mappaActivity.smallBusMarkerIcon)
                mappaActivity.callingMode == MappaActivity.MODE_TRAIN -> mappaActivity.lastSelectedMarker?.setIcon(mappaActivity.smallTrainMarkerIcon)
            }
            mappaActivity.lastSelectedMarker?.zIndex = 0f

            val access = DatabaseAccess.getInstance(mappaActivity)
            access.open()
            val routes = ArrayList<Any>()
            // The database is opened for both queries and closed in finally, even when a lookup
            // throws. Routes are loaded only in MODE_BUS.
            val stope = try {
                if (mappaActivity.callingMode == MappaActivity.MODE_BUS) {
                    routes.addAll(access.getRoutesInStop(mappaActivity.currentSelectedMarker!!.getData<Int>()))
                }
                when {
                    mappaActivity.callingMode == MappaActivity.MODE_BUS -> access.getStopById(mappaActivity.currentSelectedMarker!!.getData<Int>().toString()) as GenericStop?
                    mappaActivity.callingMode == MappaActivity.MODE_TRAIN -> access.getStationById(mappaActivity.currentSelectedMarker!!.getData<Int>().toString()) as GenericStop?
                    else -> null
                }
            } finally {
                access.close()
            }
            // When the sheet is showing, a 200 ms delay gives it time to hide before the new stop
            // is displayed.
            val delay = if (mappaActivity.bottomSheetBusBehavior.state == BottomSheetBehavior.STATE_HIDDEN) 0 else 200

            if (mappaActivity.bottomSheetBusBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                // The flag is set to false before the sheet is told to hide, so it already reads
                // false when hiding starts.
                mappaActivity.bottomCanSmallifyMarker = false
                mappaActivity.bottomSheetBusBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            if (mappaActivity.callingMode == MappaActivity.MODE_BUS || mappaActivity.callingMode == MappaActivity.MODE_TRAIN)
                // Even with a delay of 0, showStopInfo runs on a later pass of the current
                // thread's message queue, not inside this call.
                Handler().postDelayed({
                    // Mostra i dettagli della fermata selezionata
                    mappaActivity.showStopInfo(stope, routes)
                }, delay.toLong())
            if (mappaActivity.lastSelectedMarker != mappaActivity.currentSelectedMarker)
                // After this, last and current match, so the next tap on this same marker takes
                // the nearest-neighbour path above.
                mappaActivity.lastSelectedMarker = mappaActivity.currentSelectedMarker
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
        // Returning true consumes the tap, so the map's default marker-click behaviour does not
        // run.
        return true
    }
}
