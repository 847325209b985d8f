package it.solnolia.webus.callbacks

import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.model.passage.BusPassage

/**
 * Clicks on a real-time bus passage and on its notices. The item binding calls onPassageClick.
 */
abstract class BusPassageCallbacks(val clickable: Boolean = true) {

    abstract fun onPassageClicked(busPassage: BusPassage)

    abstract fun onNoticesClicked(notices: List<Notice2>, routeId: String?, agencyId: String?)

    fun onPassageClick(busPassage: BusPassage) {
        onPassageClicked(busPassage)
    }
}
