package utils.android.window

import android.content.Context

/**
 * dp to whole pixels for this context's screen.
 */
fun Context.getIntDp(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
