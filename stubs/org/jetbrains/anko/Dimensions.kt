// Stand-in for anko (org.jetbrains.anko, not served by Maven Central): only the members this app calls.
package org.jetbrains.anko

import android.content.Context
import android.util.TypedValue
import android.view.View

/** Converts density-independent pixels to pixels for this context's display. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

/** Converts scale-independent pixels (font size) to pixels. */
fun Context.sp(value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics).toInt()

fun View.dip(value: Int): Int = context.dip(value)
