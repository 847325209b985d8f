/*
 * Coordinator behavior that keeps a WeBusSearchView at the same vertical position as its
 * AppBarLayout sibling. While isEditTextFocused returns true, it also blocks touches to the views
 * behind it under a black scrim at 75% opacity. Because layoutDependsOn names the app bar as a
 * dependency, the coordinator calls onDependentViewChanged each time the app bar moves.
 */
package it.solnolia.webus

import android.content.Context
import android.graphics.Color
import com.google.android.material.appbar.AppBarLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import it.solnolia.webus.views.WeBusSearchView

class CustomBehavior(context: Context, attrs: AttributeSet) :
        CoordinatorLayout.Behavior<WeBusSearchView>() {

    override fun layoutDependsOn(parent: CoordinatorLayout,
                                 child: WeBusSearchView, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout,
                                        searchView: WeBusSearchView, dependency: View): Boolean {
        val y = dependency.y
        // Returning true tells the coordinator that the child's position changed.
        searchView.y = y
        return true
    }

    override fun blocksInteractionBelow(parent: CoordinatorLayout, child: WeBusSearchView): Boolean {
        return child.isEditTextFocused()
    }

    override fun getScrimColor(parent: CoordinatorLayout, child: WeBusSearchView): Int {
        if (child.isEditTextFocused()) {
            return Color.parseColor("#000000")
        }
        return super.getScrimColor(parent, child)
    }

    override fun getScrimOpacity(parent: CoordinatorLayout, child: WeBusSearchView): Float {
        if (child.isEditTextFocused()) {
            return 0.75f
        }
        return super.getScrimOpacity(parent, child)
    }
}
