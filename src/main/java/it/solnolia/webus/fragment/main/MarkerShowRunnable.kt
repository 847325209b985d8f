/*
 * Makes the wrapped marker visible when run, so its reveal can be queued as a Runnable.
 */
package it.solnolia.webus.fragment.main

import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper

class MarkerShowRunnable(private val markerWrapper: MarkerIndicatorWrapper) : Runnable {

    override fun run() {
        markerWrapper.marker.isVisible = true
    }
}
