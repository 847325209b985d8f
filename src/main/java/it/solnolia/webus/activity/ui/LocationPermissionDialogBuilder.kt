/*
 * Fills an Anko alert asking for location access for a stop feature. It pairs a positive button
 * bound to a new LocationPermissionAllowListener for the given stop with a cancel button that does
 * nothing.
 */
package it.solnolia.webus.activity.ui

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import it.solnolia.webus.R
import it.solnolia.webus.busroute.result.BusStopTime

internal class LocationPermissionDialogBuilder(private val activity: TripActivity, private val stop: BusStopTime) {
    fun configureDialog(alert: AlertBuilder<out DialogInterface>) {
        with(activity) {
            alert.setTitle(getString(R.string.location_ko_title))
            alert.setMessage(getString(R.string.ask_for_location_for_feature_dialog_message))
            // Each configureDialog call builds a fresh allow listener capturing this stop.
            alert.positiveButton(getString(R.string.allow), LocationPermissionAllowListener(activity, stop)::onAllow)
            alert.negativeButton(getString(R.string.webus_cancelButton_title), LocationPermissionCancelListener::onCancel)
        }
    }
}
