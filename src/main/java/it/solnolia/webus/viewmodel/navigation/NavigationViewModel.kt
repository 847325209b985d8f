package it.solnolia.webus.viewmodel.navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.solnolia.webus.openapi.client.model.Itinerary

/**
 * State of the navigation screen: the itinerary being followed, the top padding of the map (the
 * status bar height) and whether the user has moved the map since the camera last followed them.
 */
class NavigationViewModel : ViewModel() {
    val itinerary = MutableLiveData<Itinerary>()
    val padding = MutableLiveData<Int>()
    var refreshing = false
}
