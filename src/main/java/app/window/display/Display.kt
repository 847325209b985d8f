/*
 * Converts density-independent pixels to pixels through anko's dip extension.
 */
package app.window.display

import android.content.Context
import org.jetbrains.anko.dip

fun dpToPx(context: Context, dp: Int): Int = context.dip(dp)
