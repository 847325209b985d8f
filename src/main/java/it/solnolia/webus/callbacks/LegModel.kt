package it.solnolia.webus.callbacks

/**
 * Actions of a stop or leg sheet. Its users handle different subsets: the bindings call the
 * click and refresh members, the map screen's object handles the sheet ones; what a user does not
 * handle does nothing.
 */
interface LegModel {
    fun onDirectionsClick() {}
    fun onFavoriteClick(stopId: Int) {}
    fun onMenuClick() {}
    fun onNoticesClick() {}
    fun onTimetableClick() {}
    fun refresh(routeId: String, reload: Boolean) {}
    fun onClear() {}
    fun onDone() {}
    fun onPause() {}
    fun onSelect(index: Int) {}
    fun onStart() {}
    fun updatePassages(routeId: String, reload: Boolean) {}
    fun onBack() {}
    fun onCancel() {}
    fun onClose() {}
    fun onDismiss() {}
    fun onPlaceSelected(placeId: String, selected: Boolean) {}
}
