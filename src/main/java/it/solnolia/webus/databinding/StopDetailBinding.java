/*
 * Binds a stop-detail screen to a StopDetailViewModel (the mapState variable) and routes user
 * actions to a LegModel (the mapViewModel variable). Setters and LiveData change notifications
 * only set bits in mDirtyFlags and request a rebind. executeBindings then takes that bitmask,
 * re-reads only the LiveData whose bits are set, and derives visibilities, texts, drawables and
 * colours from them. While it works it adds extra high bits that record which branch each
 * condition took, and later steps test those bits. Finally it writes only the view groups whose
 * masks overlap the dirty set. Clicks and swipe-to-refresh come back through numbered callbacks
 * that call into the LegModel.
 */
package it.solnolia.webus.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks.LegModel;
import it.solnolia.webus.database.room.data.model.BusStop;
import it.solnolia.webus.database.room.data.model.Route;
import it.solnolia.webus.database.room.extra.entity.Notice2;
import it.solnolia.webus.model.passage.RealTimeBusResult;
import it.solnolia.webus.viewmodel.AvvisiViewModel;
import it.solnolia.webus.viewmodel.StopDetailViewModel;
import it.solnolia.webus.util.UtilsKt;
import it.solnolia.webus.ui.trip.NoticeIconKt;

/**
 * Implements ClickHandler and RefreshCallback so that each listener created in the constructor can
 * call back into this instance with its own source id. The layout's views and the mMapViewModel,
 * mMapState and mListener fields are inherited from StopDetailBaseBinding.
 */
public class StopDetailBinding extends StopDetailBaseBinding implements it.solnolia.webus.listeners.ClickListener.ClickHandler, it.solnolia.webus.listeners.RefreshListener.RefreshCallback{

    /**
     * Stays null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps Android view ids to slots in the bindings array that mapBindings fills; the views
     * registered here have no binding expression of their own and are found by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 24 to 51 are filled by id lookup, while slots 0 to 23 come from the tags the
        // layout puts on bound views; the constructor asks for 52 slots so that index 51 fits.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stop_detail_coordinatorLayout, 24);
        sViewsWithIds.put(R.id.stop_detail_appBarLayout, 25);
        sViewsWithIds.put(R.id.stop_detail_toolbar_constraintLayout, 26);
        sViewsWithIds.put(R.id.stop_detail_toolbar_title_textView, 27);
        sViewsWithIds.put(R.id.stop_detail_actions_container_constraintLayout, 28);
        sViewsWithIds.put(R.id.stop_detail_actions_avvisi_oval_testo_textView, 29);
        sViewsWithIds.put(R.id.stop_detail_actions_orari_oval_imageView, 30);
        sViewsWithIds.put(R.id.stop_detail_actions_orari_oval_testo_textView, 31);
        sViewsWithIds.put(R.id.stop_detail_actions_indicazioni_oval_imageView, 32);
        sViewsWithIds.put(R.id.stop_detail_actions_indicazioni_oval_testo_textView, 33);
        sViewsWithIds.put(R.id.stop_detail_danger_notices_recyclerView, 34);
        sViewsWithIds.put(R.id.stop_detail_realtime_cardView, 35);
        sViewsWithIds.put(R.id.stop_detail_realtime_title_constraintLayout, 36);
        sViewsWithIds.put(R.id.stop_detail_realtime_title_textView, 37);
        sViewsWithIds.put(R.id.stop_detail_realtime_actions_barrier, 38);
        sViewsWithIds.put(R.id.stop_detail_linee_cardView, 39);
        sViewsWithIds.put(R.id.stop_detail_linee_title_textView, 40);
        sViewsWithIds.put(R.id.stop_detail_linee_recyclerView, 41);
        sViewsWithIds.put(R.id.stop_detail_linee_realtime_barrier, 42);
        sViewsWithIds.put(R.id.stop_detail_info_title_textView, 43);
        sViewsWithIds.put(R.id.stop_detail_info_mapView, 44);
        sViewsWithIds.put(R.id.stop_detail_info_location_imageView, 45);
        sViewsWithIds.put(R.id.stop_detail_info_zone_imageView, 46);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_cardView, 47);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_constraintLayout, 48);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_recyclerView, 49);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_title_container_constraintLayout, 50);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_title_textView, 51);
    }
    // bindings that still have to be evaluated
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final ConstraintLayout boundConstraintLayout;
    /**
     * Slot 6 of the bindings array; executeBindings sets the notice icon from NoticeIconKt on it
     * whenever the notice list bit is dirty.
     */
    @NonNull
    private final ImageView boundImageView;
    /**
     * Wraps source id 2; it is attached to the toolbar favourite image, and its tap passes the
     * current stop's id to LegModel.onSelect.
     */
    @Nullable
    private final android.view.View.OnClickListener starClickListener;
    /**
     * Wraps source id 1; it is attached to the toolbar back image, and its tap calls
     * LegModel.onClear.
     */
    @Nullable
    private final android.view.View.OnClickListener backClickListener;
    /**
     * Wraps source id 7; it is attached to avvisiBottomActionLayout, and its tap calls
     * LegModel.onPause.
     */
    @Nullable
    private final android.view.View.OnClickListener directionsClickListener;
    /**
     * Wraps source id 6; it is attached to the SwipeRefreshLayout, and a pull calls
     * _internalCallbackOnRefresh.
     */
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Wraps source id 5; it is attached to indicazioniActionLayout, and its tap calls
     * LegModel.onDone.
     */
    @Nullable
    private final android.view.View.OnClickListener alertsClickListener;
    /**
     * Wraps source id 4; it is attached to orariActionLayout, and its tap calls LegModel.onStart.
     */
    @Nullable
    private final android.view.View.OnClickListener timetableClickListener;
    /**
     * Wraps source id 3; it is attached to avvisiActionLayout, and its tap calls LegModel.onPause.
     */
    @Nullable
    private final android.view.View.OnClickListener mapClickListener;

    /**
     * Collects the layout's views into a 52-slot array, using the tags on bound views and the ids
     * in sViewsWithIds, and passes it to the private constructor.
     */
    public StopDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the views to the base class by array index, keeps the two views the base class does
     * not hold, clears the lookup tags, creates the listeners and schedules the first full bind.
     */
    private StopDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 passed here is the number of observable slots; it matches localFieldId 0 to 9 in
        // onFieldChange and the registration indices used in executeBindings.
        super(bindingComponent, root, 10
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.appbar.AppBarLayout) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.TextView) bindings[20]
            , (com.androidmapsextensions.MapView) bindings[44]
            , (android.widget.TextView) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.TextView) bindings[22]
            , (androidx.cardview.widget.CardView) bindings[39]
            , (androidx.constraintlayout.widget.Barrier) bindings[42]
            , (androidx.recyclerview.widget.RecyclerView) bindings[41]
            , (android.widget.TextView) bindings[40]
            , (androidx.constraintlayout.widget.Barrier) bindings[38]
            , (androidx.cardview.widget.CardView) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 18 is the container whose visibility follows whether a stop is loaded
        // (infoVisibility).
        this.boundConstraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[18];
        // Clearing the tag after lookup removes the marker mapBindings used to find the view, so
        // the tag is free for other use.
        this.boundConstraintLayout.setTag(null);
        this.boundImageView = (android.widget.ImageView) bindings[6];
        this.boundImageView.setTag(null);
        this.avvisiActionLayout.setTag(null);
        this.avvisiOvalImageView.setTag(null);
        this.indicazioniActionLayout.setTag(null);
        this.orariActionLayout.setTag(null);
        this.realtimeProgressBar.setTag(null);
        this.realtimeUpdateTextView.setTag(null);
        this.avvisiBottomActionLayout.setTag(null);
        this.infoLocationLayout.setTag(null);
        this.infoLocationTextView.setTag(null);
        this.infoZoneLayout.setTag(null);
        this.infoZoneTextView.setTag(null);
        this.realtimeRecyclerView.setTag(null);
        this.realtimeRouteLayout.setTag(null);
        this.realtimeRouteTextView.setTag(null);
        this.realtimeHintTextView.setTag(null);
        this.realtimeContentLayout.setTag(null);
        this.rootCoordinatorLayout.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        this.toolbarBackImageView.setTag(null);
        this.toolbarFavoriteImageView.setTag(null);
        this.toolbarSubtitleTextView.setTag(null);
        this.realtimeStatusTextView.setTag(null);
        // Tags the root view with this binding so the binding can later be found from the view
        // hierarchy.
        setRootTag(root);
        // listeners
        starClickListener = new it.solnolia.webus.listeners.ClickListener(this, 2);
        // Each source id passed here is the value _internalCallbackOnClick or
        // _internalCallbackOnRefresh receives. Changing an id without changing the matching switch
        // case would send a tap to a different LegModel method.
        backClickListener = new it.solnolia.webus.listeners.ClickListener(this, 1);
        directionsClickListener = new it.solnolia.webus.listeners.ClickListener(this, 7);
        refreshListener = new it.solnolia.webus.listeners.RefreshListener(this, 6);
        alertsClickListener = new it.solnolia.webus.listeners.ClickListener(this, 5);
        timetableClickListener = new it.solnolia.webus.listeners.ClickListener(this, 4);
        mapClickListener = new it.solnolia.webus.listeners.ClickListener(this, 3);
        // Runs last so that every view and listener field exists before the first executeBindings
        // pass, which sets all of them.
        invalidateAll();
    }

    /**
     * Marks everything for re-evaluation. 0x2000 is part of every group mask in executeBindings,
     * and it is the only bit that attaches the click and refresh listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so it replaces any earlier bits, including the
                // all-ones starting value. That is harmless because 0x2000 alone selects every
                // group.
                mDirtyFlags = 0x2000L;
        }
        // Schedules executeBindings rather than running it here; until it runs, hasPendingBindings
        // reports true.
        requestRebind();
    }

    /**
     * Any non-zero bit counts as pending, including the all-ones value the field holds between
     * construction of the field and the constructor's invalidateAll call.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable id to its setter: 21 sets the LegModel, 1 sets the AvvisiViewModel
     * listener and 41 sets the StopDetailViewModel. Any other id returns false so the caller knows
     * this binding does not hold that variable. A wrong object type for a matching id causes a
     * ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setMapViewModel((LegModel) variable);
        }
        else if (1 == variableId) {
            setListener((AvvisiViewModel) variable);
        }
        else if (41 == variableId) {
            setMapState((StopDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            // True only when one of the three ids matched.
            return variableSet;
    }

    /**
     * The LegModel is read only by the click and refresh callbacks. No view group in
     * executeBindings tests bit 0x400, so the rebind requested here changes views only if other
     * bits are also dirty.
     */
    @Override
    public void setMapViewModel(@Nullable LegModel MapViewModel) {
        this.mMapViewModel = MapViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of this binding that property 21 changed, matching the id setVariable
        // uses for this variable.
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    /**
     * Only stores the reference; no dirty bit is set and no rebind is requested, so setting it
     * alone does not re-run executeBindings.
     */
    public void setListener(@Nullable AvvisiViewModel Listener) {
        this.mListener = Listener;
    }
    /**
     * Replacing the view model dirties bit 0x1000. That bit is in every group mask except the
     * listener one, so all LiveData are re-read and re-registered from the new instance on the
     * next pass.
     */
    @Override
    public void setMapState(@Nullable StopDetailViewModel MapState) {
        this.mMapState = MapState;
        synchronized(this) {
            // Setting the bit under the lock keeps it from racing with executeBindings, which
            // reads and clears the flags under the same lock.
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData emits. localFieldId is the slot used in
     * updateLiveDataRegistration, and the matching handler sets that slot's dirty bit. Returning
     * true tells the base class a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 9 map to bits 0x1 to 0x200 in order. Slots 0 and 4 are both registered to
        // mapState.getLoading() in executeBindings, so one emission of that LiveData can dirty
        // both bits.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onFavoriteChanged((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onRefreshingChanged((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onRealtimeFlagChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onOfflineChanged((MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onStopChanged((MutableLiveData<BusStop>) object, fieldId);
            case 6 :
                return onAlertsChanged((MutableLiveData<Route>) object, fieldId);
            case 7 :
                return onRealtimeChanged((MutableLiveData<RealTimeBusResult>) object, fieldId);
            case 8 :
                return onLinesChanged((MutableLiveData<List<Notice2>>) object, fieldId);
            case 9 :
                return onPendingChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        // Unknown slots are ignored and do not cause a rebind.
        return false;
    }
    /**
     * fieldId 0 means the whole LiveData value changed; it is the only case that dirties bit 0x1,
     * and other field ids return false.
     */
    private boolean onLoadingChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which drives the favourite star drawable.
     */
    private boolean onFavoriteChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which drives the SwipeRefreshLayout's refreshing state from getUpdated.
     */
    private boolean onRefreshingChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8 for getDone; that value gates the progress bar, the update line and the re-read
     * of loading.
     */
    private boolean onRealtimeFlagChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10 for slot 4, the second registration of getLoading, which feeds the status/list
     * visibility choice.
     */
    private boolean onOfflineChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20 for the BusStop from getRouteInfo, which drives the title, info box, zone and
     * location.
     */
    private boolean onStopChanged(MutableLiveData<BusStop> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40 for the Route from getSelectedStop, which drives the route chip and the hint.
     */
    private boolean onAlertsChanged(MutableLiveData<Route> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x80 for the RealTimeBusResult from getStopDetail, which drives the status text,
     * colour and update line.
     */
    private boolean onRealtimeChanged(MutableLiveData<RealTimeBusResult> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x100 for the notice list from getFilteredStops, which drives both notice
     * drawables.
     */
    private boolean onLinesChanged(MutableLiveData<List<Notice2>> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x200 for getSaving; that value only affects the hint, and only while no route is
     * selected.
     */
    private boolean onPendingChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }

    /**
     * Runs in stages. It first re-reads dirty LiveData and records branch outcomes as high bits in
     * the local dirtyFlags, then combines those outcomes, and then writes the views whose group
     * masks overlap. Each mask is the union of the source bits a view depends on plus 0x1000 (new
     * view model) and 0x2000 (invalidateAll). For example, the progress bar's mask 0x3009 covers
     * loading and done.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically, so any change that arrives while the views are
        // being written sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local so the whole pass uses the same instance even
        // if setMapState runs concurrently.
        StopDetailViewModel mapState = mMapState;
        String stopName;
        boolean idNonNegative;
        boolean routeIsNull;
        boolean realtimeSuccess;
        boolean realtimeTypeNotNull;
        boolean realtimeNotNull;
        LiveData<Boolean> loadingLiveData;
        RealTimeBusResult realtime;
        Drawable noticeIcon;
        Drawable avvisiCircle;
        String zoneText;
        boolean stopNotNull;
        boolean realtimeFlag;
        boolean refreshing;
        String location;
        Drawable favoriteDrawable;
        String stopTitle;
        int infoVisibility;
        String realtimeType;
        int contentVisibility;
        Boolean loadingValue;
        int routeVisibility;
        String routeShortName;
        boolean loading;

        // 0x33ff is the ten LiveData bits plus 0x1000 and 0x2000. When none of them is set, only
        // the locals are defaulted and no LiveData is touched.
        if ((dirtyFlags & 0x33ffL) != 0) {
            // Only this dirty path re-registers slot 0, so the observer always follows the current
            // view model's getLoading.
            long loadingDirty = dirtyFlags & 0x3001L;
            if (loadingDirty != 0) {
                loadingLiveData = mapState != null ? mapState.getLoading() : null;
                updateLiveDataRegistration(0, loadingLiveData);
                loadingValue = loadingLiveData != null ? loadingLiveData.getValue() : null;
                // A null view model, LiveData or value unboxes to false, so a missing loading
                // state shows the content.
                loading = ViewDataBinding.safeUnbox(loadingValue);
                if (loadingDirty != 0) {
                    // Records loading true as bit 2^33 and false as bit 2^32.
                    dirtyFlags |= loading ? 8589934592L : 4294967296L;
                }
                // The content layout is hidden while loading and shown otherwise, using the raw
                // loading value, not the done-gated one computed later.
                contentVisibility = loading ? View.GONE : View.VISIBLE;
            } else {
                loadingLiveData = null;
                loadingValue = null;
                loading = false;
                contentVisibility = 0;
            }
            // Mask 0x3002 covers the favourite LiveData, a new view model and a full invalidate.
            long favoriteDirty = dirtyFlags & 0x3002L;
            if (favoriteDirty != 0) {
                LiveData<Boolean> favoriteLiveData = mapState != null ? mapState.getFavorite() : null;
                updateLiveDataRegistration(1, favoriteLiveData);
                boolean favorite = ViewDataBinding.safeUnbox(favoriteLiveData != null ? favoriteLiveData.getValue() : null);
                if (favoriteDirty != 0) {
                    dirtyFlags |= favorite ? 549755813888L : 274877906944L;
                }
                // A true favourite value picks the filled star and anything else picks the outline
                // star; the drawable is resolved with the favourite image's own context.
                favoriteDrawable = AppCompatResources.getDrawable(toolbarFavoriteImageView.getContext(),
                        favorite ? R.drawable.ic_star : R.drawable.ic_star_o);
            } else {
                favoriteDrawable = null;
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                // Refreshing comes from getUpdated and goes straight to setRefreshing; a null
                // value turns refreshing off.
                LiveData<Boolean> refreshingLiveData = mapState != null ? mapState.getUpdated() : null;
                updateLiveDataRegistration(2, refreshingLiveData);
                refreshing = ViewDataBinding.safeUnbox(refreshingLiveData != null ? refreshingLiveData.getValue() : null);
            } else {
                refreshing = false;
            }
            if ((dirtyFlags & 0x3089L) != 0) {
                // The done flag is re-read when done, loading or the realtime result changes (mask
                // 0x3089), because the progress and update-line logic below combine all three.
                LiveData<Boolean> realtimeFlagLiveData = mapState != null ? mapState.getDone() : null;
                updateLiveDataRegistration(3, realtimeFlagLiveData);
                realtimeFlag = ViewDataBinding.safeUnbox(realtimeFlagLiveData != null ? realtimeFlagLiveData.getValue() : null);
                // Records done true as bit 0x8000000000000, which later forces a fresh read of
                // loading, and done false as 0x4000000000000.
                if ((dirtyFlags & 0x100000000003089L) != 0) {
                    if (realtimeFlag) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
            } else {
                realtimeFlag = false;
            }
            long stopDirty = dirtyFlags & 0x3020L;
            if (stopDirty != 0) {
                // The stop comes from getRouteInfo; a null stop gives id 0 and null name, zone and
                // location.
                LiveData<BusStop> stopLiveData = mapState != null ? mapState.getRouteInfo() : null;
                updateLiveDataRegistration(5, stopLiveData);
                BusStop stop = stopLiveData != null ? stopLiveData.getValue() : null;
                Integer zone;
                int id;
                if (stop != null) {
                    zone = stop.getZone();
                    id = stop.getId();
                    stopName = stop.getName();
                    location = stop.getLocation();
                } else {
                    zone = null;
                    location = null;
                    stopName = null;
                    id = 0;
                }
                stopNotNull = stop != null;
                if (stopDirty != 0) {
                    if (stopNotNull) {
                        // A non-null stop sets 0x800000000 and 0x2000000000; the latter is what
                        // allows hasLocation to become true below.
                        dirtyFlags = dirtyFlags | 0x800000000L | 0x2000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400000000L | 0x1000000000L;
                    }
                }
                // Java string concatenation appends a null zone as the text null.
                zoneText = infoZoneTextView.getResources().getString(R.string.zona) + " " + zone;
                idNonNegative = id >= 0;
                String idText = "#" + id;
                // The info container is GONE with no stop, so no zone or location row shows
                // without a stop.
                infoVisibility = stopNotNull ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x3020L) != 0) {
                    // A non-negative id sets 0x2000000, which is required before hasName can
                    // become true.
                    if (idNonNegative) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                String idPrefix = idText + " ";
                // For example, id 42 with name Piazza gives the title #42 Piazza; a null name is
                // appended as null.
                stopTitle = idPrefix + stopName;
            } else {
                zoneText = null;
                stopTitle = null;
                location = null;
                stopName = null;
                idNonNegative = false;
                stopNotNull = false;
                infoVisibility = 0;
            }
            if ((dirtyFlags & 0x3240L) != 0) {
                // Mask 0x3240 also includes getSaving's bit 0x200, because the hint computed from
                // this route also depends on the saving flag.
                LiveData<Route> routeLiveData = mapState != null ? mapState.getSelectedStop() : null;
                updateLiveDataRegistration(6, routeLiveData);
                Route route = routeLiveData != null ? routeLiveData.getValue() : null;
                long routeDirty = dirtyFlags & 0x3040L;
                if (routeDirty != 0) {
                    boolean routeNotNull = route != null;
                    if (routeDirty != 0) {
                        dirtyFlags |= routeNotNull ? 576460752303423488L : 288230376151711744L;
                    }
                    routeShortName = route != null ? route.getShortName() : null;
                    // INVISIBLE rather than GONE, so the route row keeps its space in the layout
                    // when no route is selected.
                    routeVisibility = routeNotNull ? View.VISIBLE : View.INVISIBLE;
                } else {
                    routeShortName = null;
                    routeVisibility = 0;
                }
                // Bit 0x8000 (route null) enables the saving read below; 0x4000 marks a selected
                // route.
                routeIsNull = route == null;
                if ((dirtyFlags & 0x3240L) != 0) {
                    if (routeIsNull) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
            } else {
                routeShortName = null;
                routeIsNull = false;
                routeVisibility = 0;
            }
            if ((dirtyFlags & 0x3099L) != 0) {
                // The realtime result is re-read for mask 0x3099, which includes the done and
                // loading bits because the success flag is combined with them.
                LiveData<RealTimeBusResult> realtimeLiveData = mapState != null ? mapState.getStopDetail() : null;
                updateLiveDataRegistration(7, realtimeLiveData);
                realtime = realtimeLiveData != null ? realtimeLiveData.getValue() : null;
                long successDirty = dirtyFlags & 0x3089L;
                if (successDirty != 0) {
                    // A null result counts as not successful; true sets bit 2^57 and false sets
                    // bit 2^56.
                    realtimeSuccess = realtime != null ? realtime.getSuccess() : false;
                    if (successDirty != 0) {
                        if (realtimeSuccess) {
                            dirtyFlags |= 0x200000000000000L;
                        } else {
                            dirtyFlags |= 0x100000000000000L;
                        }
                    }
                } else {
                    realtimeSuccess = false;
                }
                long typeDirty = dirtyFlags & 0x3080L;
                if (typeDirty != 0) {
                    // A non-null type sets 0x800000, which selects colorForStatus below; a null
                    // type falls back to red.
                    realtimeType = realtime != null ? realtime.getType() : null;
                    realtimeTypeNotNull = realtimeType != null;
                    if (typeDirty != 0) {
                        if (realtimeTypeNotNull) {
                            dirtyFlags |= 0x800000L;
                        } else {
                            dirtyFlags |= 0x400000L;
                        }
                    }
                } else {
                    realtimeType = null;
                    realtimeTypeNotNull = false;
                }
                long resultDirty = dirtyFlags & 0x3090L;
                if (resultDirty != 0) {
                    // A non-null result sets 0x80000000000, which enables the failure check, and
                    // 2^53, which enables the error message.
                    realtimeNotNull = realtime != null;
                    if (resultDirty != 0) {
                        if (realtimeNotNull) {
                            dirtyFlags |= 0x80000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000L;
                        }
                    }
                    if ((dirtyFlags & 0x3080L) != 0) {
                        dirtyFlags |= realtimeNotNull ? 9007199254740992L : 4503599627370496L;
                    }
                } else {
                    realtimeNotNull = false;
                }
            } else {
                realtime = null;
                realtimeType = null;
                realtimeSuccess = false;
                realtimeTypeNotNull = false;
                realtimeNotNull = false;
            }
            long linesDirty = dirtyFlags & 0x3100L;
            if (linesDirty != 0) {
                // The notice list comes from getFilteredStops; a null list is treated as size 0.
                LiveData<List<Notice2>> linesLiveData = mapState != null ? mapState.getFilteredStops() : null;
                updateLiveDataRegistration(8, linesLiveData);
                List<Notice2> lines = linesLiveData != null ? linesLiveData.getValue() : null;
                int linesSize = lines != null ? lines.size() : 0;
                // The same possibly-null list is passed on unchanged, so getNoticeIcon receives
                // null when the LiveData has no value.
                noticeIcon = NoticeIconKt.getNoticeIcon(getRoot().getContext(), lines);
                boolean hasLines = linesSize > 0;
                if (linesDirty != 0) {
                    dirtyFlags |= hasLines ? 2199023255552L : 1099511627776L;
                }
                // A full circle marks at least one notice and an outline marks none, resolved with
                // the oval image's context.
                avvisiCircle = AppCompatResources.getDrawable(avvisiOvalImageView.getContext(),
                        hasLines ? R.drawable.circle_full : R.drawable.circle_outline);
            } else {
                noticeIcon = null;
                avvisiCircle = null;
            }
        } else {
            // With no relevant bit dirty these defaults are never written to views, because every
            // write below is guarded by a mask that would also be clear.
            realtime = null;
            zoneText = null;
            noticeIcon = null;
            avvisiCircle = null;
            stopTitle = null;
            location = null;
            routeShortName = null;
            realtimeType = null;
            loadingLiveData = null;
            loadingValue = null;
            favoriteDrawable = null;
            stopName = null;
            routeVisibility = 0;
            realtimeFlag = false;
            stopNotNull = false;
            infoVisibility = 0;
            loading = false;
            refreshing = false;
            routeIsNull = false;
            idNonNegative = false;
            realtimeSuccess = false;
            contentVisibility = 0;
            realtimeTypeNotNull = false;
            realtimeNotNull = false;
        }
        boolean realtimeFailed;
        // Failure is only meaningful for a non-null result, so it is derived only when the
        // non-null bit was set above and stays false otherwise.
        if ((dirtyFlags & 0x80000000000L) != 0) {
            if (realtime != null) {
                realtimeSuccess = realtime.getSuccess();
            }
            if ((dirtyFlags & 0x3089L) != 0) {
                dirtyFlags |= realtimeSuccess ? 144115188075855872L : 72057594037927936L;
            }
            realtimeFailed = !realtimeSuccess;
        } else {
            realtimeFailed = false;
        }
        // True only when a stop exists and its location is not null.
        boolean hasLocation = (dirtyFlags & 0x2000000000L) != 0 && location != null;
        boolean notPending;
        // Entered when the route is null (0x8000) or done is true (0x8000000000000), the two cases
        // that need extra LiveData reads.
        if ((dirtyFlags & 0x8000000008000L) != 0) {
            if ((dirtyFlags & 0x8000000000000L) != 0) {
                // With done true, loading is re-read even if its own bit was clean, so the
                // progress and update logic never use the false default from the skipped branch.
                LiveData<Boolean> loadingData = mapState != null ? mapState.getLoading() : loadingLiveData;
                updateLiveDataRegistration(0, loadingData);
                loading = ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : loadingValue);
                if ((dirtyFlags & 0x3001L) != 0) {
                    dirtyFlags |= loading ? 8589934592L : 4294967296L;
                }
            }
            if ((dirtyFlags & 0x8000L) != 0) {
                // Slot 9 is registered only while no route is selected, so getSaving is observed
                // only when it can affect the hint.
                LiveData<Boolean> pendingLiveData = mapState != null ? mapState.getSaving() : null;
                updateLiveDataRegistration(9, pendingLiveData);
                notPending = !ViewDataBinding.safeUnbox(pendingLiveData != null ? pendingLiveData.getValue() : null);
            } else {
                notPending = false;
            }
        } else {
            notPending = false;
        }
        // Requires the non-negative-id bit and a non-null name.
        boolean hasName = (dirtyFlags & 0x2000000L) != 0 && stopName != null;
        int statusColor;
        if ((dirtyFlags & 0x800000L) != 0) {
            // The type string picks the status colour; this value is overwritten with red below
            // when the type is null.
            statusColor = UtilsKt.colorForStatus(realtimeType, getRoot().getContext());
        } else {
            statusColor = 0;
        }
        SpannableString realtimeText;
        // Only a non-null result, marked by bit 2^53, supplies its own error text.
        if ((dirtyFlags & 0x20000000000000L) != 0 && realtime != null) {
            realtimeText = realtime.errorMessage(getRoot().getContext());
        } else {
            realtimeText = null;
        }
        long hintDirty = dirtyFlags & 0x3240L;
        int hintVisibility;
        if (hintDirty != 0) {
            // A selected route always hides the hint; otherwise notPending holds the inverse of
            // getSaving.
            if (!routeIsNull) {
                notPending = false;
            }
            if (hintDirty != 0) {
                dirtyFlags |= notPending ? 562949953421312L : 281474976710656L;
            }
            // Example: no route and saving false gives VISIBLE; saving true or any route gives
            // INVISIBLE.
            hintVisibility = notPending ? View.VISIBLE : View.INVISIBLE;
        } else {
            hintVisibility = 0;
        }
        CharSequence realtimeStatus;
        if ((dirtyFlags & 0x3080L) != 0) {
            // A missing status type is shown in red_500.
            if (!realtimeTypeNotNull) {
                statusColor = ViewDataBinding.getColorFromResource(realtimeStatusTextView, R.color.red_500);
            }
            // A null result shows the generic network error string instead of a result-specific
            // message.
            if (realtimeNotNull) {
                realtimeStatus = realtimeText;
            } else {
                realtimeStatus = realtimeStatusTextView.getResources().getString(R.string.errors_network_generic);
            }
        } else {
            realtimeStatus = null;
            statusColor = 0;
        }
        long titleDirty = dirtyFlags & 0x3020L;
        int subtitleVisibility;
        if (titleDirty != 0) {
            // A negative id hides the subtitle even when a name exists, and a missing stop clears
            // hasLocation.
            if (!idNonNegative) {
                hasName = false;
            }
            if (!stopNotNull) {
                hasLocation = false;
            }
            if (titleDirty != 0) {
                dirtyFlags |= hasName ? 131072L : 65536L;
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                dirtyFlags |= hasLocation ? 2097152L : 1048576L;
            }
            // Example: id -1 with name Piazza gives GONE; id 3 with the same name gives VISIBLE.
            subtitleVisibility = hasName ? View.VISIBLE : View.GONE;
        } else {
            subtitleVisibility = 0;
            hasLocation = false;
        }
        long failedDirty = dirtyFlags & 0x3090L;
        if (failedDirty != 0) {
            // A failure can be reported only for a non-null result; true sets bit 2^45 and false
            // sets bit 2^44.
            if (!realtimeNotNull) {
                realtimeFailed = false;
            }
            if (failedDirty != 0) {
                dirtyFlags |= realtimeFailed ? 35184372088832L : 17592186044416L;
            }
        } else {
            realtimeFailed = false;
        }
        long progressDirty = dirtyFlags & 0x3089L;
        int progressVisibility;
        if (progressDirty != 0) {
            // Loading counts for the progress bar and update line only while done is true, so done
            // false with loading true gives loading false here.
            if (!realtimeFlag) {
                loading = false;
            }
            if (progressDirty != 0) {
                dirtyFlags |= loading ? 524288L : 262144L;
            }
            if ((dirtyFlags & 0x3009L) != 0) {
                dirtyFlags |= loading ? 2147483648L : 1073741824L;
            }
            // Inside this branch the progress bar ends up VISIBLE only when loading is still true
            // after the done gate.
            progressVisibility = (dirtyFlags & 0x3009L) != 0 && !loading ? View.GONE : View.VISIBLE;
        } else {
            progressVisibility = 0;
            loading = false;
        }
        boolean showStatus;
        // Bit 2^44 means the realtime result did not fail, and only then is slot 4 (getLoading
        // again) read to decide whether the status text shows.
        if ((dirtyFlags & 0x100000000000L) != 0) {
            LiveData<Boolean> offlineLiveData = mapState != null ? mapState.getLoading() : null;
            updateLiveDataRegistration(4, offlineLiveData);
            showStatus = ViewDataBinding.safeUnbox(offlineLiveData != null ? offlineLiveData.getValue() : null);
        } else {
            showStatus = false;
        }
        // Requires bit 0x200000, set only when hasLocation held, and a location other than the
        // empty string.
        boolean locationNotEmpty = (dirtyFlags & 0x200000L) != 0 && !"".equals(location);
        String updatedText;
        // Bit 0x40000 means gated loading is false. The text is the aggiornato_alle string, a
        // space and the formatted update time, and a null result appends null.
        if ((dirtyFlags & 0x40000L) != 0) {
            String updateTime = realtime != null ? realtime.formattedUpdated(getRoot().getContext()) : null;
            updatedText = realtimeUpdateTextView.getResources().getString(R.string.aggiornato_alle) + " " + updateTime;
        } else {
            updatedText = null;
        }
        long updateDirty = dirtyFlags & 0x3089L;
        int updateVisibility;
        if (updateDirty != 0) {
            // The update line shows after a successful result or while gated loading is true.
            boolean showUpdate = realtimeSuccess || loading;
            if (updateDirty != 0) {
                dirtyFlags |= showUpdate ? 140737488355328L : 70368744177664L;
            }
            updateVisibility = showUpdate ? View.VISIBLE : View.GONE;
        } else {
            updateVisibility = 0;
        }
        // While loading, the loading string replaces the update time.
        String updateText = (dirtyFlags & 0x3089L) != 0
                ? loading ? realtimeUpdateTextView.getResources().getString(R.string.realtime_loading) : updatedText : null;
        long locationDirty = dirtyFlags & 0x3020L;
        int locationVisibility;
        if (locationDirty != 0) {
            // A stop with a null location gives GONE even if other bits are set.
            if (!hasLocation) {
                locationNotEmpty = false;
            }
            if (locationDirty != 0) {
                dirtyFlags |= locationNotEmpty ? 36028797018963968L : 18014398509481984L;
            }
            // The zone row uses the location's visibility, so the zone is hidden whenever the
            // location is missing or empty.
            locationVisibility = locationNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            locationVisibility = 0;
        }
        long statusDirty = dirtyFlags & 0x3090L;
        int listVisibility;
        int statusVisibility;
        if (statusDirty != 0) {
            // A failed result forces the status text on regardless of the loading value.
            if (realtimeFailed) {
                showStatus = true;
            }
            if (statusDirty != 0) {
                dirtyFlags |= showStatus ? 134217728L : 67108864L;
            }
            statusVisibility = showStatus ? View.VISIBLE : View.GONE;
            boolean hideStatus = !showStatus;
            if ((dirtyFlags & 0x3090L) != 0) {
                dirtyFlags |= hideStatus ? 536870912L : 268435456L;
            }
            // The list and the status text always get opposite visibility, so exactly one of them
            // shows.
            listVisibility = hideStatus ? View.VISIBLE : View.GONE;
        } else {
            statusVisibility = 0;
            listVisibility = 0;
        }

        // Each write group is guarded by its own mask, so a change touches only the views that
        // depend on it; 0x3020 is the stop group.
        if ((dirtyFlags & 0x3020L) != 0) {
            this.boundConstraintLayout.setVisibility(infoVisibility);
            this.infoLocationLayout.setVisibility(locationVisibility);
            TextViewBindingAdapter.setText(this.infoLocationTextView, location);
            this.infoZoneLayout.setVisibility(locationVisibility);
            TextViewBindingAdapter.setText(this.infoZoneTextView, zoneText);
            this.toolbarSubtitleTextView.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.toolbarSubtitleTextView, stopTitle);
        }
        // Both notice drawables depend only on the notice list, so they update together.
        if ((dirtyFlags & 0x3100L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.boundImageView, noticeIcon);
            ImageViewBindingAdapter.setImageDrawable(this.avvisiOvalImageView, avvisiCircle);
        }
        // The listeners never change, so they are attached only on a full invalidate and not on
        // every data change.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.avvisiActionLayout.setOnClickListener(this.mapClickListener);
            this.indicazioniActionLayout.setOnClickListener(this.alertsClickListener);
            this.orariActionLayout.setOnClickListener(this.timetableClickListener);
            this.avvisiBottomActionLayout.setOnClickListener(this.directionsClickListener);
            this.swipeRefreshLayout.setOnRefreshListener(this.refreshListener);
            this.toolbarBackImageView.setOnClickListener(this.backClickListener);
            this.toolbarFavoriteImageView.setOnClickListener(this.starClickListener);
        }
        // Mask 0x3009 matches the inputs of progressVisibility: loading and done.
        if ((dirtyFlags & 0x3009L) != 0) {
            this.realtimeProgressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x3089L) != 0) {
            TextViewBindingAdapter.setText(this.realtimeUpdateTextView, updateText);
            this.realtimeUpdateTextView.setVisibility(updateVisibility);
        }
        if ((dirtyFlags & 0x3090L) != 0) {
            this.realtimeRecyclerView.setVisibility(listVisibility);
            this.realtimeStatusTextView.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            this.realtimeRouteLayout.setVisibility(routeVisibility);
            TextViewBindingAdapter.setText(this.realtimeRouteTextView, routeShortName);
        }
        // Mask 0x3240 covers both the route and the saving inputs of the hint.
        if ((dirtyFlags & 0x3240L) != 0) {
            this.realtimeHintTextView.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            this.realtimeContentLayout.setVisibility(contentVisibility);
        }
        // Driven only by getUpdated, so a pull that does not change that LiveData does not stop
        // the spinner.
        if ((dirtyFlags & 0x3004L) != 0) {
            this.swipeRefreshLayout.setRefreshing(refreshing);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.toolbarFavoriteImageView, favoriteDrawable);
        }
        // Text and colour are written together because both come from the realtime result.
        if ((dirtyFlags & 0x3080L) != 0) {
            TextViewBindingAdapter.setText(this.realtimeStatusTextView, realtimeStatus);
            this.realtimeStatusTextView.setTextColor(statusColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // The source id is ignored because only the refresh listener calls this. Without a
        // LegModel the pull does nothing, and the spinner state still follows getUpdated.
        LegModel mapViewModel = mMapViewModel;
        if (mapViewModel != null) {
            mapViewModel.updatePassages("", true);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Dispatches on the id given to each ClickListener in the constructor; id 6 belongs to the
        // refresh listener, so it has no case here, and unknown ids do nothing.
        switch (sourceId) {
            // Back image: calls onClear when a LegModel is set.
            case 1: {
                LegModel mapViewModel = mMapViewModel;
                if (mapViewModel != null) {
                    mapViewModel.onClear();
                }
                break;
            }
            // Favourite image: needs both variables and a loaded stop; if any of them is null the
            // tap is ignored, and otherwise the stop's id goes to onSelect.
            case 2: {
                LegModel mapViewModel = mMapViewModel;
                StopDetailViewModel mapState = mMapState;
                if (mapViewModel != null && mapState != null) {
                    LiveData<BusStop> mapStateStop = mapState.getRouteInfo();
                    if (mapStateStop != null) {
                        BusStop stop = mapStateStop.getValue();
                        if (stop != null) {
                            mapViewModel.onSelect(stop.getId());
                        }
                    }
                }
                break;
            }
            // avvisiActionLayout: calls onPause.
            case 3: {
                LegModel mapViewModel = mMapViewModel;
                if (mapViewModel != null) {
                    mapViewModel.onPause();
                }
                break;
            }
            // orariActionLayout: calls onStart.
            case 4: {
                LegModel mapViewModel = mMapViewModel;
                if (mapViewModel != null) {
                    mapViewModel.onStart();
                }
                break;
            }
            // indicazioniActionLayout: calls onDone.
            case 5: {
                LegModel mapViewModel = mMapViewModel;
                if (mapViewModel != null) {
                    mapViewModel.onDone();
                }
                break;
            }
            // avvisiBottomActionLayout: calls onPause, the same method as id 3.
            case 7: {
                LegModel mapViewModel = mMapViewModel;
                if (mapViewModel != null) {
                    mapViewModel.onPause();
                }
                break;
            }
        }
    }

}
