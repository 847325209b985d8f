/*
 * Runs on an Anko background context and builds the trip markers for stopIds around
 * activity.stopId, which must not be null. Each marker is added to the map in its own UI-thread
 * post. The final post clears the requesting flag and is queued after all the adds. The
 * DatabaseAccess is used as given, without opening or closing it.
 */
package it.solnolia.webus.activity

import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.requests.sync.MarkersRequest
import org.jetbrains.anko.AnkoAsyncContext

internal class PostRouteAllRequestTask(private val access: DatabaseAccess, private val activity: MappaActivity, private val stopIds: ArrayList<Int>) : (AnkoAsyncContext<MappaActivity>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<MappaActivity>) {
        for (marker in MarkersRequest.getTripMarkers(activity.applicationContext, stopIds, activity.stopId!!, access)) {
            activity.runOnUiThread {
                try {
                    activity.googleMap?.addMarker(marker)
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            }
        }

        activity.runOnUiThread {
            activity.setMarkersRequestingMethod(false)
        }
    }
}
