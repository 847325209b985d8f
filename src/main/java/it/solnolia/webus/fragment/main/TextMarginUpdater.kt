/*
 * Sets the top margin of the marginText TextView from an offset value. When the offset is between
 * 0 and maxOffset, the margin is fixed at 8dp. Above maxOffset, mapRange is called with the span
 * from maxOffset to 1.0 and the margin span from 8dp to the status bar height plus 28dp. The new
 * params are assigned back to the view so it lays out again, and the method always ends by storing
 * Unit in resultRef.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.jetbrains.anko.dip
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.util.getStatusBarHeight
import it.solnolia.webus.util.mapRange
import kotlin.jvm.internal.Ref.ObjectRef

class TextMarginUpdater(
    private val resultRef: ObjectRef<Unit>,
    private val offset: Float,
    private val maxOffset: Float,
    private val fragment: MappaFragment
) : Function1<Context, Unit> {
    fun updateTextMargin(context: Context) {
        // A negative offset matches neither branch and leaves the margin as it was. For example,
        // offset 0.3 with maxOffset 0.5 takes this branch and gives 8dp.
        if (offset in 0f..maxOffset) {
            val params = (fragment.view?.findViewById<TextView>(ResourceIds.marginText) as TextView).layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                // The params are changed in place, and the reassignment on the next line is what
                // makes the view lay out again with the new margin.
                params.topMargin = context.dip(8)
                (fragment.view?.findViewById<TextView>(ResourceIds.marginText) as TextView).layoutParams = params
            }
        } else if (offset > maxOffset) {
            val params = (fragment.view?.findViewById<TextView>(ResourceIds.marginText) as TextView).layoutParams
            // With no activity, the upper bound is 24dp + 28dp = 52dp, so at density 2.0 the
            // margin span passed to mapRange is 16 px to 104 px.
            if (params is ConstraintLayout.LayoutParams) {
                // falls back to 24dp when the status bar height is unknown
                params.topMargin = mapRange(
                    offset,
                    maxOffset,
                    1.0f,
                    context.dip(8).toFloat(),
                    ((fragment.activity?.getStatusBarHeight() ?: context.dip(24)) + context.dip(28)).toFloat()
                ).toInt()
                (fragment.view?.findViewById<TextView>(ResourceIds.marginText) as TextView).layoutParams = params
            }
        }
        // This runs on every path, including the negative-offset case that changes nothing.
        resultRef.element = Unit
    }

    override fun invoke(context: Context) {
        updateTextMargin(context)
    }
}
