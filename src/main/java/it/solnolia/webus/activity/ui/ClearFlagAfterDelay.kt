/*
 * Waits five seconds, then posts false to the view model's mapControls flag.
 */
package it.solnolia.webus.activity.ui

import kotlinx.coroutines.delay

internal class ClearFlagAfterDelay(
    private val activity: MainActivity
) {
    suspend fun execute() {
        delay(5000)
        activity.mainViewModel.mapControls.postValue(false)
    }
}
