package it.solnolia.webus.activity

import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.joanzapata.iconify.widget.IconTextView

import it.solnolia.webus.R
import it.solnolia.webus.logd
import it.solnolia.webus.currentTokenKey
import it.solnolia.webus.getFermatePreferite
import it.solnolia.webus.getStazioniPreferite
import it.solnolia.webus.adapter.DataAdapter
import it.solnolia.webus.lists.layoutmanager.GridAutofitLayoutManager
import it.solnolia.webus.adapter.SpacesItemDecoration
import it.solnolia.webus.model.Linea
import it.solnolia.webus.model.fermate.GenericStop
import it.solnolia.webus.requests.RealTimeTrainRequest
import it.solnolia.webus.util.QuickUtils

/**
 * Refreshes the bottom sheet for the selected stop. Bus mode shows its lines as a grid, and train
 * mode requests real-time passages. In any mode the sheet ends collapsed.
 */
class StopUpdateRunnable(private val activity: MappaActivity, private val stop: GenericStop?, private val linee: ArrayList<Linea>) : Runnable {
    override fun run() {

        if (activity.callingMode == MappaActivity.MODE_BUS) {
            val favList = activity.getFermatePreferite()
            // The favourite icon shows only for a non-null stop found in the favourites.
            if (stop != null && (stop as GenericStop).isIn(favList)) {
                activity.findViewById<ImageView>(R.id.favourite_imageView).visibility = View.VISIBLE
            } else {
                activity.findViewById<ImageView>(R.id.favourite_imageView).visibility = View.GONE
            }

            // With no lines, the no-trips message is shown and the sheet cannot expand.
            if (linee.size > 0) {//If there's a route

                val adapter = DataAdapter(activity, linee,
                        DataAdapter.LineeClickListener { v, position, number ->
                            val stopID = stop?.id
                            val intent = Intent(activity, LineeActivity::class.java)
                            intent.putExtra("stop_id", stopID)
                            intent.putExtra("route_id", (linee[position] as Linea).id.toInt())
                            intent.putExtra("route_agency_id", (linee[position] as Linea).agencyId)
                            activity.startActivity(intent)
                        })

                activity.findViewById<TextView>(R.id.aggiornato_alle_textView).visibility = View.GONE
                activity.findViewById<ProgressBar>(R.id.aggiornato_alle_progressBar).visibility = View.GONE

                activity.findViewById<TextView>(R.id.stop_info_textView).text = "#" + stop?.id + " - " + stop?.name

                // The spacing decoration is added once; adding it on every refresh would stack the
                // spacing.
                if (activity.findViewById<RecyclerView>(R.id.stops_list).itemDecorationCount == 0)
                    activity.findViewById<RecyclerView>(R.id.stops_list).addItemDecoration(SpacesItemDecoration(activity, 24))
                activity.findViewById<RecyclerView>(R.id.stops_list).layoutManager = GridAutofitLayoutManager(activity,
                        52)


                activity.findViewById<RecyclerView>(R.id.stops_list).setAdapter(adapter)
                activity.findViewById<RecyclerView>(R.id.stops_list).setHasFixedSize(true)
                activity.findViewById<IconTextView>(R.id.no_route_in_stop_textView).visibility = View.GONE

                activity.findViewById<RecyclerView>(R.id.stops_list).visibility = View.VISIBLE
                // Expansion is allowed only when there are lines to show.
                activity.bottomSheetBusBehavior.isExpandable = true
            } else {
                val text = activity.getString(R.string.error_bus_noTripsAtStopToday, stop?.name)


                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    activity.findViewById<IconTextView>(R.id.no_route_in_stop_textView).text = text
                    activity.findViewById<TextView>(R.id.stop_info_textView).text = "#" + stop?.id + " - " + stop?.name
                } else {
                    activity.findViewById<IconTextView>(R.id.no_route_in_stop_textView).text = text
                    activity.findViewById<TextView>(R.id.stop_info_textView).text = "#" + stop?.id + " - " + stop?.name

                }


                activity.findViewById<IconTextView>(R.id.no_route_in_stop_textView).visibility = View.VISIBLE
                activity.findViewById<RecyclerView>(R.id.stops_list).visibility = View.GONE

                activity.bottomSheetBusBehavior.isExpandable = false

            }
        } else if (activity.callingMode == MappaActivity.MODE_TRAIN) {
            val favList = activity.getStazioniPreferite()
            if (stop != null && stop.isIn(favList)) {
                activity.findViewById<ImageView>(R.id.favourite_imageView).visibility = View.VISIBLE
            } else {
                activity.findViewById<ImageView>(R.id.favourite_imageView).visibility = View.GONE
            }
            // A null stop gives the text "null" here, not null.
            activity.selectedStationID = stop?.id.toString()

            // Only a change of station drops old passages and rebinds the list. Reselecting the
            // same station just reloads.
            if (activity.selectedStationID != activity.lastStationIdRead) {
                // The shimmer may show on a new station; on the same station it is blocked.
                activity.isShimmerBlocked = false

                //The station has changed, so the passages of the previous one are dropped
                activity.trainPassages.clear()

                activity.findViewById<TextView>(R.id.aggiornato_alle_textView).visibility = View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.aggiornato_alle_progressBar).visibility = View.VISIBLE
                activity.findViewById<IconTextView>(R.id.no_route_in_stop_textView).visibility = View.GONE
                activity.findViewById<TextView>(R.id.stop_info_textView).text = "#" + stop?.id + " - " + stop?.name
                // This adapter shares trainPassages, which was just cleared, so the old station's
                // rows are not shown.
                activity.findViewById<RecyclerView>(R.id.stops_list).adapter = activity.trainPassagesAdapter
                activity.findViewById<RecyclerView>(R.id.stops_list).layoutManager = LinearLayoutManager(activity.applicationContext, LinearLayoutManager.VERTICAL, false)
                activity.findViewById<RecyclerView>(R.id.stops_list).itemAnimator = DefaultItemAnimator()
                activity.findViewById<RecyclerView>(R.id.stops_list).setHasFixedSize(true)

                val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                // Falls back to DEFAULT_TOKEN when no token is stored.
                val currentToken = prefs.getString(currentTokenKey, QuickUtils.DEFAULT_TOKEN)
                //Request the real-time passages of the selected station

                RealTimeTrainRequest(activity, PreferenceManager.getDefaultSharedPreferences(activity), currentToken, stop?.id.toString()).execute()

            } else {
                activity.isShimmerBlocked = true

                activity.findViewById<TextView>(R.id.aggiornato_alle_textView).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.aggiornato_alle_textView).text = activity.getString(R.string.loading)
                activity.findViewById<ProgressBar>(R.id.aggiornato_alle_progressBar).visibility = View.VISIBLE

                val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                val currentToken = prefs.getString(currentTokenKey, QuickUtils.DEFAULT_TOKEN)
                //Request the real-time passages of the selected station

                RealTimeTrainRequest(activity, PreferenceManager.getDefaultSharedPreferences(activity), currentToken, stop?.id.toString()).execute()


            }
        }

        logd(activity.bottomSheetBusBehavior.peekHeight, "BOTTOMSTATE", "PeekHeight:")

        // Collapsed after every refresh, so the sheet returns to its peek height.
        activity.bottomSheetBusBehavior.state = BottomSheetBehavior.STATE_COLLAPSED


        logd(activity.bottomSheetBusBehavior.state, "BOTTOMSTATE")
    }

}
