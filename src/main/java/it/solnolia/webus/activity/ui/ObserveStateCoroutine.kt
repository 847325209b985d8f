/*
 * Moves the given state to the map page, then waits until the activity is resumed plus 200 ms
 * before notifying the view model and hiding the map controls.
 */
package it.solnolia.webus.activity.ui

import androidx.lifecycle.lifecycleScope
import it.solnolia.webus.model.Page
import it.solnolia.webus.model.UiState
import kotlinx.coroutines.delay

fun MainActivity.ObserveStateCoroutine(state: UiState) {
    (state as UiState.NormalState).setPage(Page.MapPage.INSTANCE) {
        lifecycleScope.launchWhenResumed {
            delay(200)
            mainViewModel.onMapPageShown()
            mainViewModel.mapControls.postValue(false)
        }
    }
}
