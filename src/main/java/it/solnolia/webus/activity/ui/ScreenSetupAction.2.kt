package it.solnolia.webus.activity.ui

import android.preference.PreferenceManager
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.model.Action
import it.solnolia.webus.model.FeatureAction
import it.solnolia.webus.model.MapItem
import it.solnolia.webus.model.ResetAction
import it.solnolia.webus.model.UiState
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.trip.TripOptions
import it.solnolia.webus.model.TimeMode
import java.util.GregorianCalendar
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.toLatLng
import it.solnolia.webus.util.toSearchItem

/**
 * Classe di azione che configura la schermata principale.
 * Imposta i listener per i campi di partenza e arrivo e apre il pianificatore di percorso.
 */
internal class ScreenSetupAction(private val activity: MainActivity) : () -> Unit {
    /**
     * Configura i listener e lo stato iniziale della schermata principale.
     * Collega i listener agli elementi UI e imposta lo stato iniziale del ViewModel.
     */
    override fun invoke() {
        // setOnClickListener replaces any earlier listener, so calling invoke again does not stack
        // handlers.
        activity.findViewById<CardView>(ResourceIds.searchFromCard).setOnClickListener { view ->
            onStartFieldClick(view)
        }
        activity.findViewById<CardView>(ResourceIds.searchToCard).setOnClickListener { view ->
            onEndFieldClick(view)
        }

        // This is read before pushState below, so the destination reflects what was selected
        // before the planner replaced it.
        val mapState = activity.mainViewModel.mapState.value

        // The origin defaults to the last known location and is null when no fix exists, leaving
        // the field empty.
        val from: MutableLiveData<SearchItem?> = run {
            val location = WeBusApplication.lastLocation
            val coords = location?.toLatLng()
            val myLocationIndicator = coords?.let { MapItem.CurrentPositionItem(it) }
            MutableLiveData(myLocationIndicator?.toSearchItem(activity))
        }
        val to: MutableLiveData<SearchItem?> = run {
            // Only a selected place or an original marker carries over as the destination; any
            // other state leaves it empty.
            val previousSelection = when (mapState) {
                is UiState.SelectedPlaceState -> {
                    mapState.indicator
                }

                is UiState.SelectedOriginalMarkerState -> {
                    mapState.selectedMarker.pointMapIndicator
                }

                else -> {
                    null
                }
            }

            MutableLiveData(previousSelection?.toSearchItem(activity))
        }
        // Special routes are allowed when allowBannedRoutesKey was never set. The callback lets
        // the planner start searches.
        activity.mainViewModel.pushState(
            UiState.PlannerState(
                from,
                to,
                MutableLiveData(TimeMode.DepartureTime(GregorianCalendar())),
                MutableLiveData(
                    TripOptions(
                        PreferenceManager.getDefaultSharedPreferences(
                            activity
                        ).getBoolean(PreferenceKeys.Companion.allowBannedRoutesKey, true)
                    )
                ),
                TripSearchLauncher(activity)
            ),
            true,
            null
        )
    }

    /**
     * Gestisce il clic sul campo di partenza.
     * Apre la schermata di ricerca per selezionare il punto di partenza.
     * @param view View cliccata
     */
    private fun onStartFieldClick(view: View) {
        // This is null when the screen is not in PlannerState or no origin is chosen.
        val from = (activity.mainViewModel.mapState.value as? UiState.PlannerState)?.from?.value
        val resetFrom = from?.searchElementType
        activity.mainViewModel.pushState(
            UiState.SearchState.SearchStartState(
                MutableLiveData(
                    from?.title.takeIf {
                        // The title prefills the search only for reset, feature or clear items;
                        // any other or missing type starts empty.
                        resetFrom is ResetAction || resetFrom is FeatureAction ||
                                resetFrom is Action.ClearAction
                    }
                )
            ),
            true,
            null
        )
    }

    /**
     * Gestisce il clic sul campo di arrivo.
     * Apre la schermata di ricerca per selezionare il punto di arrivo.
     * @param view View cliccata
     */
    private fun onEndFieldClick(view: View) {
        // This follows the same rule as the origin field, applied to the destination.
        val to = (activity.mainViewModel.mapState.value as? UiState.PlannerState)?.to?.value
        val resetTo = to?.searchElementType
        activity.mainViewModel.pushState(
            UiState.SearchState.SearchEndState(
                MutableLiveData(
                    to?.title.takeIf {
                        resetTo is ResetAction ||
                                resetTo is FeatureAction ||
                                resetTo is Action.ClearAction
                    }
                )
            ),
            true,
            null
        )
    }
}
