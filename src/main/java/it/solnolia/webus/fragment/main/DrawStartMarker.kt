/*
 * Adds a current-position marker at the leg's start coordinates and registers it with the main
 * view model, skipping this without a context or map.
 */
package it.solnolia.webus.fragment.main

import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.database.room.data.markers.MapMarkersKt.createCurrentPositionMarker
import it.solnolia.webus.openapi.client.model.Leg

suspend fun MappaFragment.drawStartMarker(leg: Leg){
    context?.let{ctx->
        googleMap?.addMarker(
            createCurrentPositionMarker(ctx,
                LatLng(leg.from.lat.toDouble(),leg.from.lon.toDouble())
            )
        )?.let(mainViewModel::addMarker)
    }
}
