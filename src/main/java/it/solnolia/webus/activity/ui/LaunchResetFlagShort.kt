/*
 * When invoked, launches ResetFlagAfterShortDelay in the activity's lifecycle scope, running only
 * while the activity is resumed.
 */
package it.solnolia.webus.activity.ui

import androidx.lifecycle.lifecycleScope

internal class LaunchResetFlagShort(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launchWhenResumed { ResetFlagAfterShortDelay(activity).execute() }
    }
}
