package it.solnolia.webus.database.room.data.markers

import android.content.Context
import app.geo.Stop

/**
 * Stops of the timetable database as the tracking code sees them (app.geo.Stop).
 */
object StopRepository {

    /**
     * The bus stops whose codes (stop ids) are given, in the order of the codes; a code with no
     * stop is left out.
     */
    fun findByCodes(context: Context, codes: List<Int>): List<Stop> = context.getBusStops(codes)
}
