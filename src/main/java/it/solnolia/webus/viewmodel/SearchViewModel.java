/*
 * Drives a search screen through a small state machine. Three observed inputs (whether search is
 * active, the selected route and the query) each call updateState, which picks one of four
 * singleton SearchState values and publishes it only when it differs from the current one. The
 * inputs are created with values and observed with observeForever, so each observer also fires
 * once during construction and the state is settled before the constructor returns. This needs the
 * main thread, because observeForever and setValue both assert it. findResults separately gathers
 * local bus-stop and train-station matches and remote autocomplete places, blocking until both are
 * done.
 */
package it.solnolia.webus.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.api.pelias.PeliasRequestUtilsKt;
import it.solnolia.webus.database.room.data.markers.DatabaseBusStopsUtilsKt;
import it.solnolia.webus.database.room.data.markers.DatabaseTrainStopsUtilsKt;
import it.solnolia.webus.database.room.data.model.StopBase;
import it.solnolia.webus.model.Action;
import it.solnolia.webus.model.MapItem;
import it.solnolia.webus.pelias.feature.Feature;
import it.solnolia.webus.pelias.geocode.PeliasAutocompleteResponse;
import it.solnolia.webus.search.SearchItem;
import it.solnolia.webus.util.ConvertionUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

public final class SearchViewModel extends AndroidViewModel {
    private final Application application;
    private final MutableLiveData<SearchState> searchState;
    private final MutableLiveData<String> pendingQuery;
    private final MutableLiveData<String> query;
    private final MutableLiveData<Boolean> searchActive;
    private final MutableLiveData<MapItem> selectedRoute;
    private final MutableLiveData<String> message;
    private final MutableLiveData<String> hint;
    private final MutableLiveData<Boolean> loading;
    private final MutableLiveData<kotlin.Pair<String, ArrayList<SearchItem>>> results;

    public SearchViewModel(Application applicazione) {
        super(applicazione);
        Intrinsics.checkNotNullParameter(applicazione, "applicazione");
        application = applicazione;
        // IDLE matches the inputs' starting values (search inactive, no route), so the observer
        // calls made during construction change nothing.
        searchState = new MutableLiveData<>(SearchState.IdleState.IDLE);
        pendingQuery = new MutableLiveData<>(null);
        query = new MutableLiveData<>(null);
        searchActive = new MutableLiveData<>(Boolean.valueOf(false));
        selectedRoute = new MutableLiveData<>(null);
        message = new MutableLiveData<>();
        hint = new MutableLiveData<>();
        loading = new MutableLiveData<>(Boolean.FALSE);
        // Starts as a pair of a null query and an empty list, so observers see no results rather
        // than null.
        results = new MutableLiveData<>(new kotlin.Pair<>(null, new ArrayList<>()));
        SearchViewModel viewModel = this;
        // Each observer ignores the value it receives and re-reads all inputs through updateState,
        // so the outcome does not depend on which input changed or in what order.
        searchActive.observeForever(ricerca -> SearchViewModel.onSearchActiveChanged(viewModel, ricerca));
        selectedRoute.observeForever(percorso -> SearchViewModel.onRouteChanged(viewModel, percorso));
        query.observeForever(query -> SearchViewModel.onQueryChanged(viewModel, query));
    }

    private static final void onSearchActiveChanged(SearchViewModel viewModel, Boolean ricerca) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        viewModel.updateState();
    }

    private static final void onRouteChanged(SearchViewModel viewModel, MapItem percorso) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        viewModel.updateState();
    }

    private static final void onQueryChanged(SearchViewModel viewModel, String query) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        viewModel.updateState();
    }

    /**
     * Chooses the state from the current inputs, checked in this order. Inactive with no route
     * gives IDLE; active with a null or empty query gives PROMPT; active with a query that is not
     * blank gives SHOWING; inactive with a route gives FAILED. Each branch returns before setValue
     * when the state already matches, so searchState observers are not notified twice. For
     * example, active with query "bus" gives SHOWING. A null searchActive matches no case and
     * leaves the state unchanged. The method must run on the main thread whenever it changes the
     * state.
     */
    public final void updateState() {
        if (Intrinsics.areEqual(searchActive.getValue(), false) && selectedRoute.getValue() == null) {
            if (Intrinsics.areEqual(searchState.getValue(), SearchState.IdleState.IDLE)) {
                return;
            }
            searchState.setValue(SearchState.IdleState.IDLE);
        } else if (Intrinsics.areEqual(searchActive.getValue(), true) && (query.getValue() == null || Intrinsics.areEqual(query.getValue(), ""))) {
            if (Intrinsics.areEqual(searchState.getValue(), SearchState.PromptState.PROMPT)) {
                return;
            }
            searchState.setValue(SearchState.PromptState.PROMPT);
        } else {
            if (Intrinsics.areEqual(searchActive.getValue(), true)) {
                String string = query.getValue();
                boolean bool = true;
                if (string != null) {
                    if (!StringsKt.isBlank(string)) {
                        bool = false;
                    }
                    // bool ends up as the negation of StringsKt.isBlank(string): true^true gives false,
                    // false^true gives true.
                    bool ^= true;
                    if (bool) {
                        if (!Intrinsics.areEqual(searchState.getValue(), SearchState.ShowingState.SHOWING)) {
                            searchState.setValue(SearchState.ShowingState.SHOWING);
                            return;
                        }
                        return;
                    }
                }
            }
            // An active search whose query makes StringsKt.isBlank return true also fails this test, so
            // searchState is left unchanged.
            if (Intrinsics.areEqual(searchActive.getValue(), false) && selectedRoute.getValue() != null) {
                if (Intrinsics.areEqual(searchState.getValue(), SearchState.FailedState.FAILED)) {
                    return;
                }
                searchState.setValue(SearchState.FailedState.FAILED);
            }
        }
    }

    public final MutableLiveData<String> getQuery() {
        return query;
    }

    public final MutableLiveData<SearchState> getSearchState() {
        return searchState;
    }

    public final MutableLiveData<MapItem> getSelectedRoute() {
        return selectedRoute;
    }

    public final MutableLiveData<Boolean> getSearchActive() {
        return searchActive;
    }

    public final MutableLiveData<String> getMessage() {
        return message;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public final MutableLiveData<kotlin.Pair<String, ArrayList<SearchItem>>> getSearchResults() {
        return results;
    }

    /**
     * Stops and stations matching the query from the timetable database (up to three of each),
     * then the places of the server's autocomplete, focused on the current-location entry when
     * currentLocation holds one. Returns the query with the items found; currentLocation is not
     * changed.
     */
    public final kotlin.Pair<String, ArrayList<SearchItem>> findResults(ArrayList<SearchItem> currentLocation, String searchTerm) {
        ArrayList<SearchItem> found = new ArrayList<>();
        // The results are copied into a new ArrayList so the station matches can be appended
        // whatever list type the bus-stop search returns; bus stops stay ahead of stations.
        List<StopBase> stops = new ArrayList<>(DatabaseBusStopsUtilsKt.searchBusStopsByNameOrLocationOrId(application, searchTerm, 3));
        stops.addAll(DatabaseTrainStopsUtilsKt.searchTrainStationsByNameOrLocationOrId(application, searchTerm, 3));
        for (StopBase stop : stops) {
            SearchItem item = ConvertionUtilsKt.placeEntityToSearchItem(stop);
            // Stops for which placeEntityToSearchItem returns null are dropped rather than added.
            if (item != null) {
                found.add(item);
            }
        }
        LatLng focus = null;
        // The loop does not stop at a match, so with several SetPositionAction entries the last
        // one's position wins. With none, or an empty list, focus stays null and null is passed as
        // the centre.
        for (SearchItem item : currentLocation) {
            if (item.getSearchElementType() instanceof Action.PositionAction.SetPositionAction) {
                focus = item.getPosition();
            }
        }
        // Copied into a final local because focus is reassigned in the loop and the lambda below
        // may capture only effectively final variables.
        final LatLng center = focus;
        try {
            // runBlocking holds the calling thread until searchAutocomplete completes. Any
            // exception the request throws, other than InterruptedException, propagates out, and
            // the local matches are not returned.
            PeliasAutocompleteResponse response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> PeliasRequestUtilsKt.searchAutocomplete(application, searchTerm, center, continuation));
            // A null response or a null feature list adds nothing, leaving only the local matches.
            if (response != null && response.getFeatures() != null) {
                for (Feature feature : response.getFeatures()) {
                    found.add(ConvertionUtilsKt.geocodeToSearchItem(feature));
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which was cleared when InterruptedException was thrown,
            // so callers can still see the interruption. The local matches gathered so far are
            // still returned.
            Thread.currentThread().interrupt();
        }
        return new kotlin.Pair<>(searchTerm, found);
    }

    public final MutableLiveData<String> getPendingQuery() {
        return pendingQuery;
    }

    public final MutableLiveData<String> getHint() {
        return hint;

    }

    /**
     * Each of the four states is a single shared instance created in its own class, and their
     * private constructors keep it that way. Intrinsics.areEqual, which falls back to identity
     * equals here, is therefore enough to tell the states apart.
     */
    public abstract static class SearchState {
        private SearchState() { }

        public SearchState(DefaultConstructorMarker marker) {
            this();
        }

        public static final class FailedState extends SearchState {
            public static final FailedState FAILED = new FailedState();

            private FailedState() {
                super(null);
            }
        }

        public static final class PromptState extends SearchState {
            public static final PromptState PROMPT = new PromptState();

            private PromptState() {
                super(null);
            }
        }

        public static final class ShowingState extends SearchState {
            public static final ShowingState SHOWING = new ShowingState();

            private ShowingState() {
                super(null);
            }
        }

        public static final class IdleState extends SearchState {
            public static final IdleState IDLE = new IdleState();

            private IdleState() {
                super(null);
            }
        }

    }

}
