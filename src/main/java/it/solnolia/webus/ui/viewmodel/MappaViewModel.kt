package it.solnolia.webus.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the full-screen trip map (MappaActivity) that outlives a configuration change: whether
 * the camera was already placed (map ready, location, route fitted, user moving the map), the
 * loading flag, the pixel offset posted as routeColor and the indexes of the trip's stops.
 */
class MappaViewModel : ViewModel() {
    var mapReady = false
    var isLocationEnabled = false
    var isFollowingRoute = false
    var isRouteLoaded = false
    val loading = MutableLiveData(false)
    val routeColor = MutableLiveData<Int>()
    val stopIndexes = MutableLiveData<List<Int>>(ArrayList())
}
