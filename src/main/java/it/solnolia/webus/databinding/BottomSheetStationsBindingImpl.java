/*
 * Keeps the station bottom sheet in step with a StationDetailViewModel. The header title,
 * favourite star, info layout, refresh bar, message line and status line each follow one or more
 * of its LiveData values. A setter or a LiveData change ORs a bit into mDirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits, recomputes only the values whose
 * masks match, and writes just those views. The included shimmer layout has its own binding, which
 * is invalidated, checked, given the lifecycle owner and rebound together with this one, while
 * icon clicks go to the BusStop.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks.BusStop;
import it.solnolia.webus.database.room.data.model.TrainStop;
import it.solnolia.webus.generated.callback.OnClickListener;
import it.solnolia.webus.network.response.train.RealTimeTrainResult;
import it.solnolia.webus.viewmodel.StationDetailViewModel;
import it.solnolia.webus.util.UtilsKt;

/**
 * Binds the station bottom sheet from a StationDetailViewModel (mRoute) and a BusStop
 * (mStop). Five LiveData values of the view model are observed. Each change sets its own dirty
 * bit, and only the views that depend on it are rewritten.
 */
public class BottomSheetStationsBindingImpl extends StopDetailsFragmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are seventeen binding slots in all; the view in slot 4 includes the shimmer
        // layout, whose own binding is stored in slot 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(4, 
            new String[] {"shimmer_train_activity_layout"},
            new int[] {7},
            new int[] {R.layout.shimmer_train_activity_layout});
        // Views that carry only an id get slots 8 to 16, so mapBindings can find them and hand
        // them to the base class fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_sheet_dialog_stations_constraintLayout, 8);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_stations_nestedScrollView, 9);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_stations_handle_view, 10);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_stations_realtime_cardView, 11);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_stations_realtime_title_constraintLayout, 12);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_stations_realtime_title_textView, 13);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_stations_realtime_recyclerView, 14);
        sViewsWithIds.put(R.id.bottom_sheet_dialog_stations_realtime_actions_barrier, 15);
        sViewsWithIds.put(R.id.aggiornato_alle_progressBar, 16);
    }
    /**
     * This is the included shimmer layout's binding, and every invalidate, pending check,
     * lifecycle owner and bind pass on this binding is forwarded to it.
     */
    @Nullable
    private final ShimmerTrainActivityBinding mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    // dirty flags: 0x1L detailLoaded, 0x2L favouriteState, 0x4L stationInfo, 0x8L requesting,
    // 0x10L stationDetail, 0x20L stop, 0x40L route, 0x80L full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BottomSheetStationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 17-slot array from the view tree using the include and id tables
        // above, and the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BottomSheetStationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of local observable fields, matching localFieldId 0 to 4 in
        // onFieldChange and in the updateLiveDataRegistration calls.
        super(bindingComponent, root, 5
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // The tags were needed only for mapBindings to locate bound views, and they are cleared
        // now that the views are held in fields.
        this.refreshBar.setTag(null);
        this.message.setTag(null);
        this.headerCard.setTag(null);
        this.icon.setTag(null);
        this.infoLayout.setTag(null);
        this.mboundView4 = (ShimmerTrainActivityBinding) bindings[7];
        setContainedBinding(this.mboundView4);
        this.value.setTag(null);
        this.extra.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId in _internalCallbackOnClick.
        mCallback6 = new OnClickListener(this, 1);
        // This schedules the first bind, so every view is written once before any LiveData
        // changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned, not ORed, because 0x80 is in every view mask in
                // executeBindings, so the full-rebind bit alone repaints all views and attaches
                // the click listener.
                mDirtyFlags = 0x80L;
        }
        mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A rebind is pending while any own dirty bit is set or the included binding still has
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The method returns false for any id that is neither variable, so a caller can tell this
        // layout does not use it.
        boolean variableSet = true;
        if (21 == variableId) {
            setStop((BusStop) variable);
        }
        else if (36 == variableId) {
            setRoute((StationDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStop(@Nullable BusStop Stop) {
        this.stop = Stop;
        synchronized(this) {
            // Bit 0x20 is left out of every mask that executeBindings tests, so a new stop
            // repaints nothing; the stop is read only when the icon is clicked.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setRoute(@Nullable StationDetailViewModel Route) {
        this.route = Route;
        synchronized(this) {
            // Bit 0x40 is in every view mask, so a new route recomputes all values and
            // re-registers all five LiveData observers.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed on so that both bindings observe their LiveData under the same
        // lifecycle.
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so slots 0 to 4 are
        // detailLoaded, favouriteState, stationInfo, requesting and stationDetail; any other slot
        // is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeRouteDetailLoaded((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeRouteFavouriteState((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeRouteStationInfo((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeRouteRequesting((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeRouteStationDetail((MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeRouteDetailLoaded(MutableLiveData<Boolean> routeDetailLoaded, int fieldId) {
        // fieldId 0 is a change of the whole value, and returning true tells the base class that a
        // rebind is needed; the four handlers below work the same way with their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeRouteFavouriteState(MutableLiveData<Boolean> routeFavouriteState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeRouteStationDetail(MutableLiveData<RealTimeTrainResult> routeStationDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeRouteRequesting(MutableLiveData<Boolean> routeRequesting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeRouteStationInfo(MutableLiveData<TrainStop> routeStationInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so a change that arrives during the bind
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The route is read once, so the whole pass works on a single route.
        StationDetailViewModel route = this.route;
        Drawable favouriteDrawable = null;
        String stationTitle = null;
        RealTimeTrainResult stationDetailValue = null;
        boolean stationDetailSuccessful = false;
        boolean requestingValue = false;
        SpannableString statusText = null;
        boolean hasStatusColor = false;
        int infoLayoutVisibility = 0;
        Boolean detailLoadedValue = null;
        String statusColor = null;
        LiveData detailLoaded = null;
        // first holds detailLoaded, later whether a refresh runs on an already loaded detail
        boolean detailLoadedState = false;
        int statusVisibility = 0;

        // The mask 0xdf covers every low bit except stop (0x20), which no view depends on.
        if ((dirtyFlags & 0xdfL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                if (route != null) {
                    detailLoaded = route.getDetailLoaded();
                }
                updateLiveDataRegistration(0, detailLoaded);
                if (detailLoaded != null) {
                    detailLoadedValue = (Boolean) detailLoaded.getValue();
                }
                // safeUnbox turns a null Boolean into false, so an unset value counts as not
                // loaded.
                detailLoadedState = ViewDataBinding.safeUnbox(detailLoadedValue);
                if ((dirtyFlags & 0xc1L) != 0) {
                    dirtyFlags |= detailLoadedState ? 0x800000L : 0x400000L;
                }
                // infoLayout is hidden once the detail is loaded and shown otherwise.
                infoLayoutVisibility = detailLoadedState ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData favouriteState = null;
                if (route != null) {
                    favouriteState = route.getFavouriteState();
                }
                updateLiveDataRegistration(1, favouriteState);
                // With no LiveData or a null value, favourite is false and the outline star is
                // used.
                boolean favourite = ViewDataBinding.safeUnbox(favouriteState != null ? (Boolean) favouriteState.getValue() : null);
                if ((dirtyFlags & 0xc2L) != 0) {
                    dirtyFlags |= favourite ? 0x200000L : 0x100000L;
                }
                favouriteDrawable = AppCompatResources.getDrawable(this.icon.getContext(), favourite ? R.drawable.ic_star : R.drawable.ic_star_o);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData stationInfo = null;
                if (route != null) {
                    stationInfo = route.getStationInfo();
                }
                updateLiveDataRegistration(2, stationInfo);
                TrainStop stationInfoValue = null;
                if (stationInfo != null) {
                    stationInfoValue = (TrainStop) stationInfo.getValue();
                }
                String stationName = null;
                int stationId = 0;
                if (stationInfoValue != null) {
                    stationName = stationInfoValue.getName();
                    stationId = stationInfoValue.getId();
                }
                // For example, id 42 and name Centrale give "#42 - Centrale"; with no station info
                // the id stays 0 and the name stays null.
                stationTitle = "#" + stationId + " - " + stationName;
            }
            // The mask 0xd9 covers requesting, station detail, detailLoaded, route and full
            // rebind, because the message and refresh bar depend on all three values together.
            if ((dirtyFlags & 0xd9L) != 0) {
                LiveData requesting = null;
                LiveData stationDetail = null;
                if (route != null) {
                    requesting = route.getRequesting();
                    stationDetail = route.getStationDetail();
                }
                updateLiveDataRegistration(3, requesting);
                updateLiveDataRegistration(4, stationDetail);
                Boolean requestingBoxed = requesting != null ? (Boolean) requesting.getValue() : null;
                if (stationDetail != null) {
                    stationDetailValue = (RealTimeTrainResult) stationDetail.getValue();
                }
                requestingValue = ViewDataBinding.safeUnbox(requestingBoxed);
                if (stationDetailValue != null) {
                    // When there is no detail value yet, the detail counts as unsuccessful.
                    stationDetailSuccessful = stationDetailValue.isSuccess();
                }
                if ((dirtyFlags & 0xd9L) != 0) {
                    dirtyFlags |= stationDetailSuccessful ? 0x20000L : 0x10000L;
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    dirtyFlags |= stationDetailSuccessful ? 0x2000000L : 0x1000000L;
                }
                if ((dirtyFlags & 0x100d9L) != 0) {
                    // Bit 0x200 marks that requesting is true, and only then is detailLoaded read
                    // again below.
                    dirtyFlags |= requestingValue ? 0x200L : 0x100L;
                }
                if ((dirtyFlags & 0xd0L) != 0 && stationDetailSuccessful) {
                    // statusVisibility stays 0 (VISIBLE) unless the detail succeeded, so the
                    // status line shows for errors and while no detail exists.
                    statusVisibility = View.GONE;
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (stationDetailValue != null) {
                        statusColor = stationDetailValue.getType();
                        statusText = stationDetailValue.getStyledError(getRoot().getContext());
                    }
                    // A status colour string is parsed below through UtilsKt.colorForStatus; without one the text
                    // falls back to black.
                    hasStatusColor = statusColor != null;
                    if ((dirtyFlags & 0xd0L) != 0) {
                        dirtyFlags |= hasStatusColor ? 0x8000L : 0x4000L;
                    }
                }
            }
        }
        // messageShown starts true and becomes false only for an unsuccessful detail when no
        // refresh of a loaded detail is running.
        boolean messageShown = true;
        if ((dirtyFlags & 0x200L) != 0) {
            // while requesting, the loaded state decides whether a refresh is shown
            if (route != null) {
                detailLoaded = route.getDetailLoaded();
            }
            updateLiveDataRegistration(0, detailLoaded);
            // If the LiveData is missing, the earlier value is reused, which unboxes to false when
            // that value is null too.
            detailLoadedState = ViewDataBinding.safeUnbox(detailLoaded != null ? (Boolean) detailLoaded.getValue() : detailLoadedValue);
            if ((dirtyFlags & 0xc1L) != 0) {
                dirtyFlags |= detailLoadedState ? 0x800000L : 0x400000L;
            }
        }
        // The colour lookup runs only when a status type exists (bit 0x8000); otherwise the value
        // is replaced below by black or by 0.
        int statusColorValue = (dirtyFlags & 0x8000L) != 0 ? UtilsKt.colorForStatus(statusColor, getRoot().getContext()) : 0;
        int messageVisibility = 0;
        int refreshBarVisibility = 0;
        if ((dirtyFlags & 0x100d9L) != 0) {
            // For example, requesting true with loaded false leaves detailLoadedState false, which
            // hides the refresh bar and picks the update-time text.
            if (!requestingValue) {
                detailLoadedState = false;
            }
            if ((dirtyFlags & 0xd9L) != 0) {
                // Bit 0x400 (no loaded refresh) is the only bit that lets the update-time text be
                // built below.
                dirtyFlags |= detailLoadedState ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0xc9L) != 0) {
                dirtyFlags |= detailLoadedState ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0xd9L) != 0) {
                // On success the message is shown; on failure it is shown only during a loaded
                // refresh. For example, success false, requesting true and loaded true give
                // VISIBLE with the loading text.
                if (!stationDetailSuccessful) {
                    messageShown = detailLoadedState;
                }
                if ((dirtyFlags & 0xd9L) != 0) {
                    dirtyFlags |= messageShown ? 0x2000L : 0x1000L;
                }
                messageVisibility = messageShown ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc9L) != 0) {
                refreshBarVisibility = detailLoadedState ? View.VISIBLE : View.GONE;
            }
        } else {
            // Nothing that the message or refresh bar depend on changed in this pass, so neither
            // view is written below.
            detailLoadedState = false;
        }
        // statusFlags (0xd0: station detail, route or full rebind) gates both the choice of colour
        // and the writes to the extra view.
        long statusFlags = dirtyFlags & 0xd0L;
        if (statusFlags != 0) {
            if (!hasStatusColor) {
                statusColorValue = ViewDataBinding.getColorFromResource(this.extra, R.color.black);
            }
        } else {
            statusColorValue = 0;
        }
        String updatedAtText = null;
        if ((dirtyFlags & 0x400L) != 0) {
            String updateTime = stationDetailValue != null ? stationDetailValue.getFormattedUpdated(getRoot().getContext()) : null;
            // This joins the aggiornato_alle string and the formatted update time with a space.
            updatedAtText = this.message.getResources().getString(R.string.aggiornato_alle) + " " + updateTime;
        }
        long messageFlags = dirtyFlags & 0xd9L;
        // While a loaded refresh runs, the message shows realtime_loading; otherwise it shows the
        // update-time text.
        String messageText = messageFlags != 0 ? (detailLoadedState ? this.message.getResources().getString(R.string.realtime_loading) : updatedAtText) : null;
        if ((dirtyFlags & 0xc9L) != 0) {
            // Each view is written only when a bit it depends on was set, so unrelated LiveData
            // changes leave it as it is.
            this.refreshBar.setVisibility(refreshBarVisibility);
        }
        if (messageFlags != 0) {
            TextViewBindingAdapter.setText(this.message, messageText);
            this.message.setVisibility(messageVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, favouriteDrawable);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.icon.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.infoLayout.setVisibility(infoLayoutVisibility);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.value, stationTitle);
        }
        if (statusFlags != 0) {
            TextViewBindingAdapter.setText(this.extra, statusText);
            this.extra.setTextColor(statusColorValue);
            this.extra.setVisibility(statusVisibility);
        }
        // The included shimmer binding is brought up to date in the same pass.
        executeBindingsOn(mboundView4);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // route
        StationDetailViewModel route = this.route;
        // stop
        BusStop stop = this.stop;

        // Needs both view models and a station info value. The station id goes to toggleFavourite, the favourite toggle of the station shown;
        // otherwise the click does nothing.
        if (stop != null && route != null) {
            // The station id is read from the LiveData at click time, not taken from the last
            // bind.
            LiveData stationInfo = route.getStationInfo();
            if (stationInfo != null) {
                TrainStop stationInfoValue = (TrainStop) stationInfo.getValue();
                if (stationInfoValue != null) {
                    stop.toggleFavourite(stationInfoValue.getId());
                }
            }
        }
    }
}
