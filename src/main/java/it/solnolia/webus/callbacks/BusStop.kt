package it.solnolia.webus.callbacks

/**
 * Actions of the station detail screen (StationDetailActivity). The binding calls
 * onFavouriteClick and onDirectionsClick, which are the favourite toggle and the return of the
 * station to the caller.
 */
interface BusStop {
    fun closeScreen()
    fun toggleFavourite(stopId: Int)
    fun returnSelectedStop()
    fun onRefresh()

    fun onFavouriteClick(stopId: Int) = toggleFavourite(stopId)

    fun onDirectionsClick() = returnSelectedStop()
}
