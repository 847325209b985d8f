/*
 * Binds a bottom-sheet layout about a bus stop to a StopDetailViewModel and a LegModel. It turns
 * the model's seven LiveData values (loading, favorite, done, stop detail, route info, selected
 * stop, saving) into view text, drawables, colours and visibility. Setters, invalidateAll and
 * LiveData callbacks only set bits in mDirtyFlags while holding the binding's lock, then request a
 * rebind. executeBindings later takes and clears those bits, registers each LiveData in its own
 * slot, and updates only the views whose mask overlaps the taken bits. A click on iconImage goes
 * through _internalCallbackOnClick, which reads the current trip and route info and passes the
 * stop id to LegModel.onFavoriteClick.
 */
package it.solnolia.webus.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks.LegModel;
import it.solnolia.webus.database.room.data.model.BusStop;
import it.solnolia.webus.database.room.data.model.Route;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.model.passage.RealTimeBusResult;
import it.solnolia.webus.viewmodel.StopDetailViewModel;
import it.solnolia.webus.util.UtilsKt;

/**
 * Implements ClickHandler so the ClickListener built in the constructor can hand icon clicks back
 * to this binding. View fields such as titleText and iconImage, and the mTrip and mTripState
 * fields, belong to the TripDetailsBinding superclass, which receives the views through the
 * constructor.
 */
public class BottomSheetRouteInStopBinding extends TripDetailsBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to a fixed slot, 11 to 25, in the 26-entry array that mapBindings returns.
     * The private constructor casts each slot to a view type, so a slot number here and its cast
     * there must change together.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include, 11);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_constraintLayout, 12);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_nestedScrollView, 13);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_handle_view, 14);
        sViewsWithIds.put(R.id.no_route_in_stop_textView, 15);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_notices_recyclerView, 16);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_realtime_cardView, 17);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_realtime_title_constraintLayout, 18);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_realtime_title_textView, 19);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView, 20);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_realtime_actions_barrier, 21);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_linee_cardView, 22);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_linee_title_textView, 23);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView, 24);
        sViewsWithIds.put(R.id.aggiornato_alle_progressBar, 25);
    }
    // views
    @NonNull
    private final ConstraintLayout mContentLayout;
    /**
     * Built once in the constructor with source id 1. It is attached to iconImage only in a pass
     * that takes the full-refresh bit 0x200.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickCallback;

    /**
     * mapBindings walks root and fills the 26-slot array, and the private constructor then passes
     * the views to the superclass.
     */
    public BottomSheetRouteInStopBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private BottomSheetRouteInStopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observed data slots, matching slots 0 to 6 used with
        // updateLiveDataRegistration and dispatched in onFieldChange. Slots 0 to 10 of bindings
        // are the views that have no entry in sViewsWithIds.
        super(bindingComponent, root, 7
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.constraintlayout.widget.Barrier) bindings[21]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        this.refreshProgress.setTag(null);
        this.titleText.setTag(null);
        this.headerCard.setTag(null);
        this.iconImage.setTag(null);
        this.footerLayout.setTag(null);
        this.dateText.setTag(null);
        this.timeText.setTag(null);
        this.bottomLayout.setTag(null);
        // The layout in slot 1 is the only bound view kept as a field of this class; it is not
        // among the views passed to the superclass.
        this.mContentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mContentLayout.setTag(null);
        this.distanceText.setTag(null);
        this.noteText.setTag(null);
        // Links the root view to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mClickCallback = new ClickListener(this, 1);
        // Runs after every field is assigned, so the first executeBindings takes the full-refresh
        // bit, fills every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x200 is part of every mask tested in executeBindings,
                // so it alone forces every view and every LiveData registration to refresh. It
                // also replaces the all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x200L;
        }
        // Only schedules the pass; the bit set above stays until executeBindings takes it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 21 selects the trip and 41 the trip state, the same ids each setter passes to
        // notifyPropertyChanged. Any other id returns false, telling the caller the variable was
        // not accepted.
        if (21 == variableId) {
            setTrip((it.solnolia.webus.callbacks.LegModel) variable);
        }
        else if (41 == variableId) {
            setTripState((it.solnolia.webus.viewmodel.StopDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrip(@Nullable LegModel trip) {
        // Bit 0x80 lies outside mask 0x37f and outside every view mask, so a new trip updates no
        // view. mTrip is read only when the icon is clicked.
        this.mTrip = trip;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setTripState(@Nullable StopDetailViewModel tripState) {
        // Bit 0x100 is in every mask, so a new model causes all seven LiveData objects to be read
        // again and moves each registration slot to the new model's data. With null, every slot is
        // registered with null and the views fall back to defaults.
        this.mTripState = tripState;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each handler sets bit
        // 1 << slot; for example slot 3 sets 0x8 and slot 6 sets 0x40. Returning true asks for a
        // rebind, while an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onFavoriteChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onNoticesChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onRouteChanged((androidx.lifecycle.MutableLiveData<it.solnolia.webus.database.room.data.model.BusStop>) object, fieldId);
            case 4 :
                return onRealtimeChanged((androidx.lifecycle.MutableLiveData<it.solnolia.webus.database.room.data.model.Route>) object, fieldId);
            case 5 :
                return onStopStatusChanged((androidx.lifecycle.MutableLiveData<it.solnolia.webus.model.passage.RealTimeBusResult>) object, fieldId);
            case 6 :
                return onEnabledChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds getLoading. Bit 0x1 reaches the bottom layout, the spinner and the status line.
     * Only fieldId 0 marks the slot; any other id leaves the flags alone and returns false.
     */
    private boolean onVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TripState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds getFavorite, and bit 0x2 swaps the star drawable.
     */
    private boolean onFavoriteChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TripState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds the stop detail result. Bit 0x20 drives the note text, its colour, and the
     * status line.
     */
    private boolean onStopStatusChanged(androidx.lifecycle.MutableLiveData<it.solnolia.webus.model.passage.RealTimeBusResult> TripState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds getDone. Bit 0x4 feeds the realtime-available test, which decides whether
     * loading is shown.
     */
    private boolean onNoticesChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TripState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds getRouteInfo, which carries a BusStop. Bit 0x8 rebuilds the stop title.
     */
    private boolean onRouteChanged(androidx.lifecycle.MutableLiveData<it.solnolia.webus.database.room.data.model.BusStop> TripState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds getSelectedStop, which carries a Route. Bit 0x10 updates the footer and the
     * empty-routes text.
     */
    private boolean onRealtimeChanged(androidx.lifecycle.MutableLiveData<it.solnolia.webus.database.room.data.model.Route> TripState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds getSaving. Bit 0x40 matters only through mask 0x350, which covers the
     * empty-routes text.
     */
    private boolean onEnabledChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TripState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes and clears the flags while holding the lock. A change that arrives during this
            // pass sets fresh bits for a later pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model once, so the whole pass works on this one reference.
        StopDetailViewModel tripState = mTripState;
        String noText = null;
        Drawable favoriteDrawable;
        RealTimeBusResult realtimeResult;
        boolean realtimeSuccessful;
        int realtimeAvailable;
        int hasMessageColor;
        LiveData<Boolean> loadingData;
        String routeName;
        int routeMissing;
        int footerVisibility;
        Boolean loadingValue;
        int bottomVisibility;
        String messageColor;
        int noteVisibility;
        String stopTitle;
        SpannableString message;
        int loading;
        // 0x37f covers every input bit except the trip's 0x80. When none of them is set, every
        // derived value keeps the default set in the outer else branch.
        if ((dirtyFlags & 0x37fL) != 0) {
            // 0x301 stands for the loading data, the model, or a full refresh.
            long loadingFlags = dirtyFlags & 0x301L;
            if (loadingFlags != 0) {
                if (tripState != null) {
                    loadingData = tripState.getLoading();
                } else {
                    loadingData = null;
                }
                // Registering before reading sends later changes of this LiveData to onFieldChange
                // slot 0. Registering null drops the old observation.
                updateLiveDataRegistration(0, loadingData);
                if (loadingData != null) {
                    loadingValue = loadingData.getValue();
                } else {
                    loadingValue = null;
                }
                // safeUnbox turns a null Boolean into false, so missing data counts as not
                // loading.
                if (ViewDataBinding.safeUnbox(loadingValue)) {
                    loading = 1;
                } else {
                    loading = 0;
                }
                if (loadingFlags != 0) {
                    if (loading != 0) {
                        // Branch bits like this exist only in the local copy and last for this
                        // pass. Later steps test some of them to learn which side of an earlier
                        // test was taken.
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if (loading != 0) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so bottomLayout disappears while
                    // loading is true.
                    bottomVisibility = 8;
                } else {
                    bottomVisibility = 0;
                }
            } else {
                loadingData = null;
                loadingValue = null;
                loading = 0;
                bottomVisibility = 0;
            }
            long favoriteFlags = dirtyFlags & 0x302L;
            if (favoriteFlags != 0) {
                LiveData<Boolean> favoriteData;
                if (tripState != null) {
                    favoriteData = tripState.getFavorite();
                } else {
                    favoriteData = null;
                }
                updateLiveDataRegistration(1, favoriteData);
                int favorite;
                if (ViewDataBinding.safeUnbox(favoriteData != null ? favoriteData.getValue() : null)) {
                    favorite = 1;
                } else {
                    favorite = 0;
                }
                if (favoriteFlags != 0) {
                    dirtyFlags |= favorite != 0 ? 0x2000000L : 0x1000000L;
                }
                Context context;
                int drawableId;
                // A true favorite shows ic_star; anything else, including null data, shows
                // ic_star_o.
                if (favorite != 0) {
                    context = this.iconImage.getContext();
                    drawableId = R.drawable.ic_star;
                } else {
                    context = this.iconImage.getContext();
                    drawableId = R.drawable.ic_star_o;
                }
                favoriteDrawable = AppCompatResources.getDrawable(context, drawableId);
            } else {
                favoriteDrawable = null;
            }
            // 0x325 joins done (0x4), stop detail (0x20) and loading (0x1), because the status
            // line below depends on all three.
            if ((dirtyFlags & 0x325L) != 0) {
                LiveData<Boolean> realtimeAvailableData;
                LiveData<RealTimeBusResult> realtimeData;
                if (tripState != null) {
                    realtimeAvailableData = tripState.getDone();
                    realtimeData = tripState.getStopDetail();
                } else {
                    realtimeData = null;
                    realtimeAvailableData = null;
                }
                updateLiveDataRegistration(2, realtimeAvailableData);
                updateLiveDataRegistration(5, realtimeData);
                // A null LiveData or null value counts as realtime not available.
                Boolean realtimeAvailableValue = realtimeAvailableData != null ? realtimeAvailableData.getValue() : null;
                if (realtimeData != null) {
                    realtimeResult = realtimeData.getValue();
                } else {
                    realtimeResult = null;
                }
                boolean realtimeAvailableUnboxed = ViewDataBinding.safeUnbox(realtimeAvailableValue);
                if (realtimeResult != null) {
                    // A null result counts as unsuccessful.
                    realtimeSuccessful = realtimeResult.getSuccess();
                } else {
                    realtimeSuccessful = false;
                }
                if ((dirtyFlags & 0x320L) != 0) {
                    dirtyFlags |= realtimeSuccessful ? 0x20000000L : 0x10000000L;
                }
                if ((dirtyFlags & 0x325L) != 0) {
                    dirtyFlags |= realtimeSuccessful ? 0x80000000L : 0x40000000L;
                }
                if (realtimeAvailableUnboxed) {
                    realtimeAvailable = 1;
                } else {
                    realtimeAvailable = 0;
                }
                // The 0x8000000 set here for available realtime later causes the loading value to
                // be read again. The 0x4000000 set otherwise leaves loading to be forced to zero
                // further down.
                if ((dirtyFlags & 0x40000325L) != 0) {
                    if (realtimeAvailable != 0) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                long messageFlags = dirtyFlags & 0x320L;
                // noteText is GONE only when the stop detail bits are in this pass and the result
                // succeeded. In every other case it stays visible to carry the error message.
                noteVisibility = messageFlags != 0 && realtimeSuccessful ? 8 : 0;
                if (messageFlags != 0) {
                    if (realtimeResult != null) {
                        messageColor = realtimeResult.getType();
                        // The colour key and the message come from the same result; with no result
                        // both stay null.
                        message = realtimeResult.errorMessage(getRoot().getContext());
                    } else {
                        message = null;
                        messageColor = null;
                    }
                    if (messageColor != null) {
                        hasMessageColor = 1;
                    } else {
                        hasMessageColor = 0;
                    }
                    if (messageFlags != 0) {
                        if (hasMessageColor != 0) {
                            // 0x8000 later selects colorForStatus, while 0x4000 leads to the black
                            // fallback.
                            dirtyFlags |= 0x8000L;
                        } else {
                            dirtyFlags |= 0x4000L;
                        }
                    }
                } else {
                    message = null;
                    messageColor = null;
                    hasMessageColor = 0;
                }
            } else {
                realtimeResult = null;
                message = null;
                messageColor = null;
                realtimeAvailable = 0;
                realtimeSuccessful = false;
                hasMessageColor = 0;
                noteVisibility = 0;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData<BusStop> stopData;
                if (tripState != null) {
                    stopData = tripState.getRouteInfo();
                } else {
                    stopData = null;
                }
                updateLiveDataRegistration(3, stopData);
                BusStop stop;
                if (stopData != null) {
                    stop = stopData.getValue();
                } else {
                    stop = null;
                }
                int stopId;
                String stopName;
                if (stop != null) {
                    stopId = stop.getId();
                    stopName = stop.getName();
                } else {
                    stopName = null;
                    stopId = 0;
                }
                // Builds "#id - name". A stop with id 42 and name Duomo gives "#42 - Duomo". With
                // no stop, id 0 and the null name give "#0 - null" through string concatenation.
                String stopIdText = "#" + stopId;
                String stopIdPrefix = stopIdText + " - ";
                stopTitle = stopIdPrefix + stopName;
            } else {
                stopTitle = null;
            }
            if ((dirtyFlags & 0x350L) != 0) {
                LiveData<Route> routeData;
                if (tripState != null) {
                    // The Route read here decides, by being present or absent, both the footer and
                    // the empty-routes text.
                    routeData = tripState.getSelectedStop();
                } else {
                    routeData = null;
                }
                updateLiveDataRegistration(4, routeData);
                Route route;
                if (routeData != null) {
                    route = routeData.getValue();
                } else {
                    route = null;
                }
                long routeFlags = dirtyFlags & 0x310L;
                if (routeFlags != 0) {
                    int hasRoute;
                    if (route != null) {
                        hasRoute = 1;
                    } else {
                        hasRoute = 0;
                    }
                    if (routeFlags != 0) {
                        dirtyFlags |= hasRoute != 0 ? 0x200000000L : 0x100000000L;
                    }
                    routeName = route != null ? route.getShortName() : null;
                    if (hasRoute == 0) {
                        // 4 is View.INVISIBLE, so the footer keeps its space in the layout while
                        // no route is selected.
                        footerVisibility = 4;
                    } else {
                        footerVisibility = 0;
                    }
                } else {
                    routeName = null;
                    footerVisibility = 0;
                }
                // routeMissing is computed whenever mask 0x350 is hit, including when only the
                // saving bit changed, because the empty-routes text needs it.
                if (route == null) {
                    routeMissing = 1;
                } else {
                    routeMissing = 0;
                }
                if ((dirtyFlags & 0x350L) != 0) {
                    if (routeMissing != 0) {
                        // 0x800 causes the saving LiveData to be read below. With a route present,
                        // that read is skipped.
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                routeName = null;
                routeMissing = 0;
                footerVisibility = 0;
            }
        } else {
            // Nothing the views need changed, so every derived value takes its neutral default.
            stopTitle = null;
            realtimeResult = null;
            favoriteDrawable = null;
            messageColor = null;
            routeName = null;
            message = null;
            loadingValue = null;
            loadingData = null;
            routeMissing = 0;
            footerVisibility = 0;
            bottomVisibility = 0;
            realtimeAvailable = 0;
            realtimeSuccessful = false;
            hasMessageColor = 0;
            loading = 0;
            noteVisibility = 0;
        }
        boolean notLoadingRoutes;
        if ((dirtyFlags & 0x8000800L) != 0) {
            if ((dirtyFlags & 0x8000000L) != 0) {
                // Falls back to the data read earlier when the model is null. In that case both
                // are null and loading ends as false.
                LiveData<Boolean> currentLoadingData = tripState != null ? tripState.getLoading() : loadingData;
                updateLiveDataRegistration(0, currentLoadingData);
                // Gives the same answer as the first read unless the LiveData changed in between.
                if (ViewDataBinding.safeUnbox(currentLoadingData != null ? currentLoadingData.getValue() : loadingValue)) {
                    loading = 1;
                } else {
                    loading = 0;
                }
                if ((dirtyFlags & 0x301L) != 0) {
                    if (loading != 0) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            }
            if ((dirtyFlags & 0x800L) != 0) {
                LiveData<Boolean> routesLoadingData;
                if (tripState != null) {
                    // Saving is registered in slot 6 only while no route is selected. With a route
                    // present, the slot keeps whatever registration it had before.
                    routesLoadingData = tripState.getSaving();
                } else {
                    routesLoadingData = null;
                }
                updateLiveDataRegistration(6, routesLoadingData);
                // A null or false saving value makes notLoadingRoutes true.
                notLoadingRoutes = !ViewDataBinding.safeUnbox(routesLoadingData != null ? routesLoadingData.getValue() : null);
            } else {
                notLoadingRoutes = false;
            }
        } else {
            notLoadingRoutes = false;
        }
        // When the result carries a colour key, colorForStatus turns it into a colour using the
        // root view's context.
        int messageTextColor = (dirtyFlags & 0x8000L) != 0 ? UtilsKt.colorForStatus(messageColor, getRoot().getContext()) : 0;
        long emptyRoutesFlags = dirtyFlags & 0x350L;
        int emptyRoutesVisibility;
        if (emptyRoutesFlags != 0) {
            // A selected route forces notLoadingRoutes off, so timeText is visible only when no
            // route is selected and nothing is being saved. For example, route null with saving
            // false gives 0, and route null with saving true gives 4.
            if (routeMissing == 0) {
                notLoadingRoutes = false;
            }
            if (emptyRoutesFlags != 0) {
                dirtyFlags |= notLoadingRoutes ? 0x800000L : 0x400000L;
            }
            emptyRoutesVisibility = notLoadingRoutes ? 0 : 4;
        } else {
            emptyRoutesVisibility = 0;
        }
        if ((dirtyFlags & 0x320L) != 0) {
            if (hasMessageColor == 0) {
                // With no colour key the note falls back to the black colour resource.
                messageTextColor = ViewDataBinding.getColorFromResource(this.noteText, R.color.black);
            }
        } else {
            messageTextColor = 0;
        }
        int progressVisibility;
        int statusVisibility;
        if ((0x40000325L & dirtyFlags) != 0) {
            // from here on "loading" only holds while realtime is also available
            if (realtimeAvailable == 0) {
                loading = 0;
            }
            // 0x305 covers loading, done and the model, which are the inputs of the spinner.
            if ((dirtyFlags & 0x305L) != 0) {
                dirtyFlags |= loading != 0 ? 0x2000L : 0x1000L;
            }
            if ((dirtyFlags & 0x325L) != 0) {
                if (loading != 0) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            // The spinner is visible only when loading and realtime availability are both true
            // after the step above; otherwise it is GONE. For example, loading true with done
            // false gives loading 0 and hides the spinner.
            progressVisibility = (dirtyFlags & 0x305L) != 0 && loading == 0 ? 8 : 0;
            long statusFlags = dirtyFlags & 0x325L;
            if (statusFlags != 0) {
                int statusShown;
                // The status line shows when the result succeeded or while still loading. For
                // example, loading true, done true and no result give statusShown 1 and the
                // loading text. Done false with an unsuccessful result gives visibility 8 and
                // hides the line.
                if (realtimeSuccessful) {
                    statusShown = 1;
                } else {
                    statusShown = loading;
                }
                if (statusFlags != 0) {
                    dirtyFlags |= statusShown != 0 ? 0x200000L : 0x100000L;
                }
                statusVisibility = statusShown != 0 ? 0 : 8;
            } else {
                statusVisibility = 0;
            }
        } else {
            loading = 0;
            progressVisibility = 0;
            statusVisibility = 0;
        }
        String updatedText;
        // 0x40000 is set only when loading ended as false, so the updated-at text is built only
        // when it replaces the loading text.
        if ((dirtyFlags & 0x40000L) != 0) {
            // With no result the time is null, and concatenation appends "null" after the label.
            String updateTime = realtimeResult != null ? realtimeResult.formattedUpdated(getRoot().getContext()) : null;
            updatedText = this.titleText.getResources().getString(R.string.aggiornato_alle) + " " + updateTime;
        } else {
            updatedText = null;
        }
        long statusTextFlags = dirtyFlags & 0x325L;
        // Loading wins over the updated-at text. noText is used only when the status bits are
        // absent, in which case titleText is not touched.
        String statusText = statusTextFlags != 0 ? loading != 0 ? this.titleText.getResources().getString(R.string.realtime_loading) : updatedText : noText;
        if ((dirtyFlags & 0x305L) != 0) {
            this.refreshProgress.setVisibility(progressVisibility);
        }
        if (statusTextFlags != 0) {
            TextViewBindingAdapter.setText(this.titleText, statusText);
            this.titleText.setVisibility(statusVisibility);
        }
        // Only the full-refresh bit attaches the listener, so it is set once per invalidateAll
        // rather than on every data change.
        if ((0x200L & dirtyFlags) != 0) {
            this.iconImage.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, favoriteDrawable);
        }
        if ((0x310L & dirtyFlags) != 0) {
            this.footerLayout.setVisibility(footerVisibility);
            // dateText receives the route's short name, or null, which clears it when no route is
            // selected.
            TextViewBindingAdapter.setText(this.dateText, routeName);
        }
        if ((dirtyFlags & 0x350L) != 0) {
            // timeText is driven only by the empty-routes visibility; its text is not set here.
            this.timeText.setVisibility(emptyRoutesVisibility);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.bottomLayout.setVisibility(bottomVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // distanceText receives the stop title built from the route info.
            TextViewBindingAdapter.setText(this.distanceText, stopTitle);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // Text, colour and visibility of noteText all come from the same result, so they are
            // applied together under mask 0x320.
            TextViewBindingAdapter.setText(this.noteText, message);
            this.noteText.setTextColor(messageTextColor);
            this.noteText.setVisibility(noteVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // trip
        it.solnolia.webus.callbacks.LegModel trip = mTrip;
        // tripState
        it.solnolia.webus.viewmodel.StopDetailViewModel tripState = mTripState;
        // trip != null
        boolean tripJavaLangObjectNull = (trip) != (null);
        // tripState != null
        boolean tripStateJavaLangObjectNull = (tripState) != (null);

        // Both the trip and the model must be set; otherwise the click has no effect.
        if ((tripJavaLangObjectNull) && (tripStateJavaLangObjectNull)) {

            // Reads the stop at click time instead of a value cached by executeBindings, so the id
            // sent is the current one.
            LiveData<BusStop> tripStateStop = tripState.getRouteInfo();
            if (tripStateStop != null) {
                BusStop tripStateStopValue = tripStateStop.getValue();
                if (tripStateStopValue != null) {
                    // Only the stop id is passed on. A null LiveData or empty value leaves the
                    // click unhandled.
                    trip.onFavoriteClick(tripStateStopValue.getId());
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
