package it.solnolia.webus.model2;

import android.content.Context;

import it.solnolia.webus.database.room.data.model.TrainStop;
import it.solnolia.webus.database.room.data.markers.getTrainStopById;

data class DataError(
    @get:JvmName("getStopId") val stop_id: Int = 0,
    val date: String? = null,
    @get:JvmName("getRouteId") val route_id: String? = null
) {
    /**
     * stop_id defaults to 0 when absent and is looked up unchanged.
     */
    fun getTrainStation(context: Context): TrainStop? {
       return context.getTrainStopById(this.stop_id)
    }
}
