/*
 * A dialog callback that saves the special switch's state under the allow-banned-routes key. If
 * the map's current UiState is PlannerState, it also passes the same checked value into new
 * TripOptions, and then dismisses the dialog. The Switch is read from an ObjectRef that
 * SpecialSwitchBuilder fills; if the ref is still null, the !! throws before anything is written.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.content.DialogInterface
import android.preference.PreferenceManager
import android.widget.Switch
import it.solnolia.webus.model.UiState
import it.solnolia.webus.trip.TripOptions
import it.solnolia.webus.util.PreferenceKeys
import kotlin.jvm.internal.Ref.ObjectRef

class SpecialSwitchSaveListener(
    private val context: Context,
    private val specialSwitch: ObjectRef<Switch?>,
    private val fragment: MappaFragment
) : Function1<DialogInterface, Unit> {

    fun saveSpecialSwitch(di: DialogInterface) {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = defaultSharedPreferences.edit()
        val key = PreferenceKeys.Companion.allowBannedRoutesKey
        val switchView = specialSwitch.element!!
        // The preference is written before the state check, so it is saved in every map state, not
        // only in planner state.
        editor.putBoolean(key, switchView.isChecked).apply()
        // The cast is to a nullable type, so a null LiveData value, or any state other than
        // PlannerState, skips the trip-options update.
        val value = fragment.mainViewModel.mapState.getValue() as UiState?
        if (value is UiState.PlannerState) {
            val plannerSwitch = specialSwitch.element!!
            val checked = plannerSwitch.isChecked
            // The TripOptions are built from the switch's current checked value, so the stored
            // preference and the planner options match after a save.
            value.setTripOptions(TripOptions(checked), true)
        }
        di.dismiss()
    }

    override fun invoke(di: DialogInterface) {
        saveSpecialSwitch(di)
    }
}
