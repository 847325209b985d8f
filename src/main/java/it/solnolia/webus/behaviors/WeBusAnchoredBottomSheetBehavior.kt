/*
 * Anchored bottom sheet behavior whose scrim uses the dimmed_color resource, with an opacity that
 * callers set through scrimOpacity.
 */
package it.solnolia.webus.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior

import it.solnolia.webus.R

class WeBusAnchoredBottomSheetBehavior<V : View> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet) : AnchorBottomSheetBehavior<V>() {

    /**
     * Read on each getScrimOpacity call; null is treated the same as 0, which means no dimming.
     */
    var scrimOpacity: Float? = 0.0F

    override fun getScrimColor(
        parent: CoordinatorLayout,
        child: V
    ): Int {
        return ContextCompat.getColor(parent.getContext(), R.color.dimmed_color)
    }

    override fun getScrimOpacity(
        parent: CoordinatorLayout,
        child: V
    ): Float {
        return scrimOpacity ?: 0.0F
    }
}
