/*
 * Pads the bottom of a RecyclerView by the height of any CardView in the same CoordinatorLayout,
 * plus 16 dp, so the last items can scroll clear of the card.
 */
package it.solnolia.webus.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import app.window.DisplayUtils

class TracciamentoBottomCardViewBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<RecyclerView>() {

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: RecyclerView,
        dependency: View
    ): Boolean {
        return dependency is CardView
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout, child: RecyclerView,
        dependency: View
    ): Boolean {
        // Recomputed on every dependency change, and start, top and end padding are kept. Example:
        // a 400 px card at density 2 gives 432 px of bottom padding.
        child.setPadding(child.paddingStart, child.paddingTop, child.paddingEnd, dependency.height + DisplayUtils.dip(dependency.context, 16))
        return true
    }
}
