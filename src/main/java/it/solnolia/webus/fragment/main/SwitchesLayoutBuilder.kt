/*
 * Builds, as an Anko callback, a padded vertical LinearLayout with three Switches for stop,
 * station and reseller map markers. Each switch starts from its own preference key, and each
 * starts checked when no value is stored. The three Switches are stored in three ObjectRefs, which
 * SaveSwitchesListener reads and dereferences with !!, so saving is only valid after invoke has
 * run. Labels come from the fragment, colours from context, and preferences from
 * fragment.activity.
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

class SwitchesLayoutBuilder(
    private val fermateSwitch: ObjectRef<Switch?>,
    private val stazioniSwitch: ObjectRef<Switch?>,
    private val rivenditoriSwitch: ObjectRef<Switch?>,
    private val fragment: MappaFragment,
    private val context: Context
) : Function1<ViewManager, Unit> {

    fun buildSwitches(customView: ViewManager) {
        val fermateRef = fermateSwitch
        val stazioniRef = stazioniSwitch
        val rivenditoriRef = rivenditoriSwitch
        val layoutFactory: Function1<Context, _LinearLayout> = `$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT_FACTORY
        val viewHelpers = AnkoInternals
        // Theme id 0 keeps the parent's context unwrapped; the container is attached to customView
        // only at the end.
        val view: View = layoutFactory(viewHelpers.wrapContextIfNeeded(viewHelpers.getContext(customView), 0))
        val container = view as _LinearLayout
        val context1 = container.getContext()
        // The padding is 24dp on each side, which is 48 px at density 2.0.
        val padding = context1.dip(24)
        container.setPadding(padding, padding, padding, padding)
        val switchFactories = `$$Anko$Factories$Sdk15View`
        // Each switch is created with the container's context and is added to the container in
        // order: stops, stations, resellers.
        val view2 = switchFactories.SWITCH.invoke(viewHelpers.wrapContextIfNeeded(viewHelpers.getContext(container), 0)) as View
        val fermateView = view2 as Switch
        fermateView.setText(fragment.getString(R.string.fermate))
        fermateView.setTextSize(16.0F)
        // The colour is resolved through the constructor's context, not through the fragment.
        fermateView.textColor = ContextCompat.getColor(context, R.color.switchTextColor)
        // The preferences are looked up through fragment.activity, so this expects the fragment to
        // be attached when the layout is built.
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.activity)
        // The default is true, so the stop markers switch starts checked when nothing is stored.
        fermateView.setChecked(defaultSharedPreferences.getBoolean(PreferenceKeys.Companion.mapShowStopMarkersKey, true))
        val unitResult = Unit
        viewHelpers.addView(container, view2)
        val width = matchParent
        // Full width and wrap-content height, with a 2dp margin above and below, as for every
        // switch here.
        val params = LinearLayout.LayoutParams(width, -2)
        val context2 = container.getContext()
        params.verticalMargin = context2.dip(2)
        fermateView.setLayoutParams(params)
        // The stop switch is published first; each ref is set right after its own switch is
        // configured.
        fermateRef.element = fermateView

        val view4 = switchFactories.SWITCH.invoke(viewHelpers.wrapContextIfNeeded(viewHelpers.getContext(container), 0)) as View
        val stazioniView = view4 as Switch
        stazioniView.setText(fragment.getString(R.string.stazioni))
        stazioniView.setTextSize(16.0F)
        stazioniView.textColor = ContextCompat.getColor(context, R.color.switchTextColor)
        val defaultSharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(fragment.activity)
        // Stations use their own key, also defaulting to true, which matches what
        // SaveSwitchesListener writes.
        stazioniView.setChecked(defaultSharedPreferences1.getBoolean(PreferenceKeys.Companion.mapShowStationMarkersKey, true))
        viewHelpers.addView(container, view4)
        val width1 = matchParent
        val params1 = LinearLayout.LayoutParams(width1, -2)
        val context3 = container.getContext()
        params1.verticalMargin = context3.dip(2)
        stazioniView.setLayoutParams(params1)
        // After this line, the stations ref is filled as well.
        stazioniRef.element = stazioniView

        val view6 = switchFactories.SWITCH.invoke(viewHelpers.wrapContextIfNeeded(viewHelpers.getContext(container), 0)) as View
        val rivenditoriView = view6 as Switch
        rivenditoriView.setText(fragment.getString(R.string.resellers))
        rivenditoriView.setTextSize(16.0F)
        rivenditoriView.textColor = ContextCompat.getColor(context, R.color.switchTextColor)
        val defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(fragment.activity)
        // Resellers default to true like the other two, so all three start checked on a fresh
        // install.
        rivenditoriView.setChecked(defaultSharedPreferences2.getBoolean(PreferenceKeys.Companion.mapShowResellerMarkersKey, true))
        viewHelpers.addView(container, view6)
        val width2 = matchParent
        val params2 = LinearLayout.LayoutParams(width2, -2)
        val context4 = container.getContext()
        params2.verticalMargin = context4.dip(2)
        rivenditoriView.setLayoutParams(params2)
        // Once this is set, all three refs are non-null, which is what the save listener's !!
        // relies on.
        rivenditoriRef.element = rivenditoriView
        // The container is attached last, holding all three switches.
        viewHelpers.addView(customView, view)
        val layout = view as LinearLayout
    }

    override fun invoke(customView: ViewManager) {
        buildSwitches(customView)
    }
}
