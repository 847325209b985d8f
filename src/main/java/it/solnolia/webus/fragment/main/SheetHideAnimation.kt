/*
 * Animates the itinerary sheet's top bar up by 56dp while fading it and the itinerary header to
 * fully transparent, as a function object invoked with a Context.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import it.solnolia.webus.ResourceIds
import org.jetbrains.anko.dip

internal class SheetHideAnimation(private val fragment: MappaFragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        animateHide(context)
    }

    private fun animateHide(context: Context) {
        // The context is used only to convert 56dp to pixels.
        fragment.requireView().findViewById<ConstraintLayout>(ResourceIds.itineraryTopBar).animate()
            .translationY(-context.dip(56).toFloat())
            .alpha(0f)
            .start()
        fragment.requireView().findViewById<View>(ResourceIds.itineraryHeader).animate()
            .alpha(0f)
            .start()
    }

}
