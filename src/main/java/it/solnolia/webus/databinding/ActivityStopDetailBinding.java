/*
 * Binds the stop-detail screen's views to the LiveData of a StopDetailViewModel and sends their
 * clicks and pull-to-refresh to a StopDetailListener. Setting the view model, or a change in any
 * observed LiveData, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits and reads only the LiveData the bits touch, registering observers in slots
 * 0 to 9. It derives visibilities, texts, drawables and colours from those values and writes them
 * to the views. The listener is read when a click happens, so it can be set or replaced at any
 * time. With no view model every LiveData reads as null, which hides the stop content and shows
 * the progress bar.
 */
package it.solnolia.webus.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import it.solnolia.webus.R;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.listeners.RefreshListener;
import it.solnolia.webus.listeners.StopDetailListener;
import it.solnolia.webus.database.room.data.model.BusStop;
import it.solnolia.webus.database.room.data.model.Route;
import it.solnolia.webus.database.room.extra.entity.Notice2;
import it.solnolia.webus.model.passage.RealTimeBusResult;
import it.solnolia.webus.viewmodel.AvvisiViewModel;
import it.solnolia.webus.viewmodel.StopDetailViewModel;
import it.solnolia.webus.util.UtilsKt;
import it.solnolia.webus.ui.trip.NoticeIconKt;

/**
 * Extends MapBinding, which holds the view fields and the bound variables mapViewModel, mapState
 * and mapMarkers. Implementing both callback interfaces lets this one object receive every click
 * and refresh, told apart by a source id.
 */
public class ActivityStopDetailBinding extends MapBinding implements ClickListener.ClickHandler, RefreshListener.RefreshCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views that take no bound values to slots 24 to 50 of the array that
     * mapBindings fills. The slots below 24 hold views whose tags the constructor clears after
     * lookup.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    /**
     * Bits 0x1 to 0x200 mark the ten observed LiveData slots in the order onFieldChange lists
     * them. 0x400 marks the listener, 0x1000 the view model and 0x2000 a full rebind. Higher bits
     * are only added to the local copy inside executeBindings. The field starts at -1, so a pass
     * is pending until the constructor's invalidateAll narrows it to 0x2000.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mainLayout;
    @NonNull
    private final ImageView noticeIconView;
    /**
     * These click and refresh listeners are created once in the constructor. Each carries the
     * source id that _internalCallbackOnClick or _internalCallbackOnRefresh switches on. The
     * number in a field name does not always match that id: mCallback3 carries 4 and mCallback4
     * carries 3.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final SwipeRefreshLayout.OnRefreshListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback7;

    static {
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
        sViewsWithIds.put(R.id.stop_detail_info_title_textView, 42);
        sViewsWithIds.put(R.id.stop_detail_info_mapView, 43);
        sViewsWithIds.put(R.id.stop_detail_info_location_imageView, 44);
        sViewsWithIds.put(R.id.stop_detail_info_zone_imageView, 45);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_cardView, 46);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_constraintLayout, 47);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_recyclerView, 48);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_title_container_constraintLayout, 49);
        sViewsWithIds.put(R.id.stop_detail_avvisi_bottom_title_textView, 50);
    }

    public ActivityStopDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Gathers 51 views from the root into an array, indices 0 to 50, and passes it to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private ActivityStopDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 given to the superclass is the number of LiveData observer slots, which matches
        // localFieldIds 0 to 9 in onFieldChange. The views follow the order MapBinding expects,
        // and one position gets null instead of a view.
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
            , (androidx.cardview.widget.CardView) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.TextView) bindings[20]
            , (com.androidmapsextensions.MapView) bindings[43]
            , (android.widget.TextView) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.TextView) bindings[22]
            , (androidx.cardview.widget.CardView) bindings[39]
            , null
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
        // mainLayout and noticeIconView are kept in this class rather than in MapBinding. Indices
        // 18 and 6 belong to the tagged views.
        this.mainLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[18];
        this.mainLayout.setTag(null);
        this.noticeIconView = (android.widget.ImageView) bindings[6];
        this.noticeIconView.setTag(null);
        // The tags that let mapBindings find these views are cleared once the views are held in
        // fields.
        this.rootLayout.setTag(null);
        this.backIcon.setTag(null);
        this.alertsLayout.setTag(null);
        this.actionLayout.setTag(null);
        this.alertsList.setTag(null);
        this.bannerMessageText.setTag(null);
        this.bannerLayout.setTag(null);
        this.alertsMessageText.setTag(null);
        this.alertsTitleText.setTag(null);
        this.footerLayout.setTag(null);
        this.footerTitleText.setTag(null);
        this.dateLayout.setTag(null);
        this.mapLayout.setTag(null);
        this.markerText.setTag(null);
        this.errorStateLayout.setTag(null);
        this.progressBar.setTag(null);
        this.rootCoordinator.setTag(null);
        this.refreshLayout.setTag(null);
        this.refreshIcon.setTag(null);
        this.emptyIcon.setTag(null);
        this.emptyText.setTag(null);
        this.errorText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback5 = new ClickListener(this, 5);
        mCallback3 = new ClickListener(this, 4);
        mCallback6 = new RefreshListener(this, 6);
        mCallback2 = new ClickListener(this, 2);
        mCallback4 = new ClickListener(this, 3);
        mCallback7 = new ClickListener(this, 7);
        // Marks everything dirty and schedules the first pass. This way views get values and
        // listeners even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2000 is part of every mask in executeBindings. One full pass therefore
                // recomputes and writes every view, and it is the only case that attaches the
                // listeners.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings clears the field, including
            // 0x400 from the listener.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 21, 1 and 41 select the listener, the AvvisiViewModel and the StopDetailViewModel.
        // Any other id changes nothing and returns false, which tells the caller this layout has
        // no such variable.
        if (21 == variableId) {
            setClickListener((StopDetailListener) variable);
        }
        else if (1 == variableId) {
            setMapMarkers((it.solnolia.webus.viewmodel.AvvisiViewModel) variable);
        }
        else if (41 == variableId) {
            setStopDetailViewModel((it.solnolia.webus.viewmodel.StopDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable StopDetailListener MapViewModel) {
        this.mapViewModel = MapViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setStopDetailViewModel(@Nullable it.solnolia.webus.viewmodel.StopDetailViewModel MapState) {
        this.mapState = MapState;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public void setMapMarkers(@Nullable AvvisiViewModel MapMarkers) {
        this.mapMarkers = MapMarkers;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDoneChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onFavoriteEnabledChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onFavoriteChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onUpdatedChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onStopChanged((androidx.lifecycle.MutableLiveData<it.solnolia.webus.database.room.data.model.BusStop>) object, fieldId);
            case 6 :
                return onRouteChanged((androidx.lifecycle.MutableLiveData<it.solnolia.webus.database.room.data.model.Route>) object, fieldId);
            case 7 :
                return onRealtimeChanged((androidx.lifecycle.MutableLiveData<it.solnolia.webus.model.passage.RealTimeBusResult>) object, fieldId);
            case 8 :
                return onNoticesChanged((androidx.lifecycle.MutableLiveData<java.util.List<it.solnolia.webus.database.room.extra.entity.Notice2>>) object, fieldId);
            case 9 :
                return onSavingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onDoneChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MapStateDone, int fieldId) {
        // Only fieldId 0 counts as a change. Returning true makes the base class request a rebind.
        // The nine handlers below follow the same pattern, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFavoriteEnabledChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MapStateFavoriteEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onFavoriteChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MapStateFavorite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onUpdatedChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MapStateUpdated, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MapStateLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onStopChanged(androidx.lifecycle.MutableLiveData<it.solnolia.webus.database.room.data.model.BusStop> MapStateStop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onRouteChanged(androidx.lifecycle.MutableLiveData<it.solnolia.webus.database.room.data.model.Route> MapStateRoute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onRealtimeChanged(androidx.lifecycle.MutableLiveData<it.solnolia.webus.model.passage.RealTimeBusResult> MapStateRealtime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onNoticesChanged(androidx.lifecycle.MutableLiveData<java.util.List<it.solnolia.webus.database.room.extra.entity.Notice2>> MapStateNotices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onSavingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MapStateSaving, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits under the lock. Changes that arrive while views are
        // being written then set fresh bits and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The view model is read once, so a concurrent setStopDetailViewModel cannot swap it
        // partway through this pass.
        StopDetailViewModel mapState = this.mapState;
        String stopName;
        boolean stopIdValid;
        boolean routeMissing;
        boolean realtimeSuccess;
        boolean hasRealtimeColor;
        boolean hasRealtime;
        LiveData<Boolean> doneData;
        RealTimeBusResult realtime;
        Drawable noticeIcon;
        Drawable noticeCircle;
        String zoneText;
        boolean hasStop;
        boolean updated;
        boolean refreshing;
        String stopCode;
        Drawable favoriteIcon;
        String stopTitle;
        int mainLayoutVisibility;
        String realtimeColor;
        int loadingBarVisibility;
        Boolean doneValue;
        int noticeContainerVisibility;
        String routeDescription;
        boolean done;

        // 0x33ff covers the ten LiveData bits plus the view-model and full-rebind bits. If none is
        // set, for example after only setClickListener, every derived value falls to the defaults
        // in the else branch.
        if ((dirtyFlags & 0x33ffL) != 0L) {
            long doneFlags = dirtyFlags & 0x3001L;
            if (doneFlags != 0L) {
                doneData = mapState != null ? mapState.getDone() : null;
                // Points slot 0 at the current done LiveData, in place of whatever it watched
                // before, so later changes reach onDoneChanged. A null view model or LiveData
                // reads as null, and safeUnbox turns that into false.
                updateLiveDataRegistration(0, doneData);
                doneValue = doneData != null ? doneData.getValue() : null;
                done = ViewDataBinding.safeUnbox(doneValue);
                if (doneFlags != 0L) {
                    // Bits from 0x400000 upward record which side each condition took. Later steps
                    // test them to decide which further LiveData to read and which result to pick.
                    dirtyFlags |= done ? 0x200000000L : 0x100000000L;
                }
                // The progress bar follows the raw done value. True gives GONE, while false or
                // null gives VISIBLE.
                loadingBarVisibility = done ? View.GONE : View.VISIBLE;
            } else {
                doneData = null;
                doneValue = null;
                done = false;
                loadingBarVisibility = 0;
            }

            long favoriteFlags = dirtyFlags & 0x3002L;
            if (favoriteFlags != 0L) {
                LiveData<Boolean> favoriteEnabledData = mapState != null ? mapState.getFavoriteEnabled() : null;
                updateLiveDataRegistration(1, favoriteEnabledData);
                boolean favoriteEnabled = ViewDataBinding.safeUnbox(favoriteEnabledData != null ? favoriteEnabledData.getValue() : null);
                if (favoriteFlags != 0L) {
                    dirtyFlags |= favoriteEnabled ? 0x8000000000L : 0x4000000000L;
                }
                // The star drawable is resolved with the context of emptyIcon, the view that shows
                // it. favoriteEnabled true picks ic_star; false or null picks ic_star_o.
                Context context = emptyIcon.getContext();
                favoriteIcon = AppCompatResources.getDrawable(context,
                        favoriteEnabled ? R.drawable.ic_star : R.drawable.ic_star_o);
            } else {
                favoriteIcon = null;
            }

            if ((dirtyFlags & 0x3004L) != 0L) {
                LiveData<Boolean> favoriteData = mapState != null ? mapState.getFavorite() : null;
                updateLiveDataRegistration(2, favoriteData);
                // The swipe-refresh spinner follows getFavorite(). True keeps refreshLayout
                // showing it.
                refreshing = ViewDataBinding.safeUnbox(favoriteData != null ? favoriteData.getValue() : null);
            } else {
                refreshing = false;
            }

            if ((dirtyFlags & 0x3089L) != 0L) {
                LiveData<Boolean> updatedData = mapState != null ? mapState.getUpdated() : null;
                updateLiveDataRegistration(3, updatedData);
                // updated is read whenever done, updated or realtime changes (mask 0x3089),
                // because it gates the banner text chosen below.
                updated = ViewDataBinding.safeUnbox(updatedData != null ? updatedData.getValue() : null);
                if ((dirtyFlags & 0x100000000003089L) != 0L) {
                    dirtyFlags |= updated ? 0x8000000000000L : 0x4000000000000L;
                }
            } else {
                updated = false;
            }

            long stopFlags = dirtyFlags & 0x3020L;
            if (stopFlags != 0L) {
                // The stop comes from getRouteInfo(). A null stop yields a null name, code and
                // zone, and a stop id of 0.
                LiveData<BusStop> stopData = mapState != null ? mapState.getRouteInfo() : null;
                updateLiveDataRegistration(5, stopData);
                BusStop stop = stopData != null ? stopData.getValue() : null;
                Integer zone;
                int stopId;
                if (stop != null) {
                    zone = stop.getZone();
                    stopId = stop.getId();
                    stopName = stop.getName();
                    stopCode = stop.getLocation();
                } else {
                    zone = null;
                    stopCode = null;
                    stopName = null;
                    stopId = 0;
                }
                hasStop = stop != null;
                if (stopFlags != 0L) {
                    if (hasStop) {
                        dirtyFlags = dirtyFlags | 0x800000000L | 0x2000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400000000L | 0x1000000000L;
                    }
                }
                // The text is built even with no stop, and Java concatenation then appends the
                // word null. Zone 3 gives the zona string, a space and 3.
                zoneText = footerTitleText.getResources().getString(R.string.zona) + " " + zone;
                // Ids of zero and up count as valid. With no stop the id is 0, and the null name
                // hides the title later anyway.
                stopIdValid = stopId >= 0;
                String stopIdText = "#" + stopId;
                mainLayoutVisibility = hasStop ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x3020L) != 0L) {
                    dirtyFlags |= stopIdValid ? 0x2000000L : 0x1000000L;
                }
                String stopIdPrefix = stopIdText + " ";
                // For id 42 and name Main this gives #42 Main.
                stopTitle = stopIdPrefix + stopName;
            } else {
                zoneText = null;
                stopTitle = null;
                stopCode = null;
                stopName = null;
                stopIdValid = false;
                hasStop = false;
                mainLayoutVisibility = 0;
            }

            if ((dirtyFlags & 0x3240L) != 0L) {
                // The route comes from getSelectedStop(). It feeds both the marker text (mask
                // 0x3040) and the error-state layout, which also depends on saving (mask 0x3240).
                LiveData<Route> routeData = mapState != null ? mapState.getSelectedStop() : null;
                updateLiveDataRegistration(6, routeData);
                Route route = routeData != null ? routeData.getValue() : null;
                long routeFlags = dirtyFlags & 0x3040L;
                if (routeFlags != 0L) {
                    boolean hasRoute = route != null;
                    if (routeFlags != 0L) {
                        dirtyFlags |= hasRoute ? 0x800000000000000L : 0x400000000000000L;
                    }
                    routeDescription = route != null ? route.getShortName() : null;
                    // INVISIBLE rather than GONE keeps the space of mapLayout in the layout when
                    // no route is selected.
                    noticeContainerVisibility = hasRoute ? View.VISIBLE : View.INVISIBLE;
                } else {
                    routeDescription = null;
                    noticeContainerVisibility = 0;
                }
                routeMissing = route == null;
                if ((dirtyFlags & 0x3240L) != 0L) {
                    // 0x8000 marks a missing route. Only then is saving read further down, since a
                    // route that is present hides errorStateLayout whatever saving holds.
                    dirtyFlags |= routeMissing ? 0x8000L : 0x4000L;
                }
            } else {
                routeDescription = null;
                routeMissing = false;
                noticeContainerVisibility = 0;
            }

            if ((dirtyFlags & 0x3099L) != 0L) {
                // The result from getStopDetail() feeds three things: its success drives the
                // banner (mask 0x3089), its type drives the error colour (0x3080), and its
                // presence chooses between the error text and the list (0x3090).
                LiveData<RealTimeBusResult> realtimeData = mapState != null ? mapState.getStopDetail() : null;
                updateLiveDataRegistration(7, realtimeData);
                realtime = realtimeData != null ? realtimeData.getValue() : null;
                long successFlags = dirtyFlags & 0x3089L;
                if (successFlags != 0L) {
                    // A null result counts as not successful.
                    realtimeSuccess = realtime != null && realtime.getSuccess();
                    if (successFlags != 0L) {
                        dirtyFlags |= realtimeSuccess ? 0x200000000000000L : 0x100000000000000L;
                    }
                } else {
                    realtimeSuccess = false;
                }
                long colorFlags = dirtyFlags & 0x3080L;
                if (colorFlags != 0L) {
                    // getType() chooses the colour of the error text. A null type records that
                    // red_500 is used instead.
                    realtimeColor = realtime != null ? realtime.getType() : null;
                    hasRealtimeColor = realtimeColor != null;
                    if (colorFlags != 0L) {
                        dirtyFlags |= hasRealtimeColor ? 0x800000L : 0x400000L;
                    }
                } else {
                    realtimeColor = null;
                    hasRealtimeColor = false;
                }
                long resultFlags = dirtyFlags & 0x3090L;
                if (resultFlags != 0L) {
                    // 0x80000000000 marks a result that is present. Success is then read again
                    // below even when only loading changed and this pass skipped the success
                    // branch.
                    hasRealtime = realtime != null;
                    if (resultFlags != 0L) {
                        dirtyFlags |= hasRealtime ? 0x80000000000L : 0x40000000000L;
                    }
                    if ((dirtyFlags & 0x3080L) != 0L) {
                        // 0x20000000000000 records that the result's own error message is needed
                        // for errorText.
                        dirtyFlags |= hasRealtime ? 0x20000000000000L : 0x10000000000000L;
                    }
                } else {
                    hasRealtime = false;
                }
            } else {
                realtime = null;
                realtimeColor = null;
                realtimeSuccess = false;
                hasRealtimeColor = false;
                hasRealtime = false;
            }

            long noticesFlags = dirtyFlags & 0x3100L;
            if (noticesFlags != 0L) {
                // Notices come from getFilteredStops(). A null list counts as zero notices.
                LiveData<List<Notice2>> noticesData = mapState != null ? mapState.getFilteredStops() : null;
                updateLiveDataRegistration(8, noticesData);
                List<Notice2> notices = noticesData != null ? noticesData.getValue() : null;
                int noticeCount = notices != null ? notices.size() : 0;
                noticeIcon = NoticeIconKt.getNoticeIcon(getRoot().getContext(), notices);
                boolean hasNotices = noticeCount > 0;
                if (noticesFlags != 0L) {
                    dirtyFlags |= hasNotices ? 0x20000000000L : 0x10000000000L;
                }
                // One or more notices put circle_full on backIcon, and none puts circle_outline.
                // Three notices, for example, give circle_full.
                noticeCircle = AppCompatResources.getDrawable(backIcon.getContext(),
                        hasNotices ? R.drawable.circle_full : R.drawable.circle_outline);
            } else {
                noticeIcon = null;
                noticeCircle = null;
            }
        } else {
            realtime = null;
            zoneText = null;
            noticeIcon = null;
            noticeCircle = null;
            stopTitle = null;
            stopCode = null;
            routeDescription = null;
            realtimeColor = null;
            doneData = null;
            doneValue = null;
            favoriteIcon = null;
            stopName = null;
            noticeContainerVisibility = 0;
            updated = false;
            hasStop = false;
            mainLayoutVisibility = 0;
            done = false;
            refreshing = false;
            routeMissing = false;
            stopIdValid = false;
            realtimeSuccess = false;
            loadingBarVisibility = 0;
            hasRealtimeColor = false;
            hasRealtime = false;
        }

        boolean realtimeFailed;
        // Runs when a result is present. If done, updated and realtime were all clean, success was
        // not computed above, so it is read here to set realtimeFailed to the opposite of success.
        if ((dirtyFlags & 0x80000000000L) != 0L) {
            if (realtime != null) {
                realtimeSuccess = realtime.getSuccess();
            }
            if ((dirtyFlags & 0x3089L) != 0L) {
                dirtyFlags |= realtimeSuccess ? 0x200000000000000L : 0x100000000000000L;
            }
            realtimeFailed = !realtimeSuccess;
        } else {
            realtimeFailed = false;
        }

        // True only when the stop was present (bit 0x2000000000) and its location is not null.
        boolean showStopCode = (dirtyFlags & 0x2000000000L) != 0L && stopCode != null;

        boolean notSaving;
        // Entered when updated is true or the route is missing. With updated true, done is read
        // again even if its own bit was clean, because the banner needs its value. With a missing
        // route, saving is read for errorStateLayout.
        if ((dirtyFlags & 0x8000000008000L) != 0L) {
            if ((dirtyFlags & 0x8000000000000L) != 0L) {
                // With no view model this falls back to the LiveData and value from the first
                // read.
                LiveData<Boolean> doneData2 = mapState != null ? mapState.getDone() : doneData;
                updateLiveDataRegistration(0, doneData2);
                done = ViewDataBinding.safeUnbox(doneData2 != null ? doneData2.getValue() : doneValue);
                if ((dirtyFlags & 0x3001L) != 0L) {
                    dirtyFlags |= done ? 0x200000000L : 0x100000000L;
                }
            }
            if ((dirtyFlags & 0x8000L) != 0L) {
                LiveData<Boolean> savingData = mapState != null ? mapState.getSaving() : null;
                updateLiveDataRegistration(9, savingData);
                notSaving = !ViewDataBinding.safeUnbox(savingData != null ? savingData.getValue() : null);
            } else {
                notSaving = false;
            }
        } else {
            notSaving = false;
        }

        // The title can show only for a valid id (bit 0x2000000) and a name that is not null.
        boolean showStopTitle = (dirtyFlags & 0x2000000L) != 0L && stopName != null;

        int textColor;
        if ((dirtyFlags & 0x800000L) != 0L) {
            // colorForStatus turns the result type into a text colour. It is used only when the
            // type is not null.
            textColor = UtilsKt.colorForStatus(realtimeColor, getRoot().getContext());
        } else {
            textColor = 0;
        }

        SpannableString realtimeMessage;
        if ((dirtyFlags & 0x20000000000000L) != 0L && realtime != null) {
            realtimeMessage = realtime.errorMessage(getRoot().getContext());
        } else {
            realtimeMessage = null;
        }

        // errorStateLayout is VISIBLE only when there is no route and saving is false. notSaving was
        // read only when the route was missing, and any route forces it false. Example: route null
        // and saving false gives VISIBLE. A route present gives INVISIBLE.
        long contentFlags = dirtyFlags & 0x3240L;
        int contentVisibility;
        if (contentFlags != 0L) {
            if (!routeMissing) {
                notSaving = false;
            }
            if (contentFlags != 0L) {
                dirtyFlags |= notSaving ? 0x2000000000000L : 0x1000000000000L;
            }
            contentVisibility = notSaving ? View.VISIBLE : View.INVISIBLE;
        } else {
            contentVisibility = 0;
        }

        CharSequence errorMessage;
        if ((dirtyFlags & 0x3080L) != 0L) {
            if (!hasRealtimeColor) {
                // Without a type, errorText is red_500. Without any result, the message is the
                // generic network error string; with a result, it is that result's errorMessage.
                textColor = ViewDataBinding.getColorFromResource(errorText, R.color.red_500);
            }
            if (hasRealtime) {
                errorMessage = realtimeMessage;
            } else {
                errorMessage = errorText.getResources().getString(R.string.errors_network_generic);
            }
        } else {
            errorMessage = null;
            textColor = 0;
        }

        // Stop flags are combined here: a negative id hides the title, and a missing stop hides
        // the code. emptyText is GONE rather than INVISIBLE when it is hidden.
        long stopTitleFlags = dirtyFlags & 0x3020L;
        int emptyTextVisibility;
        if (stopTitleFlags != 0L) {
            if (!stopIdValid) {
                showStopTitle = false;
            }
            if (!hasStop) {
                showStopCode = false;
            }
            if (stopTitleFlags != 0L) {
                dirtyFlags |= showStopTitle ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0x3020L) != 0L) {
                dirtyFlags |= showStopCode ? 0x200000L : 0x100000L;
            }
            emptyTextVisibility = showStopTitle ? View.VISIBLE : View.GONE;
        } else {
            emptyTextVisibility = 0;
            showStopCode = false;
        }

        // A failure counts only if a result exists. With no result, realtimeFailed is false and
        // the error text then depends on loading.
        long failedFlags = dirtyFlags & 0x3090L;
        if (failedFlags != 0L) {
            if (!hasRealtime) {
                realtimeFailed = false;
            }
            if (failedFlags != 0L) {
                dirtyFlags |= realtimeFailed ? 0x200000000000L : 0x100000000000L;
            }
        } else {
            realtimeFailed = false;
        }

        // From here on, done means done and updated together. With updated false it is forced to
        // false, so the banner shows the update time instead of the loading text.
        long doneUpdatedFlags = dirtyFlags & 0x3089L;
        if (doneUpdatedFlags != 0L) {
            if (!updated) {
                done = false;
            }
            if (doneUpdatedFlags != 0L) {
                dirtyFlags |= done ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0x3009L) != 0L) {
                dirtyFlags |= done ? 0x80000000L : 0x40000000L;
            }
        } else {
            done = false;
        }

        boolean showError;
        // Loading is read and observed only when realtimeFailed is false (bit 0x100000000000). A
        // failed result shows the error without needing it.
        if ((dirtyFlags & 0x100000000000L) != 0L) {
            LiveData<Boolean> loadingData = mapState != null ? mapState.getLoading() : null;
            updateLiveDataRegistration(4, loadingData);
            showError = ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
        } else {
            showError = false;
        }

        // Holds only when showStopCode was set and the location is non-empty. It is combined with
        // the final showStopCode further down.
        boolean stopCodeNotEmpty = (dirtyFlags & 0x200000L) != 0L && !"".equals(stopCode);

        String updatedText;
        // Computed only when the combined done value is false (bit 0x40000). With no result, the
        // time part becomes the word null.
        if ((dirtyFlags & 0x40000L) != 0L) {
            String updateTime;
            if (realtime != null) {
                updateTime = realtime.formattedUpdated(getRoot().getContext());
            } else {
                updateTime = null;
            }
            updatedText = bannerMessageText.getResources().getString(R.string.aggiornato_alle) + " " + updateTime;
        } else {
            updatedText = null;
        }

        long realtimeTextFlags = dirtyFlags & 0x3089L;
        int realtimeTextVisibility;
        if (realtimeTextFlags != 0L) {
            // The banner is visible when the result succeeded, or when done and updated are both
            // true. Success false, updated true and done true give VISIBLE with the loading text.
            // Success true and updated false give VISIBLE with the update time.
            boolean showRealtimeText = realtimeSuccess || done;
            if (realtimeTextFlags != 0L) {
                dirtyFlags |= showRealtimeText ? 0x800000000000L : 0x400000000000L;
            }
            realtimeTextVisibility = showRealtimeText ? View.VISIBLE : View.GONE;
        } else {
            realtimeTextVisibility = 0;
        }

        // Shows realtime_loading while done and updated both hold. Otherwise it shows the
        // aggiornato_alle string, a space and the formatted update time.
        String realtimeText = (dirtyFlags & 0x3089L) != 0L
                ? done ? bannerMessageText.getResources().getString(R.string.realtime_loading) : updatedText : null;

        // alertsMessageText and footerLayout are VISIBLE only for a present stop whose location is
        // not null and not empty; otherwise they are GONE.
        long stopCodeFlags = dirtyFlags & 0x3020L;
        int stopCodeVisibility;
        if (stopCodeFlags != 0L) {
            if (!showStopCode) {
                stopCodeNotEmpty = false;
            }
            if (stopCodeFlags != 0L) {
                dirtyFlags |= stopCodeNotEmpty ? 0x80000000000000L : 0x40000000000000L;
            }
            stopCodeVisibility = stopCodeNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            stopCodeVisibility = 0;
        }

        // Mask 0x3090 recomputes the choice between error and list when loading or realtime
        // changes, or on a new view model or full rebind.
        long errorFlags = dirtyFlags & 0x3090L;
        int realtimeContainerVisibility;
        int errorTextVisibility;
        // The error text shows when a realtime result exists but failed, or otherwise when loading
        // is true. dateLayout and alertsList always take the opposite visibility. Example: realtime
        // failed gives error VISIBLE and container GONE.
        if (errorFlags != 0L) {
            if (realtimeFailed) {
                showError = true;
            }
            if (errorFlags != 0L) {
                dirtyFlags |= showError ? 0x8000000L : 0x4000000L;
            }
            errorTextVisibility = showError ? View.VISIBLE : View.GONE;
            boolean noError = !showError;
            if ((dirtyFlags & 0x3090L) != 0L) {
                dirtyFlags |= noError ? 0x20000000L : 0x10000000L;
            }
            realtimeContainerVisibility = noError ? View.VISIBLE : View.GONE;
        } else {
            errorTextVisibility = 0;
            realtimeContainerVisibility = 0;
        }

        // Writes the stop views only when the stop, view-model or full-rebind bits were set. Each
        // write block below is gated the same way by its own mask.
        if ((dirtyFlags & 0x3020L) != 0L) {
            this.mainLayout.setVisibility(mainLayoutVisibility);
            this.alertsMessageText.setVisibility(stopCodeVisibility);
            TextViewBindingAdapter.setText(this.alertsTitleText, stopCode);
            this.footerLayout.setVisibility(stopCodeVisibility);
            TextViewBindingAdapter.setText(this.footerTitleText, zoneText);
            this.emptyText.setVisibility(emptyTextVisibility);
            TextViewBindingAdapter.setText(this.emptyText, stopTitle);
        }
        if ((dirtyFlags & 0x3100L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.noticeIconView, noticeIcon);
            ImageViewBindingAdapter.setImageDrawable(this.backIcon, noticeCircle);
        }
        // Listeners are attached only on a full rebind and stay on the views through later passes.
        if ((dirtyFlags & 0x2000L) != 0L) {
            // rootLayout gets mCallback4, which carries id 3, and bannerLayout id 7. Both open
            // notices through onNoticesClick.
            this.rootLayout.setOnClickListener(this.mCallback4);
            // alertsLayout carries id 5, which calls finishWithStopId.
            this.alertsLayout.setOnClickListener(this.mCallback5);
            // actionLayout gets mCallback3, which carries id 4, and so calls onTimetableClick.
            this.actionLayout.setOnClickListener(this.mCallback3);
            // bannerLayout (id 7) and rootLayout (id 3) both reach the shared case that calls
            // toggleBottomSheet.
            this.bannerLayout.setOnClickListener(this.mCallback7);
            this.refreshLayout.setOnRefreshListener(this.mCallback6);
            // refreshIcon carries id 1, which calls closeScreen. emptyIcon, the view that shows
            // the star, carries id 2, which calls toggleFavourite.
            this.refreshIcon.setOnClickListener(this.mCallback1);
            this.emptyIcon.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 0x3089L) != 0L) {
            TextViewBindingAdapter.setText(this.bannerMessageText, realtimeText);
            this.bannerMessageText.setVisibility(realtimeTextVisibility);
        }
        // dateLayout and alertsList share one visibility, the opposite of errorText.
        if ((dirtyFlags & 0x3090L) != 0L) {
            this.dateLayout.setVisibility(realtimeContainerVisibility);
            this.alertsList.setVisibility(realtimeContainerVisibility);
            this.errorText.setVisibility(errorTextVisibility);
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            this.mapLayout.setVisibility(noticeContainerVisibility);
            TextViewBindingAdapter.setText(this.markerText, routeDescription);
        }
        if ((dirtyFlags & 0x3240L) != 0L) {
            this.errorStateLayout.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x3001L) != 0L) {
            this.progressBar.setVisibility(loadingBarVisibility);
        }
        // Reflects the value read from getFavorite() above.
        if ((dirtyFlags & 0x3004L) != 0L) {
            this.refreshLayout.setRefreshing(refreshing);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.emptyIcon, favoriteIcon);
        }
        if ((dirtyFlags & 0x3080L) != 0L) {
            TextViewBindingAdapter.setText(this.errorText, errorMessage);
            this.errorText.setTextColor(textColor);
        }
    }

    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        StopDetailListener mapViewModel = this.mapViewModel;
        if (mapViewModel != null) {
            mapViewModel.onRoutesRefreshed("", true);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        StopDetailListener mapViewModel = this.mapViewModel;
        switch (sourceId) {
            case 1: {
                if (mapViewModel != null) {
                    mapViewModel.closeScreen();
                }
                break;
            }
            case 2: {
                StopDetailViewModel mapState = this.mapState;
                // Toggling the favourite needs the listener, the view model and a loaded stop. The
                // id passed is that of the stop read at click time.
                if (mapViewModel != null && mapState != null) {
                    LiveData<BusStop> stopData = mapState.getRouteInfo();
                    if (stopData != null) {
                        BusStop stop = stopData.getValue();
                        if (stop != null) {
                            mapViewModel.toggleFavourite(stop.getId());
                        }
                    }
                }
                break;
            }
            // Ids 3 and 7 come from rootLayout and bannerLayout, and both toggle the bottom sheet.
            case 3:
            case 7: {
                if (mapViewModel != null) {
                    mapViewModel.toggleBottomSheet();
                }
                break;
            }
            // Id 4 is carried by mCallback3, which is set on actionLayout.
            case 4: {
                if (mapViewModel != null) {
                    mapViewModel.openScheduledTimes();
                }
                break;
            }
            // Id 5 comes from alertsLayout. Ids outside the cases shown fall through the switch
            // and do nothing.
            case 5: {
                if (mapViewModel != null) {
                    mapViewModel.finishWithStopId();
                }
                break;
            }
        }
    }
}
