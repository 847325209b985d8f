/*
 * Collapses the fragment's sheets, suspends 200 ms without blocking the thread, then sets the main
 * bottom sheet to collapsed.
 */
package it.solnolia.webus.fragment.main

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay

class ResellerBottomSheetCoroutine(
    private val fragment: MappaFragment
) {
    suspend fun run() {
        fragment.collapseSheets()
        delay(200)
        fragment.bottomSheetBehavior.state =
            BottomSheetBehavior.STATE_COLLAPSED
    }
}
