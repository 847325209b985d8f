/*
 * Keeps the shared TimeMode in step with the time-mode tabs of the picker dialog.
 */
package it.solnolia.webus.fragment.main

import android.view.View
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.customviews.datetimetransitpicker.TabbedRadioGroup
import it.solnolia.webus.model.TimeMode
import kotlin.jvm.internal.Ref
import java.util.GregorianCalendar

class TabChangeListener(
    private val timeMode: Ref.ObjectRef<TimeMode>,
    private val view: View
) : TabbedRadioGroup.OnTabChangeListener {
    override fun onTabSelected(index: Int) {
        // The index argument is not used; the group's own selected index decides. Tab 0 gives
        // ArrivalTime and any other tab LastTime, each with a current-time calendar passed to
        // withMode.
        timeMode.element = if (view.findViewById<TabbedRadioGroup>(ResourceIds.timeModeTabs).selectedTabIndex == 0) {
            timeMode.element.withMode(TimeMode.ArrivalTime(GregorianCalendar()))
        } else {
            timeMode.element.withMode(TimeMode.LastTime(GregorianCalendar()))
        }
    }
}
