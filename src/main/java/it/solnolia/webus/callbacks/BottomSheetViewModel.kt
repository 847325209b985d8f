package it.solnolia.webus.callbacks

/**
 * The station sheet's tab click, with the id of the station shown.
 */
interface BottomSheetViewModel {
    fun onTabSelected(stationId: Int)
}
