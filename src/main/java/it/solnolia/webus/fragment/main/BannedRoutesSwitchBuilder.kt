/*
 * Builds a padded vertical LinearLayout that holds one Switch, and adds it to the given
 * ViewManager as an Anko view-building callback. The switch starts checked or unchecked from the
 * stored allow-banned-routes preference, and starts checked when no value is stored. The finished
 * Switch is stored in the shared ObjectRef, so any code holding the same ref can read isChecked
 * once invoke has run. Before that, the ref holds whatever value its creator put there.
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

class BannedRoutesSwitchBuilder(
    private val switchRef: ObjectRef<Switch?>,
    private val context: Context,
    private val context1: Context
) : Function1<ViewManager, Unit> {

    fun buildBannedRoutesSwitch(customView: ViewManager) {
        val resultRef = switchRef
        val layoutFactory: Function1<Context, _LinearLayout> = `$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT_FACTORY
        val viewHelpers = AnkoInternals
        // The layout is created detached, using the parent's context with no theme override (theme
        // id 0), and is attached to customView only in the last step.
        val view: View = layoutFactory(viewHelpers.wrapContextIfNeeded(viewHelpers.getContext(customView), 0))
        val container = view as _LinearLayout
        val context2 = container.getContext()
        // The padding is 24dp on every side; dip scales by screen density, so at density 2.0 this
        // is 48 px.
        val padding = context2.dip(24)
        container.setPadding(padding, padding, padding, padding)
        val view2 = `$$Anko$Factories$Sdk15View`.SWITCH.invoke(viewHelpers.wrapContextIfNeeded(viewHelpers.getContext(container), 0)) as View
        val switchView = view2 as Switch
        switchView.setText(context.getString(R.string.allow_banned_routes_text))
        // The label comes from context but the colour comes from context1, so the two constructor
        // contexts are used separately.
        switchView.textColor = ContextCompat.getColor(context1, R.color.invertibleBlack)
        switchView.setTextSize(16.0F)
        // The default is true, so on a fresh install the switch starts checked.
        switchView.setChecked(
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PreferenceKeys.Companion.allowBannedRoutesKey,
                true
            )
        )
        val unitResult = Unit
        viewHelpers.addView(container, view2)
        val width = matchParent
        // -2 is WRAP_CONTENT, and the width comes from matchParent.
        val params = LinearLayout.LayoutParams(width, -2)
        val context3 = container.getContext()
        // Each switch gets a 2dp margin above and below.
        params.verticalMargin = context3.dip(2)
        switchView.setLayoutParams(params)
        // Storing the Switch in the ObjectRef lets holders of the same ref read its state later.
        resultRef.element = switchView
        // The container goes into customView only after it is fully built, so its whole subtree
        // arrives in one addView.
        viewHelpers.addView(customView, view)
        val layout = view as LinearLayout
    }

    override fun invoke(customView: ViewManager) {
        buildBannedRoutesSwitch(customView)
    }
}
