/*
 * Reverses SheetHideAnimation: the itinerary top bar slides back to zero translation and, with the
 * itinerary header, fades back to full opacity.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import it.solnolia.webus.ResourceIds

internal class SheetShowAnimation(private val fragment: MappaFragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        animateShow(context)
    }

    /**
     * The context parameter is unused here since both targets are absolute values.
     */
    private fun animateShow(context: Context) {
        fragment.requireView().findViewById<ConstraintLayout>(ResourceIds.itineraryTopBar).animate()
            .translationY(0f)
            .alpha(1f)
            .start()
        fragment.requireView().findViewById<View>(ResourceIds.itineraryHeader).animate()
            .alpha(1f)
            .start()
    }

}
