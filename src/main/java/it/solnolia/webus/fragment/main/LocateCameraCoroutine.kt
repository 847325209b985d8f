package it.solnolia.webus.fragment.main

import com.androidmapsextensions.GoogleMap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.util.MapSettings
import it.solnolia.webus.util.hasLocationPermission

/**
 * Sposta la camera della mappa verso la posizione attuale dell'utente,
 * se disponibile.
 *
 */
internal class LocateCameraCoroutine(
    private val googleMap: GoogleMap,
    private val viewModel: MappaFragment,
) {

    fun locate() {
        // With no permission, or with permission but no known location, the camera goes to the
        // default.
        if (hasLocationPermission()) {
            googleMap.setMyLocationEnabled(true)

            viewModel.mainViewModel.lastLocation.value?.let { location ->
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(
                        LatLng(location.latitude, location.longitude),
                        15f,
                    ),
                )

                googleMap.moveCamera(cameraUpdate)
                // This is set only when the camera moved to the user, and it is never set back to
                // false here.
                viewModel.mainViewModel.followingLocation.postValue(true)
            }
                ?: run {
                    // Fallback to the default camera if no current location is available
                    googleMap.moveCamera(MapSettings.INSTANCE.regionBoundsCamera)
                }
        } else {
            // Fallback to the default camera if permission not granted
            googleMap.moveCamera(MapSettings.INSTANCE.regionBoundsCamera)
        }
    }
}
