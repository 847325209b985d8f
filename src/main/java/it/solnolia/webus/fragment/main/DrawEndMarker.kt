/*
 * Adds a destination marker at the leg's end coordinates to the map and registers it with the main
 * view model; it does nothing without a context or map.
 */
package it.solnolia.webus.fragment.main

import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.database.room.data.markers.MapMarkersKt.createDestinationMarker
import it.solnolia.webus.openapi.client.model.Leg

suspend fun MappaFragment.drawEndMarker(leg: Leg){
    context?.let{ctx->
        googleMap?.addMarker(
            createDestinationMarker(
                ctx,
                LatLng(leg.to.lat.toDouble(),leg.to.lon.toDouble())
            )
        )?.let(mainViewModel::addMarker)
    }
}
