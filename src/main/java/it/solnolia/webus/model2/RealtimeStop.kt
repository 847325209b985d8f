package it.solnolia.webus.model2;

import android.content.Context;

import it.solnolia.webus.util.Utils;

data class RealtimeStop(
    val stopId: Int = 0,
    val stopName: String? = null,
    val arrivalTime: String? = null
) {
    /**
     * arrivalTime may be null; it goes to formatTimeLabel unchanged.
     */
    fun getFormattedArrivalTime(context: Context): String {
        return Utils.formatTimeLabel(context, arrivalTime)
    }
}
