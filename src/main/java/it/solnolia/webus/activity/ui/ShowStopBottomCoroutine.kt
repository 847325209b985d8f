/*
 * Collapses the trip bottom sheet, suspends 200 ms, then forces its behavior state to collapsed.
 * It must be called from a coroutine.
 */
package it.solnolia.webus.activity.ui

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay

internal class ShowStopBottomCoroutine(
    private val activity: TripActivity) {

    suspend fun run() {
        activity.collapseBottomSheet()
        delay(200)
        activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

}
