/*
 * Dialog cancel handler that puts the planner back on the time mode it held before the picker
 * opened, passing false as the second argument of setDateTimeMode.
 */
package it.solnolia.webus.fragment.main

import android.content.DialogInterface
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.model.UiState

class CancelClickListener(
    private val plannerState: UiState.PlannerState,
    private val currentTripDateTimeMode: TimeMode
) : (DialogInterface) -> Unit {

    /**
     * Cancel the datetime
     */
    private fun onCancel(di: DialogInterface) {
        plannerState.setDateTimeMode(currentTripDateTimeMode, false)
    }

    override operator fun invoke(dialog: DialogInterface) {
        onCancel(dialog)
    }
}
