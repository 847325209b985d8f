package it.solnolia.webus.model2;

import android.content.Context;

import it.solnolia.webus.database.room.data.model.TrainStop;
import it.solnolia.webus.database.room.data.markers.getTrainStopById;

data class DataError(
    val stopId: Int = 0,
    val date: String? = null,
    val routeId: String? = null
) {
    /**
     * stopId defaults to 0 when absent and is looked up unchanged; null when no station has it.
     */
    fun getStop(context: Context): TrainStop? {
       return context.getTrainStopById(this.stopId)
    }
}
