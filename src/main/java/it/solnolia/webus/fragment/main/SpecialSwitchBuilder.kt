package it.solnolia.webus.fragment.main

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.Switch
import androidx.core.content.ContextCompat
import app.window.a
import app.window.a0
import app.window.b_2
import app.window.n
import app.window.o
import app.window.p
import it.solnolia.webus.R
import it.solnolia.webus.util.PreferenceKeys
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Builds a dialog body holding one switch for allowBannedRoutesKey and publishes it through
 * specialSwitch for the save handler.
 */
class SpecialSwitchBuilder(
    private val specialSwitch: ObjectRef<Switch?>,
    private val context: Context,
    private val context1: Context
) : Function1<ViewManager, Unit> {

    fun buildSpecialSwitch(customView: ViewManager) {
        val switchRef = specialSwitch
        val layoutFactory: Function1<Context, a0> = a.d.a()
        val viewHelpers = h.b.a.k0.a.a
        val view: View = layoutFactory(viewHelpers.g(viewHelpers.d(customView), 0))
        val container = view as a0
        val context2 = container.getContext()
        val padding = o.b(context2, 24)
        container.setPadding(padding, padding, padding, padding)
        val view2 = b_2.Y.c().invoke(viewHelpers.g(viewHelpers.d(container), 0)) as View
        val switchView = view2 as Switch
        // The text resolves through context, but the colour resolves through context1.
        switchView.setText(context.getString(R.string.allow_banned_routes_text))
        p.b(switchView, ContextCompat.getColor(context1, R.color.invertibleBlack))
        switchView.setTextSize(16.0F)
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // An unset preference reads as true, matching BannedRoutesSwitchBuilder.
        switchView.setChecked(defaultSharedPreferences.getBoolean(PreferenceKeys.allowBannedRoutesKey, true))
        val unitResult = Unit
        viewHelpers.a(container, view2)
        val width = n.a()
        val params = LinearLayout.LayoutParams(width, -2)
        val context3 = container.getContext()
        n.b(params, o.b(context3, 2))
        switchView.setLayoutParams(params)
        // Published only once fully set up, since a save handler reading this ref with !! would
        // throw on null.
        switchRef.element = switchView
        // The container goes into customView last, after its child.
        viewHelpers.a(customView, view)
        val layout = view as LinearLayout
    }

    override fun invoke(customView: ViewManager) {
        buildSpecialSwitch(customView)
    }
}
