/*
 * Builds the same one-Switch layout as BannedRoutesSwitchBuilder, using the same label, colour,
 * preference key and default. It creates a padded vertical LinearLayout, adds one Switch whose
 * state comes from the allow-banned-routes preference (true when absent), and attaches the layout
 * to the given ViewManager. The Switch is stored in the specialSwitch ObjectRef, which
 * SpecialSwitchSaveListener later reads and dereferences with !!, so the save must run only after
 * invoke.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.Switch
import androidx.core.content.ContextCompat
import org.jetbrains.anko.`$$Anko$Factories$CustomViews`
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.`$$Anko$Factories$Sdk15View`
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.internals.AnkoInternals
import it.solnolia.webus.R
import it.solnolia.webus.util.PreferenceKeys
import kotlin.jvm.internal.Ref.ObjectRef

class SpecialSwitchBuilder(
    private val specialSwitch: ObjectRef<Switch?>,
    private val context: Context,
    private val context1: Context
) : Function1<ViewManager, Unit> {

    fun buildSpecialSwitch(customView: ViewManager) {
        val switchRef = specialSwitch
        val layoutFactory: Function1<Context, _LinearLayout> = `$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT_FACTORY
        val viewHelpers = AnkoInternals
        // Theme id 0 means the parent's context is used without a theme wrapper; the container
        // stays detached until the last addView.
        val view: View = layoutFactory(viewHelpers.wrapContextIfNeeded(viewHelpers.getContext(customView), 0))
        val container = view as _LinearLayout
        val context2 = container.getContext()
        // The 24dp padding becomes, for example, 72 px at density 3.0.
        val padding = context2.dip(24)
        container.setPadding(padding, padding, padding, padding)
        val view2 = `$$Anko$Factories$Sdk15View`.SWITCH.invoke(viewHelpers.wrapContextIfNeeded(viewHelpers.getContext(container), 0)) as View
        val switchView = view2 as Switch
        switchView.setText(context.getString(R.string.allow_banned_routes_text))
        // The text resource is resolved through context, while the colour is resolved through
        // context1.
        switchView.textColor = ContextCompat.getColor(context1, R.color.invertibleBlack)
        switchView.setTextSize(16.0F)
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The default is true, so a switch with no stored value starts checked.
        switchView.setChecked(defaultSharedPreferences.getBoolean(PreferenceKeys.Companion.allowBannedRoutesKey, true))
        val unitResult = Unit
        viewHelpers.addView(container, view2)
        val width = matchParent
        val params = LinearLayout.LayoutParams(width, -2)
        val context3 = container.getContext()
        // Each switch gets a 2dp vertical margin, above and below.
        params.verticalMargin = context3.dip(2)
        switchView.setLayoutParams(params)
        // The Switch is stored here so the save listener can read isChecked when the dialog is
        // confirmed.
        switchRef.element = switchView
        // The container is attached last, after its child and layout params are set.
        viewHelpers.addView(customView, view)
        val layout = view as LinearLayout
    }

    override fun invoke(customView: ViewManager) {
        buildSpecialSwitch(customView)
    }
}
