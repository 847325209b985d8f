/*
 * Holds one passage's route, agency, trip, bus and notice data with a realtime flag, and formats
 * its stop time through Utils.formatTimeLabel.
 */
package it.solnolia.webus.model.passage;

import android.content.Context;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.extra.entity.Notice2;
import it.solnolia.webus.model2.RealtimeStop;
import it.solnolia.webus.util.Utils;

data class BusPassage(
        val route_id: String?,
        val agency_id: String?,
        val route_short_name: String?,
        val realtime: Boolean,
        val stop_time: String?,
        val trip_id: String?,
        val last_stop: RealtimeStop?,
        val pedana: Boolean?,
        val bus_id: String?,
        val numNotices : Int,
        val notices : List<Notice2>?
) {

    /**
     * These three color resource ids are declared in the body, not the constructor, so they stay
     * mutable and are left out of equals, hashCode, toString and copy.
     */
    var primaryColor: Int = R.color.rossoWeBus
    var secondaryColor: Int = R.color.rossoWeBus
    var textColor: Int = R.color.white

    /**
     * stop_time may be null; it goes to formatTimeLabel unchanged.
     */
    fun getFormattedStopTime(context: Context): String {
        return Utils.formatTimeLabel(context, stop_time)
    }
}
