/*
 * Puts the itinerary header's top margin back to 8dp, the value SheetMarginUpdater produces when
 * its mapRange factor is zero.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import it.solnolia.webus.ResourceIds
import org.jetbrains.anko.dip

internal class SheetMarginReset(private val fragment: MappaFragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        resetTopMargin(context)
    }

    private fun resetTopMargin(context: Context) {
        val layoutParams = fragment.requireView().findViewById<View>(ResourceIds.itineraryHeader).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = context.dip(8)
        // Assigning the params back is what makes the view pick up the new margin and request a
        // new layout.
        fragment.requireView().findViewById<View>(ResourceIds.itineraryHeader).layoutParams = layoutParams
    }

}
