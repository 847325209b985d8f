/*
 * Keeps the map and trip-planner screen in sync with a MapViewModel, four plain binding variables
 * and four included child bindings. A setter or an observed LiveData change only sets a bit in the
 * dirty-flag words and requests a rebind. executeBindings then copies and clears those words under
 * the lock and recomputes only the expressions whose bits are set. While it works it sets further
 * bits that record which branch each state test took, and later steps read those bits to decide
 * what else to fetch. Last it writes the results to views and runs the child bindings. The
 * constructor ends with invalidateAll, so the first pass recomputes and writes everything, and
 * later passes touch only what changed.
 */
package it.solnolia.webus.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import it.solnolia.webus.R;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.callbacks.BusStop;
import it.solnolia.webus.callbacks.LegModel;
import it.solnolia.webus.callbacks.PlannerActions;
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper;
import it.solnolia.webus.database.room.data.model.Reseller;
import it.solnolia.webus.model.TimeMode;
import it.solnolia.webus.model.TransportType;
import it.solnolia.webus.model.UiState;
import it.solnolia.webus.model.MapItem;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.search.SearchItem;
import it.solnolia.webus.ui.trip.TripTextKt;
import it.solnolia.webus.viewmodel.MapViewModel;
import it.solnolia.webus.viewmodel.StationDetailViewModel;
import it.solnolia.webus.viewmodel.StopDetailViewModel;

/**
 * Holds the view references declared in MapScreenBinding and implements ClickHandler, so the
 * ClickListener made in the constructor routes the panel click back into _internalCallbackOnClick
 * with source id 1.
 */
public class PlannerFragmentBindingImpl extends MapScreenBinding implements ClickListener.ClickHandler {

    /**
     * Says which layouts are included under which parent slot and which slots their binding
     * objects take. mapBindings reads it while it fills the 68-slot array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the resource id of each view that has an id but no binding expression to its slot in
     * the bindings array, so mapBindings can place it without a tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewIds;
    static {
        // 68 is the total number of slots. It must equal the count passed to mapBindings in the
        // public constructor, and it is one more than the highest slot used, 67.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(68);
        // The three bottom-sheet layouts are included directly under the root view (slot 0). Their
        // bindings land in slots 30, 31 and 32, which the private constructor casts to the three
        // child binding types.
        sIncludes.setIncludes(0, 
            new String[] {"bottom_sheet_dialog_ticket_reseller", "bottom_sheet_dialog_route_in_stop", "bottom_sheet_dialog_stations"},
            new int[] {30, 31, 32},
            new int[] {R.layout.bottom_sheet_dialog_ticket_reseller,
                R.layout.bottom_sheet_dialog_route_in_stop,
                R.layout.bottom_sheet_dialog_stations});
        // The coordinator in slot 20 includes the itineraries sheet, whose binding goes to slot 29
        // and becomes mboundView2001.
        sIncludes.setIncludes(20, 
            new String[] {"bottom_sheet_itineraries"},
            new int[] {29},
            new int[] {R.layout.bottom_sheet_itineraries});
        sViewIds = new android.util.SparseIntArray();
        // Each entry puts one id-only view into a fixed slot from 33 to 67. The private
        // constructor reads those same slots by number, so a slot changed here must be changed in
        // the matching cast there too.
        sViewIds.put(R.id.main_extended_map, 33);
        sViewIds.put(R.id.biglietti_refresh, 34);
        sViewIds.put(R.id.main_map_controller_container_constraintLayout, 35);
        sViewIds.put(R.id.main_map_selected_feature_chip_scrollview_barrier, 36);
        sViewIds.put(R.id.main_map_indicazioni_chip, 37);
        sViewIds.put(R.id.percorso_header_controls_constraintLayout, 38);
        sViewIds.put(R.id.percorso_header_back_constraintLayout, 39);
        sViewIds.put(R.id.percorso_header_start_cardView, 40);
        sViewIds.put(R.id.percorso_header_start_constraintLayout, 41);
        sViewIds.put(R.id.percorso_header_end_cardView, 42);
        sViewIds.put(R.id.percorso_header_end_constraintLayout, 43);
        sViewIds.put(R.id.percorso_header_switch_constraintLayout, 44);
        sViewIds.put(R.id.percorso_header_switch_imageView, 45);
        sViewIds.put(R.id.percorso_header_controls_divider_View, 46);
        sViewIds.put(R.id.percorso_header_options_constraintLayout, 47);
        sViewIds.put(R.id.percorso_header_options_date_constraintLayout, 48);
        sViewIds.put(R.id.percorso_header_options_date_imageView, 49);
        sViewIds.put(R.id.percorso_header_options_opzioni_constraintLayout, 50);
        sViewIds.put(R.id.percorso_header_controls_divider_bottom_View, 51);
        sViewIds.put(R.id.percorso_explicit_options_textView, 52);
        sViewIds.put(R.id.percorso_explicit_options_arrow_imageView, 53);
        sViewIds.put(R.id.percorso_explicit_options_controls_divider_View, 54);
        sViewIds.put(R.id.percorso_body_constraintLayout, 55);
        sViewIds.put(R.id.itinerary_bottom_constraintLayout, 56);
        sViewIds.put(R.id.itinerary_bottom_navigation_button_imageView, 57);
        sViewIds.put(R.id.itinerary_bottom_navigation_button_textView, 58);
        sViewIds.put(R.id.main_map_itinerary_mode_back_constraintLayout, 59);
        sViewIds.put(R.id.main_map_searchView_white_back_constraintLayout, 60);
        sViewIds.put(R.id.main_map_searchView_white_back_foreground_constraintLayout, 61);
        sViewIds.put(R.id.searchView_back_round_imageView, 62);
        sViewIds.put(R.id.searchView_back_imageView, 63);
        sViewIds.put(R.id.bottom_sheet_dialog_stations_bottom_controls_indicazioni_chip, 64);
        sViewIds.put(R.id.bottom_sheet_dialog_route_in_stop_bottom_controls_avvisi_chip, 65);
        sViewIds.put(R.id.bottom_sheet_dialog_route_in_stop_bottom_controls_orari_chip, 66);
        sViewIds.put(R.id.bottom_sheet_dialog_route_in_stop_bottom_controls_indicazioni_chip, 67);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView20;
    /**
     * Binding of the itineraries sheet included inside the coordinator. This class forwards
     * invalidation, pending-state checks, lifecycle owner and execution to it but never passes it
     * a value.
     */
    @Nullable
    private final it.solnolia.webus.databinding.BottomSheetItinerariesBinding mboundView2001;
    /**
     * Ticket reseller sheet binding from slot 30. It receives the current Reseller through
     * setTicket, and its root visibility follows the selected-marker state.
     */
    @Nullable
    private final it.solnolia.webus.databinding.BottomSheetDialogTicketResellerBinding mboundView3001;
    /**
     * Child binding from slot 31. It receives the stop-detail view model and the leg model, and
     * its root visibility follows the selected-marker state.
     */
    @Nullable
    private final it.solnolia.webus.databinding.TripDetailsBinding mboundView3102;
    /**
     * Child binding from slot 32. It receives the station-detail view model and the bus stop, and
     * its root visibility follows the selected-marker state.
     */
    @Nullable
    private final it.solnolia.webus.databinding.StopDetailsFragmentBinding mboundView3203;
    /**
     * Card that holds the planner notice. It is shown while a search is busy or while the
     * permission LiveData is true and the result list is null or empty.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView15;
    /**
     * Container inside the notice card whose background colour tells an info notice from an error
     * notice.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView16;
    /**
     * Notice text view. Its text and text colour both come from the helpers in TripTextKt.
     */
    @NonNull
    private final android.widget.TextView mboundView17;
    /**
     * Search bar container. It is hidden with GONE while full-map mode is on.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    /**
     * mapBindings walks the view tree under root once and fills the 68-slot array, using sIncludes
     * for included layouts, sViewIds for id-only views and the layout tags for bound views.
     */
    public PlannerFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 68, sIncludes, sViewIds));
    }
    /**
     * Hands each slot to the superclass in the order its constructor declares. After that it keeps
     * the remaining slots itself and makes the click callback.
     */
    private PlannerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of LiveData slots this binding observes. It matches local field ids 0
        // to 13 handled in onFieldChange.
        super(bindingComponent, root, 14
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[34]
            , (com.google.android.material.chip.Chip) bindings[65]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (com.google.android.material.chip.Chip) bindings[67]
            , (com.google.android.material.chip.Chip) bindings[66]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (com.google.android.material.chip.Chip) bindings[64]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[56]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[21]
            , (com.androidmapsextensions.MapView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (com.google.android.material.chip.Chip) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[60]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[61]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.constraintlayout.widget.Barrier) bindings[36]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[55]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.ImageView) bindings[53]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[54]
            , (android.widget.TextView) bindings[52]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.view.View) bindings[51]
            , (android.view.View) bindings[46]
            , (android.widget.ImageView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (android.widget.ImageView) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.ImageView) bindings[62]
            );
        // The layout tags on bound views were only needed so mapBindings could find them. Once the
        // views are in their fields the tags are cleared.
        this.panelNineteen.setTag(null);
        this.panelTop.setTag(null);
        this.titleView.setTag(null);
        this.textThree.setTag(null);
        this.subtitleView.setTag(null);
        this.panelTwo.setTag(null);
        this.textOne.setTag(null);
        this.fab.setTag(null);
        this.panelFour.setTag(null);
        this.panelTen.setTag(null);
        this.coordinator.setTag(null);
        this.cardOne.setTag(null);
        this.progressBar.setTag(null);
        this.textFour.setTag(null);
        this.textFive.setTag(null);
        // setContainedBinding links the included binding as a child of this one. invalidateAll,
        // hasPendingBindings, setLifecycleOwner and executeBindings call all four children without
        // a null check, so each child slot must be filled.
        this.mboundView3001 = (it.solnolia.webus.databinding.BottomSheetDialogTicketResellerBinding) bindings[30];
        setContainedBinding(this.mboundView3001);
        this.mboundView3102 = (it.solnolia.webus.databinding.TripDetailsBinding) bindings[31];
        setContainedBinding(this.mboundView3102);
        this.mboundView3203 = (it.solnolia.webus.databinding.StopDetailsFragmentBinding) bindings[32];
        setContainedBinding(this.mboundView3203);
        this.mboundView15 = (androidx.cardview.widget.CardView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        // The coordinator that hosts the itineraries sheet. The only binding work on it is
        // clearing its tag.
        this.mboundView20 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView2001 = (it.solnolia.webus.databinding.BottomSheetItinerariesBinding) bindings[29];
        setContainedBinding(this.mboundView2001);
        this.recyclerView.setTag(null);
        this.container.setTag(null);
        this.iconThree.setTag(null);
        this.textSeven.setTag(null);
        this.iconFour.setTag(null);
        this.textEight.setTag(null);
        this.materialProgress.setTag(null);
        this.textNine.setTag(null);
        this.panelSix.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback9 = new ClickListener(this, 1);
        // Runs last because it calls into all four child bindings, which must already be assigned.
        // It schedules the first full pass.
        invalidateAll();
    }

    /**
     * Sets only bit 0x100000. Every mask in executeBindings includes that bit, so the next pass
     * recomputes and writes every value. It is also the only bit that attaches the panel click
     * listener.
     */
    @Override
    public void invalidateAll() {
        // executeBindings reads and clears the same fields under the same monitor. A bit set by
        // another thread while a pass runs therefore survives for the next pass.
        synchronized(this) {
                mDirtyFlags = 0x100000L;
                // The second word only holds bits derived during a pass, so a full invalidation
                // starts it empty.
                mDirtyFlags2 = 0x0L;
        }
        // Each child has its own dirty flags, so invalidating this binding alone would not refresh
        // them.
        mboundView2001.invalidateAll();
        mboundView3001.invalidateAll();
        mboundView3102.invalidateAll();
        mboundView3203.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if either dirty word of this binding is non-zero, or if any of the four
     * children has pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the flag reads need the lock. The child checks use each child's own
            // synchronisation.
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags2 != 0) {
                return true;
            }
        }
        if (mboundView2001.hasPendingBindings()) {
            return true;
        }
        if (mboundView3001.hasPendingBindings()) {
            return true;
        }
        if (mboundView3102.hasPendingBindings()) {
            return true;
        }
        if (mboundView3203.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches a variable by its binding id: 19 planner actions, 41 stop-detail view model, 36
     * station-detail view model, 22 map view model, 43 leg model and 37 bus stop. It returns false
     * for any other id so the caller knows the variable does not belong here. A value of the wrong
     * type for a known id fails its cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setPlannerActions((PlannerActions) variable);
        }
        else if (41 == variableId) {
            setStopDetailViewModel((StopDetailViewModel) variable);
        }
        else if (36 == variableId) {
            setStationDetailViewModel((StationDetailViewModel) variable);
        }
        else if (22 == variableId) {
            setMapViewModel((MapViewModel) variable);
        }
        else if (43 == variableId) {
            setLegModel((LegModel) variable);
        }
        else if (37 == variableId) {
            setBusStop((BusStop) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4000, but no view write is gated on that bit. The stored value is read when a
     * click arrives, so a new PlannerActions takes effect for the next click without any view
     * changing.
     */
    @Override
    public void setPlannerActions(@Nullable PlannerActions plannerActions) {
        this.mPlannerActions = plannerActions;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Tells observers of this binding that variable 19 changed. requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 0x8000 appears only in mask 0x108000, so the next pass just forwards the view model to
     * the slot-31 child through setTripState.
     */
    @Override
    public void setStopDetailViewModel(@Nullable StopDetailViewModel stopDetailViewModel) {
        this.mStopDetailViewModel = stopDetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    /**
     * Bit 0x10000 appears only in mask 0x110000, so the next pass just calls setRoute on the
     * slot-32 child.
     */
    @Override
    public void setStationDetailViewModel(@Nullable StationDetailViewModel stationDetailViewModel) {
        this.mStationDetailViewModel = stationDetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    /**
     * Bit 0x20000 is part of almost every mask. Replacing the view model makes the next pass fetch
     * every LiveData again, move each observer to the new source and rewrite the views that depend
     * on it.
     */
    @Override
    public void setMapViewModel(@Nullable MapViewModel mapViewModel) {
        this.mMapViewModel = mapViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    /**
     * Bit 0x40000 appears only in mask 0x140000, which forwards the leg model to the slot-31 child
     * through setTrip.
     */
    @Override
    public void setLegModel(@Nullable LegModel legModel) {
        this.mLegModel = legModel;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    /**
     * Bit 0x80000 appears only in mask 0x180000, which forwards the stop to the slot-32 child
     * through setStop.
     */
    @Override
    public void setBusStop(@Nullable BusStop busStop) {
        this.mBusStop = busStop;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    /**
     * Passes the same owner to every child, so LiveData observed inside the included layouts
     * follows the same lifecycle as this binding's own LiveData.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2001.setLifecycleOwner(lifecycleOwner);
        mboundView3001.setLifecycleOwner(lifecycleOwner);
        mboundView3102.setLifecycleOwner(lifecycleOwner);
        mboundView3203.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 route hidden, 1 train stops
     * result, 2 route data, 3 permission, 4 date-time mode, 5 busy, 6 options collapsed, 7
     * full-map mode, 8 map state, 9 origin, 10 itinerary page, 11 destination, 12 bus stops list
     * and 13 planner refreshing. Each handler sets the bit 1 << slot in mDirtyFlags and returns
     * true so a rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFirstLoadChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onItineraryChanged((MutableLiveData<Itinerary>) object, fieldId);
            case 2 :
                return onResellerChanged((MutableLiveData<Reseller>) object, fieldId);
            case 3 :
                return onAvailabilityChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onTicketInfoChanged((MutableLiveData<TimeMode>) object, fieldId);
            case 5 :
                return onEmptyStateChanged((MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
            case 7 :
                return onVisibleChanged((MutableLiveData<Boolean>) object, fieldId);
            case 8 :
                return onPlannerStateChanged((MutableLiveData<UiState>) object, fieldId);
            case 9 :
                return onStartLegChanged((MutableLiveData<SearchItem>) object, fieldId);
            case 10 :
                return onPageIndexChanged((MutableLiveData<Integer>) object, fieldId);
            case 11 :
                return onEndLegChanged((MutableLiveData<SearchItem>) object, fieldId);
            case 12 :
                return onItineraryListChanged((MutableLiveData<List<Itinerary>>) object, fieldId);
            case 13 :
                return onCalculatingChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * For LiveData only field id 0, meaning the whole value, arrives, and any other id is ignored.
     * Bit 0x1 from the route-hidden LiveData drives only the progressBar visibility.
     */
    private boolean onFirstLoadChanged(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 comes from the train-stops-result LiveData and drives the arrival time text and the
     * duration text.
     */
    private boolean onItineraryChanged(MutableLiveData<Itinerary> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 comes from the route-data LiveData and drives only setTicket on the reseller sheet.
     */
    private boolean onResellerChanged(MutableLiveData<Reseller> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 comes from the permission LiveData and is part of the notice masks 0x121028 and
     * 0x123028, so it affects the notice card, its text and colours, and the recycler visibility.
     */
    private boolean onAvailabilityChanged(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 comes from the planner state's date-time mode and feeds the time-mode text through
     * mask 0x120110.
     */
    private boolean onTicketInfoChanged(MutableLiveData<TimeMode> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 comes from the busy LiveData. It feeds the material progress bar, the notice and
     * the recycler visibility.
     */
    private boolean onEmptyStateChanged(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 comes from the options-collapsed LiveData and drives only the explicit-options
     * container through mask 0x120040.
     */
    private boolean onLoadingChanged(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 comes from the full-map LiveData and drives the search bar container and the
     * floating action button.
     */
    private boolean onVisibleChanged(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 comes from the map-state LiveData. It is part of nearly every visibility mask,
     * because most panels depend on which UiState subtype is current.
     */
    private boolean onPlannerStateChanged(MutableLiveData<UiState> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 comes from the planner origin LiveData and drives the start header icon, tint and
     * text through mask 0x120300.
     */
    private boolean onStartLegChanged(MutableLiveData<SearchItem> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 comes from the planner destination LiveData and drives the end header through mask
     * 0x120900.
     */
    private boolean onEndLegChanged(MutableLiveData<SearchItem> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 comes from the itinerary-page LiveData and drives only the page indicator text
     * through mask 0x121400.
     */
    private boolean onPageIndexChanged(MutableLiveData<Integer> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 comes from the bus-stops-list LiveData. The list size feeds the page indicator,
     * and the list feeds the notice and the recycler visibility.
     */
    private boolean onItineraryListChanged(MutableLiveData<List<Itinerary>> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 comes from the planner-refreshing LiveData. It feeds the material progress bar
     * (mask 0x122020) and the recycler visibility (mask 0x123028).
     */
    private boolean onCalculatingChanged(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages. It reads LiveData values for the set bits and records branch results
     * as extra bits. It then reads the values that only some branches need. Last it applies each
     * view write under its own mask, so a view is written only when something it depends on
     * changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags2 = 0;
        // The copy and the clear happen together under the lock. A setter or LiveData change after
        // this point sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags2 = mDirtyFlags2;
            mDirtyFlags2 = 0;
        }
        // Copies the variables into locals so a setter running during the pass cannot change a
        // value between two uses. That setter's own bit triggers the next pass.
        StopDetailViewModel stopDetailViewModel = mStopDetailViewModel;
        StationDetailViewModel stationDetailViewModel = mStationDetailViewModel;
        MapViewModel mapViewModel = mMapViewModel;
        LegModel legModel = mLegModel;
        BusStop busStop = mBusStop;
        // Stays null. It is the value of startText when the start header is not dirty.
        String nullText = null;
        boolean calculating;
        int calculatingValue;
        int optionsNotNull;
        Boolean optionsCollapsed;
        int fullMapMode;
        LiveData fullMapModeData;
        boolean isSelectedPlace;
        int uiStateNotNull;
        boolean isPlanner;
        boolean isNormal;
        UiState uiState;
        int itineraryCount;
        LiveData itinerariesData;
        boolean isSelectedMarker;
        int visibleValue;
        int bottomSheetsVisibility;
        int plannerHeaderVisibility;
        int noticeTextColor;
        int selectedPlaceVisibility;
        String noticeText;
        Boolean searchDone;
        LiveData searchDoneData;
        int itineraryModeVisibility;
        int searchBarVisibility;
        LiveData uiStateData;
        Boolean fullMapModeBoxed;
        Reseller reseller;
        String pageIndicatorText;
        int selectedFeatureProgressVisibility;
        boolean searchDoneValue;
        String durationText;
        List itineraries;
        String arrivalText;
        int selectedMarkerVisibility;
        // each bit of the dirty flags marks an expression that has to be evaluated again
        if ((dirtyFlags & 0x123fffL) != 0L) {
            // Mask 0x120001 means route-hidden changed, the view model changed, or everything was
            // invalidated.
            long loadingDirty = dirtyFlags & 0x120001L;
            if (loadingDirty != 0L) {
                LiveData loadingData;
                if (mapViewModel != null) {
                    loadingData = mapViewModel.getRouteHidden();
                } else {
                    loadingData = null;
                }
                // Moves the slot-0 observer to this LiveData, or removes it when the value is
                // null, so later changes arrive as onFieldChange(0, ...).
                updateLiveDataRegistration(0, loadingData);
                int loading;
                // safeUnbox turns a null Boolean into false, so an unset or missing value leaves
                // the progress bar GONE.
                if (ViewDataBinding.safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null)) {
                    loading = 1;
                } else {
                    loading = 0;
                }
                if (loadingDirty != 0L) {
                    dirtyFlags2 |= loading != 0 ? 16L : 8L;
                }
                // 8 is GONE and 0 is VISIBLE. The progress bar shows only while the route-hidden
                // value is true.
                if (loading == 0) {
                    selectedFeatureProgressVisibility = 8;
                } else {
                    selectedFeatureProgressVisibility = 0;
                }
            } else {
                // This default never reaches the view, because progressBar is written only under
                // the same 0x120001 mask.
                selectedFeatureProgressVisibility = 0;
            }
            if ((dirtyFlags & 0x120002L) != 0L) {
                LiveData itineraryData;
                if (mapViewModel != null) {
                    itineraryData = mapViewModel.getTrainStopsResult2();
                } else {
                    itineraryData = null;
                }
                // Slot 1 must be registered again on every recompute so a replaced view model's
                // itinerary is the one being observed.
                updateLiveDataRegistration(1, itineraryData);
                Itinerary itinerary;
                if (itineraryData != null) {
                    itinerary = (Itinerary) itineraryData.getValue();
                } else {
                    itinerary = null;
                }
                Long endTime;
                Integer duration;
                if (itinerary != null) {
                    endTime = itinerary.getEndTime();
                    duration = itinerary.getDuration();
                } else {
                    duration = null;
                    endTime = null;
                }
                // A missing itinerary or a missing end time or duration turns into 0 through
                // safeUnbox, and 0 is what the formatters then receive.
                long endTimeValue = ViewDataBinding.safeUnbox(endTime);
                int durationValue = ViewDataBinding.safeUnbox(duration);
                // The root view's context is used because the time formatting needs a Context.
                arrivalText = TripTextKt.formatTime(endTimeValue, getRoot().getContext(), false);
                durationText = TripTextKt.formatDuration(durationValue, false);
            } else {
                arrivalText = null;
                durationText = null;
            }
            // The reseller is only passed through to the ticket sheet, so no derived state comes
            // from it.
            if ((dirtyFlags & 0x120004L) != 0L) {
                LiveData resellerData;
                if (mapViewModel != null) {
                    resellerData = mapViewModel.getRouteDataLive();
                } else {
                    resellerData = null;
                }
                updateLiveDataRegistration(2, resellerData);
                if (resellerData != null) {
                    reseller = (Reseller) resellerData.getValue();
                } else {
                    reseller = null;
                }
            } else {
                reseller = null;
            }
            // Reads the permission value whenever the notice mask 0x121028 is dirty, because the
            // notice colour and text helpers below need it as searchDoneValue.
            if ((dirtyFlags & 0x121028L) != 0L) {
                if (mapViewModel != null) {
                    searchDoneData = mapViewModel.getHasPermission();
                } else {
                    searchDoneData = null;
                }
                updateLiveDataRegistration(3, searchDoneData);
                if (searchDoneData != null) {
                    searchDone = (Boolean) searchDoneData.getValue();
                } else {
                    searchDone = null;
                }
                searchDoneValue = ViewDataBinding.safeUnbox(searchDone);
                if ((dirtyFlags2 & 0x200000000L) != 0L) {
                    dirtyFlags2 |= searchDoneValue ? 4096L : 2048L;
                }
            } else {
                searchDone = null;
                searchDoneData = null;
                searchDoneValue = false;
            }
            // Mask 0x123028 also covers the planner-refreshing bit, because the recycler
            // visibility computed later depends on this busy value.
            long calculatingDirty = dirtyFlags & 0x123028L;
            Boolean calculatingBoxed;
            if (calculatingDirty != 0L) {
                LiveData calculatingData;
                if (mapViewModel != null) {
                    calculatingData = mapViewModel.getBusy();
                } else {
                    calculatingData = null;
                }
                updateLiveDataRegistration(5, calculatingData);
                if (calculatingData != null) {
                    calculatingBoxed = (Boolean) calculatingData.getValue();
                } else {
                    calculatingBoxed = null;
                }
                // A null busy value counts as not busy.
                calculating = ViewDataBinding.safeUnbox(calculatingBoxed);
                if (calculatingDirty != 0L) {
                    // The not-busy bit 0x200000000 in the second word later lets the permission
                    // value keep noticeFlag set. When busy is true that bit stays clear, and the
                    // notice is forced visible by the busy value instead.
                    if (calculating) {
                        dirtyFlags2 |= 0x400000000L;
                    } else {
                        dirtyFlags2 |= 0x200000000L;
                    }
                }
                if (calculating) {
                    calculatingValue = 1;
                } else {
                    calculatingValue = 0;
                }
                // When not busy, bit 0x8000000 is set, and that bit alone lets the
                // planner-refreshing LiveData be read further down. When busy, that read is
                // skipped and the progress bar is shown anyway.
                if ((dirtyFlags & 0x122020L) != 0L) {
                    dirtyFlags |= calculatingValue != 0 ? 268435456L : 134217728L;
                }
                // When not busy, bit 0x2000000000 is set. It turns on the second permission read
                // and the choice between the error background and the transparent background.
                // While busy the notice always uses the info colour.
                if ((dirtyFlags & 0x121028L) != 0L) {
                    if (calculatingValue != 0) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
            } else {
                calculatingBoxed = null;
                calculatingValue = 0;
                calculating = false;
            }
            // optionsNotNull records only whether the value is non-null. The second-word bit 0x400
            // then lets the negated value be computed further down.
            long optionsDirty = dirtyFlags & 0x120040L;
            if (optionsDirty != 0L) {
                LiveData optionsData;
                if (mapViewModel != null) {
                    optionsData = mapViewModel.getOptionsCollapsed();
                } else {
                    optionsData = null;
                }
                updateLiveDataRegistration(6, optionsData);
                if (optionsData != null) {
                    optionsCollapsed = (Boolean) optionsData.getValue();
                } else {
                    optionsCollapsed = null;
                }
                // Example: collapsed = null gives 0 and the options stay hidden, false gives 1 and
                // they are shown, and true gives 1 but they are still hidden.
                if (optionsCollapsed != null) {
                    optionsNotNull = 1;
                } else {
                    optionsNotNull = 0;
                }
                if (optionsDirty != 0L) {
                    dirtyFlags2 |= optionsNotNull != 0 ? 1024L : 512L;
                }
            } else {
                optionsCollapsed = null;
                optionsNotNull = 0;
            }
            long fullMapDirty = dirtyFlags & 0x120080L;
            if (fullMapDirty != 0L) {
                if (mapViewModel != null) {
                    fullMapModeData = mapViewModel.getFullMapMode();
                } else {
                    fullMapModeData = null;
                }
                // Slot 7 is registered here. It may be registered again further down for the fab
                // branch with the same LiveData.
                updateLiveDataRegistration(7, fullMapModeData);
                if (fullMapModeData != null) {
                    fullMapModeBoxed = (Boolean) fullMapModeData.getValue();
                } else {
                    fullMapModeBoxed = null;
                }
                if (ViewDataBinding.safeUnbox(fullMapModeBoxed)) {
                    fullMapMode = 1;
                } else {
                    fullMapMode = 0;
                }
                if (fullMapDirty != 0L) {
                    dirtyFlags |= fullMapMode != 0 ? 4398046511104L : 2199023255552L;
                }
                // Full-map mode hides the search bar with GONE, and any other value, including
                // null, keeps it VISIBLE.
                searchBarVisibility = fullMapMode != 0 ? 8 : 0;
            } else {
                fullMapModeData = null;
                fullMapModeBoxed = null;
                fullMapMode = 0;
                searchBarVisibility = 0;
            }
            // The mask covers the origin, destination, date-time and full-map bits as well as the
            // map-state bit, because those outputs also need the current UiState to decide what to
            // show.
            if ((dirtyFlags & 0x120b90L) != 0L) {
                if (mapViewModel != null) {
                    uiStateData = mapViewModel.getMapState();
                } else {
                    uiStateData = null;
                }
                updateLiveDataRegistration(8, uiStateData);
                if (uiStateData != null) {
                    uiState = (UiState) uiStateData.getValue();
                } else {
                    uiState = null;
                }
                long uiStateDirty = dirtyFlags & 0x120100L;
                if (uiStateDirty != 0L) {
                    // instanceof is false for null, so a null state counts as none of these
                    // subtypes and hides the place, marker and itinerary panels.
                    isSelectedPlace = uiState instanceof UiState.SelectedPlaceState;
                    isSelectedMarker = uiState instanceof UiState.SelectedOriginalMarkerState;
                    boolean isItinerary = uiState instanceof UiState.ItineraryState;
                    if (uiStateDirty != 0L) {
                        long placeFlags;
                        long placeFlag;
                        // For a selected place, second-word bits 4, 0x10000 and 0x40000000 allow
                        // the place's title and subtitle to be read further down. The other branch
                        // sets bits that no later step reads for the place values.
                        if (isSelectedPlace) {
                            placeFlags = dirtyFlags2 | 4L | 0x40L | 0x10000L;
                            placeFlag = 1073741824L;
                        } else {
                            placeFlags = dirtyFlags2 | 2L | 0x20L | 0x8000L;
                            placeFlag = 536870912L;
                        }
                        dirtyFlags2 = placeFlags | placeFlag;
                    }
                    if (uiStateDirty != 0L) {
                        // For a selected marker, bit 0x400000000000000 enables the "#code - name"
                        // title, bit 0x40000000 the train check and second-word bit 0x1000000000
                        // the bus check, all further down.
                        if (isSelectedMarker) {
                            dirtyFlags = dirtyFlags | 0x40000000L | 0x4000000000000L | 0x400000000000000L;
                            dirtyFlags2 = dirtyFlags2 | 0x1000000L | 0x1000000000L;
                        } else {
                            dirtyFlags = dirtyFlags | 0x20000000L | 0x2000000000000L | 0x200000000000000L;
                            dirtyFlags2 = dirtyFlags2 | 0x800000L | 0x800000000L;
                        }
                    }
                    if ((dirtyFlags & 0x120100L) != 0L) {
                        dirtyFlags |= isItinerary ? 4611686018427387904L : 2305843009213693952L;
                    }
                    if (isSelectedPlace) {
                        selectedPlaceVisibility = 0;
                    } else {
                        selectedPlaceVisibility = 8;
                    }
                    if (isSelectedMarker) {
                        selectedMarkerVisibility = 0;
                    } else {
                        selectedMarkerVisibility = 8;
                    }
                    // When no marker is selected the three bottom sheets become INVISIBLE (4)
                    // instead of GONE, so they stay in the layout but are not drawn.
                    if (isSelectedMarker) {
                        bottomSheetsVisibility = 0;
                    } else {
                        bottomSheetsVisibility = 4;
                    }
                    if (isItinerary) {
                        itineraryModeVisibility = 0;
                    } else {
                        itineraryModeVisibility = 8;
                    }
                } else {
                    // These defaults apply when the state was read only for another output, such
                    // as the origin changing. Nothing here is written to a view, because those
                    // writes need bit 0x120100.
                    isSelectedPlace = false;
                    isSelectedMarker = false;
                    itineraryModeVisibility = 0;
                    selectedPlaceVisibility = 0;
                    selectedMarkerVisibility = 0;
                    bottomSheetsVisibility = 0;
                }
                if ((dirtyFlags & 0x120b10L) != 0L) {
                    isPlanner = uiState instanceof UiState.PlannerState;
                    // A planner state sets bit 0x400000000, which triggers the destination read.
                    // Bit 0x10000000000 triggers the date-time-mode read and second-word bit
                    // 0x4000000 the origin read, all further down.
                    if ((dirtyFlags & 0x120900L) != 0L) {
                        if (isPlanner) {
                            dirtyFlags |= 0x400000000L;
                        } else {
                            dirtyFlags |= 0x200000000L;
                        }
                    }
                    if ((dirtyFlags & 0x120110L) != 0L) {
                        if (isPlanner) {
                            dirtyFlags |= 0x10000000000L;
                        } else {
                            dirtyFlags |= 0x8000000000L;
                        }
                    }
                    long plannerDirty = dirtyFlags & 0x120100L;
                    if (plannerDirty != 0L) {
                        dirtyFlags2 |= isPlanner ? 1048576L : 524288L;
                    }
                    if ((dirtyFlags & 0x120300L) != 0L) {
                        if (isPlanner) {
                            dirtyFlags2 |= 0x4000000L;
                        } else {
                            dirtyFlags2 |= 0x2000000L;
                        }
                    }
                    // The planner header is hidden only when the state itself changed and is not a
                    // PlannerState. A change to the origin alone keeps the default 0, but that
                    // value is not written either, since the header write needs 0x120100.
                    if (plannerDirty != 0L && !isPlanner) {
                        plannerHeaderVisibility = 8;
                    } else {
                        plannerHeaderVisibility = 0;
                    }
                } else {
                    isPlanner = false;
                    plannerHeaderVisibility = 0;
                }
                long uiStateNotNullDirty = dirtyFlags & 0x120b00L;
                if (uiStateNotNullDirty != 0L) {
                    if (uiState != null) {
                        uiStateNotNull = 1;
                    } else {
                        uiStateNotNull = 0;
                    }
                    if (uiStateNotNullDirty != 0L) {
                        if (uiStateNotNull != 0) {
                            dirtyFlags |= 0x4000000L;
                        } else {
                            dirtyFlags |= 0x2000000L;
                        }
                    }
                } else {
                    uiStateNotNull = 0;
                }
                long normalDirty = dirtyFlags & 0x120180L;
                if (normalDirty != 0L) {
                    // A NormalState sets second-word bit 0x4000000000, which re-reads full-map
                    // mode further down so the fab can be shown only in NormalState with full-map
                    // mode on.
                    isNormal = uiState instanceof UiState.NormalState;
                    if (normalDirty != 0L) {
                        if (isNormal) {
                            dirtyFlags2 |= 0x4000000000L;
                        } else {
                            dirtyFlags2 |= 0x2000000000L;
                        }
                    }
                } else {
                    isNormal = false;
                }
            } else {
                uiState = null;
                uiStateData = null;
                isNormal = false;
                isPlanner = false;
                isSelectedMarker = false;
                itineraryModeVisibility = 0;
                selectedPlaceVisibility = 0;
                selectedMarkerVisibility = 0;
                isSelectedPlace = false;
                bottomSheetsVisibility = 0;
                plannerHeaderVisibility = 0;
                uiStateNotNull = 0;
            }
            long pageDirty = dirtyFlags & 0x121400L;
            Integer selectedPage;
            if (pageDirty != 0L) {
                LiveData pageData;
                if (mapViewModel != null) {
                    pageData = mapViewModel.getItineraryPage();
                } else {
                    pageData = null;
                }
                updateLiveDataRegistration(10, pageData);
                if (pageData != null) {
                    selectedPage = (Integer) pageData.getValue();
                } else {
                    selectedPage = null;
                }
            } else {
                selectedPage = null;
            }
            if ((dirtyFlags & 0x121428L) != 0L) {
                if (mapViewModel != null) {
                    itinerariesData = mapViewModel.getBusStopsLive();
                } else {
                    itinerariesData = null;
                }
                updateLiveDataRegistration(12, itinerariesData);
                if (itinerariesData != null) {
                    itineraries = (List) itinerariesData.getValue();
                } else {
                    itineraries = null;
                }
                if (pageDirty != 0L) {
                    if (itineraries != null) {
                        itineraryCount = itineraries.size();
                    } else {
                        itineraryCount = 0;
                    }
                    Resources resources = this.textOne.getResources();
                    Object[] formatArgs = new Object[2];
                    visibleValue = 0;
                    formatArgs[0] = selectedPage;
                    formatArgs[1] = itineraryCount;
                    pageIndicatorText = resources.getString(R.string.planner_itinerary_page_indicator, formatArgs);
                } else {
                    visibleValue = 0;
                    pageIndicatorText = null;
                    itineraryCount = 0;
                }
                long noticeDirty = dirtyFlags & 0x121028L;
                if (noticeDirty != 0L) {
                    noticeTextColor = TripTextKt.getNoticeColor(getRoot().getContext(), calculatingBoxed, searchDoneValue, itineraries);
                    boolean notFound = TripTextKt.shouldShowNoticeError(calculatingBoxed, searchDoneValue, itineraries);
                    if (noticeDirty != 0L) {
                        dirtyFlags |= notFound ? 72057594037927936L : 36028797018963968L;
                    }
                    Resources resources;
                    int textRes;
                    if (notFound) {
                        resources = this.mboundView17.getResources();
                        textRes = R.string.errors_planner_notFound_title;
                    } else {
                        resources = this.mboundView17.getResources();
                        textRes = R.string.planner_calculating_path;
                    }
                    noticeText = resources.getString(textRes);
                } else {
                    noticeText = null;
                    noticeTextColor = 0;
                }
            } else {
                visibleValue = 0;
                pageIndicatorText = null;
                itinerariesData = null;
                itineraryCount = 0;
                itineraries = null;
                noticeText = null;
                noticeTextColor = 0;
            }
        } else {
            visibleValue = 0;
            reseller = null;
            arrivalText = null;
            durationText = null;
            pageIndicatorText = null;
            itineraries = null;
            searchDone = null;
            optionsCollapsed = null;
            fullMapModeData = null;
            searchDoneData = null;
            fullMapModeBoxed = null;
            uiStateData = null;
            noticeText = null;
            uiState = null;
            itinerariesData = null;
            selectedMarkerVisibility = 0;
            plannerHeaderVisibility = 0;
            bottomSheetsVisibility = 0;
            selectedPlaceVisibility = 0;
            selectedFeatureProgressVisibility = 0;
            itineraryModeVisibility = 0;
            searchDoneValue = false;
            calculatingValue = 0;
            calculating = false;
            optionsNotNull = 0;
            fullMapMode = 0;
            searchBarVisibility = 0;
            noticeTextColor = 0;
            isSelectedPlace = false;
            uiStateNotNull = 0;
            isNormal = false;
            isPlanner = false;
            itineraryCount = 0;
            isSelectedMarker = false;
        }
        boolean plannerWithState;
        // plannerWithState is true only for a non-null PlannerState. It decides whether the header
        // icons come from the planner's origin and destination or fall back to a fixed red pin
        // with a black tint.
        if ((dirtyFlags & 0x120b00L) != 0L) {
            if (uiStateNotNull != 0) {
                plannerWithState = isPlanner;
            } else {
                plannerWithState = false;
            }
            if ((dirtyFlags & 0x120300L) != 0L) {
                if (plannerWithState) {
                    // Bit 0x1000000000 in the first word enables the origin icon, and second-word
                    // bit 0x400000 enables the origin tint, both read further down from the
                    // planner's from item.
                    dirtyFlags |= 0x1000000000L;
                    dirtyFlags2 |= 0x400000L;
                } else {
                    dirtyFlags |= 0x800000000L;
                    dirtyFlags2 |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x120900L) != 0L) {
                if (plannerWithState) {
                    // Second-word bit 1 enables the destination icon and bit 0x10000000000 the
                    // destination tint, both read further down from the planner's to item.
                    dirtyFlags2 = dirtyFlags2 | 1L | 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000000000L;
                    dirtyFlags2 |= 0x8000000000L;
                }
            }
        } else {
            plannerWithState = false;
        }
        UiState.PlannerState plannerState;
        String timeModeText;
        LiveData startData;
        SearchItem start;
        LiveData endData;
        SearchItem end;
        int refreshing;
        int isTrain;
        int isBus;
        int searchDoneInt;
        int hasSubtitle;
        int hasStart;
        int hasEnd;
        String subtitle;
        String markerTitle;
        Boolean refreshingValue;
        String title;
        LiveData refreshingData;
        // Second stage. It runs only when a first-stage branch set a bit asking for a value that
        // depends on that branch. For example, a map-state change that finds a PlannerState sets
        // 0x400000000 and 0x10000000000, so the destination and the time mode are read here.
        if ((dirtyFlags & 0x400012448000000L) == 0L && (dirtyFlags2 & 0x5244010004L) == 0L) {
            markerTitle = null;
            refreshingValue = null;
            refreshingData = null;
            title = null;
            plannerState = null;
            timeModeText = null;
            startData = null;
            start = null;
            endData = null;
            end = null;
            refreshing = 0;
            isTrain = 0;
            isBus = 0;
            searchDoneInt = 0;
            hasSubtitle = 0;
            hasStart = 0;
            hasEnd = 0;
            subtitle = null;
        } else {
            long searchDoneDirty = dirtyFlags & 0x2000000000L;
            if (searchDoneDirty != 0L || (dirtyFlags2 & 0x200000000L) != 0L) {
                // Uses the view model's LiveData when there is one, otherwise the one read
                // earlier. Slot 3 is registered again with the same source, so the observer stays
                // attached.
                LiveData searchDoneLiveData = mapViewModel != null ? mapViewModel.getHasPermission() : searchDoneData;
                updateLiveDataRegistration(3, searchDoneLiveData);
                searchDoneValue = ViewDataBinding.safeUnbox(searchDoneLiveData != null ? (Boolean) searchDoneLiveData.getValue() : searchDone);
                if ((dirtyFlags2 & 0x200000000L) != 0L) {
                    dirtyFlags2 |= searchDoneValue ? 4096L : 2048L;
                }
                if (searchDoneDirty != 0L) {
                    if (searchDoneValue) {
                        searchDoneInt = 1;
                    } else {
                        searchDoneInt = 0;
                    }
                    if (searchDoneDirty != 0L) {
                        // When the permission is true, second-word bit 0x100 makes the itinerary
                        // list's null check run further down.
                        dirtyFlags2 |= searchDoneInt != 0 ? 256L : 128L;
                    }
                } else {
                    searchDoneInt = 0;
                }
            } else {
                searchDoneInt = 0;
            }
            // Only NormalState reaches this read. The recomputed fullMapMode then feeds the fab
            // visibility.
            if ((dirtyFlags2 & 0x4000000000L) != 0L) {
                LiveData fullMapLiveData = mapViewModel != null ? mapViewModel.getFullMapMode() : fullMapModeData;
                updateLiveDataRegistration(7, fullMapLiveData);
                if (ViewDataBinding.safeUnbox(fullMapLiveData != null ? (Boolean) fullMapLiveData.getValue() : fullMapModeBoxed)) {
                    fullMapMode = 1;
                } else {
                    fullMapMode = 0;
                }
                if ((dirtyFlags & 0x120080L) != 0L) {
                    dirtyFlags |= fullMapMode != 0 ? 4398046511104L : 2199023255552L;
                }
            }
            // Inner gate for the place, planner and marker values. It is skipped when none of
            // their request bits was set in the first stage.
            if ((dirtyFlags & 0x400010440000000L) == 0L && (dirtyFlags2 & 0x1044010004L) == 0L) {
                markerTitle = null;
                subtitle = null;
                title = null;
                plannerState = null;
                timeModeText = null;
                startData = null;
                start = null;
                endData = null;
                end = null;
                isTrain = 0;
                isBus = 0;
                hasSubtitle = 0;
                hasStart = 0;
                hasEnd = 0;
            } else {
                // Reads the state again so the casts below use the current value even when the
                // first-stage read was skipped.
                LiveData uiStateLiveData = mapViewModel != null ? mapViewModel.getMapState() : uiStateData;
                updateLiveDataRegistration(8, uiStateLiveData);
                if (uiStateLiveData != null) {
                    uiState = (UiState) uiStateLiveData.getValue();
                }
                // The place bits are set only in the branch where the state is a
                // SelectedPlaceState, and the cast below relies on that.
                if ((dirtyFlags2 & 0x40010004L) != 0L) {
                    UiState.SelectedPlaceState selectedPlace;
                    if (uiState != null) {
                        selectedPlace = (UiState.SelectedPlaceState) uiState;
                    } else {
                        selectedPlace = null;
                    }
                    title = (dirtyFlags2 & 4L) != 0L && selectedPlace != null ? selectedPlace.getTitle() : null;
                    if ((dirtyFlags2 & 0x40010000L) != 0L) {
                        if (selectedPlace != null) {
                            subtitle = selectedPlace.getSubtitle();
                        } else {
                            subtitle = null;
                        }
                        // hasSubtitle is 1 only for a non-null subtitle. A null subtitle hides the
                        // subtitle view with GONE.
                        if ((dirtyFlags2 & 0x10000L) != 0L && subtitle != null) {
                            hasSubtitle = 1;
                        } else {
                            hasSubtitle = 0;
                        }
                    } else {
                        subtitle = null;
                        hasSubtitle = 0;
                    }
                } else {
                    subtitle = null;
                    title = null;
                    hasSubtitle = 0;
                }
                // Runs when the first stage found a PlannerState and requested the date-time mode,
                // the destination or the origin.
                if ((dirtyFlags & 0x10400000000L) == 0L && (dirtyFlags2 & 0x4000000L) == 0L) {
                    endData = null;
                    end = null;
                    plannerState = null;
                    timeModeText = null;
                    startData = null;
                    start = null;
                    hasStart = 0;
                    hasEnd = 0;
                } else {
                    if (uiState != null) {
                        plannerState = (UiState.PlannerState) uiState;
                    } else {
                        plannerState = null;
                    }
                    if ((dirtyFlags & 0x10000000000L) != 0L) {
                        LiveData timeModeData;
                        if (plannerState != null) {
                            timeModeData = plannerState.getDateTimeMode();
                        } else {
                            timeModeData = null;
                        }
                        updateLiveDataRegistration(4, timeModeData);
                        // The helper also receives null when there is no date-time-mode LiveData,
                        // so it builds the text for a missing mode.
                        timeModeText = TripTextKt.getTripDateTimeModeText(timeModeData != null ? (TimeMode) timeModeData.getValue() : null,
                                getRoot().getContext());
                    } else {
                        timeModeText = null;
                    }
                    long startDirty = dirtyFlags2 & 0x4000000L;
                    if (startDirty != 0L) {
                        if (plannerState != null) {
                            startData = plannerState.getFrom();
                        } else {
                            startData = null;
                        }
                        updateLiveDataRegistration(9, startData);
                        if (startData != null) {
                            start = (SearchItem) startData.getValue();
                        } else {
                            start = null;
                        }
                        // hasStart decides whether the origin title is shown. A null item becomes
                        // an empty string further down.
                        if (start != null) {
                            hasStart = 1;
                        } else {
                            hasStart = 0;
                        }
                        if (startDirty != 0L) {
                            // Bit 262144 is 0x40000 in the second word. When an origin item exists
                            // it allows its title to be read further down.
                            dirtyFlags2 |= hasStart != 0 ? 262144L : 131072L;
                        }
                    } else {
                        startData = null;
                        start = null;
                        hasStart = 0;
                    }
                    long endDirty = dirtyFlags & 0x400000000L;
                    if (endDirty != 0L) {
                        if (plannerState != null) {
                            endData = plannerState.getTo();
                        } else {
                            endData = null;
                        }
                        updateLiveDataRegistration(11, endData);
                        if (endData != null) {
                            end = (SearchItem) endData.getValue();
                        } else {
                            end = null;
                        }
                        if (end != null) {
                            hasEnd = 1;
                        } else {
                            hasEnd = 0;
                        }
                        if (endDirty != 0L) {
                            // Bit 268435456 is 0x10000000 in the second word. When a destination
                            // item exists it allows its title to be read further down.
                            dirtyFlags2 |= hasEnd != 0 ? 268435456L : 134217728L;
                        }
                    } else {
                        endData = null;
                        end = null;
                        hasEnd = 0;
                    }
                }
                // Marker values are read only when the first stage found a
                // SelectedOriginalMarkerState and set the marker title, train or bus bits.
                if ((dirtyFlags & 0x400000040000000L) == 0L && (dirtyFlags2 & 0x1000000000L) == 0L) {
                    markerTitle = null;
                    isTrain = 0;
                    isBus = 0;
                } else {
                    UiState.SelectedOriginalMarkerState selectedMarkerState;
                    if (uiState != null) {
                        selectedMarkerState = (UiState.SelectedOriginalMarkerState) uiState;
                    } else {
                        selectedMarkerState = null;
                    }
                    MarkerIndicatorWrapper markerWrapper;
                    if (selectedMarkerState != null) {
                        markerWrapper = selectedMarkerState.getSelectedMarker();
                    } else {
                        markerWrapper = null;
                    }
                    if (markerWrapper == null) {
                        markerWrapper = null;
                    }
                    MapItem.StopMarker mapItem;
                    if (markerWrapper != null) {
                        mapItem = markerWrapper.getPointMapIndicator();
                    } else {
                        mapItem = null;
                    }
                    if (mapItem == null) {
                        mapItem = null;
                    }
                    if ((dirtyFlags & 0x400000000000000L) != 0L) {
                        int code;
                        String name;
                        if (mapItem != null) {
                            code = mapItem.getIndex();
                            name = mapItem.getName();
                        } else {
                            name = null;
                            code = 0;
                        }
                        // Example: a stop with index 12 and name "Centrale" gives the title "#12 -
                        // Centrale".
                        String codeText = "#" + code;
                        String codePrefix = codeText + " - ";
                        markerTitle = codePrefix + name;
                    } else {
                        markerTitle = null;
                    }
                    long trainDirty = dirtyFlags & 0x40000000L;
                    if (trainDirty != 0L || (dirtyFlags2 & 0x1000000000L) != 0L) {
                        TransportType transportType;
                        if (mapItem != null) {
                            transportType = mapItem.getType();
                        } else {
                            transportType = null;
                        }
                        // The bus check needs the second-word bit, while the train check only
                        // needs first-word bit 0x40000000. Each flag is compared with its own
                        // TransportType constant.
                        if ((dirtyFlags2 & 0x1000000000L) != 0L && transportType == TransportType.TYPE_BUS) {
                            isBus = 1;
                        } else {
                            isBus = 0;
                        }
                        if (trainDirty != 0L) {
                            if (transportType == TransportType.TYPE_TRAIN) {
                                isTrain = 1;
                            } else {
                                isTrain = 0;
                            }
                        } else {
                            isTrain = 0;
                        }
                    } else {
                        isTrain = 0;
                        isBus = 0;
                    }
                }
            }
            // Bit 0x8000000 is set only when not busy. While busy the refreshing value is never
            // read, because the progress bar is forced visible.
            if ((dirtyFlags & 0x8000000L) != 0L) {
                if (mapViewModel != null) {
                    refreshingData = mapViewModel.getPlannerRefreshing();
                } else {
                    refreshingData = null;
                }
                updateLiveDataRegistration(13, refreshingData);
                if (refreshingData != null) {
                    refreshingValue = (Boolean) refreshingData.getValue();
                } else {
                    refreshingValue = null;
                }
                // A null refreshing value counts as not refreshing.
                refreshing = ViewDataBinding.safeUnbox(refreshingValue) ? 1 : 0;
            } else {
                refreshingValue = null;
                refreshingData = null;
                refreshing = 0;
            }
        }
        boolean optionsExpanded;
        // The negation is computed only when the options value was non-null. Otherwise it stays
        // false.
        if ((dirtyFlags2 & 0x400L) != 0L) {
            optionsExpanded = !ViewDataBinding.safeUnbox(optionsCollapsed);
        } else {
            optionsExpanded = false;
        }
        long progressDirty = dirtyFlags & 0x122020L;
        int progressVisibility;
        // Example: busy = true with refreshing = false forces refreshing to 1, so the material
        // progress bar is VISIBLE. It is GONE only when neither value is true.
        if (progressDirty != 0L) {
            if (calculatingValue != 0) {
                refreshing = 1;
            }
            if (progressDirty != 0L) {
                dirtyFlags |= refreshing != 0 ? 70368744177664L : 35184372088832L;
            }
            if (refreshing == 0) {
                progressVisibility = 8;
            } else {
                progressVisibility = 0;
            }
        } else {
            progressVisibility = 0;
        }
        long uiStateDirty = dirtyFlags & 0x120100L;
        int trainVisibility;
        int busVisibility;
        int subtitleVisibility;
        // When the state changed away from a marker or a place, the marker and place texts are set
        // to "" and their flags to 0. The views then show empty text instead of values left over
        // from the earlier state.
        if (uiStateDirty != 0L) {
            if (!isSelectedMarker) {
                isTrain = 0;
            }
            if (!isSelectedMarker) {
                markerTitle = "";
            }
            if (!isSelectedPlace) {
                title = "";
            }
            if (!isSelectedPlace) {
                hasSubtitle = 0;
            }
            if (!isSelectedPlace) {
                subtitle = "";
            }
            if (!isSelectedMarker) {
                isBus = 0;
            }
            if (uiStateDirty != 0L) {
                dirtyFlags |= isTrain != 0 ? 4503599627370496L : 2251799813685248L;
            }
            long visibilityDirty = dirtyFlags & 0x120100L;
            if (visibilityDirty != 0L) {
                dirtyFlags2 |= hasSubtitle != 0 ? 16384L : 8192L;
            }
            if (visibilityDirty != 0L) {
                dirtyFlags |= isBus != 0 ? 4294967296L : 2147483648L;
            }
            // The train panel, the bus panel and the subtitle view are VISIBLE only when their
            // flag is 1, and GONE otherwise.
            trainVisibility = isTrain != 0 ? 0 : 8;
            busVisibility = isBus != 0 ? 0 : 8;
            subtitleVisibility = hasSubtitle != 0 ? 0 : 8;
        } else {
            markerTitle = null;
            title = null;
            subtitle = null;
            trainVisibility = 0;
            busVisibility = 0;
            subtitleVisibility = 0;
        }
        String timeModeDisplay;
        if ((dirtyFlags & 0x120110L) != 0L) {
            // Outside the planner state the time-mode view gets an empty string.
            timeModeDisplay = !isPlanner ? "" : timeModeText;
        } else {
            timeModeDisplay = null;
        }
        long explicitOptionsDirty = dirtyFlags & 0x120040L;
        int explicitOptionsVisibility;
        // A null options value forces optionsExpanded to false. The container is therefore VISIBLE
        // only when optionsCollapsed is exactly false.
        if (explicitOptionsDirty != 0L) {
            if (optionsNotNull == 0) {
                optionsExpanded = false;
            }
            if (explicitOptionsDirty != 0L) {
                dirtyFlags2 |= optionsExpanded ? 4294967296L : 2147483648L;
            }
            explicitOptionsVisibility = optionsExpanded ? 0 : 8;
        } else {
            explicitOptionsVisibility = 0;
        }
        long fabDirty = dirtyFlags & 0x120180L;
        int fabVisibility;
        if (fabDirty != 0L) {
            // Full-map mode shows the fab only in NormalState. Example: full-map true in
            // PlannerState gives GONE, while the search bar is still hidden by its own rule.
            if (!isNormal) {
                fullMapMode = 0;
            }
            if (fabDirty != 0L) {
                dirtyFlags |= fullMapMode != 0 ? 281474976710656L : 140737488355328L;
            }
            fabVisibility = fullMapMode != 0 ? 0 : 8;
        } else {
            fabVisibility = 0;
        }
        // Second-word bits 0x100 (permission true) and 0x1000 trigger the null check of the
        // itinerary list. Its result feeds the notice flag further down.
        long itinerariesNullDirty = dirtyFlags2 & 0x1100L;
        int itinerariesNull;
        if (itinerariesNullDirty != 0L) {
            // Registers slot 12 again and reads the current list, so the null test sees the latest
            // value even when the first stage skipped the list.
            LiveData itinerariesLiveData = mapViewModel != null ? mapViewModel.getBusStopsLive() : itinerariesData;
            updateLiveDataRegistration(12, itinerariesLiveData);
            if (itinerariesLiveData != null) {
                itineraries = (List) itinerariesLiveData.getValue();
            }
            if (itineraries == null) {
                itinerariesNull = 1;
            } else {
                itinerariesNull = 0;
            }
            if (itinerariesNullDirty != 0L) {
                dirtyFlags |= itinerariesNull != 0 ? 18014398509481984L : 9007199254740992L;
            }
        } else {
            itinerariesNull = 0;
        }
        long plannerIconsDirty = dirtyFlags & 0x1000000000L;
        String startName;
        String endName;
        int startTint;
        Drawable startIcon;
        int endTint;
        Drawable endIcon;
        // Reads the origin and destination items again only when the planner-with-state bits or
        // the origin or destination title bits asked for them.
        if (plannerIconsDirty == 0L && (dirtyFlags2 & 0x10010440001L) == 0L) {
            endIcon = null;
            startIcon = null;
            startName = null;
            endName = null;
            endTint = 0;
            startTint = 0;
        } else {
            if (uiState != null) {
                plannerState = (UiState.PlannerState) uiState;
            }
            if (plannerIconsDirty == 0L && (dirtyFlags2 & 0x440000L) == 0L) {
                startName = null;
                startIcon = null;
                startTint = 0;
            } else {
                // Falls back to the LiveData found in the second stage when the planner state is
                // null, so slot 9 stays registered with the same source.
                LiveData startLiveData = plannerState != null ? plannerState.getFrom() : startData;
                updateLiveDataRegistration(9, startLiveData);
                SearchItem startItem = startLiveData != null ? (SearchItem) startLiveData.getValue() : start;
                if ((dirtyFlags2 & 0x400000L) != 0L) {
                    // The tint and icon come from TripTextKt and depend on the origin item, which
                    // may be null.
                    startTint = TripTextKt.getOriginColor(getRoot().getContext(), startItem);
                } else {
                    startTint = 0;
                }
                if (plannerIconsDirty != 0L) {
                    startIcon = TripTextKt.getOriginIcon(getRoot().getContext(), startItem);
                } else {
                    startIcon = null;
                }
                if ((dirtyFlags2 & 0x40000L) != 0L && startItem != null) {
                    startName = startItem.getTitle();
                } else {
                    startName = null;
                }
            }
            // Destination reads follow the same pattern: bit 1 for the icon, bit 0x10000000 for
            // the title and bit 0x10000000000 for the tint.
            if ((dirtyFlags2 & 0x10010000001L) != 0L) {
                LiveData endLiveData = plannerState != null ? plannerState.getTo() : endData;
                updateLiveDataRegistration(11, endLiveData);
                SearchItem endItem = endLiveData != null ? (SearchItem) endLiveData.getValue() : end;
                if ((dirtyFlags2 & 1L) != 0L) {
                    endIcon = TripTextKt.getDestinationIcon(getRoot().getContext(), endItem);
                } else {
                    endIcon = null;
                }
                endName = (dirtyFlags2 & 0x10000000L) != 0L && endItem != null ? endItem.getTitle() : null;
                if ((dirtyFlags2 & 0x10000000000L) != 0L) {
                    endTint = TripTextKt.getDestinationColor(getRoot().getContext(), endItem);
                } else {
                    endTint = 0;
                }
            } else {
                endIcon = null;
                endName = null;
                endTint = 0;
            }
        }
        // Outside a PlannerState, the start icon is a red location pin tinted black, replacing any
        // origin-based values.
        long startHeaderDirty = dirtyFlags & 0x120300L;
        if (startHeaderDirty != 0L) {
            if (!plannerWithState) {
                startIcon = AppCompatResources.getDrawable(this.iconThree.getContext(), R.drawable.ic_location_on_red);
            }
            if (!plannerWithState) {
                startTint = ViewDataBinding.getColorFromResource(this.iconThree, android.R.color.black);
            }
        } else {
            startIcon = null;
            startTint = 0;
        }
        // The same fallback applies to the end icon. This is why both header icons look the same
        // when no planner state exists.
        long endHeaderDirty = dirtyFlags & 0x120900L;
        if (endHeaderDirty != 0L) {
            if (!plannerWithState) {
                endIcon = AppCompatResources.getDrawable(this.iconFour.getContext(),
                        R.drawable.ic_location_on_red);
            }
            if (!plannerWithState) {
                endTint = ViewDataBinding.getColorFromResource(this.iconFour, android.R.color.black);
            }
        } else {
            endIcon = null;
            endTint = 0;
        }
        if ((dirtyFlags2 & 0x4000000L) != 0L) {
            // A PlannerState with no origin item shows an empty string instead of null.
            if (hasStart == 0) {
                startName = "";
            }
        } else {
            startName = null;
        }
        if ((dirtyFlags & 0x400000000L) != 0L) {
            if (hasEnd == 0) {
                endName = "";
            }
        } else {
            endName = null;
        }
        String endText;
        if (endHeaderDirty != 0L) {
            endText = !isPlanner ? "" : endName;
        } else {
            endText = null;
        }
        // The start text is null when the start header is not dirty, the origin title in a
        // PlannerState, and "" otherwise.
        String startText = startHeaderDirty != 0L ? isPlanner ? startName : "" : nullText;
        int noticeFlag;
        // First-word bit 0x20000000000000 is set when the list was not null. In that case
        // noticeFlag becomes 1 only for an empty list. Example: a list of size 0 gives 1, and a
        // list of size 3 gives 0.
        if ((dirtyFlags & 0x20000000000000L) != 0L && (itineraries != null ? itineraries.size() : itineraryCount) == 0) {
            noticeFlag = 1;
        } else {
            noticeFlag = 0;
        }
        // A null list also sets noticeFlag. If the list check did not run, the flag is reset to 0.
        if (itinerariesNullDirty != 0L) {
            if (itinerariesNull != 0) {
                noticeFlag = 1;
            }
        } else {
            noticeFlag = 0;
        }
        long errorBackgroundDirty = dirtyFlags & 0x2000000000L;
        int noticeBackgroundColor;
        // Runs only when not busy. The error background is chosen when the permission is true and
        // the list is null or empty, and transparent is used otherwise.
        if (errorBackgroundDirty != 0L) {
            int errorBackground;
            if (searchDoneInt != 0) {
                errorBackground = noticeFlag;
            } else {
                errorBackground = 0;
            }
            if (errorBackgroundDirty != 0L) {
                dirtyFlags |= errorBackground != 0 ? 17592186044416L : 8796093022208L;
            }
            if (errorBackground != 0) {
                noticeBackgroundColor = ViewDataBinding.getColorFromResource(this.mboundView16,
                        R.color.item_notice_error_backgroundColor);
            } else {
                noticeBackgroundColor = ViewDataBinding.getColorFromResource(this.mboundView16, android.R.color.transparent);
            }
        } else {
            noticeBackgroundColor = 0;
        }
        // Keeps noticeFlag only when not busy and the permission is true. Otherwise the busy check
        // below decides it.
        if ((dirtyFlags2 & 0x200000000L) == 0L || !searchDoneValue) {
            noticeFlag = 0;
        }
        long noticeDirty = dirtyFlags & 0x121028L;
        if (noticeDirty != 0L) {
            // While busy the info background replaces whatever colour was chosen above.
            if (calculatingValue != 0) {
                noticeBackgroundColor = ViewDataBinding.getColorFromResource(this.mboundView16,
                        R.color.item_notice_info_backgroundColor);
            }
        } else {
            noticeBackgroundColor = 0;
        }
        int noticeHidden;
        int noticeVisibility;
        if ((dirtyFlags & 0x123028L) != 0L) {
            // Busy forces the notice card visible whatever the list holds.
            if (calculating) {
                noticeFlag = 1;
            }
            if (noticeDirty != 0L) {
                dirtyFlags |= noticeFlag != 0 ? 16777216L : 8388608L;
            }
            noticeVisibility = (dirtyFlags & 0x121028L) != 0L && noticeFlag == 0 ? 8 : 0;
            // noticeHidden is the inverse of noticeFlag, which is always 0 or 1 here. Its
            // first-word bit 0x1000000000000000 enables the planner-refreshing read below.
            noticeHidden = noticeFlag ^ 1;
            if ((dirtyFlags & 0x123028L) != 0L) {
                dirtyFlags |= noticeHidden != 0 ? 1152921504606846976L : 576460752303423488L;
            }
        } else {
            noticeVisibility = 0;
            noticeHidden = 0;
        }
        boolean notRefreshing;
        if ((dirtyFlags & 0x1000000000000000L) != 0L) {
            if (mapViewModel != null) {
                refreshingData = mapViewModel.getPlannerRefreshing();
            }
            updateLiveDataRegistration(13, refreshingData);
            // The refreshing value is re-read only when the notice is hidden, because only then
            // does it decide the recycler visibility.
            notRefreshing = !ViewDataBinding.safeUnbox(refreshingData != null ? (Boolean) refreshingData.getValue() : refreshingValue);
        } else {
            notRefreshing = false;
        }
        long recyclerDirty = dirtyFlags & 0x123028L;
        int recyclerVisibility;
        if (recyclerDirty != 0L) {
            // The recycler is VISIBLE only when the notice is hidden and the planner is not
            // refreshing. Otherwise it is INVISIBLE (4). Example: an empty result shows the
            // notice, and the list area stays INVISIBLE.
            if (noticeHidden == 0) {
                notRefreshing = false;
            }
            if (recyclerDirty != 0L) {
                if (notRefreshing) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            // visibleValue is 0, VISIBLE, on every path through this method.
            recyclerVisibility = !notRefreshing ? 4 : visibleValue;
        } else {
            recyclerVisibility = 0;
        }
        // batch finished

        if ((dirtyFlags & 0x120100L) != 0L) {
            this.panelNineteen.setVisibility(busVisibility);
            this.panelTop.setVisibility(trainVisibility);
            TextViewBindingAdapter.setText(this.titleView, markerTitle);
            this.panelFour.setVisibility(plannerHeaderVisibility);
            this.panelTen.setVisibility(itineraryModeVisibility);
            this.cardOne.setVisibility(selectedPlaceVisibility);
            this.textFour.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.textFour, subtitle);
            TextViewBindingAdapter.setText(this.textFive, title);
            this.mboundView3001.getRoot().setVisibility(bottomSheetsVisibility);
            this.mboundView3102.getRoot().setVisibility(bottomSheetsVisibility);
            this.mboundView3203.getRoot().setVisibility(bottomSheetsVisibility);
            this.panelSix.setVisibility(selectedMarkerVisibility);
        }
        // Both itinerary texts change together whenever the itinerary LiveData or the view model
        // changes.
        if ((dirtyFlags & 0x120002L) != 0L) {
            TextViewBindingAdapter.setText(this.textThree, arrivalText);
            TextViewBindingAdapter.setText(this.subtitleView, durationText);
        }
        // Only a full invalidation attaches the click listener. The listener is fixed and reads
        // PlannerActions at click time, so it never needs replacing.
        if ((dirtyFlags & 0x100000L) != 0L) {
            this.panelTwo.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x121400L) != 0L) {
            TextViewBindingAdapter.setText(this.textOne, pageIndicatorText);
        }
        if ((dirtyFlags & 0x120180L) != 0L) {
            this.fab.setVisibility(fabVisibility);
        }
        if ((dirtyFlags & 0x120001L) != 0L) {
            this.progressBar.setVisibility(selectedFeatureProgressVisibility);
        }
        if ((dirtyFlags & 0x120004L) != 0L) {
            // The child applies the reseller during its own pass, which runs at the end of this
            // method.
            this.mboundView3001.setTicket(reseller);
        }
        if ((dirtyFlags & 0x108000L) != 0L) {
            this.mboundView3102.setTripState(stopDetailViewModel);
        }
        if ((dirtyFlags & 0x140000L) != 0L) {
            this.mboundView3102.setTrip(legModel);
        }
        if ((dirtyFlags & 0x110000L) != 0L) {
            this.mboundView3203.setRoute(stationDetailViewModel);
        }
        if ((dirtyFlags & 0x180000L) != 0L) {
            this.mboundView3203.setStop(busStop);
        }
        if ((dirtyFlags & 0x121028L) != 0L) {
            this.mboundView15.setVisibility(noticeVisibility);
            // Converts the chosen colour integer into a drawable for the background.
            ViewBindingAdapter.setBackground(this.mboundView16, Converters.convertColorToDrawable(noticeBackgroundColor));
            TextViewBindingAdapter.setText(this.mboundView17, noticeText);
            this.mboundView17.setTextColor(noticeTextColor);
        }
        if ((dirtyFlags & 0x120080L) != 0L) {
            this.mboundView2.setVisibility(searchBarVisibility);
        }
        if ((dirtyFlags & 0x123028L) != 0L) {
            this.recyclerView.setVisibility(recyclerVisibility);
        }
        if ((dirtyFlags & 0x120040L) != 0L) {
            this.container.setVisibility(explicitOptionsVisibility);
        }
        if ((dirtyFlags & 0x120300L) != 0L) {
            // setImageTintList exists only from API 21, so older devices get the icon without the
            // tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconThree.setImageTintList(Converters.convertColorToColorStateList(startTint));
            }
            ImageViewBindingAdapter.setImageDrawable(this.iconThree, startIcon);
            TextViewBindingAdapter.setText(this.textNine, startText);
        }
        if ((dirtyFlags & 0x120900L) != 0L) {
            TextViewBindingAdapter.setText(this.textSeven, endText);
            ImageViewBindingAdapter.setImageDrawable(this.iconFour, endIcon);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconFour.setImageTintList(Converters.convertColorToColorStateList(endTint));
            }
        }
        if ((dirtyFlags & 0x120110L) != 0L) {
            TextViewBindingAdapter.setText(this.textEight, timeModeDisplay);
        }
        if ((dirtyFlags & 0x122020L) != 0L) {
            this.materialProgress.setVisibility(progressVisibility);
        }
        // The children run after this binding has pushed their new variables. The values passed
        // above therefore show up in the same frame.
        executeBindingsOn(mboundView2001);
        executeBindingsOn(mboundView3001);
        executeBindingsOn(mboundView3102);
        executeBindingsOn(mboundView3203);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        PlannerActions plannerActions = mPlannerActions;
        // sourceId is not checked because only one click callback, id 1, is created. The planner
        // actions are read when the click arrives, and a null value makes the click do nothing.
        boolean plannerActionsNotNull = false;



        plannerActionsNotNull = (plannerActions) != (null);
        if (plannerActionsNotNull) {


            // Navigation is left to the PlannerActions implementation. This binding only forwards
            // the click.
            plannerActions.onNavigate();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Both words start with every bit set. The constructor's invalidateAll overwrites them with
     * 0x100000 and 0 before any pass runs. The second word never keeps bits between passes:
     * invalidateAll writes 0 to it and executeBindings clears it on every pass.
     */
    private  long mDirtyFlags2 = 0xffffffffffffffffL;
}
