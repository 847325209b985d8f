/*
 * Switches the given state to the bus page; the state must be a NormalState or the cast throws,
 * and LaunchResetFlag runs as the follow-up.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.model.Page
import it.solnolia.webus.model.UiState

internal class DispatchActionCoroutine(
    private val feature: UiState,
    private val activity: MainActivity
) {
    suspend fun execute() {
        (feature as UiState.NormalState).setPage(Page.BusPage.INSTANCE, LaunchResetFlag(activity))
    }
}
