/*
 * Sets up the planner screen. It wires the two upper cards to open a search for the origin or the
 * destination, then switches the view model into PlannerState. The origin is filled from the last
 * known location, and the destination from the place or marker selected before. Trip options are
 * read from preferences, and searches go through a new TripSearchLauncher. Clicking a card
 * replaces the planner state with a search state, and the field's current title is carried over
 * only for certain element types.
 */
package it.solnolia.webus.activity.ui

import android.preference.PreferenceManager
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import it.solnolia.webus.R
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.model.Action
import it.solnolia.webus.model.FeatureAction
import it.solnolia.webus.model.MapItem
import it.solnolia.webus.model.ResetAction
import it.solnolia.webus.model.UiState
import it.solnolia.webus.trip.TripOptions
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.toLatLng
import it.solnolia.webus.util.toSearchItem

/**
 * Implements () -> Unit so it can be passed as a plain callback. Each call re-registers both
 * listeners and replaces the current state.
 */
class ScreenSetupAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<CardView>(R.id.upperR0).setOnClickListener { onStartFieldClick(activity, it) }
        activity.findViewById<CardView>(R.id.upperN0).setOnClickListener { onEndFieldClick(activity, it) }
        // Null when no location has been recorded yet, and then the origin field starts empty.
        val currentPositionIndicator =
            WeBusApplication.lastLocation?.toLatLng()?.let {
                MapItem.CurrentPositionItem(
                    it
                )
            }
        val currentState = activity.mainViewModel.mapState.value
        // Only a selected place or a selected marker supplies the destination. Any other state,
        // including a null one, leaves the destination empty.
        val indicator = when (currentState) {
            is UiState.SelectedPlaceState -> {
                currentState.indicator
            }

            is UiState.SelectedOriginalMarkerState -> {
                currentState.selectedMarker.mapItem
            }

            else -> {
                null
            }
        }
        // Each invoke creates its own launcher. The method reference makes the planner start every
        // search through this instance, which tracks its own running job.
        val tripSearchLauncher = TripSearchLauncher(activity)
        // The allowBannedRoutesKey preference defaults to true, so special routes stay allowed
        // until the user turns them off.
        activity.mainViewModel.setState(
            UiState.PlannerState(
                fromItem = MutableLiveData(
                    if (currentPositionIndicator == null)
                        null
                    else
                        currentPositionIndicator.toSearchItem(activity)
                ),
                toItem = MutableLiveData(
                    if (indicator == null) null
                    else indicator.toSearchItem(activity)
                ),
                tripOptions = MutableLiveData(
                    TripOptions(
                        PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                            PreferenceKeys.Companion.allowBannedRoutesKey, true
                        )
                    )
                ),
                launchTripSearch = tripSearchLauncher::launchTripSearch
            )
        )
    }

    /**
     * Opens the origin search. Outside PlannerState, the search starts with no text.
     */
    private fun onStartFieldClick(activity: MainActivity, it: View) {
        val currentState = activity.mainViewModel.mapState.value
        val x = if (currentState is UiState.PlannerState) {
            // Null when fromItem holds no value. No type test then matches, and the carried title
            // is null.
            val resetAction = currentState.fromItem.value?.searchElementType
            // The title is only carried over for these element types
            currentState.fromItem.value?.title.let {
                if (
                    resetAction is ResetAction || resetAction is FeatureAction || resetAction is Action.ClearAction)
                    it
                else
                    null
            }.let {
                UiState.SearchState.SearchStartState(
                    MutableLiveData(it)
                )
            }
        } else {
            UiState.SearchState.SearchStartState(
                MutableLiveData(null)
            )
        }
        activity.mainViewModel.setState(x)
    }

    /**
     * Same steps as the origin click, applied to toItem, and it produces SearchEndState.
     */
    private fun onEndFieldClick(activity: MainActivity, it: View) {
        val currentState = activity.mainViewModel.mapState.value
        val x = if (currentState is UiState.PlannerState) {
            val resetAction = currentState.toItem.value?.searchElementType
            // The title is only carried over for these element types
            currentState.toItem.value?.title.let {
                if (
                    resetAction is ResetAction || resetAction is FeatureAction || resetAction is Action.ClearAction)
                    it
                else
                    null
            }.let {
                UiState.SearchState.SearchEndState(
                    MutableLiveData(it)
                )
            }
        } else {
            UiState.SearchState.SearchEndState(
                MutableLiveData(null)
            )
        }
        // The planner state is replaced, so nothing but the carried title survives into the
        // search.
        activity.mainViewModel.setState(x)
    }
}
