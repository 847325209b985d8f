/*
 * Sets the stop sheet's views for the hidden state, matching the collapsed state's headers
 * (collapsed shown, expanded transparent) but hiding the overlay and making the collapsed actions
 * transparent.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.util.hide
import it.solnolia.webus.util.makeTransparent
import it.solnolia.webus.util.show

class SlideHiddenState(private val fragment: MappaFragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        applyHidden(context)
    }

    /**
     * Unlike SlideCollapsedState, this neither moves the bottom bar nor cancels the station detail
     * timer.
     */
    private fun applyHidden(context: Context) {
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetExpandedHeader).makeTransparent()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetOverlay).hide()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetCollapsedHeader).show()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetExpandedTitle).makeTransparent()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetCollapsedActions).makeTransparent()
    }
}
