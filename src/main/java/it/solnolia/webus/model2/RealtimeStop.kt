package it.solnolia.webus.model2;

import android.content.Context;

import it.solnolia.webus.util.Utils;

data class RealtimeStop(
    val stop_id: Int = 0,
    val stop_name: String? = null,
    val arrival_time: String? = null
) {
    /**
     * arrival_time may be null; it goes to formatTimeLabel unchanged.
     */
    fun getFormattedArrivalTime(context: Context): String {
        return Utils.formatTimeLabel(context, arrival_time)
    }
}
