/*
 * A Runnable that hides the wrapped indicator's map marker whenever it is run.
 */
package it.solnolia.webus.fragment.main

import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper

class MarkerHideTask(private val indicator: MarkerIndicatorWrapper):Runnable{
    override fun run(){
        indicator.marker.isVisible=false
    }
}
