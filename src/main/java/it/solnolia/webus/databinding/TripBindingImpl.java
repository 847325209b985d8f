/*
 * Binds a trip screen layout to four variables: a status-callbacks item, a leg model, a
 * stop-detail view model and a trip view model. Setters and LiveData change notices each set a bit
 * in mDirtyFlags and request a rebind. executeBindings then snapshots and clears those bits,
 * recomputes only the values whose bits are set, and pushes them into the views. Every LiveData it
 * observes comes from the trip view model and is registered in one of ten numbered slots, so
 * changes come back through onFieldChange. Clicks on the back, close and speech icons reach the
 * callbacks item through _internalCallbackOnClick, and the leg and stop-detail models go to an
 * included details binding that is executed at the end of each pass.
 */
package it.solnolia.webus.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.geo.Stop;
import app.tracking.geo.model.PointsInTrack;
import app.tracking.geo.model.TrackingResult;
import it.solnolia.webus.callbacks.LegModel;
import it.solnolia.webus.busroute.result.BusRouteResult;
import it.solnolia.webus.viewmodel.ScreenState;
import it.solnolia.webus.viewmodel.StopDetailViewModel;
import it.solnolia.webus.viewmodel.TripViewModel;
import it.solnolia.webus.callbacks2.BaseCallback;
import it.solnolia.webus.callbacks2.StatusCallbacks;
import it.solnolia.webus.ui.trip.ErrorKt;

/**
 * Implements ClickHandler so each of the three ClickListener fields can call back into
 * _internalCallbackOnClick with its own source id.
 */
public class TripBindingImpl extends MainLayoutBinding  implements it.solnolia.webus.listeners.ClickListener.ClickHandler {

    /**
     * Describes the single included layout: under the view at index 0 sits
     * bottom_sheet_dialog_route_in_stop, whose binding object is stored at index 21 of the
     * bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that mapBindings finds by resource id rather than by tag, mapped to bindings indices
     * 22 to 30; here they are only passed to the superclass constructor as references.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 31 is the size of the bindings array that mapBindings fills, and it must match the count
        // passed in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(0, 
            new String[] {"bottom_sheet_dialog_route_in_stop"},
            new int[] {21},
            new int[] {it.solnolia.webus.R.layout.bottom_sheet_dialog_route_in_stop});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(it.solnolia.webus.R.id.trip_appBarLayout, 22);
        sViewsWithIds.put(it.solnolia.webus.R.id.trip_toolbar_constraintLayout, 23);
        sViewsWithIds.put(it.solnolia.webus.R.id.trip_toolbar_title_textView, 24);
        sViewsWithIds.put(it.solnolia.webus.R.id.trip_bus_stops_recyclerView, 25);
        sViewsWithIds.put(it.solnolia.webus.R.id.trip_tracking_at_prossima_fermata_title_textView, 26);
        sViewsWithIds.put(it.solnolia.webus.R.id.trip_tracking_tracking_prossima_fermata_title_textView, 27);
        sViewsWithIds.put(it.solnolia.webus.R.id.trip_tracking_tracking_at_prossima_fermata_title_textView, 28);
        sViewsWithIds.put(it.solnolia.webus.R.id.trip_tracking_position_precedente_fermata_title_textView, 29);
        sViewsWithIds.put(it.solnolia.webus.R.id.trip_tracking_position_prossima_fermata_title_textView, 30);
    }
    /**
     * Close-icon listener; source id 3 ends in onShowMap on the callbacks item.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Back-icon listener; source id 1 ends in onDismiss on the callbacks item.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Speech-icon listener; source id 2 ends in onTrackingToggle on the callbacks item.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Binding of the included details layout at bindings index 21; it receives the leg and
     * stop-detail models and is executed at the end of executeBindings.
     */
    @Nullable
    private final it.solnolia.webus.databinding.TripDetailsBinding mboundView0;
    /**
     * Card whose visibility follows the trip view model's trackingEnabled flag: shown when it is
     * true, GONE when it is false or null.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    /**
     * Shows the text of a ScreenState.TextState and is set to an empty string for every other
     * state.
     */
    @NonNull
    private final android.widget.TextView notifyText;
    /**
     * Container shown only once routeLoaded reports true, otherwise GONE.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView21;
    // bit field of pending bindings
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and fills a 31-slot array using sIncludes and
     * sViewsWithIds; the private constructor then unpacks that array by index.
     */
    public TripBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private TripBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable slots, matching the local field ids 0 to 9 handled in
        // onFieldChange; the other arguments are views cast from fixed array positions.
        super(bindingComponent, root, 10
            , (com.google.android.material.appbar.AppBarLayout) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (it.solnolia.webus.databinding.TripDetailsBinding) bindings[21];
        // Links the included binding to this one as its container.
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[5];
        // Clears the tag mapBindings used to locate this view, leaving the view's tag free.
        this.mboundView1.setTag(null);
        this.mboundView21 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[20];
        this.mboundView21.setTag(null);
        this.notifyText = (android.widget.TextView) bindings[9];
        this.notifyText.setTag(null);
        // Same tag cleanup for each bound view held by the superclass.
        this.coordinatorLayout.setTag(null);
        this.titleText.setTag(null);
        this.backIcon.setTag(null);
        this.closeIcon.setTag(null);
        this.hintText.setTag(null);
        this.speechIcon.setTag(null);
        this.crossLayout.setTag(null);
        this.secondText.setTag(null);
        this.speechLayout.setTag(null);
        this.dummyLayout.setTag(null);
        this.secondLabel.setTag(null);
        this.fourthLabel.setTag(null);
        this.fifthLabel.setTag(null);
        this.sixthLabel.setTag(null);
        this.seventhLayout.setTag(null);
        this.eighthLabel.setTag(null);
        this.ninthLayout.setTag(null);
        this.tenthLabel.setTag(null);
        // Ties the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback2 = new it.solnolia.webus.listeners.ClickListener(this, 3);
        mCallback3 = new it.solnolia.webus.listeners.ClickListener(this, 1);
        mCallback1 = new it.solnolia.webus.listeners.ClickListener(this, 2);
        // Replaces the initial all-ones flag value with the single 0x4000 bit and schedules the
        // first pass, which is also the pass that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Flags are read under the same lock the setters and change handlers use; the included
        // binding's pending state also counts.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4000 is part of each low-bit gate in executeBindings
                // (for example 0x6001, 0x600a, 0x4800 and the bare 0x4000 for listeners), so this
                // one bit forces every section to recompute.
                mDirtyFlags = 0x4000L;
        }
        // Invalidates the included binding too, so both are fully rebound in the next pass.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setDataItem((it.solnolia.webus.callbacks2.StatusCallbacks) variable);
        }
        else if (43 == variableId) {
            setLegModel((it.solnolia.webus.callbacks.LegModel) variable);
        }
        else if (41 == variableId) {
            setTimeModel((it.solnolia.webus.viewmodel.StopDetailViewModel) variable);
        }
        else if (48 == variableId) {
            setStopModel((it.solnolia.webus.viewmodel.TripViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        if (sourceId == 1) {
            BaseCallback dataItem = mDataItem;
            if (dataItem != null) {
                dataItem.onDismiss();
            }
        } else if (sourceId == 2) {
            StatusCallbacks dataItem = mDataItem;
            if (dataItem != null) {
                dataItem.onTrackingToggle();
            }
        } else if (sourceId == 3) {
            StatusCallbacks dataItem = mDataItem;
            if (dataItem != null) {
                dataItem.onShowMap();
            }
        }
    }

    @Override
    public void setDataItem(@Nullable it.solnolia.webus.callbacks2.StatusCallbacks DataItem) {
        this.mDataItem = DataItem;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setTimeModel(@Nullable it.solnolia.webus.viewmodel.StopDetailViewModel TimeModel) {
        this.mTimeModel = TimeModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setLegModel(@Nullable it.solnolia.webus.callbacks.LegModel LegModel) {
        this.mLegModel = LegModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setStopModel(@Nullable it.solnolia.webus.viewmodel.TripViewModel StopModel) {
        this.mStopModel = StopModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFlagOne((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFlagTwo((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFlagThree((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeRouteData((androidx.lifecycle.MutableLiveData<it.solnolia.webus.busroute.result.BusRouteResult>) object, fieldId);
            case 4 :
                return onChangeStateData((androidx.lifecycle.MutableLiveData<it.solnolia.webus.viewmodel.ScreenState>) object, fieldId);
            case 5 :
                return onChangeFlagFive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeTextData((androidx.lifecycle.MutableLiveData<android.text.SpannableString>) object, fieldId);
            case 7 :
                return onChangeFlagSeven((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeEventData((androidx.lifecycle.MutableLiveData<app.tracking.geo.model.PointsInTrack<app.geo.Stop>>) object, fieldId);
            case 9 :
                return onChangeFlagNine((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlagOne(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlagOne, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, marks the slot dirty; other
        // field ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagTwo(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlagTwo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagThree(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlagThree, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRouteData(androidx.lifecycle.MutableLiveData<it.solnolia.webus.busroute.result.BusRouteResult> RouteData, int fieldId) {
        // Slot 3 sets 0x8, which lies only in the 0x600a status gate; the route result is always
        // re-read together with notifyEnabled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateData(androidx.lifecycle.MutableLiveData<it.solnolia.webus.viewmodel.ScreenState> StateData, int fieldId) {
        // Slot 4 sets 0x10, the bit of the 0x6010 gate that drives every state-dependent view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagFive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlagFive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextData(androidx.lifecycle.MutableLiveData<android.text.SpannableString> TextData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagSeven(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlagSeven, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEventData(androidx.lifecycle.MutableLiveData<app.tracking.geo.model.PointsInTrack<app.geo.Stop>> EventData, int fieldId) {
        // Slot 8 sets 0x100, which with the routeNotFound bit 0x80 forms the 0x6180 gate for the
        // close and speech icon visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagNine(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlagNine, int fieldId) {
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
        synchronized(this) {
            // Snapshot and clear under the lock: a change that arrives while this pass runs sets
            // fresh bits in mDirtyFlags and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied to locals once, so the whole pass works with one set of models.
        LegModel legModel = mLegModel;
        StopDetailViewModel timeModel = mTimeModel;
        TripViewModel stopModel = mStopModel;
        boolean isAtStopState;
        boolean isPositionState;
        boolean hintIsNull;
        boolean eventsNotNull;
        LiveData<Boolean> trackingEnabledData;
        Boolean trackingEnabledValue;
        int cardVisibility;
        int positionVisibility;
        SpannableString hintValue;
        boolean isTrackingState;
        int atStopStateVisibility;
        int hintVisibility;
        boolean locationPermissionDenied;
        int textStateVisibility;
        int contentVisibility;
        boolean isTextState;
        ScreenState screenState;
        String statusText;
        int statusColor;
        int statusVisibility;

        // 0x63ff covers the ten slot bits, the trip view model bit and full invalidation; when
        // none is set, every derived value takes the default from the final else branch.
        if ((dirtyFlags & 0x63ffL) != 0L) {
            long contentDirty = dirtyFlags & 0x6001L;
            if (contentDirty != 0L) {
                LiveData<Boolean> contentVisible = null;
                if (stopModel != null) {
                    contentVisible = stopModel.getRouteLoaded();
                }
                // With no trip view model a null is registered, which clears slot 0, and safeUnbox
                // turns the missing value into false.
                updateLiveDataRegistration(0, contentVisible);
                boolean showContent = ViewDataBinding.safeUnbox(contentVisible != null ? contentVisible.getValue() : null);
                if (contentDirty != 0L) {
                    // Bits above 0x4000 are per-pass branch markers. They live only in the local
                    // dirtyFlags and record which branch was taken, so later sections compute just
                    // the values that branch needs.
                    dirtyFlags |= showContent ? 0x1000000000L : 0x800000000L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                contentVisibility = showContent ? 0 : 8;
            } else {
                contentVisibility = 0;
            }

            // 0x600a combines slots 1 and 3, so a change to either the notify flag or the route
            // result recomputes message, colour and visibility from both values together.
            long statusDirty = dirtyFlags & 0x600aL;
            if (statusDirty != 0L) {
                LiveData<Boolean> notifyEnabled = null;
                LiveData<BusRouteResult> routeData = null;
                if (stopModel != null) {
                    notifyEnabled = stopModel.getNotifyEnabled();
                    routeData = stopModel.getRouteDetails();
                }
                updateLiveDataRegistration(1, notifyEnabled);
                updateLiveDataRegistration(3, routeData);
                Boolean notifyEnabledValue = notifyEnabled != null ? notifyEnabled.getValue() : null;
                BusRouteResult routeDataValue = routeData != null ? routeData.getValue() : null;
                statusText = ErrorKt.errorMessage(routeDataValue, notifyEnabledValue, getRoot().getContext());
                // titleText shows statusText in statusColor and is visible only while
                // shouldShowRetry returns true; a null result or null flag is passed straight to
                // the helpers.
                boolean statusShown = ErrorKt.shouldShowRetry(routeDataValue, notifyEnabledValue);
                statusColor = ErrorKt.errorColor(routeDataValue, notifyEnabledValue, getRoot().getContext());
                if (statusDirty != 0L) {
                    dirtyFlags |= statusShown ? 0x10000000000000L : 0x8000000000000L;
                }
                statusVisibility = statusShown ? 0 : 8;
            } else {
                statusText = null;
                statusVisibility = 0;
                statusColor = 0;
            }

            // 0x6224 combines slots 2, 5 and 9. A missing permission value counts as not granted,
            // and the 0x20000000000000 marker, set only when permission is granted, is what later
            // lets locationEnabled be read and slot 5 be registered.
            long permissionDirty = dirtyFlags & 0x6224L;
            if (permissionDirty != 0L) {
                LiveData<Boolean> permissionGranted = null;
                if (stopModel != null) {
                    permissionGranted = stopModel.getLocationPermissionGranted();
                }
                updateLiveDataRegistration(2, permissionGranted);
                locationPermissionDenied = !ViewDataBinding.safeUnbox(permissionGranted != null ? permissionGranted.getValue() : null);
                if (permissionDirty != 0L) {
                    dirtyFlags |= locationPermissionDenied ? 0x40000000000000L : 0x20000000000000L;
                }
            } else {
                locationPermissionDenied = false;
            }

            long stateDirty = dirtyFlags & 0x6010L;
            if (stateDirty != 0L) {
                LiveData<ScreenState> stateData = null;
                if (stopModel != null) {
                    stateData = stopModel.getTrackingInfo();
                }
                updateLiveDataRegistration(4, stateData);
                screenState = stateData != null ? stateData.getValue() : null;
                // The state is classified by subtype: TextState drives speechLayout, GroupState
                // dummyLayout with previous and next stop, RouteState crossLayout with the at-stop
                // name, ItemState the tracking views. A null state matches none of them.
                isTextState = screenState instanceof ScreenState.TextState;
                isPositionState = screenState instanceof ScreenState.GroupState;
                isAtStopState = screenState instanceof ScreenState.RouteState;
                isTrackingState = screenState instanceof ScreenState.ItemState;
                if (stateDirty != 0L) {
                    if (isTextState) {
                        // Each subtype's markers gate a later cast; for example GroupState sets
                        // 0x1000000 and 0x4000000000, so the cast to GroupState and the stop-name
                        // reads only run when the state really is one.
                        dirtyFlags |= 0x40000000000L | 0x1000000000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L | 0x800000000000000L;
                    }
                }
                // This repeated test is true whenever the first one was, because OR-ing branch
                // markers never clears the low bits.
                if ((dirtyFlags & 0x6010L) != 0L) {
                    if (isPositionState) {
                        dirtyFlags |= 0x400000L | 0x1000000L | 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x200000L | 0x800000L | 0x2000000000L;
                    }
                }
                if ((dirtyFlags & 0x6010L) != 0L) {
                    if (isAtStopState) {
                        dirtyFlags |= 0x10000000000L | 0x100000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L | 0x80000000000000L;
                    }
                }
                if ((dirtyFlags & 0x6010L) != 0L) {
                    if (isTrackingState) {
                        dirtyFlags |= 0x10000L | 0x10000000L | 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x8000L | 0x8000000L | 0x2000000000000L;
                    }
                }
                textStateVisibility = isTextState ? 0 : 8;
                positionVisibility = isPositionState ? 0 : 8;
                atStopStateVisibility = isAtStopState ? 0 : 8;
            } else {
                screenState = null;
                isPositionState = false;
                isAtStopState = false;
                isTrackingState = false;
                textStateVisibility = 0;
                isTextState = false;
                positionVisibility = 0;
                atStopStateVisibility = 0;
            }

            long hintDirty = dirtyFlags & 0x6040L;
            if (hintDirty != 0L) {
                LiveData<SpannableString> hintData = null;
                if (stopModel != null) {
                    hintData = stopModel.getRouteTitle();
                }
                updateLiveDataRegistration(6, hintData);
                hintValue = hintData != null ? hintData.getValue() : null;
                // hasHint and hintIsNull are complements: the first picks the visibility, the
                // second later swaps a null title for an empty string.
                boolean hasHint = hintValue != null;
                hintIsNull = hintValue == null;
                if (hintDirty != 0L) {
                    dirtyFlags |= hasHint ? 0x100000000L : 0x80000000L;
                }
                if ((dirtyFlags & 0x6040L) != 0L) {
                    dirtyFlags |= hintIsNull ? 0x400000000000000L : 0x200000000000000L;
                }
                hintVisibility = hasHint ? 0 : 8;
            } else {
                hintValue = null;
                hintVisibility = 0;
                hintIsNull = false;
            }

            // 0x6180 pairs events with routeNotFound; the marker 0x4000000000000000, set only when
            // events are present, gates reading routeNotFound, so slot 7 is registered only then.
            long eventsDirty = dirtyFlags & 0x6180L;
            if (eventsDirty != 0L) {
                LiveData<PointsInTrack<Stop>> events = null;
                if (stopModel != null) {
                    events = stopModel.getResource();
                }
                updateLiveDataRegistration(8, events);
                eventsNotNull = (events != null ? events.getValue() : null) != null;
                if (eventsDirty != 0L) {
                    dirtyFlags |= eventsNotNull ? 0x4000000000000000L : 0x2000000000000000L;
                }
            } else {
                eventsNotNull = false;
            }

            if ((dirtyFlags & 0x6200L) != 0L) {
                trackingEnabledData = null;
                if (stopModel != null) {
                    trackingEnabledData = stopModel.getTrackingEnabled();
                }
                updateLiveDataRegistration(9, trackingEnabledData);
                trackingEnabledValue = trackingEnabledData != null ? trackingEnabledData.getValue() : null;
                // Example: trackingEnabled holding null unboxes to false, which makes
                // cardVisibility 8 and hides the card.
                boolean trackingEnabled = ViewDataBinding.safeUnbox(trackingEnabledValue);
                if ((dirtyFlags & 0x2000000L) != 0L) {
                    dirtyFlags |= trackingEnabled ? 0x100000000000L : 0x80000000000L;
                }
                if ((dirtyFlags & 0x6200L) != 0L) {
                    dirtyFlags |= trackingEnabled ? 0x1000000000000L : 0x800000000000L;
                }
                cardVisibility = trackingEnabled ? 0 : 8;
            } else {
                trackingEnabledData = null;
                trackingEnabledValue = null;
                cardVisibility = 0;
            }
        } else {
            screenState = null;
            statusText = null;
            hintValue = null;
            trackingEnabledData = null;
            trackingEnabledValue = null;
            positionVisibility = 0;
            cardVisibility = 0;
            atStopStateVisibility = 0;
            isTrackingState = false;
            contentVisibility = 0;
            statusVisibility = 0;
            statusColor = 0;
            textStateVisibility = 0;
            locationPermissionDenied = false;
            isTextState = false;
            hintVisibility = 0;
            isPositionState = false;
            isAtStopState = false;
            hintIsNull = false;
            eventsNotNull = false;
        }

        String previousStopName;
        String nextStopName;
        // Previous and next stop names come from the GroupState's PositionChanged model; with a
        // null model or stop each name stays null.
        if ((dirtyFlags & 0x4001000000L) != 0L) {
            ScreenState.GroupState positionState = screenState != null ? (ScreenState.GroupState) screenState : null;
            TrackingResult.TrackingEvent.PositionChanged positionEvent = positionState != null ? positionState.getModel() : null;
            if ((dirtyFlags & 0x4000000000L) != 0L) {
                Stop stop = positionEvent != null ? positionEvent.getRequestedStop() : null;
                nextStopName = stop != null ? stop.getName() : null;
            } else {
                nextStopName = null;
            }
            if ((dirtyFlags & 0x1000000L) != 0L) {
                Stop stop = positionEvent != null ? positionEvent.getPreviousStop() : null;
                previousStopName = stop != null ? stop.getName() : null;
            } else {
                previousStopName = null;
            }
        } else {
            previousStopName = null;
            nextStopName = null;
        }

        boolean locationDisabled;
        // Reached only when permission is granted; locationDisabled becomes true when location
        // reports false or null.
        if ((dirtyFlags & 0x20000000000000L) != 0L) {
            LiveData<Boolean> locationEnabled = null;
            if (stopModel != null) {
                locationEnabled = stopModel.getLocationEnabled();
            }
            updateLiveDataRegistration(5, locationEnabled);
            locationDisabled = !ViewDataBinding.safeUnbox(locationEnabled != null ? locationEnabled.getValue() : null);
        } else {
            locationDisabled = false;
        }

        String requestedStopName;
        ScreenState.ItemState trackingState;
        TrackingResult.TrackingEvent.TrackingToStop trackingEvent;
        boolean trackingOnTheWay;
        boolean trackingAtStop;
        // Gate 0x4000010010000 joins the three ItemState markers: trackingOnTheWay means a
        // TrackingBefore model, trackingAtStop a TrackingAt model, plus the requested stop name.
        if ((dirtyFlags & 0x4000010010000L) != 0L) {
            trackingState = screenState != null ? (ScreenState.ItemState) screenState : null;
            trackingEvent = trackingState != null ? trackingState.getModel() : null;
            if ((dirtyFlags & 0x10000L) != 0L) {
                trackingOnTheWay = trackingEvent instanceof TrackingResult.TrackingEvent.TrackingToStop.TrackingBefore;
            } else {
                trackingOnTheWay = false;
            }
            if ((dirtyFlags & 0x10000000L) != 0L) {
                Stop stop = trackingEvent != null ? trackingEvent.getRequestedStop() : null;
                requestedStopName = stop != null ? stop.getName() : null;
            } else {
                requestedStopName = null;
            }
            if ((dirtyFlags & 0x4000000000000L) != 0L) {
                trackingAtStop = trackingEvent instanceof TrackingResult.TrackingEvent.TrackingToStop.TrackingAt;
            } else {
                trackingAtStop = false;
            }
        } else {
            trackingEvent = null;
            trackingState = null;
            requestedStopName = null;
            trackingOnTheWay = false;
            trackingAtStop = false;
        }

        String atStopName;
        // Only a RouteState sets this marker, so the cast cannot meet another subtype; the name
        // comes from its AtStop model's requested stop.
        if ((dirtyFlags & 0x100000000000000L) != 0L) {
            ScreenState.RouteState atStopState = screenState != null ? (ScreenState.RouteState) screenState : null;
            TrackingResult.TrackingEvent.AtStop atStopEvent = atStopState != null ? atStopState.getModel() : null;
            Stop stop = atStopEvent != null ? atStopEvent.getRequestedStop() : null;
            atStopName = stop != null ? stop.getName() : null;
        } else {
            atStopName = null;
        }

        boolean routeErrorShown;
        if ((dirtyFlags & 0x4000000000000000L) != 0L) {
            LiveData<Boolean> routeError = null;
            if (stopModel != null) {
                routeError = stopModel.getRouteNotFound();
            }
            updateLiveDataRegistration(7, routeError);
            routeErrorShown = ViewDataBinding.safeUnbox(routeError != null ? routeError.getValue() : null);
        } else {
            routeErrorShown = false;
        }

        CharSequence hintSequence;
        if ((dirtyFlags & 0x6040L) != 0L) {
            // A null title becomes an empty string so the TextView is cleared rather than left
            // with old text.
            hintSequence = hintIsNull ? "" : hintValue;
        } else {
            hintSequence = null;
        }

        CharSequence textStateText;
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            ScreenState.TextState textState = screenState != null ? (ScreenState.TextState) screenState : null;
            textStateText = textState != null ? textState.getText() : null;
        } else {
            textStateText = null;
        }

        long stateDirty = dirtyFlags & 0x6010L;
        int onTheWayVisibility;
        int atStopVisibility;
        String requestedStopMessage;
        String requestedStopAtMessage;
        if (stateDirty != 0L) {
            // Values belonging to states that are not current are blanked to an empty string or
            // false, so views left over from an earlier state show nothing; leaving a GroupState,
            // for example, empties both stop-name labels.
            if (!isTrackingState) {
                trackingOnTheWay = false;
            }
            if (!isPositionState) {
                previousStopName = "";
            }
            if (!isTrackingState) {
                requestedStopName = "";
            }
            if (!isPositionState) {
                nextStopName = "";
            }
            if (!isTextState) {
                textStateText = "";
            }
            if (!isTrackingState) {
                trackingAtStop = false;
            }
            if (!isAtStopState) {
                atStopName = "";
            }
            if (stateDirty != 0L) {
                if (trackingOnTheWay) {
                    dirtyFlags |= 0x40000000L | 0x400000000L;
                } else {
                    dirtyFlags |= 0x20000000L | 0x200000000L;
                }
            }
            if ((dirtyFlags & 0x6010L) != 0L) {
                if (trackingAtStop) {
                    dirtyFlags |= 0x40000L | 0x400000000000L;
                } else {
                    dirtyFlags |= 0x20000L | 0x200000000000L;
                }
            }
            onTheWayVisibility = trackingOnTheWay ? 0 : 8;
            // fifthLabel and sixthLabel are both formatted from the same string resource with
            // requestedStopName, which is an empty string for any state other than ItemState.
            requestedStopMessage = String.format(fifthLabel.getResources()
                    .getString(it.solnolia.webus.R.string.tracking_notify_requestedStop_message), requestedStopName);
            requestedStopAtMessage = String.format(sixthLabel.getResources()
                    .getString(it.solnolia.webus.R.string.tracking_notify_requestedStop_message), requestedStopName);
            atStopVisibility = trackingAtStop ? 0 : 8;
        } else {
            textStateText = null;
            previousStopName = null;
            atStopName = null;
            nextStopName = null;
            requestedStopAtMessage = null;
            requestedStopMessage = null;
            trackingAtStop = false;
            onTheWayVisibility = 0;
            trackingOnTheWay = false;
            atStopVisibility = 0;
        }

        long locationDirty = dirtyFlags & 0x6224L;
        if (locationDirty != 0L) {
            // Merges the two location checks: a denied permission forces locationDisabled to true
            // without reading locationEnabled; with permission granted and location off it is
            // already true. The 0x2000000 marker, meaning location is usable, gates the
            // tracking-icon choice below.
            if (locationPermissionDenied) {
                locationDisabled = true;
            }
            if (locationDirty != 0L) {
                dirtyFlags |= locationDisabled ? 0x4000000L : 0x2000000L;
            }
        } else {
            locationDisabled = false;
        }

        long eventsDirty = dirtyFlags & 0x6180L;
        int trackingIconsVisibility;
        if (eventsDirty != 0L) {
            // Without events the route error is ignored. Close and speech icons are therefore
            // shown only when events exist and there is no route error.
            if (!eventsNotNull) {
                routeErrorShown = false;
            }
            if (eventsDirty != 0L) {
                dirtyFlags |= routeErrorShown ? 0x100000L : 0x80000L;
            }
            trackingIconsVisibility = eventsNotNull && !routeErrorShown ? 0 : 8;
        } else {
            trackingIconsVisibility = 0;
        }

        String onTheWayStopName;
        String atStopStopName;
        // Gate 0x400040000000 joins the on-the-way and at-stop markers, which are set only for an
        // ItemState whose model is TrackingBefore or TrackingAt, so the casts below match.
        if ((dirtyFlags & 0x400040000000L) != 0L) {
            if (screenState != null) {
                trackingState = (ScreenState.ItemState) screenState;
            }
            if (trackingState != null) {
                trackingEvent = trackingState.getModel();
            }
            if ((dirtyFlags & 0x40000000L) != 0L) {
                TrackingResult.TrackingEvent.TrackingToStop.TrackingBefore onTheWayEvent = trackingEvent != null
                        ? (TrackingResult.TrackingEvent.TrackingToStop.TrackingBefore) trackingEvent : null;
                Stop stop = onTheWayEvent != null ? onTheWayEvent.getNextStop() : null;
                onTheWayStopName = stop != null ? stop.getName() : null;
            } else {
                onTheWayStopName = null;
            }
            if ((dirtyFlags & 0x400000000000L) != 0L) {
                TrackingResult.TrackingEvent.TrackingToStop.TrackingAt atStopEvent = trackingEvent != null
                        ? (TrackingResult.TrackingEvent.TrackingToStop.TrackingAt) trackingEvent : null;
                Stop stop = atStopEvent != null ? atStopEvent.getCurrentStop() : null;
                atStopStopName = stop != null ? stop.getName() : null;
            } else {
                atStopStopName = null;
            }
        } else {
            onTheWayStopName = null;
            atStopStopName = null;
        }

        long trackingIconDirty = dirtyFlags & 0x2000000L;
        Drawable speechIconDrawable;
        if (trackingIconDirty != 0L) {
            // Runs only while location is usable; it re-reads trackingEnabled and re-registers
            // slot 9. Example: true selects ic_tracking_on_red, false or null ic_tracking_off_red.
            LiveData<Boolean> trackingEnabled = stopModel != null ? stopModel.getTrackingEnabled() : trackingEnabledData;
            updateLiveDataRegistration(9, trackingEnabled);
            boolean trackingOn = ViewDataBinding.safeUnbox(trackingEnabled != null ? trackingEnabled.getValue() : trackingEnabledValue);
            if (trackingIconDirty != 0L) {
                dirtyFlags |= trackingOn ? 0x100000000000L : 0x80000000000L;
            }
            if (trackingOn) {
                speechIconDrawable = AppCompatResources.getDrawable(speechIcon.getContext(),
                        it.solnolia.webus.R.drawable.ic_tracking_on_red);
            } else {
                speechIconDrawable = AppCompatResources.getDrawable(speechIcon.getContext(),
                        it.solnolia.webus.R.drawable.ic_tracking_off_red);
            }
        } else {
            speechIconDrawable = null;
        }

        long speechIconDirty = dirtyFlags & 0x6224L;
        if (speechIconDirty != 0L) {
            // When location is disabled, ic_location_disabled replaces any tracking icon chosen
            // above, so the location state takes precedence.
            if (locationDisabled) {
                speechIconDrawable = AppCompatResources.getDrawable(speechIcon.getContext(),
                        it.solnolia.webus.R.drawable.ic_location_disabled);
            }
        } else {
            speechIconDrawable = null;
        }

        long screenStateDirty = dirtyFlags & 0x6010L;
        String onTheWayText;
        String atStopText;
        if (screenStateDirty != 0L) {
            // On-the-way and at-stop texts are empty strings unless the matching TrackingToStop
            // subtype is current.
            onTheWayText = !trackingOnTheWay ? "" : onTheWayStopName;
            atStopText = !trackingAtStop ? "" : atStopStopName;
        } else {
            atStopText = null;
            onTheWayText = null;
        }

        // The included binding receives the leg model when that model changed or on full
        // invalidation.
        if ((dirtyFlags & 0x4800L) != 0L) {
            mboundView0.setTrip(legModel);
        }
        if ((dirtyFlags & 0x5000L) != 0L) {
            mboundView0.setTripState(timeModel);
        }
        // The content container follows routeLoaded only when slot 0, the trip view model or full
        // invalidation is dirty.
        if ((dirtyFlags & 0x6001L) != 0L) {
            mboundView21.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x6200L) != 0L) {
            mboundView1.setVisibility(cardVisibility);
        }
        // All state-dependent texts and visibilities are written together, so switching between
        // state subtypes replaces every one of them in the same pass.
        if (screenStateDirty != 0L) {
            TextViewBindingAdapter.setText(notifyText, textStateText);
            crossLayout.setVisibility(atStopStateVisibility);
            TextViewBindingAdapter.setText(secondText, atStopName);
            speechLayout.setVisibility(textStateVisibility);
            dummyLayout.setVisibility(positionVisibility);
            TextViewBindingAdapter.setText(secondLabel, nextStopName);
            TextViewBindingAdapter.setText(fourthLabel, previousStopName);
            TextViewBindingAdapter.setText(fifthLabel, requestedStopMessage);
            TextViewBindingAdapter.setText(sixthLabel, requestedStopAtMessage);
            seventhLayout.setVisibility(atStopVisibility);
            TextViewBindingAdapter.setText(eighthLabel, atStopText);
            ninthLayout.setVisibility(onTheWayVisibility);
            TextViewBindingAdapter.setText(tenthLabel, onTheWayText);
        }
        if ((dirtyFlags & 0x600aL) != 0L) {
            titleText.setVisibility(statusVisibility);
            TextViewBindingAdapter.setText(titleText, statusText);
            titleText.setTextColor(statusColor);
        }
        // Listeners are attached only on full invalidation, because the callback fields never
        // change after construction.
        if ((dirtyFlags & 0x4000L) != 0L) {
            backIcon.setOnClickListener(mCallback3);
            closeIcon.setOnClickListener(mCallback2);
            speechIcon.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6180L) != 0L) {
            // Close and speech icons share one visibility: shown only with events present and no
            // route error.
            closeIcon.setVisibility(trackingIconsVisibility);
            speechIcon.setVisibility(trackingIconsVisibility);
        }
        if ((dirtyFlags & 0x6040L) != 0L) {
            hintText.setVisibility(hintVisibility);
            TextViewBindingAdapter.setText(hintText, hintSequence);
        }
        // Uses the same 0x6224 gate, so the speech icon is replaced whenever permission, location
        // or tracking flags change.
        if (speechIconDirty != 0L) {
            ImageViewBindingAdapter.setImageDrawable(speechIcon, speechIconDrawable);
        }
        // Runs the included binding's pending work after its variables were set in this pass.
        executeBindingsOn(mboundView0);
    }
}
