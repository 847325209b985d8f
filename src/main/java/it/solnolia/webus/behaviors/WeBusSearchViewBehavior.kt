/*
 * Positions a WeBusSearchView relative to the AppBarLayout. While the view model reports an active
 * search, it blocks touches below the view and shows a fully opaque scrim in the card background
 * colour. shouldSearchviewDisappear switches placement between following the app bar and a lower
 * offset.
 */
package it.solnolia.webus.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.AppBarLayout

import app.window.DisplayUtils

import it.solnolia.webus.R
import it.solnolia.webus.views.WeBusSearchView

class WeBusSearchViewBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<WeBusSearchView>() {

    var shouldSearchviewDisappear = false

    override fun layoutDependsOn(parent: CoordinatorLayout, child: WeBusSearchView, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun blocksInteractionBelow(parent: CoordinatorLayout, child: WeBusSearchView): Boolean {
        // A null view model or a null value counts as an inactive search, so touches pass through.
        return child.searchViewModel?.searchActive?.value == true
    }

    override fun getScrimColor(parent: CoordinatorLayout, child: WeBusSearchView): Int {
        return if (child.searchViewModel?.searchActive?.value == true)
            ContextCompat.getColor(parent.context, R.color.cardBackgroundColor)
        else
            super.getScrimColor(parent, child)
    }

    override fun getScrimOpacity(parent: CoordinatorLayout, child: WeBusSearchView): Float {
        return if(child.searchViewModel?.searchActive?.value == true)
            1.0f
        else
            super.getScrimOpacity(parent, child)
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, searchView: WeBusSearchView, dependency: View): Boolean {

        if (!shouldSearchviewDisappear) {
            // Follows the bar's y, shifted down by the status bar height, until the bar has moved
            // up by more than 56 dp; after that the view stays at the status bar height. Example:
            // status bar 72 px, density 3: bar y -100 gives -28, while bar y -200 gives 72.
            searchView.y = if (dependency.y + DisplayUtils.dip(parent.context, 56) >= 0) dependency.y + searchView.statusBarHeight
            else searchView.statusBarHeight.toFloat()
            return true
        }
        else {
            // y = bar y + twice the status bar height + 56 dp - 4 dp, so with a 72 px status bar
            // at density 3 and the bar at 0 this gives 300. This branch returns false.
            searchView.y = dependency.y +  (2 * searchView.statusBarHeight) + DisplayUtils.dip(parent.context, 56) - DisplayUtils.dip(parent.context, 4)
            return false
        }
    }
}
