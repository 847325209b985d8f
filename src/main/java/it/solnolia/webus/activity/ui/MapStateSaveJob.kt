/*
 * Saves the planner's destination to the search history. It does nothing when no destination is
 * set and stores an empty subtitle when the destination has none.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.extra.favourite.addPlaceToHistory
import it.solnolia.webus.model.UiState

/**
 * Destinazioni API.
 *
 * - **addPlaceToHistory:** Salva la ricerca effettuata nella cronologia.
 */
suspend fun mapStateSaveJob(
    activity: MainActivity,
    state: UiState.PlannerState
) {
    val toState = state.to.value ?: return

    val title = toState.title
    val subtitle = toState.subtitle ?: ""

    addPlaceToHistory(
        activity,
        toState.position,
        title,
        subtitle
    )
}
