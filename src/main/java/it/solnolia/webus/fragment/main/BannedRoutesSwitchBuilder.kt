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
 * Same layout and preference as SpecialSwitchBuilder, with the switch published through switchRef.
 * Keep the key and the default in step between the two.
 */
class BannedRoutesSwitchBuilder(
    private val switchRef: ObjectRef<Switch?>,
    private val context: Context,
    private val context1: Context
) : Function1<ViewManager, Unit> {

    fun buildBannedRoutesSwitch(customView: ViewManager) {
        val resultRef = switchRef
        val layoutFactory: Function1<Context, a0> = a.d.a()
        val viewHelpers = h.b.a.k0.a.a
        val view: View = layoutFactory(viewHelpers.g(viewHelpers.d(customView), 0))
        val container = view as a0
        val context2 = container.getContext()
        val padding = o.b(context2, 24)
        container.setPadding(padding, padding, padding, padding)
        val view2 = b_2.Y.c().invoke(viewHelpers.g(viewHelpers.d(container), 0)) as View
        val switchView = view2 as Switch
        switchView.setText(context.getString(R.string.allow_banned_routes_text))
        p.b(switchView, ContextCompat.getColor(context1, R.color.invertibleBlack))
        switchView.setTextSize(16.0F)
        // An unset preference reads as true, so banned routes are allowed by default.
        switchView.setChecked(
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PreferenceKeys.allowBannedRoutesKey,
                true
            )
        )
        val unitResult = Unit
        viewHelpers.a(container, view2)
        val width = n.a()
        // -2 is WRAP_CONTENT, and the width comes from n.a().
        val params = LinearLayout.LayoutParams(width, -2)
        val context3 = container.getContext()
        n.b(params, o.b(context3, 2))
        switchView.setLayoutParams(params)
        // Set before the container is attached, so any reader of switchRef sees the configured
        // switch.
        resultRef.element = switchView
        viewHelpers.a(customView, view)
        val layout = view as LinearLayout
    }

    override fun invoke(customView: ViewManager) {
        buildBannedRoutesSwitch(customView)
    }
}
