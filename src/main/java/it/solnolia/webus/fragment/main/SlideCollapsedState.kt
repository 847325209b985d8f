/*
 * Sets the stop sheet's views to its collapsed layout when invoked with a Context, one of four
 * such state classes alongside the expanded, half-expanded and hidden ones.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.util.makeTransparent
import it.solnolia.webus.util.show
import org.jetbrains.anko.dip

/**
 * Also cancels stationDetailViewModel's refresh timer, so a collapsed sheet stops refreshing the
 * station details.
 */
class SlideCollapsedState(private val fragment: MappaFragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        applyCollapsed(context)
    }

    private fun applyCollapsed(context: Context) {
        // The collapsed header and actions are shown and the expanded header and title get
        // makeTransparent; the overlay is left as it was.
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetExpandedHeader).makeTransparent()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetCollapsedHeader).show()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetExpandedTitle).makeTransparent()
        // Slides the bottom bar 56dp down; none of the other state classes here set its
        // translation.
        fragment.requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ResourceIds.stopSheetBottomBar).animate()
            .translationY(
                context.dip(
                    56
                ).toFloat()
            )
            .start()
        fragment.requireView().findViewById<View>(ResourceIds.stopSheetCollapsedActions).show()
        fragment.stationDetailViewModel.cancelTimer()
    }


}
