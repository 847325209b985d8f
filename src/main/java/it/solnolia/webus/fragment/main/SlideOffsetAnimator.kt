/*
 * Drives the stop sheet's views from its slide offset in two phases split at threshold: up to
 * threshold it blends the collapsed look into the expanded one, and above it it reveals the
 * overlay and the expanded title. Each call sets values from offset alone, and offsets below zero
 * match neither branch, leaving every view as it was.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.util.hide
import it.solnolia.webus.util.makeVisible
import it.solnolia.webus.util.mapRange
import org.jetbrains.anko.dip

class SlideOffsetAnimator(
    private val offset: Float,
    private val threshold: Float,
    private val fragment: MappaFragment
) : (Context) -> Unit{

    override fun invoke(context: Context) {
        applySlideOffset(context)
    }

    private fun applySlideOffset(context: Context) {
        when {
            // The range is closed, so offset equal to threshold lands here and never in the second
            // branch.
            offset in 0f..threshold -> {

                // Each mapRange call here takes offset over the source range 0 to threshold; the
                // two headers get complementary alphas so one fades in as the other fades out.
                fragment.requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ResourceIds.stopSheetExpandedHeader).alpha =
                    mapRange(offset, 0f, threshold, 0f, 1f)
                fragment.requireView().findViewById<View>(ResourceIds.stopSheetCollapsedHeader).alpha =
                    1f - mapRange(offset, 0f, threshold, 0f, 1f)
                // Radius and elevation are 10dp minus mapRange's result over 0 to 10dp, so a
                // result of 0 keeps 10dp and a result of 10dp leaves a flat, square card.
                fragment.requireView().findViewById<CardView>(ResourceIds.stopSheetCard).radius =
                    context.dip(10) - mapRange(offset, 0f, threshold, 0f, context.dip(10).toFloat())
                fragment.requireView().findViewById<CardView>(ResourceIds.stopSheetCard).cardElevation =
                    context.dip(10) - mapRange(offset, 0f, threshold, 0f, context.dip(10).toFloat())
                fragment.requireView().findViewById<ImageView>(ResourceIds.stopSheetHandle).alpha =
                    1f - mapRange(offset, 0f, threshold, 0f, 1f)
                fragment.requireView().findViewById<View>(ResourceIds.stopSheetOverlay).hide()
                fragment.requireView().findViewById<TextView>(ResourceIds.stopSheetTitle).alpha =
                    mapRange(offset, 0f, threshold, 1f, 0f)
                // Margins take effect only once the modified params are assigned back to the view;
                // the title's target runs from 8dp to -20dp.
                val layoutParamsS = fragment.requireView().findViewById<TextView>(ResourceIds.stopSheetTitle).layoutParams as ConstraintLayout.LayoutParams
                layoutParamsS.topMargin = mapRange(
                    offset,
                    0f,
                    threshold,
                    context.dip(8).toFloat(),
                    -context.dip(
                        20
                    ).toFloat()
                ).toInt()
                fragment.requireView().findViewById<TextView>(ResourceIds.stopSheetTitle).layoutParams = layoutParamsS
                val layoutParamsR = fragment.requireView().findViewById<CardView>(ResourceIds.stopSheetDetailsCard).layoutParams as ConstraintLayout.LayoutParams
                layoutParamsR.topMargin = mapRange(
                    offset,
                    0f,
                    threshold,
                    context.dip(16).toFloat(),
                    context.dip(
                        56
                    ).toFloat()
                ).toInt()
                fragment.requireView().findViewById<CardView>(ResourceIds.stopSheetDetailsCard).layoutParams = layoutParamsR
            }
            offset > threshold -> {
                // Past threshold the overlay is made visible again, undoing the hide from the
                // first branch.
                fragment.requireView().findViewById<View>(ResourceIds.stopSheetOverlay).makeVisible()
                fragment.requireView().findViewById<TextView>(ResourceIds.stopSheetExpandedTitle).alpha =
                    mapRange(offset, threshold, 1f, 0f, 1f)
                // offset is mapped from threshold to 1 onto 80dp to 0 and negated, so a result of
                // 80dp lifts the title 80dp and a result of 0 leaves it in place.
                fragment.requireView().findViewById<TextView>(ResourceIds.stopSheetExpandedTitle).translationY =
                    -mapRange(
                        offset,
                        threshold,
                        1f,
                        context.dip(
                            80
                        ).toFloat(),
                        0f
                    )
            }
        }
    }

}
