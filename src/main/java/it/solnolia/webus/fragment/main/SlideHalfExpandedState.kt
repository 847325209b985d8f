/*
 * Sets the stop sheet's views for the half-expanded state, where both the expanded header and
 * expanded title are shown and the overlay is made visible, unlike the expanded state which hides
 * it.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.util.makeTransparent
import it.solnolia.webus.util.makeVisible
import it.solnolia.webus.util.show

class SlideHalfExpandedState(private val fragment: MappaFragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        applyHalfExpanded(context)
    }

    private fun applyHalfExpanded(context: Context) {
        // The collapsed header and actions get makeTransparent, as in the expanded and hidden
        // states.
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetCollapsedHeader).makeTransparent()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetOverlay).makeVisible()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetExpandedHeader).show()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetExpandedTitle).show()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetCollapsedActions).makeTransparent()
    }
}
