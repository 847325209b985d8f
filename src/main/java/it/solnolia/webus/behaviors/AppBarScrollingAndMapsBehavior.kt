/*
 * Declares a CoordinatorLayout behavior with no overrides, so every default applies.
 */
package it.solnolia.webus.behaviors

import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

class AppBarScrollingAndMapsBehavior<V : View?>: CoordinatorLayout.Behavior<V>()
