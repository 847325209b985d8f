package it.solnolia.webus.callbacks

import com.google.android.gms.maps.model.LatLng

/**
 * The map tab's parent: told of each click on the map (MainPagerAdapter hands it to MappaFragment).
 */
interface MainFragmentParent {
    fun onMapClick(position: LatLng)
}
