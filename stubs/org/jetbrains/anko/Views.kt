// Stand-in for anko (org.jetbrains.anko, not served by Maven Central): only the members this app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextSwitcher
import org.jetbrains.anko.internals.AnkoInternals

/** The LinearLayout that [verticalLayout] creates. */
open class _LinearLayout(ctx: Context) : LinearLayout(ctx)

/** The RadioGroup that [radioGroup] creates; its children can set their layout params with [lparams]. */
open class _RadioGroup(ctx: Context) : RadioGroup(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RadioGroup.LayoutParams.() -> Unit = {}
    ): T {
        val params = RadioGroup.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

/** Factory of the vertical layout ([verticalLayout]). */
object `$$Anko$Factories$CustomViews` {
    val VERTICAL_LAYOUT_FACTORY: (Context) -> _LinearLayout = { ctx ->
        _LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
    }
}

/** Factory of the plain Switch view ([switch]). */
object `$$Anko$Factories$Sdk15View` {
    val SWITCH: (Context) -> Switch = { ctx -> Switch(ctx) }
}

/**
 * A ViewManager that holds the single root view built by a DSL block outside any ViewGroup
 * (used by customView on an alert).
 */
class AnkoViewHolder(val ctx: Context) : ViewManager {
    var view: View? = null
        private set

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        check(this.view == null) { "Only one root view can be added" }
        if (params != null) view.layoutParams = params
        this.view = view
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (this.view === view) this.view = null
    }
}

/** Creates a view with [factory] in this manager's context, runs [init] on it, then adds it. */
private fun <T : View> ViewManager.addNewView(factory: (Context) -> T, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    addNewView(`$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT_FACTORY, init)

fun ViewManager.radioGroup(init: _RadioGroup.() -> Unit): RadioGroup = addNewView({ _RadioGroup(it) }, init)

fun ViewManager.radioButton(init: RadioButton.() -> Unit): RadioButton = addNewView({ RadioButton(it) }, init)

fun ViewManager.switch(init: Switch.() -> Unit): Switch = addNewView(`$$Anko$Factories$Sdk15View`.SWITCH, init)

fun ViewManager.textSwitcher(init: TextSwitcher.() -> Unit = {}): TextSwitcher = addNewView({ TextSwitcher(it) }, init)

fun ViewManager.datePicker(init: DatePicker.() -> Unit): DatePicker = addNewView({ DatePicker(it) }, init)
