/*
 * Sets the stop sheet's views for the fully expanded state: the expanded header is shown, the
 * overlay is hidden, and the expanded title, collapsed header and collapsed actions get
 * makeTransparent.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.util.hide
import it.solnolia.webus.util.makeTransparent
import it.solnolia.webus.util.show

class SlideExpandedState(private val fragment: MappaFragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        applyExpanded(context)
    }

    /**
     * The context is unused; the method keeps the (Context) -> Unit signature that all four state
     * classes share.
     */
    private fun applyExpanded(context: Context) {
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetExpandedHeader).show()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetOverlay).hide()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetExpandedTitle).makeTransparent()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetCollapsedHeader).makeTransparent()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetCollapsedActions).makeTransparent()
    }
}
