package it.solnolia.webus.requests.sync

import android.content.Context

import com.androidmapsextensions.MarkerOptions

import it.solnolia.webus.database.DatabaseAccess

/**
 * Object used to receive markers.
 */
object MarkersRequest {

    /**
     * This method fetch and convert all stops in markers.
     * @param context
     * @return list of all stops markers options
     * @see MarkerOptions
     */
    fun getAllStopsMarkers(context: Context, acc: DatabaseAccess): ArrayList<MarkerOptions> {
        // Copies into a new list, so callers can add to or change it without changing the
        // collection returned by acc.
        val markers = ArrayList<MarkerOptions>()
        markers.addAll(acc.getAllStopMarkers(context))

        return markers
    }


    /**
     * Same as getAllStopsMarkers, but built from acc.getAllStopTextMarkers.
     */
    fun getAllStopTextMarkers(context: Context, acc: DatabaseAccess): ArrayList<MarkerOptions> {
        val markers = ArrayList<MarkerOptions>()
        markers.addAll(acc.getAllStopTextMarkers(context))
        return markers
    }

    /**
     * This method fetch and convert all stations in markers.
     * @param context
     * @return list of all stations markers options
     * @see MarkerOptions
     */
    fun getAllStationsMarkers(context: Context, acc: DatabaseAccess): ArrayList<MarkerOptions> {
        val markers = ArrayList<MarkerOptions>()
        markers.addAll(acc.getAllStationMarkers(context))

        return markers
    }

    /**
     * This method fetch and converts all stops involved in given trip.
     * @param context
     * @param ids ids of stops involved in given trip
     * @param currentId
     * @return list of all stops markers involved in given trip options
     * @see MarkerOptions
     */
    fun getTripMarkers(context: Context,
                       ids: ArrayList<Int?>,
                       currentId: Int,
                       acc: DatabaseAccess): ArrayList<MarkerOptions> {
        val markers = ArrayList<MarkerOptions>()
        // ids may hold null entries; they and currentId are handed to acc unchanged.
        markers.addAll(acc.getStopMarkersById(context, ids, currentId))

        return markers
    }

    /**
     * This method fetch and converts all stops involved in given trip.
     * @param context
     * @param ids ids of stops involved in given trip
     * @param currentId
     * @return list of all stops markers involved in given trip options
     * @see MarkerOptions
     */
    fun getTripTextMarkers(context: Context,
                       ids: ArrayList<Int?>,
                       currentId: Int,
                       acc: DatabaseAccess): ArrayList<MarkerOptions> {
        val markers = ArrayList<MarkerOptions>()
        // Unlike getTripMarkers, currentId is not passed on; acc receives only context and ids.
        markers.addAll(acc.getStopTextMarkersById(context, ids))

        return markers
    }
}
