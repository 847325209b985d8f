/*
 * Describes the screen states of the main UI as a closed set of types: an itinerary state, a
 * selected marker or place, normal browsing with page and fullscreen LiveData, search states each
 * holding a query LiveData, and the trip planner. Stateful variants keep LiveData objects supplied
 * by the caller and call the caller's callbacks when values change. canTransitionTo lets the owner
 * refuse a move from one selection straight to another. PlannerState re-checks its inputs after
 * changes and calls its planner callback only once all four are set.
 */
package it.solnolia.webus.model;

import static it.solnolia.webus.util.LoggingKt.logDebugText;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import it.solnolia.webus.search.SearchItem;
import it.solnolia.webus.trip.TripOptions;
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
public abstract class UiState {

    /**
     * Human-readable label of the state; each subclass returns a fixed string except NormalState,
     * which appends its current page.
     */
    abstract public String name();



    /**
     * Returns false for exactly four type pairs, where both the current and the next state are a
     * SelectedPlaceState or a SelectedOriginalMarkerState; every other pair is allowed, including
     * a move from a search or planner state to its own type.
     */
    public final boolean canTransitionTo(@NonNull UiState next) {

        // Da un marker/luogo selezionato non si può passare a un altro marker/luogo selezionato
        if (((this instanceof SelectedPlaceState) && ((next instanceof SelectedOriginalMarkerState) || (next instanceof SelectedPlaceState))) || ((this instanceof SelectedOriginalMarkerState) && ((next instanceof SelectedOriginalMarkerState) || (next instanceof SelectedPlaceState)))) {
            return false;
        }

        return true;
    }



    /**
     * Stateless singleton for the itinerary screen; every use shares the same object.
     */
    public static final class ItineraryState extends UiState {

        public static final ItineraryState INSTANCE = new ItineraryState();

        private ItineraryState(){
            super();
        }

        @NotNull
        @Override
        public String name() {
            return "ItineraryState";
        }

    }

    /**
     * Wraps the stored marker the user selected; the wrapper is kept by reference and never
     * replaced.
     */
    public static final class SelectedOriginalMarkerState extends UiState {


        @NotNull
        private final MarkerIndicatorWrapper selectedMarker;

        @NotNull
        @Override
        public String name() {
            return "SelectedOriginalMarkerState";
        }

        @NotNull
        public final MarkerIndicatorWrapper getSelectedMarker() {
            return this.selectedMarker;
        }

        public SelectedOriginalMarkerState(@NotNull MarkerIndicatorWrapper selectedMarker) {
            super();
            this.selectedMarker = selectedMarker;
        }
    }


    /**
     * Default browsing state. The page and the fullscreen flag live in LiveData supplied by the
     * caller, so observers of those objects see changes made here, and each change is also
     * reported through the matching callback.
     */
    public final static class NormalState extends UiState {

        /**
         * Fullscreen flag; its value may be null, which toggleFullscreen handles explicitly.
         */
        @NotNull
        private final MutableLiveData<Boolean> fullscreen;
        /**
         * Called at the end of every setPage with the new page.
         */
        @NotNull
        private Function1<? super Page, Unit> onPageChanged;
        @NotNull
        private MutableLiveData<Page> mainPageState;
        private final Function1<Boolean, Unit> onFullscreenChanged;

        @NotNull
        @Override
        public String name() {

            // Example: with MapPage set the result is "NormalState (MapPage)"; with no value it is
            // "NormalState (null)", because appending a null String writes the word null.
            StringBuilder sb = new StringBuilder();
            sb.append("NormalState (");

            String pageStateValue = this.mainPageState.getValue() != null? this.mainPageState.getValue().name() : null;

            sb.append(pageStateValue);
            sb.append(")");

            return sb.toString();
        }

        /**
         * The LiveData value is set first, so the optional callback and then onPageChanged both
         * see the new page; setValue must run on the main thread, as LiveData requires.
         */
        public final void setPage(@NotNull Page page, Function0<Unit> callback) {
            Intrinsics.checkNotNullParameter(page, "page");
            this.mainPageState.setValue(page);

            // A null callback is skipped; setPageDefault passes null when bit 2 of its mask is
            // set.
            if(callback != null)
                callback.invoke();

            this.onPageChanged.invoke(page);
        }

        @NotNull
        public final MutableLiveData<Boolean> getFullscreen() {
            return fullscreen;
        }

        @NotNull
        public final MutableLiveData<Page> getMainPageState() {
            return this.mainPageState;
        }

        /**
         * Flips the flag and reports the new value. A missing value counts as true, so the first
         * toggle from null stores false. The value is then read back, which returns the new value
         * at once because setValue applies immediately on the main thread; a null read-back would
         * be reported as false.
         */
        public final void toggleFullscreen(){
            MutableLiveData<Boolean> fullscreen = this.fullscreen;

            Boolean bool = this.fullscreen.getValue();
            if(bool == null)
                bool = Boolean.TRUE;

            fullscreen.setValue(!bool);

            Function1<Boolean, Unit> onFullscreenChanged = this.onFullscreenChanged;

            bool = this.fullscreen.getValue();
            if(bool == null)
                bool = Boolean.FALSE;

            // The callback receives the stored value, so it matches what LiveData observers see.
            onFullscreenChanged.invoke(bool);
        }

        @SuppressWarnings("unchecked")
        public NormalState(@NotNull Function1<? super Boolean, Unit> onFullscreenChanged, MutableLiveData<Boolean> fullscreen, @NotNull Function1<? super Page, Unit> pageCallback, @NotNull MutableLiveData<Page> mainPageState) {
            super();
            Intrinsics.checkNotNullParameter(onFullscreenChanged, "fullscreenCallback");
            Intrinsics.checkNotNullParameter(fullscreen, "fullscreen");
            Intrinsics.checkNotNullParameter(pageCallback, "pageCallback");
            Intrinsics.checkNotNullParameter(mainPageState, "mainPageState");
            // The unchecked cast holds at runtime because generics are erased, and a function
            // accepting a supertype of Boolean also accepts Boolean.
            this.onFullscreenChanged = (Function1<Boolean, Unit>) onFullscreenChanged;
            this.fullscreen = fullscreen;
            this.onPageChanged = pageCallback;
            this.mainPageState = mainPageState;
        }

        public NormalState(Function1<? super Boolean, Unit> callback, @NotNull MutableLiveData<Boolean> fullscreen, @NotNull Function1<? super Page, Unit> pageCallback, MutableLiveData<Page> mainPageState, int i, DefaultConstructorMarker xdefaultconstructormarker) {
            // Mask bits select defaults: bit 2 gives a fresh fullscreen LiveData holding false,
            // and bit 8 a fresh page LiveData holding MapPage. Example: i = 10 replaces both and
            // keeps only the two callbacks.
            this(callback, (i & 2) != 0 ? new MutableLiveData<>(Boolean.FALSE) : fullscreen, pageCallback, (i & 8) != 0 ? new MutableLiveData<>(Page.MapPage.INSTANCE) : mainPageState);
        }

        // null di base
        public static /* synthetic */ void setPageDefault(NormalState param, Page page, Function0 callback, int i, Object object) {
            // Example: i = 2 drops the given callback, so only onPageChanged runs after the page
            // is set.
            param.setPage(page, (i & 2) != 0 ? null : callback);
        }
    }

    /**
     * The private constructor limits search states to the nested classes; each one keeps its own
     * query LiveData.
     */
    public abstract static class SearchState extends UiState {

        private SearchState() {
            super();
        }

        public static final class SearchBusState extends SearchState {
            @NonNull
            private MutableLiveData<String> query;

            @Override
            public String name() {
                return "SearchState (SearchBus)";
            }

            /**
             * The LiveData is kept by reference, so text written into it elsewhere is seen here.
             */
            public SearchBusState(@NotNull  MutableLiveData<String> _query) {
                super();
                this.query = _query;
            }

            public SearchBusState(MutableLiveData defaultQuery, int i, DefaultConstructorMarker xdefaultconstructormarker) {
                // Bit 1 of i replaces the argument with a new LiveData whose value stays null
                // until set.
                this((i & 1) != 0 ? new MutableLiveData<>() : defaultQuery);
            }
        }

        public static final class SearchTrainState extends SearchState {
            @NonNull
            private MutableLiveData<String> query;
            @Override
            public String name() {
                return "SearchState (SearchTrain)";
            }

            public SearchTrainState(@NotNull  MutableLiveData<String> _query) {
                super();
                this.query = _query;
            }

            public SearchTrainState(MutableLiveData defaultQuery, int i, DefaultConstructorMarker xdefaultconstructormarker) {
                this((i & 1) != 0 ? new MutableLiveData() : defaultQuery);
            }
        }

        public static final class SearchStartState extends SearchState{
            @NonNull
            private MutableLiveData<String> query;
            @Override
            public String name() {
                return "SearchState (SearchStart)";
            }

            public SearchStartState(@NotNull  MutableLiveData<String> _query) {
                super();
                this.query = _query;
            }

            /**
             * Returns the held LiveData itself, so writes through it change this state's query.
             */
            @NotNull
            public final MutableLiveData<String> getQuery() {
                return this.query;
            }


            // valore di default
            public SearchStartState(){
                // Starts with a fresh query LiveData, the same result as the masked constructor
                // with bit 1 set.
                this(new MutableLiveData<String>());
            }

            public SearchStartState(MutableLiveData defaultQuery, int i, DefaultConstructorMarker xdefaultconstructormarker) {
                this((i & 1) != 0 ? new MutableLiveData() : defaultQuery);
            }
        }

        public static final class SearchEndState extends SearchState{
            @NonNull
            private MutableLiveData<String> query;
            @Override
            public String name() {
                return "SearchState (SearchEnd)";
            }

            public SearchEndState(@NotNull MutableLiveData<String> _query) {
                super();
                this.query = _query;
            }

            @NotNull
            public final MutableLiveData<String> getQuery() {
                return this.query;
            }


            // valore di default
            public SearchEndState(){
                this(new MutableLiveData<String>());
            }

            public SearchEndState(MutableLiveData defaultQuery, int i, DefaultConstructorMarker xdefaultconstructormarker) {
                this((i & 1) != 0 ? new MutableLiveData() : defaultQuery);
            }
        }

        public static final class SearchPlaceState extends SearchState{
            @NonNull
            private MutableLiveData<String> query;
            @Override
            public String name() {
                return "SearchState (SearchPlace)";
            }

            public SearchPlaceState(@NotNull  MutableLiveData<String> _query) {
                super();
                this.query = _query;
            }

            public SearchPlaceState(MutableLiveData defaultQuery, int i, DefaultConstructorMarker xdefaultconstructormarker) {
                this((i & 1) != 0 ? new MutableLiveData() : defaultQuery);
            }
        }
    }

    /**
     * Trip planner state. Origin, destination, time mode and trip options live in four LiveData
     * objects supplied by the caller, and a change can trigger the planner callback once all four
     * hold a value.
     */
    public final static class PlannerState extends UiState{

        @NotNull
        private final MutableLiveData<SearchItem> from;
        @NotNull
        private final MutableLiveData<SearchItem> to;
        @NotNull
        private final MutableLiveData<TimeMode> dateTimeMode;
        @NotNull
        private final MutableLiveData<TripOptions> tripOptions;
        /**
         * Receives the four values only when none of them is null, so it is never called with
         * partial input.
         */
        @NotNull
        private final Function4<SearchItem, SearchItem, TimeMode, TripOptions, Unit> plannerCallback;

        @Override
        public String name() {
            return "IndicazioniState";
        }

        /**
         * Reads the four current values and, after logging, returns without planning if any is
         * null. Example: right after construction with mask bits 1 and 2 set, from and to are
         * null, so nothing is planned until both have been given a value.
         */
        private final void tryPlan() {

            logDebugText("planIfPossible()", "INDIII", null);

            SearchItem fromValue = getFrom().getValue();
            SearchItem toValue = getTo().getValue();
            TimeMode dateTimeMode = this.dateTimeMode.getValue();
            TripOptions tripOptions = this.tripOptions.getValue();


            logDebugText("from.value = "+fromValue, "INDIII", null);
            logDebugText("to.value = "+toValue, "INDIII", null);
            logDebugText("dateTimeModeValue = "+dateTimeMode, "INDIII", null);
            logDebugText("tripOptionsValue = "+tripOptions, "INDIII", null);

            if(fromValue == null || toValue == null || dateTimeMode == null || tripOptions == null) {
                logDebugText("Couldn't plan, some value is null", "INDIII", null);
                return;
            }

            // Runs synchronously on the calling thread, inside the setter or constructor that
            // triggered it.
            plannerCallback.invoke(fromValue,toValue,dateTimeMode,tripOptions);
        }

        @NotNull
        public final MutableLiveData<SearchItem> getFrom() {
            return this.from;
        }

        @NotNull
        public final MutableLiveData<SearchItem> getTo() {
            return this.to;
        }

        @NotNull
        public final MutableLiveData<TimeMode> getDateTimeMode() {
            return this.dateTimeMode;
        }

        /**
         * With autoplan false only the LiveData changes, so the caller can set several inputs and
         * plan once at the end.
         */
        public final void setDateTimeMode(@NotNull TimeMode dateTimeMode, boolean autoplan) {
            Intrinsics.checkNotNullParameter(dateTimeMode, "dateTimeMode");
            this.dateTimeMode.setValue(dateTimeMode);

            if(autoplan)
                tryPlan();
        }

        public  static  /* synthetic */ void setDateTimeModeDefault(PlannerState param,TimeMode dateTimeMode,boolean autoplan,int i, Object object){
            // Bit 2 of i restores autoplan true; with i = 0 the given flag is used.
            param.setDateTimeMode(dateTimeMode, (i & 2) != 0 ? true : autoplan);
        }

        public final void setTo(@NotNull SearchItem to, boolean autoplan) {
            Intrinsics.checkNotNullParameter(to, "destination");
            this.to.setValue(to);

            if(autoplan)
                tryPlan();
        }

        // true di base
        public  static /* synthetic */ void setToDefault(PlannerState param, SearchItem destination, boolean autoplan, int i, Object object) {
            // Example: i = 2 plans right after setting the destination, even if autoplan was
            // passed as false.
            param.setTo(destination, (i & 2) != 0 ? true : autoplan);
        }

        public final void setFrom(@NotNull SearchItem from, boolean autoplan) {
            Intrinsics.checkNotNullParameter(from, "origin");
            this.from.setValue(from);

            if(autoplan)
                tryPlan();
        }

        // true di base
        public  static  /* synthetic */ void setFromDefault(PlannerState param, SearchItem origin, boolean autoplan, int i, Object object) {
            param.setFrom(origin, (i & 2) != 0 ? true : autoplan);
        }

        public final void setTripOptions(@NotNull TripOptions tripOptions, boolean autoplan) {
            Intrinsics.checkNotNullParameter(tripOptions, "options");
            this.tripOptions.setValue(tripOptions);

            if(autoplan)
                tryPlan();
        }


        // true di base
        public static /* synthetic */ void setTripOptionsDefault(PlannerState param, TripOptions options, boolean autoplan, int i, Object object) {
            param.setTripOptions(options, (i & 2) != 0 ? true : autoplan);
        }

        /**
         * Reads both values before writing either, so neither is lost; a null side is swapped too.
         * Planning then follows unconditionally.
         */
        public final void swapFromAndTo() {
            SearchItem fromValue = from.getValue();
            SearchItem toValue = to.getValue();

            MutableLiveData<SearchItem> from = this.from;

            from.setValue(toValue);

            MutableLiveData<SearchItem> to = this.to;
            to.setValue(fromValue);

            tryPlan();
        }

        @SuppressWarnings("unchecked")
        public PlannerState(@NotNull MutableLiveData<SearchItem> from, @NotNull MutableLiveData<SearchItem> to, @NotNull MutableLiveData<TimeMode> tripDateTimeMode, @NotNull MutableLiveData<TripOptions> tripOptions, @NotNull Function4<? super SearchItem,? super SearchItem,? super TimeMode,? super TripOptions,Unit> plannerCallback) {
            super();
            Intrinsics.checkNotNullParameter(from, "from");
            Intrinsics.checkNotNullParameter(to, "to");
            Intrinsics.checkNotNullParameter(tripDateTimeMode, "tripDateTimeMode");
            Intrinsics.checkNotNullParameter(tripOptions, "tripOptions");
            Intrinsics.checkNotNullParameter(plannerCallback, "plannerCallback");
            this.from = from;
            this.to = to;
            this.dateTimeMode = tripDateTimeMode;
            this.tripOptions = tripOptions;
            // The cast narrows the callback's parameter types; it holds because a function taking
            // supertypes accepts the exact types.
            this.plannerCallback = (Function4<SearchItem, SearchItem, TimeMode, TripOptions, Unit>) plannerCallback;
            // Plans at once if all four LiveData already hold values, so creating the state can
            // itself call plannerCallback.
            tryPlan();
        }

        public PlannerState(MutableLiveData from, MutableLiveData to, MutableLiveData dateTimeMode, MutableLiveData tripOptions, Function4 plannerCallback, int i, DefaultConstructorMarker xdefaultconstructormarker) {
            // Mask bits 1, 2, 4 and 8 replace from, to, time mode and options, in that order, with
            // fresh LiveData: an empty origin and destination, a DepartureTime built with its own
            // defaults, and TripOptions(false). Example: i = 3 keeps the given time mode and
            // options, but the first tryPlan still stops because from and to are null.
            this(
                    ( i & 1 ) != 0 ? new MutableLiveData<SearchItem>(null) : from,
                    ( i & 2 ) != 0 ? new MutableLiveData<SearchItem>(null) : to,
                    ( i & 4 ) != 0 ? new MutableLiveData<TimeMode>(new TimeMode.DepartureTime(null,1,null)) : dateTimeMode,
                    ( i & 8 ) != 0 ? new MutableLiveData<TripOptions>(new TripOptions(false)) : tripOptions,
                    plannerCallback
            );
        }
    }

    /**
     * Selection of a single place on the map; title and subtitle are read from the marker on each
     * call, so they follow its current content.
     */
    public static final class SelectedPlaceState extends UiState{
        @NotNull
        private final MapItem.MapMarker indicator;


        public final String getSubtitle() {
            return this.indicator.getSubtitle();
        }

        public final String getTitle() {
            return this.indicator.getTitle();
        }

        @NotNull
        public final MapItem.MapMarker getIndicator() {
            return this.indicator;
        }

        @Override
        public String name() {
            return "SelectedPlaceState";
        }

        public SelectedPlaceState(@NotNull MapItem.MapMarker indicator) {
            super();
            Intrinsics.checkNotNullParameter(indicator, "pointMapIndicator");
            this.indicator = indicator;
        }
    }

    /**
     * Private, so only the nested state classes can extend UiState.
     */
    private UiState() {
    }
}
