/*
 * Runs on an Anko background context and, when the database is available, appends stop markers to
 * activity.markers while the spinner shows. It uses the given DatabaseAccess without opening or
 * closing it. Then it adds every listed marker to the map on the UI thread, without clearing the
 * map first.
 */
package it.solnolia.webus.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.solnolia.webus.R
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.isDatabaseAvailable
import it.solnolia.webus.requests.sync.MarkersRequest
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.runOnUiThread

/**
 * Configura i markers
 */
internal class SetupMarkersTask(private val access: DatabaseAccess, private val activity: MappaActivity) : (AnkoAsyncContext<MappaActivity>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<MappaActivity>) {
        if (isDatabaseAvailable(activity.applicationContext)) {
            activity.runOnUiThread { activity.findViewById<SwipeRefreshLayout>(R.id.swipeMappa).isRefreshing = true }
            activity.markers.addAll(MarkersRequest.getAllStopsMarkers(activity.applicationContext, access))
            activity.runOnUiThread { activity.findViewById<SwipeRefreshLayout>(R.id.swipeMappa).isRefreshing = false }
        }
        // This runs even when the database is unavailable and adds whatever activity.markers
        // already holds.
        activity.applicationContext.runOnUiThread {
            for (marker in activity.markers) {
                activity.googleMap?.addMarker(marker)
            }
        }
    }
}
