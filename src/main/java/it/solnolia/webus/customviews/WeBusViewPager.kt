package it.solnolia.webus.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The main screen's tab pager (view_pager in activity_main): a ViewPager inflated from the layout.
 */
class WeBusViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
