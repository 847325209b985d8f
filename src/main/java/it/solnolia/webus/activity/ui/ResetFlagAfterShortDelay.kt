/*
 * Waits 200 milliseconds, then posts false to the view model's mapControls flag.
 */
package it.solnolia.webus.activity.ui

import kotlinx.coroutines.delay

internal class ResetFlagAfterShortDelay(
    private val activity: MainActivity
) {
    suspend fun execute() {
        delay(200)
        activity.mainViewModel.mapControls.postValue(false)
    }
}
