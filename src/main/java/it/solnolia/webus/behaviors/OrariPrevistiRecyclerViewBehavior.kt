/*
 * Ties a ConstraintLayout's bottom margin to the top of the orari_previsti_bottom_sheet_cardView
 * card. The margin is recomputed each time that card moves.
 */
package it.solnolia.webus.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.window.DisplayUtils

import it.solnolia.webus.R
import it.solnolia.webus.util.ViewStyles

class OrariPrevistiRecyclerViewBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<ConstraintLayout>() {

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: ConstraintLayout,
        dependency: View
    ): Boolean {
        return dependency is CardView && dependency.id == R.id.orari_previsti_bottom_sheet_cardView
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: ConstraintLayout,
        dependency: View
    ): Boolean {
        val params = child.layoutParams as CoordinatorLayout.LayoutParams
        // margin = screen height - card top - 84 dp. Example: screen 2000 px, card top 1500 px and
        // 84 dp at density 3 (252 px) give 248 px.
        params.bottomMargin = ViewStyles.getScreenHeight(child.context) - dependency.top - DisplayUtils.dip(child.context, 84)
        child.layoutParams = params
        // Always reports a change, because the layout params are reassigned on every call.
        return true
    }
}
