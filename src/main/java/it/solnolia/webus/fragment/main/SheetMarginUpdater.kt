/*
 * Sets the itinerary header's top margin from the sheet's slide offset, between 8dp and 32dp, with
 * SheetMarginReset restoring the 8dp end.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.util.mapRange
import org.jetbrains.anko.dip

internal class SheetMarginUpdater(
    private val fragment: MappaFragment,
    private val offset: Float,
    private val threshold: Float
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        updateTopMargin(context)
    }

    private fun updateTopMargin(context: Context) {
        val layoutParams = fragment.requireView().findViewById<View>(ResourceIds.itineraryHeader).layoutParams as ConstraintLayout.LayoutParams
        // mapRange gets offset with the source range threshold to 1 and target 0 to 1; its result
        // scales 24dp, so 0 gives 8dp and 1 gives 8dp plus 24dp, or 32dp.
        layoutParams.topMargin = context.dip(8) + (context.dip(24) * mapRange(
            offset,
            threshold,
            1f,
            0f,
            1f
        )).toInt()
        fragment.requireView().findViewById<View>(ResourceIds.itineraryHeader).layoutParams = layoutParams
    }

}
