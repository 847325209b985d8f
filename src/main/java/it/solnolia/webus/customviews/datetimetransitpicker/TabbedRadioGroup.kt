/*
 * A ConstraintLayout that keeps at most one TabbedRadioButton child checked and reports the
 * selected index to an optional listener. On its first layout it removes every child that is not a
 * tab, then normalises which tab is checked. selectButton, whether called by code or by a tab's
 * click, unchecks all tabs, checks one and notifies the listener.
 */
package it.solnolia.webus.customviews.datetimetransitpicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import it.solnolia.webus.util.logDebugText

class TabbedRadioGroup(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private var tabChangeListener: OnTabChangeListener? = null

    private var laidOut: Boolean = false

    /**
     * Builds a fresh snapshot list on each access, so it is safe to loop over while views are
     * being removed.
     */
    val children: ArrayList<View>
        get() {
            val children = ArrayList<View>()
            val childCount = childCount
            for (i in 0 until childCount)
                children.add(getChildAt(i))
            return children
        }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Clean-up runs only once, so non-tab children added after the first layout stay.
        if (!laidOut) {
            removeNonTabChildren()
            laidOut = true
        }

    }

    /**
     * Casts every child, so it relies on removeNonTabChildren having run. It returns the first
     * checked index, or -1 when none is checked or there are no children.
     */
    val selectedTabIndex get(): Int {
        val childCount = this.childCount
        if (childCount > 0)
            for (i in 0 until this.childCount) {
                if ((this.getChildAt(i) as TabbedRadioButton).isChecked) return i
            }
        return -1
    }

    /**
     * The index counts all children. An index out of range, or one that points at a non-tab child,
     * does nothing.
     */
    fun selectByIndex(buttonIndex: Int) {
        val selected = this.children
                .filterIndexed { idx, item -> item is TabbedRadioButton && idx == buttonIndex }
                .firstOrNull()
        if (selected != null) {
            selectButton(selected as TabbedRadioButton)
        }
    }

    fun selectButton(button: TabbedRadioButton) {
        for (view in children) {
            val bt: TabbedRadioButton = view as? TabbedRadioButton ?: continue
            bt.isChecked = false
        }
        button.isChecked = true
        if (tabChangeListener != null) tabChangeListener!!.onTabSelected(this.selectedTabIndex)
    }

    fun setOnTabChangeListener(tabChangeListener: OnTabChangeListener?) {
        this.tabChangeListener = tabChangeListener
    }

    interface OnTabChangeListener {
        fun onTabSelected(index: Int)
    }

    private fun removeNonTabChildren() {
        children
                .foldIndexed(ArrayList<Int>(), { idx, acc, cur -> cur?.let { if (it !is TabbedRadioButton) acc.add(idx) }; acc })
                .reversed().forEach {
                    ("toRemove: " + it + " (children size: " + this.childCount + ")").logDebugText(tag = "TABBED")
                    this.removeViewAt(it)
                }

        // Leaves the first checked tab, or else the first tab, checked without notifying the listener.
        val checkedIndex = this.selectedTabIndex
        children.forEach { if (it is TabbedRadioButton) it.isChecked = false }
        if (this.childCount > 0)
            (this.getChildAt(if (checkedIndex >= 0) checkedIndex else 0) as? TabbedRadioButton)?.isChecked = true
    }

}
