// Stand-in for anko (org.jetbrains.anko, not served by Maven Central): only the members this app calls.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Reads back only a plain colour background; any other background reads as 0. */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

/** The same padding on all four sides; reads back the left padding. */
var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)

/** The same margin on all four sides; reads back the left margin. */
var ViewGroup.MarginLayoutParams.margin: Int
    get() = leftMargin
    set(value) {
        leftMargin = value
        topMargin = value
        rightMargin = value
        bottomMargin = value
    }

/** The same top and bottom margin; reads back the top margin. */
var ViewGroup.MarginLayoutParams.verticalMargin: Int
    get() = topMargin
    set(value) {
        topMargin = value
        bottomMargin = value
    }
