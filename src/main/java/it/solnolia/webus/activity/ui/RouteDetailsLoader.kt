/*
 * Looks up a train stop by id and either selects the map marker already showing it or, when none
 * exists, opens the trip planner aimed at the current selection. execute reads the stop from the
 * Room database, searches the view model's originalMarkers for a train marker whose index equals
 * the stop id, and pushes a SelectedOriginalMarkerState on a match. Without a match it wires the
 * two search cards and pushes a PlannerState whose origin is the last known location, if any, and
 * whose destination comes from the selected place or marker. The card handlers push search states
 * prefilled from the planner's origin or destination.
 */
package it.solnolia.webus.activity.ui

import android.preference.PreferenceManager
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.dao.getTrainStopById
import it.solnolia.webus.model.Action
import it.solnolia.webus.model.FeatureAction
import it.solnolia.webus.model.MapItem
import it.solnolia.webus.model.ResetAction
import it.solnolia.webus.model.TransportType
import it.solnolia.webus.model.UiState
import it.solnolia.webus.trip.TripOptions
import it.solnolia.webus.model.TimeMode
import java.util.GregorianCalendar
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.toLatLng
import it.solnolia.webus.util.toSearchItem

class RouteDetailsLoader(
    private val activity: MainActivity,
    private val stopId: Int
) {
    suspend fun execute() {
        // Returns without changing the UI when the database or DAO is null or the lookup yields no
        // stop for this id.
        val trainStop = WeBusRoomDatabase.getDatabase(activity)?.trainStopDao()?.getTrainStopById(stopId) ?: return
        // Matches on both transport type and index, so a bus marker that shares the stop's index
        // is not taken for this stop.
        val marker = activity.mainViewModel.originalMarkers.firstOrNull { wrapper ->
            val pointMapIndicator = wrapper.pointMapIndicator
            pointMapIndicator.type == TransportType.TYPE_TRAIN && pointMapIndicator.index == trainStop.id
        } ?: run {
            // No marker for this stop yet: open the planner instead, once the stop is confirmed
            WeBusRoomDatabase.getDatabase(activity)?.trainStopDao()?.getTrainStopById(trainStop.id) ?: return
            // These listeners replace any earlier ones on the two search cards, so taps open
            // search states read from the planner pushed below.
            activity.findViewById<CardView>(ResourceIds.searchFromCard).setOnClickListener { view -> onOriginCardClick(activity, view) }
            activity.findViewById<CardView>(ResourceIds.searchToCard).setOnClickListener { view -> onDestinationCardClick(activity, view) }
            
            // Without a last known location the planner gets a null origin and only the
            // destination is prefilled; the method then returns.
            val location = WeBusApplication.lastLocation ?: run {
                // Reads the map state before pushing, so a SelectedPlaceState supplies its
                // indicator and a SelectedOriginalMarkerState its marker's indicator; any other
                // state leaves the destination null.
                var state = activity.mainViewModel.mapState.value
                var indicator: MapItem? = null
                when(state) {
                    is UiState.SelectedPlaceState -> indicator = state.indicator
                    is UiState.SelectedOriginalMarkerState -> indicator = state.selectedMarker.pointMapIndicator
                    else -> {}
                }
                // Arguments are origin, destination, a departure time of now, and trip options
                // whose banned-route flag defaults to true when the preference is unset.
                activity.mainViewModel.pushState(UiState.PlannerState(
                    MutableLiveData(null),
                    MutableLiveData(indicator?.let { indicatorNotNull -> indicatorNotNull.toSearchItem(activity) }),
                    MutableLiveData(TimeMode.DepartureTime(GregorianCalendar())),
                    MutableLiveData(
                        TripOptions(
                            PreferenceManager.getDefaultSharedPreferences(activity)
                                .getBoolean(
                                    PreferenceKeys.Companion.allowBannedRoutesKey,
                                    true
                                )
                        )
                    ),
                    SearchSubmitHandler(activity)
                ), true, null)
                return
            }

            // If toLatLng yields null the origin stays null, matching the no-location branch.
            var from: MapItem? = location.toLatLng()?.let { latLng -> MapItem.CurrentPositionItem(latLng) }
            var state = activity.mainViewModel.mapState.value
            var indicator: MapItem? = null
            when(state) {
                is UiState.SelectedPlaceState -> indicator = state.indicator
                is UiState.SelectedOriginalMarkerState -> indicator = state.selectedMarker.pointMapIndicator
                else -> {}
            }
            // Same planner as the no-location branch except that the origin is the
            // current-position item converted to a search item.
            activity.mainViewModel.pushState(UiState.PlannerState(
                MutableLiveData(from?.let { indicatorNotNull -> indicatorNotNull.toSearchItem(activity) }),
                MutableLiveData(indicator?.let { indicatorNotNull -> indicatorNotNull.toSearchItem(activity) }),
                MutableLiveData(TimeMode.DepartureTime(GregorianCalendar())),
                MutableLiveData(
                    TripOptions(
                        PreferenceManager.getDefaultSharedPreferences(activity)
                            .getBoolean(
                                PreferenceKeys.Companion.allowBannedRoutesKey,
                                true
                            )
                    )
                ),
                SearchSubmitHandler(activity)
            ), true, null)
            return
        }
        // A matching marker is selected directly, with ScreenSetupAction passed as the third
        // argument instead of null.
        activity.mainViewModel.pushState(UiState.SelectedOriginalMarkerState(marker), true, ScreenSetupAction(activity))
    }

    /**
     * Prefills the start search with the origin's title only when its type is a ResetAction,
     * FeatureAction or ClearAction; otherwise the query starts null.
     */
    private fun onOriginCardClick(activity: MainActivity, view: View) {
        // The safe cast yields null outside planner state, so the when below falls through to
        // null.
        val fromSearchItem = (activity.mainViewModel.mapState.value as? UiState.PlannerState)?.from?.value
        activity.mainViewModel.pushState(UiState.SearchState.SearchStartState(MutableLiveData(
            when (fromSearchItem?.searchElementType) {
                is ResetAction, is FeatureAction, is Action.ClearAction -> fromSearchItem?.title
                else -> null
            }
        )), true, null)
    }

    /**
     * Mirrors onOriginCardClick for the destination, pushing SearchEndState prefilled from the
     * planner's to item under the same type rule.
     */
    private fun onDestinationCardClick(activity: MainActivity, view: View) {
        val toSearchItem = (activity.mainViewModel.mapState.value as? UiState.PlannerState)?.to?.value
        activity.mainViewModel.pushState(UiState.SearchState.SearchEndState(MutableLiveData(
            when (toSearchItem?.searchElementType) {
                is ResetAction, is FeatureAction, is Action.ClearAction -> toSearchItem?.title
                else -> null
            }
        )), true, null)
    }
}
