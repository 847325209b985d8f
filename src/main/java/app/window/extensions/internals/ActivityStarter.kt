package app.window.extensions.internals

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

/** Starts an activity with the pairs as extras, as anko's startActivity does; no context, no start. */
object ActivityStarter {
    fun startActivity(context: Context?, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        if (context != null) AnkoInternals.internalStartActivity(context, activity, params)
    }
}
