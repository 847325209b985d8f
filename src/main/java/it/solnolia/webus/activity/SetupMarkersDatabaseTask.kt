/*
 * Runs on an Anko background context and, when the database is available, appends station markers
 * to activity.markers while the swipe-refresh spinner shows. It opens and closes its own
 * DatabaseAccess. Then, on the UI thread, it clears the map, sets clustering and adds every marker
 * in the list. That last step runs even without a database, so it re-adds any markers already in
 * the list.
 */
package it.solnolia.webus.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.androidmapsextensions.ClusteringSettings
import it.solnolia.webus.MyClusterOptionsProvider
import it.solnolia.webus.R
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.isDatabaseAvailable
import it.solnolia.webus.requests.sync.MarkersRequest
import org.jetbrains.anko.AnkoAsyncContext

/**
 * Configura i markers coi dati del database
 */
internal class SetupMarkersDatabaseTask(private val activity: MappaActivity) : (AnkoAsyncContext<MappaActivity>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<MappaActivity>) {
        if (isDatabaseAvailable(activity.applicationContext)) {
            activity.runOnUiThread { activity.findViewById<SwipeRefreshLayout>(R.id.swipeMappa).isRefreshing = true }
            val access = DatabaseAccess.getInstance(activity.applicationContext)
            access.open()

            // addAll appends, so entries already in activity.markers stay in the list and are
            // added again below.
            activity.markers.addAll(MarkersRequest.getAllStationsMarkers(activity.applicationContext, access))
            access.close()
            activity.runOnUiThread { activity.findViewById<SwipeRefreshLayout>(R.id.swipeMappa).isRefreshing = false }
        }
        activity.runOnUiThread {
            // Clearing removes what is already drawn before clustering is set and the full list is
            // added back.
            activity.googleMap?.clear()
            activity.googleMap.let {
                val clusterOptionsProvider = MyClusterOptionsProvider(activity.resources, activity.applicationContext)
                val clusteringSettings = ClusteringSettings()
                clusteringSettings.clusterOptionsProvider(clusterOptionsProvider)
                clusteringSettings.addMarkersDynamically(true)
                // Clustering applies only once at least 5 markers fall together.
                clusteringSettings.minMarkersCount(5)
                it?.setClustering(clusteringSettings)
            }

            for (marker in activity.markers) {
                activity.googleMap?.addMarker(marker)
            }
        }
    }
}
