/*
 * Handles the special-routes dialog's OK. It stores the switch's checked state in the default
 * shared preferences and pushes it into the trip options when the planner is showing. It then
 * closes the dialog.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.content.DialogInterface
import android.preference.PreferenceManager
import android.widget.Switch
import it.solnolia.webus.model.UiState
import it.solnolia.webus.trip.TripOptions
import it.solnolia.webus.util.PreferenceKeys
import kotlin.jvm.internal.Ref

class SpecialiConfirmListener(
    private val context: Context,
    private val specialiSwitch: Ref.ObjectRef<Switch?>,
    private val fragment: MappaFragment
) : (DialogInterface) -> Unit {

    /**
     * Saves the switch state and applies it to the planner's trip options.
     */
    private fun onConfirm(di: DialogInterface) {
        // The switch reference must be set before confirming, or !! throws; apply() writes the
        // preference asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(PreferenceKeys.Companion.allowBannedRoutesKey, specialiSwitch.element!!.isChecked)
            .apply()
        // In any other map state, only the preference changes.
        fragment.mainViewModel.mapState.value?.let {
            if (it is UiState.PlannerState) {
                it.setTripOptions(
                    TripOptions(
                        specialiSwitch.element!!.isChecked
                    ), true
                )
            }
        }
        di.dismiss()
    }

    override operator fun invoke(dialog: DialogInterface) {
        onConfirm(dialog)
    }
}
