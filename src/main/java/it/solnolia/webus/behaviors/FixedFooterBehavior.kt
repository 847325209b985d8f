/*
 * Scrolling-view behavior for content below an AppBarLayout. Whenever the app bar moves, it pads
 * the child's bottom by the bar's total scroll range plus 56 dp. Padding and a relayout happen
 * only when that value differs from the current bottom padding.
 */
package it.solnolia.webus.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

import it.solnolia.webus.util.dpToPx

class FixedFooterBehavior(context: Context, attrs: AttributeSet) : AppBarLayout.ScrollingViewBehavior() {

    private var appBarLayout: AppBarLayout? = null

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Caches the first AppBarLayout it receives; later calls reuse it instead of casting the
        // dependency again.
        if (appBarLayout == null) {
            appBarLayout = dependency as AppBarLayout
        }

        val handled = super.onDependentViewChanged(parent, child, dependency)
        val appBarLayout = appBarLayout!!
        val autoPadding = calculateBottomPadding(appBarLayout)
        val hasChanged = autoPadding != child.paddingBottom

        if (hasChanged) {
            child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, autoPadding)
            child.requestLayout()
        }

        // Reports a change if the padding was updated or the base behavior moved the child.
        // Example: a scroll range of 300 px plus 56 dp at density 3 (168 px) gives 468 px of
        // padding.
        return hasChanged || handled
    }

    private fun calculateBottomPadding(appBarLayout: AppBarLayout): Int {
        return appBarLayout.totalScrollRange +
                dpToPx(56)
    }
}
