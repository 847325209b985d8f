/*
 * Dialog OK handler that hands the planner whatever TimeMode the shared reference holds when
 * clicked, so edits made in the picker after construction are included.
 */
package it.solnolia.webus.fragment.main

import android.content.DialogInterface
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.model.UiState
import kotlin.jvm.internal.Ref

class ConfirmClickListener(
    private val plannerState: UiState.PlannerState,
    private val timeMode: Ref.ObjectRef<TimeMode>
) : (DialogInterface) -> Unit{

    /**
     * Confirm the datetime
     */
    private fun onOk(di: DialogInterface) {
        plannerState.setDateTimeMode(timeMode.element, true)
    }

    override operator fun invoke(dialog: DialogInterface) {
        onOk(dialog)
    }
}
