/*
 * Collapses the sheets, waits 200 ms, then sets the stops bottom sheet to its collapsed state.
 */
package it.solnolia.webus.fragment.main

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay

suspend fun MappaFragment.showStopSheetAfterCollapse() {
        collapseSheets()
        delay(200)
        stopsBottomSheetBehavior.state= BottomSheetBehavior.STATE_COLLAPSED
}
