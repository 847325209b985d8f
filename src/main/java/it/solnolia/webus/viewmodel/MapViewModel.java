/*
 * Holds the map screen's UI state as LiveData fields that views observe and write. The current
 * UiState lives in mapState, and each transition is also published as a StateChange that pairs the
 * old state with the new one. pushState saves the outgoing state on stateStack when allowed,
 * popState restores the newest saved entry, and returnToRoot jumps to the oldest. Favourite bus
 * and train stops are observed forever and expanded into stop lists with extras. Map polylines,
 * markers and paddings are collected here so they can be removed or delivered later, and
 * publishDebugState snapshots much of this as label and value pairs.
 */
package it.solnolia.webus.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.model.LatLng;

import app.window.DisplayUtils;

import it.solnolia.webus.LocationStatusLiveData;
import it.solnolia.webus.PermissionLiveData;
import it.solnolia.webus.R;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.database.room.data.model.Reseller;
import it.solnolia.webus.database.room.data.model.Route;
import it.solnolia.webus.database.room.data.model.StopBase;
import it.solnolia.webus.database.room.data.markers.DatabaseBusStopsUtilsKt;
import it.solnolia.webus.database.room.data.markers.DatabaseTrainStopsUtilsKt;
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper;
import it.solnolia.webus.database.room.data.markers.MarkerOptionsIndicatorWrapper;
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase;
import it.solnolia.webus.database.room.extra.dao.FavStopDao;
import it.solnolia.webus.database.room.extra.dao.FavouriteTrainStopDao;
import it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops;
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop;
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteTrainStop;
import it.solnolia.webus.database.room.extra.favourite.BusStopWithExtras;
import it.solnolia.webus.database.room.extra.favourite.ExtraBusStopsUtilsKt;
import it.solnolia.webus.database.room.extra.favourite.ExtraTrainStopsUtilsKt;
import it.solnolia.webus.database.room.extra.favourite.TrainStopWithExtras;
import it.solnolia.webus.model.Action;
import it.solnolia.webus.model.Page;
import it.solnolia.webus.model.SearchResult;
import it.solnolia.webus.model.TimeMode;
import it.solnolia.webus.model.UiState;
import it.solnolia.webus.model.label.TabLabel;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.OTPPlanResponse;
import it.solnolia.webus.search.SearchItem;
import it.solnolia.webus.util.ConvertionUtilsKt;
import it.solnolia.webus.util.MapPadding;
import it.solnolia.webus.util.PreferenceKeys;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Job;

public final class MapViewModel extends AndroidViewModel {

    /**
     * Returns the deque field itself, so callers that push or pop change the history that popState
     * and returnToRoot rely on.
     */
    public ArrayDeque<UiState> getStateStack() {
    return stateStack;
}
    /**
     * Timer of the last padding request, kept so schedulePaddingCallback can cancel it before
     * scheduling another.
     */
    private Timer timer;

    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getLoading() {
        return isLoading;
    }

    private final MutableLiveData<StopBase> selectedStop = new MutableLiveData<>(null);

    public final MutableLiveData<StopBase> getSelectedStop() {
        return selectedStop;
    }

    /**
     * Starts as an empty list rather than null; resetMapObjects sets it back to empty, and
     * getStopsList exposes it.
     */
    private final MutableLiveData<List<Route>> routes = new MutableLiveData<>(
            CollectionsKt.emptyList()
    );

    private final MutableLiveData<String> searchText = new MutableLiveData<>();

    public final MutableLiveData<String> getSearchText() {
        return searchText;
    }

    public final MutableLiveData<MotionEvent> getRouteSummary() {
        return mapTouch;
    }

    private final MutableLiveData<MotionEvent> mapTouch = new MutableLiveData<>();

    /**
     * Starts false; resetMapObjects posts false again.
     */
    private final MutableLiveData<Boolean> followingLocation = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getFollowingLocation() {
        return followingLocation;
    }

    /**
     * Starts null, and resetMapObjects posts null again. Its values are the Destination subtypes
     * declared below.
     */
    private MutableLiveData<Destination> destination = new MutableLiveData<>(null);

    private final LocationStatusLiveData settingsManager;

    /**
     * Tracks the fine-location permission for the application; built once in the constructor.
     */
    private final it.solnolia.webus.PermissionLiveData locationPermission;

    public final it.solnolia.webus.PermissionLiveData getLocationPermission(){
        return locationPermission;
    }

    private final MutableLiveData<Boolean> mapLoaded = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getMapLoaded() {
        return mapLoaded;
    }

    public final MutableLiveData<Boolean> getCameraMoving() {
        return cameraMoving;
    }

    private final MutableLiveData<Boolean> cameraMoving = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getMapControls() {
        return showMapControls;
    }

    private final MutableLiveData<Boolean> showMapControls = new MutableLiveData<>(true);

    public final MutableLiveData<Boolean> getShouldRefresh() {
        return shouldRefresh;
    }

    private final MutableLiveData<Boolean> shouldRefresh = new MutableLiveData<>(false);

    public boolean isMapReady() {
        return mapReady;
    }

    public void setMapReady(boolean mapReady) {
        this.mapReady = mapReady;
    }

    /**
     * Starts as an empty mutable list, so readers get a list rather than null.
     */
    private final MutableLiveData<List<NoticeWithRoutesAndStops>> visibleRoutes = new MutableLiveData<>(
            new ArrayList<>()
    );


    public final MutableLiveData<Destination> getDestination() {
        return destination;
    }


    public final MutableLiveData<TabLabel> getMapMode() {
        return mapMode;
    }

    /**
     * Starts on the bus tab.
     */
    private final MutableLiveData<TabLabel> mapMode = new MutableLiveData<>(TabLabel.BusTab.INSTANCE);


    public final MutableLiveData<List<Pair<String,String>>> getDebugLines() {
        return debugLines;
    }

    private final MutableLiveData<List<Pair<String,String>>> debugLines = new MutableLiveData<>(new ArrayList<>());

    public final MutableLiveData<List<NoticeWithRoutesAndStops>> getVisibleRoutes() {
        return visibleRoutes;
    }


    private final MutableLiveData<Boolean> isNavigating = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getNavigationFlag() {
        return isNavigating;
    }

    private final MutableLiveData<Integer> zoomLevel = new MutableLiveData<>();

    /**
     * Both searchingState and requestPending start true.
     */
    private final MutableLiveData<Boolean> searchingState = new MutableLiveData<>(true);

    public final MutableLiveData<Boolean> getSearchingState() {
        return searchingState;
    }


    private final MutableLiveData<Boolean> requestPending = new MutableLiveData<>(true);

    public final MutableLiveData<Boolean> getRequestPending() {
        return requestPending;
    }

    public final MutableLiveData<Boolean> getInitialized() {
        return initialized;
    }

    /**
     * Null until the constructor's posted preference value is dispatched, so early readers see
     * null rather than false.
     */
    private final MutableLiveData<Boolean> initialized = new MutableLiveData<>(null);


    public final MutableLiveData<Integer> getZoomLevel() {
        return zoomLevel;
    }

    private final MutableLiveData<Pair<MarkerOptionsIndicatorWrapper,Function1<MarkerIndicatorWrapper,Unit>>> pendingSelection = new MutableLiveData<>();

    public final MutableLiveData<Pair<MarkerOptionsIndicatorWrapper, Function1<MarkerIndicatorWrapper, Unit>>>
    getPendingSelection() {
        return pendingSelection;
    }

    private final MutableLiveData<Pair<MarkerIndicatorWrapper,Function1<MarkerIndicatorWrapper,Unit>>> pendingMarkerSelection = new MutableLiveData<>();


    public final MutableLiveData<Pair<MarkerIndicatorWrapper, Function1<MarkerIndicatorWrapper, Unit>>>
    getPendingMarkerSelection() {
        return pendingMarkerSelection;
    }

    private final MutableLiveData<String> placeholderLabel = new MutableLiveData<>();

    public final MutableLiveData<String> getPlaceholderLabel() {
        return placeholderLabel;
    }

    /**
     * Starts as an empty string; in this class only publishDebugState reads it.
     */
    private final MutableLiveData<String> searchViewText = new MutableLiveData<>("");

    /**
     * Field initializers run after super(applicazione), so getApplication already returns the
     * application here. The second and fourth values come from 72 and 64 passed through
     * DisplayUtils.dpToPx; the other two are zero.
     */
    private final MutableLiveData<MapPadding> mapPadding = new MutableLiveData<>(
            new MapPadding(0, DisplayUtils.dpToPx(getApplication(),72),0, DisplayUtils.dpToPx(getApplication(),64))
    );

    public final MutableLiveData<MapPadding> getMapPadding() {
        return mapPadding;
    }

    public final MutableLiveData<ArrayList<MapPadding>> getMapPaddings() {
        return mapPaddings;
    }

    /**
     * Collected by addMapPadding and read by PaddingCallbackTask. It starts as an empty list, so
     * the task has a list even before any padding is added.
     */
    private final MutableLiveData<ArrayList<MapPadding>> mapPaddings = new MutableLiveData<>(
            new ArrayList<>()
    );


    public final MutableLiveData<Boolean> getRouteVisible() {
        return routeVisible;
    }

    private final MutableLiveData<Boolean> routeVisible = new MutableLiveData<>(false);

    /**
     * Fed by the page callback of the NormalState held in mapState.
     */
    private final MutableLiveData<Page> mapPageState = new MutableLiveData<>();
    public final MutableLiveData<Page> getMapPageState() {
        return mapPageState;
    }

    // mask 10: the second and fourth arguments take their default values
    private final MutableLiveData<UiState> mapState = new MutableLiveData<>(
            new UiState.NormalState(
                    isNormal -> {
                        // Forwards the flag with postValue, so it may be called off the main
                        // thread; observers see the value later.
                        getNormalMode().postValue(isNormal);
                        return Unit.INSTANCE;
                    },
                    null,
                    mps -> {
                        // Only the NormalState held by mapState forwards pages to mapPageState;
                        // the copy inside stateChange drops them.
                        getMapPageState().postValue(mps);
                        return Unit.INSTANCE;
                    },
                    null,
                    10,
                    null
            )
    );

    public final MutableLiveData<UiState> getMapState() {
        return mapState;
    }


    public final MutableLiveData<StateChange> getStateChange() {
        return stateChange;
    }

    /**
     * Starts with no previous state and a separate NormalState whose page callback is
     * IgnoreMapStateAction, so pages reported by this copy go nowhere. It still forwards
     * normal-mode flags, as the state in mapState does.
     */
    private final MutableLiveData<StateChange> stateChange = new MutableLiveData<>(
            new StateChange(
                    null,
                    new UiState.NormalState(
                            isNormal -> {
                                getNormalMode().postValue(isNormal);
                                return Unit.INSTANCE;
                            },
                            null,
                            IgnoreMapStateAction.INSTANCE,
                            null,
                            10,
                            null
                    )
            )
    );

    /**
     * Starts true, as does searchViewVisible.
     */
    private final MutableLiveData<Boolean> bottomVisible = new MutableLiveData<>(true);

    public final MutableLiveData<Boolean> getBottomVisibleLive(){
        return bottomVisible;
    }

    public final MutableLiveData<Boolean> getSearchViewVisible() {
        return searchViewVisible;
    }

    private final MutableLiveData<Boolean> searchViewVisible = new MutableLiveData<>(true);

    private final MutableLiveData<Boolean> normalMode = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getNormalMode() {
        return normalMode;
    }


    public final LocationStatusLiveData getSettingsManager() {
        return settingsManager;
    }


    private final MutableLiveData<Boolean> trackingEnabled = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getBottomVisible() {
        return trackingEnabled;
    }


    /**
     * Used for string resources, the extra database and the stop lookups.
     */
    private final android.app.Application application;

    private final MutableLiveData<String> stopName = new MutableLiveData<>();

    /**
     * A plain field, not LiveData: no observer is told when setMapReady changes it.
     */
    private boolean mapReady;

    /**
     * Both lists are returned directly by their getters, so callers fill and empty them; nothing
     * else in this class touches them.
     */
    private final ArrayList<MarkerIndicatorWrapper> temporaryMarkers = new ArrayList<>();
    private final ArrayList<MarkerIndicatorWrapper> originalMarkers = new ArrayList<>();

    public final ArrayList<MarkerIndicatorWrapper> getTemporaryMarkers() {
        return temporaryMarkers;
    }

    public final ArrayList<MarkerIndicatorWrapper> getOriginalMarkers() {
        return originalMarkers;
    }


    public final MutableLiveData<Integer> getItineraryPage() {
        return itineraryPage;
    }

    private final MutableLiveData<Integer> itineraryPage = new MutableLiveData<>();

    public final MutableLiveData<Integer> getSearchPage() {
        return searchPage;
    }

    private final MutableLiveData<Integer> searchPage = new MutableLiveData<>();

    private final MutableLiveData<MarkerIndicatorWrapper> selectedPlace = new MutableLiveData<>();

    /**
     * The first call runs RouteDataLiveFactory to create the holder, and later calls return that
     * same instance. The cast is needed because the Lazy field has no type argument.
     */
    public final MutableLiveData<Reseller> getRouteDataLive(){
        return (MutableLiveData<Reseller>) routeDataLive.getValue();
    }

    private final Lazy routeDataLive = LazyKt.lazy(RouteDataLiveFactory.INSTANCE);

    public final MutableLiveData<OTPPlanResponse> getBusStopsResult() {
        return busStopsResult;
    }

    private final MutableLiveData<OTPPlanResponse> busStopsResult = new MutableLiveData<>();

    public final MutableLiveData<Itinerary> getTrainStopsResult2() {
        return trainStopsResult;
    }

    private final MutableLiveData<Itinerary> trainStopsResult = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getBusy() {
        return busy;
    }

    private final MutableLiveData<Boolean> busy = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getHasPermission() {
        return hasPermission;
    }

    private final MutableLiveData<Boolean> plannerRefreshing = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getPlannerRefreshing() {
        return plannerRefreshing;
    }

    private final MutableLiveData<Boolean> optionsCollapsed = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getOptionsCollapsed() {
        return optionsCollapsed;
    }

    private final MutableLiveData<Boolean> fullMapMode = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getFullMapMode() {
        return fullMapMode;
    }

    private final MutableLiveData<Boolean> hasPermission = new MutableLiveData<>();

    private final MutableLiveData<Job> fetchJob = new MutableLiveData<>();

    private final MutableLiveData<Job> routeJob = new MutableLiveData<>();

    private final MutableLiveData<Job> nearbyJob = new MutableLiveData<>();

    private final MutableLiveData<Job> refreshJob = new MutableLiveData<>();

    /**
     * The Job holders let callers keep a handle on a running coroutine; they start with no value.
     */
    public final MutableLiveData<Job> getRefreshJob() {
        return refreshJob;
    }

    public final MutableLiveData<Job> getNearbyJob() {
        return nearbyJob;
    }

    public final MutableLiveData<Job> getRouteJob() {
        return routeJob;
    }

    public final MutableLiveData<Boolean> getRouteHidden() {
        return routeHidden;
    }

    private final MutableLiveData<Boolean> routeHidden = new MutableLiveData<>(
            false
    );

    private final MutableLiveData<TimeMode> routeSummary = new MutableLiveData<>();

    private final MutableLiveData<GregorianCalendar> lastUpdate = new MutableLiveData<>();

    public final MutableLiveData<String> getSearchHint() {
        return searchHint;
    }

    private final MutableLiveData<String> searchHint = new MutableLiveData<>();


    public final MutableLiveData<String> getStopName() {
        return stopName;
    }



    /**
     * Creates a new MapViewModel.
     *
     * @param applicazione Application
     */
    public MapViewModel(Application applicazione) {
        super(applicazione);
        this.application = applicazione;

        // Both watchers are created once for each view model and are built from the same
        // application.
        this.settingsManager = new it.solnolia.webus.LocationStatusLiveData(applicazione);
        this.locationPermission = new it.solnolia.webus.PermissionLiveData(applicazione, "android.permission.ACCESS_FINE_LOCATION");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(application);

        // Defaults to true when the preference has never been saved.
        boolean allowBanned = pref.getBoolean(PreferenceKeys.Companion.getAllowBannedRoutesKey(), true);

        // Posted, so initialized keeps its null start value until the main thread dispatches this
        // value.
        initialized.postValue(
                allowBanned);

        // The history starts empty, so popState before any saved push finds nothing to restore.
        this.stateStack = new ArrayDeque<UiState>();
    }


    /**
     * The newest saved state is at the head and the root is at the tail, because push adds at the
     * head.
     */
    private ArrayDeque<UiState> stateStack;

    /**
     * The map page is shown (ObserveStateCoroutine, once the activity is resumed): the debug lines
     * are published again, with the page just set.
     */
    public final void onMapPageShown() {
        publishDebugState();
    }

    public final MutableLiveData<MapAction> getDebugState() {
        return debugState;
    }

    private final MutableLiveData<MapAction> debugState = new MutableLiveData<>();


    /**
     * A closed set of map commands. Each command is a single shared INSTANCE, so commands compare
     * by identity.
     */
    public abstract static class MapAction {
        public static final class ZoomAction extends MapAction {
            private ZoomAction() {
                super(null);
            }

            public static final ZoomAction INSTANCE = new ZoomAction();
        }

        public static final class CenterAction extends MapAction {
            private CenterAction() {
                super(null);
            }

            public static final CenterAction INSTANCE = new CenterAction();
        }

        public static final class ResetAction extends MapAction {
            private ResetAction() {
                super(null);
            }

            public static final ResetAction INSTANCE = new ResetAction();
        }

        public static final class RefreshAction extends MapAction {
            private RefreshAction() {
                super(null);
            }

            public static final RefreshAction INSTANCE = new RefreshAction();
        }

        private MapAction() {
        }

        /**
         * The super(null) call in each subclass selects this constructor, which forwards to the
         * private one.
         */
        public /* synthetic */ MapAction(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Immutable pair of the state being left and the state being entered; previous is null for the
     * first event.
     */
    public static final class StateChange {

        public final UiState getPreviousEvent() {
            return previousEvent;
        }

        private final UiState previousEvent;

        public final UiState getCurrentEvent() {
            return currentEvent;
        }

        private final UiState currentEvent;

        public StateChange(
                UiState previousEvent,
                UiState currentEvent
        ) {
            this.previousEvent = previousEvent;
            this.currentEvent = currentEvent;
        }

        /**
         * Compares both states with Objects.equals, so null states are handled; two events are
         * equal only when both sides match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof StateChange)) return false;
            StateChange that = (StateChange) o;
            if (!Objects.equals(previousEvent, that.previousEvent))
                return false;
            return Objects.equals(currentEvent, that.currentEvent);
        }

        /**
         * Combines the two states with the usual 31 multiplier; Objects.hashCode lets the previous
         * state be null.
         */
        @Override
        public int hashCode() {
            int result = Objects.hashCode(previousEvent);
            result = 31 * result + currentEvent.hashCode();
            return result;
        }

        /**
         * Names each state by its type, and for a NormalState also shows its current page value.
         * For example, a first transition from no state into a bus search prints "PreviousEvent:
         * N/D, CurrentEvent: SearchBusState".
         */
        @Override
        public String toString() {
            String pastEvent;
            String currEvent;

            if (previousEvent instanceof UiState.NormalState) {
                pastEvent = "NormalState (" + ((UiState.NormalState) previousEvent).getMainPageState().getValue() + ")";
            } else if (previousEvent instanceof UiState.SelectedPlaceState) {
                pastEvent = "SelectedPlaceState";
            } else if (previousEvent instanceof UiState.SelectedOriginalMarkerState) {
                pastEvent = "SelectedOriginalMarkerState";
            } else if (previousEvent instanceof UiState.PlannerState) {
                // PlannerState is shown under the label IndicazioniState.
                pastEvent = "IndicazioniState";
            } else if (Objects.equals(previousEvent, UiState.ItineraryState.INSTANCE)) {
                pastEvent = "ItineraryState";
            } else if (previousEvent instanceof UiState.SearchState.SearchBusState) {
                pastEvent = "SearchBusState";
            } else if (previousEvent instanceof UiState.SearchState.SearchTrainState) {
                pastEvent = "SearchTrainState";
            } else if (previousEvent instanceof UiState.SearchState.SearchPlaceState) {
                pastEvent = "SearchPlaceState";
            } else if (previousEvent instanceof UiState.SearchState.SearchStartState) {
                pastEvent = "SearchStartState";
            } else if (previousEvent instanceof UiState.SearchState.SearchEndState) {
                pastEvent = "SearchEndState";
            } else if (previousEvent != null) {
                throw new NoWhenBranchMatchedException();
            } else {
                pastEvent = "N/D";
            }

            if (currentEvent instanceof UiState.NormalState) {
                currEvent = "NormalState (" + ((UiState.NormalState) currentEvent).getMainPageState().getValue() + ")";
            } else if (currentEvent instanceof UiState.SelectedPlaceState) {
                currEvent = "SelectedPlaceState";
            } else if (currentEvent instanceof UiState.SelectedOriginalMarkerState) {
                currEvent = "SelectedOriginalMarkerState";
            } else if (currentEvent instanceof UiState.PlannerState) {
                currEvent = "IndicazioniState";
            } else if (Objects.equals(currentEvent, UiState.ItineraryState.INSTANCE)) {
                currEvent = "ItineraryState";
            } else if (currentEvent instanceof UiState.SearchState.SearchBusState) {
                currEvent = "SearchBusState";
            } else if (currentEvent instanceof UiState.SearchState.SearchTrainState) {
                currEvent = "SearchTrainState";
            } else if (currentEvent instanceof UiState.SearchState.SearchPlaceState) {
                currEvent = "SearchPlaceState";
            } else if (currentEvent instanceof UiState.SearchState.SearchStartState) {
                currEvent = "SearchStartState";
            } else if (currentEvent instanceof UiState.SearchState.SearchEndState) {
                currEvent = "SearchEndState";
            } else {
                // The current state has no N/D case, so anything unmatched here throws.
                throw new NoWhenBranchMatchedException();
            }

            return "PreviousEvent: " + pastEvent + ", " +
                    "CurrentEvent: " + currEvent;
        }
    }

    /**
     * Removes from the map each polyline and marker registered through addPolyline and addMarker,
     * then forgets them. The lists are cleared only after the loops, so no object is dropped
     * before it is removed.
     */
    public final void clearMapObjects() {
        for (Iterator<Polyline> iterator = polylineList.iterator(); iterator.hasNext(); ) {
            Polyline polyline = iterator.next();
            polyline.remove();
        }
        polylineList.clear();
        for (Iterator<Marker> iterator2 = markerList.iterator(); iterator2.hasNext(); ) {
            Marker marker = iterator2.next();
            marker.remove();
        }
        markerList.clear();
    }

    private final ArrayList<Polyline> polylineList = new ArrayList<>();

    public final ArrayList<Polyline> getPolylineList() {
        return polylineList;
    }

    /**
     * Registers a drawn polyline so clearMapObjects can take it off the map later; addMarker does
     * the same for markers.
     */
    public final void addPolyline(Polyline polyline) {
        polylineList.add(polyline);

    }

    private final ArrayList<Marker> markerList = new ArrayList<>();

    public final void addMarker(Marker marker) {
        markerList.add(marker);
    }

    /**
     * Receives the padding list collected so far. It is called on the Timer thread of
     * schedulePaddingCallback, not on the main thread.
     */
    public interface PaddingCallback {
        public void onPaddingsReady(ArrayList<MapPadding> paddingList);
    }

    /**
     * Appends to the list already held and posts that same list object back, creating a new list
     * only when the holder is empty. For example, two calls dispatched in turn leave two entries.
     */
    public final void addMapPadding(MapPadding newMapPadding) {
        ArrayList<MapPadding> paddings = mapPaddings.getValue();
        if (paddings == null) {
            paddings = new ArrayList<>();
        }
        paddings.add(newMapPadding);
        mapPaddings.postValue(paddings);
    }

    // Hands the collected paddings to the callback after a short delay, replacing any pending request.
    public final void schedulePaddingCallback(PaddingCallback callback) {
        // Cancels the previous timer and purges its cancelled tasks, so only the latest callback
        // runs. For example, three calls within 100 ms fire only the third.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // Each call starts a new Timer with its own background thread, because a cancelled Timer
        // cannot be scheduled again.
        Timer newTimer = new Timer();
        // After 100 ms the task reads mapPaddings as it is at that moment, not as it was when
        // scheduled.
        newTimer.schedule(new PaddingCallbackTask(callback, this), 100L);
        timer = newTimer;
    }

    /**
     * Clears the selection, route list, search text and destination, and stops location following.
     * All of this goes through postValue, so it may run off the main thread and the values change
     * later. Drawn map objects are left to clearMapObjects.
     */
    public final void resetMapObjects() {
        selectedStop.postValue(null);
        routes.postValue(CollectionsKt.emptyList());
        searchText.postValue(null);
        destination.postValue(null);
        followingLocation.postValue(false);
    }

    /**
     * Builds label and value pairs in a fixed order, writes UNSET for any empty holder, and posts
     * the list to debugLines.
     */
    public final void publishDebugState() {
        List<Pair<String, String>> lista = new ArrayList<>();
        String unset = "UNSET";

        String currMapState = null;
        if (mapState.getValue() == null) {
            currMapState = unset;
        } else {
            currMapState = mapState.getValue().toString();
        }
        lista.add(TuplesKt.to("Current Map State:", currMapState));

        String currMapPageState = null;
        // The page is known only when the current state is a NormalState; any other state, or no
        // state, reports UNSET.
        UiState mapStateValue = (UiState) mapState.getValue();
        UiState.NormalState normalStateInstance = mapStateValue instanceof UiState.NormalState ? (UiState.NormalState) mapStateValue : null;

        LiveData<Page> mpsLive = normalStateInstance != null ? normalStateInstance.getMainPageState() : null;

        Page mps = (Page) (mpsLive != null ? mpsLive.getValue() : null);

        if (mps == null)
            currMapPageState = unset;
        else {
            currMapPageState = mps.toString();
        }

        lista.add(TuplesKt.to("Current Map Page State:", currMapPageState));

        // Used when no StateChange is held. Otherwise the previous state is joined as text, so it
        // prints as null for the first event.
        String changeValue = "P: null, C: null";

        StateChange changeEventState = stateChange.getValue();
        if (changeEventState != null) {
            changeValue = "P: " + changeEventState.getPreviousEvent() + ", C: " + changeEventState.getCurrentEvent().toString();
        }

        lista.add(TuplesKt.to("ChangeStateEvent:", changeValue));

        Integer currItineraryPage = itineraryPage.getValue();

        String itineraryVal = null;
        if (currItineraryPage == null)
            itineraryVal = unset;
        else {
            itineraryVal = String.valueOf(currItineraryPage);
        }
        lista.add(TuplesKt.to("Current Itinerary Page:", itineraryVal));

        String placeholderVal = placeholderLabel.getValue();
        if (placeholderVal == null)
            placeholderVal = unset;
        lista.add(TuplesKt.to("Placeholder Label:", placeholderVal));

        String searchTextVal = searchViewText.getValue();
        if (searchTextVal == null)
            searchTextVal = unset;
        lista.add(TuplesKt.to("Searchview Text:", searchTextVal));

        Boolean searchViewIsVisible = searchViewVisible.getValue();
        String searchViewVisibleVal;
        if (searchViewIsVisible == null)
            searchViewVisibleVal = unset;
        else {
            searchViewVisibleVal = String.valueOf(searchViewIsVisible);
        }
        lista.add(TuplesKt.to("Searchview Visible:", searchViewVisibleVal));

        Boolean bottomVisibleVal = bottomVisible.getValue();
        String bottomViewIsVisible = "UNSET";
        if (bottomVisibleVal == null)
            bottomViewIsVisible = unset;
        else {
            bottomViewIsVisible = String.valueOf(bottomVisibleVal);
        }
        lista.add(TuplesKt.to("Bottom Visible:", bottomViewIsVisible));

        // Lists the saved states from newest to root, since ArrayDeque iterates from its head; a
        // stack holding root R under S reads "S, R". A limit of -1 means no truncation, so the
        // "..." marker is never added.
        lista.add(TuplesKt.to("State Hierarchy:", CollectionsKt.joinToString(stateStack, ", ", "", "", -1, "...", null)));
        debugLines.postValue(lista);
    }

    /**
     * Bit 1 of mask replaces the search result with null, so popState restores the saved state
     * without touching planner endpoints; mask 0 passes the given result through.
     */
    public static /* synthetic */ void popStateDefault(MapViewModel viewModel, SearchResult searchResult, int mask, Object marker) {
        if ((mask & 1) != 0) {
            searchResult = null;
        }
        viewModel.popState(searchResult);
    }

    /**
     * Restores the newest saved state. When a search result is given and the restored state is a
     * PlannerState, it first writes the chosen item into that state: a hit becomes the origin and
     * a suggestion the destination. If the other endpoint stands for the current position, it is
     * rebuilt from the last known location so it carries the latest fix. Both holders are posted,
     * so the change shows only when the main thread dispatches it.
     */
    public final void popState(SearchResult searchResult) {
        try {
            UiState currentEvent = this.mapState.getValue();

            // On an empty stack this throws NoSuchElementException; the catch below prints it,
            // nothing is posted, and the current state stays in place.
            UiState toRestore = this.stateStack.pop();

            if (searchResult != null) {
                if (searchResult instanceof SearchResult.SearchHit) {
                    if (toRestore instanceof UiState.PlannerState) {
                        SearchItem to = (SearchItem) ((UiState.PlannerState) toRestore).getTo().getValue();
                        // Only a destination that means the current position is refreshed; a fixed
                        // place is kept as it was chosen.
                        if (to != null && to.getSearchElementType() instanceof Action.PositionAction.SetPositionAction) {
                            Location l = WeBusApplication.Companion.getLastLocation();
                            // With no known last location, the old current-position item stays
                            // unchanged.
                            if (l != null) {
                                LatLng pos = ConvertionUtilsKt.toLatLng(l);
                                if (pos != null) {
                                    UiState.PlannerState plannerState = (UiState.PlannerState) toRestore;

                                    String string = this.application.getString(R.string.webus_currentLocation);
                                    Action.PositionAction.SetPositionAction setPosition = new Action.PositionAction.SetPositionAction(pos);

                                    plannerState.setTo(
                                            new SearchItem(
                                                    string,
                                                    null,
                                                    pos,
                                                    null,
                                                    setPosition
                                            ),
                                            false
                                    );
                                }
                            }
                        }

                        UiState.PlannerState plannerState = (UiState.PlannerState) toRestore;

                        SearchResult.SearchHit searchHit = (SearchResult.SearchHit) searchResult;

                        // mask 2: the boolean argument takes its default value
                        UiState.PlannerState.setFromDefault(plannerState, searchHit.getSearchItem(), false, 2, null);
                    }
                } else {
                    // A suggestion mirrors the hit case: the origin is refreshed if it stands for
                    // the current position, then the suggestion's item becomes the destination.
                    if (searchResult instanceof SearchResult.SearchSuggestion) {
                        if (toRestore instanceof UiState.PlannerState) {
                            SearchItem from = (SearchItem) ((UiState.PlannerState) toRestore).getFrom().getValue();
                            if (from != null && from.getSearchElementType() instanceof Action.PositionAction.SetPositionAction) {
                                Location l = WeBusApplication.Companion.getLastLocation();
                                if (l != null) {
                                    LatLng pos = ConvertionUtilsKt.toLatLng(l);
                                    if (pos != null) {
                                        UiState.PlannerState plannerState = (UiState.PlannerState) toRestore;

                                        String string = this.application.getString(R.string.webus_currentLocation);
                                        Action.PositionAction.SetPositionAction setPosition = new Action.PositionAction.SetPositionAction(pos);

                                        plannerState.setFrom(
                                                new SearchItem(
                                                        string,
                                                        null,
                                                        pos,
                                                        null,
                                                        setPosition
                                                ),
                                                false
                                        );
                                    }
                                }
                            }

                            UiState.PlannerState plannerState = (UiState.PlannerState) toRestore;

                            SearchResult.SearchSuggestion searchSgg = (SearchResult.SearchSuggestion) searchResult;

                            // mask 2: the boolean argument takes its default value
                            UiState.PlannerState.setToDefault(plannerState, searchSgg.getSearchItem(), false, 2, null);
                        }
                    }
                }
            }

            // Built from the state read before the pop, so previous is what the screen was
            // showing.
            StateChange changeEvent = new StateChange(currentEvent, toRestore);

            // Posted before mapState, which is the reverse of the order in pushState; both arrive
            // only when the main thread dispatches them.
            this.stateChange.postValue(changeEvent);
            this.mapState.postValue(toRestore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final MediatorLiveData<List<StopBase>> navigationStops = new MediatorLiveData();

    private final MediatorLiveData<Boolean> combinedLoading = new MediatorLiveData();

    /**
     * Created on the first getRouteStops call; loadNearbyTrainStops posts train stops into it.
     */
    private final Lazy routeStops = LazyKt.lazy(
            RouteStopsLiveFactory.INSTANCE
    );

    public final MutableLiveData<List<StopBase>> getRouteStops() {
        // The cast is needed because the Lazy field has no type argument; every call returns the
        // same holder.
        return (MutableLiveData<List<StopBase>>) routeStops.getValue();
    }

    /**
     * Created on the first getNearbyBusStops call and filled by loadNearbyBusStops.
     */
    private final Lazy nearbyBusStops = LazyKt.lazy(
            BusStopsLiveFactory.INSTANCE
    );

    public final MutableLiveData<List<StopBase>> getNearbyBusStops() {
        return (MutableLiveData<List<StopBase>>) nearbyBusStops.getValue();
    }

    /**
     * Created empty on the first getLastLocation call; after that every call returns the same
     * holder.
     */
    private final Lazy lastLocation = LazyKt.lazy(
            LocationLiveFactory.INSTANCE
    );

    public final MutableLiveData<Location> getLastLocation() {
        return (MutableLiveData<Location>) lastLocation.getValue();
    }

    private final Lazy emptyLive = LazyKt.lazy(
            EmptyLiveFactory.INSTANCE
    );

    private final Lazy ignored = LazyKt.lazy(
            ExtraStopsLiveFactory.INSTANCE
    );

    // Extras
    private final MutableLiveData<List<BusStopWithExtras>> extraStops = new MutableLiveData<>();

    /**
     * Filled by onFavouriteBusStopsChanged with the favourite bus stops and their extras.
     */
    public final MutableLiveData<List<BusStopWithExtras>> getExtraStops() {
        return extraStops;
    }

    private final MutableLiveData<List<TrainStopWithExtras>> nearbyStops = new MutableLiveData<>();

    /**
     * Filled by onFavouriteTrainStopsChanged with the favourite train stops and their extras.
     */
    public final MutableLiveData<List<TrainStopWithExtras>> getNearbyStops() {
        return nearbyStops;
    }

    private final MutableLiveData<List<Itinerary>> busStopsLive = new MutableLiveData<>();

    public final MutableLiveData<List<Itinerary>> getBusStopsLive() {
        return busStopsLive;
    }

    /**
     * The source currently observed, kept so the observer can be detached from it in onCleared or
     * before the next observeExtraDatabases call.
     */
    private LiveData<List<FavouriteBusStop>> favouriteBusStopsLive;

    /**
     * One observer instance for the whole life of the view model, so removeObserver finds the same
     * object that was attached.
     */
    private final Observer<List<FavouriteBusStop>> favouriteBusStopsObserver = stops -> onFavouriteBusStopsChanged(this, stops);

    private LiveData<List<FavouriteTrainStop>> favouriteTrainStopsLive;

    private final Observer<List<FavouriteTrainStop>> favouriteTrainStopsObserver = stops -> onFavouriteTrainStopsChanged(this, stops);

    /**
     * observeForever has no lifecycle owner. Without these removals, the database LiveData would
     * keep the observers, and through them this view model, after it is cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (favouriteBusStopsLive != null) {
            favouriteBusStopsLive.removeObserver(favouriteBusStopsObserver);
        }
        if (favouriteTrainStopsLive != null) {
            favouriteTrainStopsLive.removeObserver(favouriteTrainStopsObserver);
        }
    }


    /**
     * observeForever must be called on the main thread. Each call (MainActivity calls it from
     * onCreate, so again after a rotation) replaces the observers of the previous call, and
     * onCleared removes the last ones.
     */
    public final void observeExtraDatabases() {
        WeBusExtraDatabase.Companion cc = WeBusExtraDatabase.Companion;

        WeBusExtraDatabase db = cc.getDatabase(application);

        // A null database, DAO or LiveData at any step skips that source and leaves any earlier
        // observer attached.
        if (db != null) {

            FavStopDao fsd = db.getFavStopDao();

            if (fsd != null) {
                LiveData<List<FavouriteBusStop>> fbsl = fsd.getAllStopsLive();

                if (fbsl != null) {
                    // Detaching from the previous source first keeps a single observer attached
                    // across repeated calls.
                    if (favouriteBusStopsLive != null) favouriteBusStopsLive.removeObserver(favouriteBusStopsObserver);
                    fbsl.observeForever(favouriteBusStopsObserver);
                    favouriteBusStopsLive = fbsl;
                }
            }
        }

        // The database is fetched again for the train stops, and each half is checked on its own,
        // so bus favourites are still observed if this half yields null.
        WeBusExtraDatabase db2 = cc.getDatabase(application);

        if (db2 != null) {

            FavouriteTrainStopDao ftsd = db2.getRouteDao();

            if (ftsd != null) {
                LiveData<List<FavouriteTrainStop>> ftsl = ftsd.getAllLive();

                if (ftsl != null) {
                    if (favouriteTrainStopsLive != null) favouriteTrainStopsLive.removeObserver(favouriteTrainStopsObserver);
                    ftsl.observeForever(favouriteTrainStopsObserver);
                    favouriteTrainStopsLive = ftsl;
                }
            }
        }
    }


    public final MutableLiveData<List<Route>> getStopsList() {
        return routes;
    }

    /**
     * Makes state current and records the transition. When reversible is true and the current
     * state's canTransitionTo accepts state, the current state is saved on stateStack for
     * popState; a null current state is never saved. Because it uses setValue, it must run on the
     * main thread. mapState observers are notified before stateChange observers, and onFinish runs
     * last.
     */
    public final void pushState(UiState state, boolean reversible, Function0<Unit> onFinish) {
        // Captured before mapState changes, so previous holds the outgoing state.
        StateChange changeEvent = new StateChange(mapState.getValue(), state);
        if (reversible) {
            UiState stackTop = mapState.getValue();
            // For example, from a NormalState whose canTransitionTo returns true for a search
            // state, the NormalState goes on the stack. If it returns false, the move still
            // happens but popState cannot undo it.
            boolean pushOnStack = (stackTop != null

                    && stackTop.canTransitionTo(state)
            ) ? true : false;
            if (pushOnStack) {
                stateStack.push(
                        mapState.getValue()
                );
            }
        }
        mapState.setValue(state);
        stateChange.setValue(changeEvent);
        if (onFinish != null) {
            onFinish.invoke();
        }
    }


    /**
     * Bit 2 of mask makes the push reversible and bit 4 drops onFinish. For example, mask 6 gives
     * pushState(state, true, null), and mask 0 keeps both arguments as given.
     */
    public static /* synthetic */ void pushStateDefault(MapViewModel viewModel, UiState state, boolean reversible, Function0<Unit> onFinish, int mask, Object marker) {
        if ((mask & 2) != 0) {
            reversible = true;
        }
        if ((mask & 4) != 0) {
            onFinish = null;
        }
        viewModel.pushState(state, reversible, onFinish);
    }


    /**
     * Looks up each favourite's stop with extras by its id, one lookup per favourite, and posts
     * the results in favourite order. An empty favourites list posts an empty list.
     */
    private static final void onFavouriteBusStopsChanged(MapViewModel viewModel, List<FavouriteBusStop> fbsl) {
        List<BusStopWithExtras> stops = new ArrayList<>();
        for (FavouriteBusStop stop : fbsl) {
            BusStopWithExtras bse = ExtraBusStopsUtilsKt.getBusStopWithExtrasByStopId(
                    viewModel.application, stop.getStopId()
            );
            // A null lookup drops that favourite, so the posted list can be shorter than the
            // favourites list.
            if (bse != null) {
                stops.add(bse);
            }
        }
        viewModel.getExtraStops().postValue(stops);
    }


    /**
     * Applies the same expansion to favourite train stops, dropping ids that resolve to null, and
     * posts the result to nearbyStops.
     */
    private static final void onFavouriteTrainStopsChanged(MapViewModel viewModel, List<FavouriteTrainStop> ftsl) {
        List<TrainStopWithExtras> stops = new ArrayList<>();
        for (FavouriteTrainStop stop : ftsl) {
            TrainStopWithExtras tse = ExtraTrainStopsUtilsKt.getTrainStopWithExtrasByStopId(
                    viewModel.application, stop.getStopId()
            );
            if (tse != null) {
                stops.add(tse);
            }
        }
        viewModel.getNearbyStops().postValue(stops);
    }


    /**
     * Bit 1 of mask drops onFinish before delegating.
     */
    public static /* synthetic */ void returnToRootDefault(MapViewModel viewModel, Function0<Unit> onFinish, int mask, Object marker) {
        if ((mask & 1) != 0) {
            onFinish = null;
        }
        viewModel.returnToRoot(onFinish);
    }


    /**
     * Queries the bus stops around location with the radius value 15000.0 and posts the list, so
     * it can be called from a background thread.
     */
    public final void loadNearbyBusStops(Location location) {
        ArrayList<StopBase> stops = DatabaseBusStopsUtilsKt.getNearbyBusStops(application.getApplicationContext(), location, 15000.0);
        getNearbyBusStops().postValue(stops);
    }

    public final void loadNearbyTrainStops(Location location) {
        // Uses the same 15000.0 radius value as the bus loader, but posts into the holder behind
        // getRouteStops.
        ArrayList<StopBase> trainStops = DatabaseTrainStopsUtilsKt.getNearbyTrainStops(application.getApplicationContext(), location, 15000.0);
        getRouteStops().postValue(trainStops);
    }

    /**
     * Jumps straight to the oldest saved state, at the tail of the deque, and empties the history.
     * For example, with a stack holding S above root R, R becomes current and the event records
     * the jump from the shown state to R. With an empty stack nothing changes, but onFinish still
     * runs. setValue means it must run on the main thread.
     */
    public final void returnToRoot(Function0<Unit> onFinish) {
        if (!stateStack.isEmpty()) {
            UiState rootState = stateStack.getLast();
            StateChange changeEvent = new StateChange(mapState.getValue(), rootState);
            stateStack.clear();
            mapState.setValue(rootState);
            stateChange.setValue(changeEvent);
        }
        if (onFinish != null) {
            onFinish.invoke();
        }
    }

    /**
     * The value type of the destination holder: either a route to show or one of four fixed
     * SimpleDestination singletons.
     */
    public abstract static class Destination {
        private Destination() {
        }

        public /* synthetic */ Destination(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Carries the Route chosen as the destination; each route gets its own instance, unlike
         * the singletons below.
         */
        public static final class RouteDestination extends Destination {
            public RouteDestination(Route route) {
                super(null);
                this.route = route;

            }

            public final Route getRoute() {
                return route;
            }

            private final Route route;
        }


        public abstract static class SimpleDestination extends Destination {
            public static final class StartDestination extends SimpleDestination {
                private StartDestination() {
                    super(null);
                }

                public static final StartDestination INSTANCE = new StartDestination();
            }

            public static final class EndDestination extends SimpleDestination {
                private EndDestination() {
                    super(null);
                }

                public static final EndDestination INSTANCE = new EndDestination();
            }


            public static final class ReadyDestination extends SimpleDestination {
                private ReadyDestination() {
                    super(null);
                }

                public static final ReadyDestination INSTANCE = new ReadyDestination();
            }

            public static final class IdleDestination extends SimpleDestination {
                private IdleDestination() {
                    super(null);
                }

                public static final IdleDestination INSTANCE = new IdleDestination();
            }

            private SimpleDestination() {
                super(null);
            }

            public /* synthetic */ SimpleDestination(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
