/*
 * BusPassageCallbacks implementation whose passage and notice click handlers both ignore their
 * arguments. It passes false to the superclass constructor.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.callbacks.BusPassageCallbacks
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.model.passage.BusPassage

class NoOpTripCallbacks internal constructor() : BusPassageCallbacks(false) {
    override fun onPassageClicked(busPassage: BusPassage) {
        // Do nothing
    }

    override fun onNoticesClicked(notices: List<Notice2>, cityId: String?, cityName: String?) {
        // Do nothing
    }
}
