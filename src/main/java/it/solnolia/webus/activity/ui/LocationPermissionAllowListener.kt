package it.solnolia.webus.activity.ui

import android.content.DialogInterface
import android.content.IntentSender
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task
import it.solnolia.webus.busroute.result.BusStopTime

/**
 * Records the chosen stop as the selected action before any permission or settings work.
 */
internal class LocationPermissionAllowListener(private val activity: TripActivity, private val stop: BusStopTime) {
    /**
     * Same handling as the tracking listener, except the resolution result returns with
     * requestCodeSelectStop, taken from the TripActivity receiver.
     */
    private fun TripActivity.handleLocationResult(task: Task<LocationSettingsResponse>) {
        try {
            val response = task.getResult(ApiException::class.java)
        } catch (exception: ApiException) {
            when (exception.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    try {
                        val resolvable = exception as ResolvableApiException
                        resolvable.startResolutionForResult(activity, requestCodeSelectStop)
                    } catch (e: IntentSender.SendIntentException) {
                    } catch (e: ClassCastException) {
                    }
                }
            }
        }

    }
    /**
     * Shares the logic and null handling of LocationCheckAllowListener. The only differences are
     * that it keeps the stop as StopSelectedAction and uses a different request code.
     */
    fun onAllow(di: DialogInterface) {
        activity.setSelectedAction(TripActivity.SelectedAction.StopSelectedAction(stop))
        if (activity.tripViewModel.locationPermissionGranted.value == false) {
            activity.requestLocationPermission()
        } else if (activity.tripViewModel.locationEnabled.value == false) {
            val locationRequest: LocationRequest = LocationRequest.create()
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            val settingBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            val task = LocationServices.getSettingsClient(activity).checkLocationSettings(settingBuilder.build())
            with(activity) { task.addOnCompleteListener { handleLocationResult(it) } }
        }
    }
}
