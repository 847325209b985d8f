/*
 * Binds the station detail screen's views to a StationDetailViewModel and a BusStop callback
 * object. Setters and LiveData change notifications only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits, reads the view model's LiveData
 * values, derives texts, colours and visibilities, and writes only to views whose source bits
 * changed. Six LiveData are observed through numbered slots that onFieldChange maps back to bits.
 * Clicks and pull-to-refresh arrive through numbered listener objects and go to the BusStop; the
 * favourite click also reads the current station id from the view model.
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
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.solnolia.webus.R;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.listeners.RefreshListener;
import it.solnolia.webus.callbacks.BusStop;
import it.solnolia.webus.database.room.data.model.TrainStop;
import it.solnolia.webus.network.response.train.RealTimeTrainResult;
import it.solnolia.webus.viewmodel.StationDetailViewModel;
import it.solnolia.webus.util.UtilsKt;
import kotlin.text.StringsKt;

/**
 * Implements both callback interfaces so the ClickListener and RefreshListener objects built in
 * the constructor can call back here with their numeric source ids.
 */
public class StationDetailBindingImpl extends ActivityStationDetailBinding implements ClickListener.ClickHandler, RefreshListener.RefreshCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Describes 27 binding slots; view slot 8 hosts an included shimmer layout whose own
        // binding object is placed in slot 14.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(27);
        sIncludes.setIncludes(8, 
            new String[] {"shimmer_train_activity_layout"},
            new int[] {14},
            new int[] {R.layout.shimmer_train_activity_layout});
        // Views that have ids but no bound expressions get slots 15 to 26, so the constructor can
        // still pass them to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.station_detail_toolbar_constraintLayout, 15);
        sViewsWithIds.put(R.id.station_detail_toolbar_title_textView, 16);
        sViewsWithIds.put(R.id.station_detail_actions_constraintLayout, 17);
        sViewsWithIds.put(R.id.stop_detail_actions_indicazioni_oval_imageView, 18);
        sViewsWithIds.put(R.id.stop_detail_actions_indicazioni_oval_testo_textView, 19);
        sViewsWithIds.put(R.id.station_detail_realtime_cardView, 20);
        sViewsWithIds.put(R.id.station_detail_realtime_title_constraintLayout, 21);
        sViewsWithIds.put(R.id.station_detail_realtime_title_textView, 22);
        sViewsWithIds.put(R.id.station_detail_realtime_actions_barrier, 23);
        sViewsWithIds.put(R.id.station_detail_info_title_textView, 24);
        sViewsWithIds.put(R.id.station_detail_info_mapView, 25);
        sViewsWithIds.put(R.id.station_detail_info_location_imageView, 26);
    }
    // views
    @Nullable
    private final it.solnolia.webus.databinding.ShimmerTrainActivityBinding mboundView141;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback11;
    /**
     * The four listeners are created once in the constructor with ids 1 to 4 and are attached to
     * views only when the full-rebind bit 0x100 is set.
     */
    @Nullable
    private final SwipeRefreshLayout.OnRefreshListener mCallback14;
    @Nullable
    private final View.OnClickListener mCallback12;
    @Nullable
    private final View.OnClickListener mCallback13;

    /**
     * mapBindings walks the root hierarchy and fills a 27-entry array using the tag, include and
     * id tables before the private constructor casts each entry.
     */
    public StationDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private StationDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of LiveData slots, matching ids 0 to 5 in onFieldChange. The other
        // arguments are array entries cast to the types the base class expects, so these slot
        // numbers must agree with sIncludes and sViewsWithIds.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[13]
            , (com.androidmapsextensions.MapView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (androidx.constraintlayout.widget.Barrier) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Slot 14 holds the shimmer include's binding; marking it as contained ties it to this
        // binding.
        this.mboundView141 = (it.solnolia.webus.databinding.ShimmerTrainActivityBinding) bindings[14];
        setContainedBinding(this.mboundView141);
        // Clears the lookup tags that mapBindings used to find these views.
        this.stationDetailProgressBar.setTag(null);
        this.stationDetailRealtimeStatusTextView.setTag(null);
        this.stationDetailRealtimeCardView.setTag(null);
        this.stationDetailRealtimeSubTitleTextView.setTag(null);
        this.stationDetailRecyclerView.setTag(null);
        this.stationDetailRealtimeShimmerConstraintLayout.setTag(null);
        this.stationDetailLayout.setTag(null);
        this.stationDetailSwipeRefreshLayout.setTag(null);
        this.stationDetailIndicationsImageView.setTag(null);
        this.stationDetailInfoTitleTextView.setTag(null);
        this.stationDetailInfoConstraintLayout.setTag(null);
        this.stationDetailFooterConstraintLayout.setTag(null);
        this.stationDetailFooterFavouriteImageButton.setTag(null);
        this.stationDetailFooterUpdateTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new ClickListener(this, 1);
        // Only the listener with id 4 reaches _internalCallbackOnRefresh; ids 1 to 3 reach
        // _internalCallbackOnClick, which picks the action by id.
        mCallback14 = new RefreshListener(this, 4);
        mCallback12 = new ClickListener(this, 2);
        mCallback13 = new ClickListener(this, 3);
        // Runs last so every field above is set before the first rebind is queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask that guards a view write in executeBindings contains 0x100, so this
                // single bit makes the next pass recompute and write every view and attach the
                // listeners.
                mDirtyFlags = 0x100L;
        }
        // The include keeps its own flags, so it has to be invalidated separately.
        mboundView141.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any bit of this binding is set, or the include reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView141.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 21 is the stop and 36 the view model, the same ids the setters pass to
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (21 == variableId) {
            setStop((BusStop) variable);
        }
        else if (36 == variableId) {
            setViewModel((StationDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStop(@Nullable BusStop Stop) {
        this.mStop = Stop;
        synchronized(this) {
            // Bit 0x40 is in no guard mask of executeBindings, so a new stop changes no view; it
            // is read only when a click or refresh arrives.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable StationDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every LiveData guard mask, so a new view model makes the next pass
            // read and re-register all six LiveData.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included shimmer binding observes its LiveData under the same
        // lifecycle.
        mboundView141.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings;
        // each cast relies on that slot holding the type registered there. Unknown slots return
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsFavourite((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelStation((MutableLiveData<TrainStop>) object, fieldId);
            case 3 :
                return onChangeViewModelIsEmpty((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsRefreshing((MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelStatus((MutableLiveData<RealTimeTrainResult>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(MutableLiveData<Boolean> ViewModelIsLoading, int fieldId) {
        // LiveData changes arrive with fieldId 0; setting the bit and returning true makes the
        // base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFavourite(MutableLiveData<Boolean> ViewModelIsFavourite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStation(MutableLiveData<TrainStop> ViewModelStation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(MutableLiveData<Boolean> ViewModelIsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRefreshing(MutableLiveData<Boolean> ViewModelIsRefreshing, int fieldId) {
        // Slots 3 and 4 both register getRequesting, so one change of that LiveData sets bits 0x8
        // and 0x10 together.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(MutableLiveData<RealTimeTrainResult> ViewModelStatus, int fieldId) {
        // Bit 0x20 drives the list, the footer message and its colour, and the status text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so changes that arrive while views are being
        // written set fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once; everything below uses this local even if setViewModel runs
        // meanwhile.
        StationDetailViewModel viewModel = mViewModel;
        boolean viewModelHasResults;
        int recyclerVisibility;
        boolean stationNotNull;
        String stationTitle;
        boolean hasStatusColor;
        Boolean viewModelIsLoadingValue;
        boolean viewModelIsEmpty;
        SpannableString statusMessage;
        RealTimeTrainResult statusValue;
        String statusColor;
        TrainStop stationValue;
        LiveData<Boolean> viewModelIsLoading;
        boolean isLoading;
        String city;
        boolean isRefreshing;
        Drawable favouriteDrawable;
        int shimmerVisibility;
        int messageVisibility;
        LiveData<TrainStop> viewModelStation;

        // 0x1bf covers the six LiveData bits, the view model bit and the full-rebind bit, but not
        // the stop bit. Each inner block's mask adds 0x180 to its own LiveData bit. The else
        // defaults are never written, because the writes at the end use the same masks.
        if ((dirtyFlags & 0x1bfL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.getDetailLoaded();
                } else {
                    viewModelIsLoading = null;
                }
                // Registering in slot 0 routes later changes of this LiveData to onFieldChange
                // case 0; with null, nothing stays observed in that slot.
                updateLiveDataRegistration(0, viewModelIsLoading);
                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.getValue()
                    viewModelIsLoadingValue = viewModelIsLoading.getValue();
                } else {
                    viewModelIsLoadingValue = null;
                }
                // safeUnbox turns a missing value into false.
                isLoading = ViewDataBinding.safeUnbox(viewModelIsLoadingValue);
                if ((dirtyFlags & 0x181L) != 0) {
                    // From here on, dirtyFlags also collects high bits that record which side of a
                    // condition was taken; later steps test those bits instead of the condition.
                    dirtyFlags |= isLoading ? 0x1000000L : 0x800000L;
                }
                // The shimmer panel hides once getDetailLoaded is true; this uses the raw value
                // before it is narrowed further down.
                shimmerVisibility = isLoading ? View.GONE : View.VISIBLE;
            } else {
                viewModelIsLoading = null;
                viewModelIsLoadingValue = null;
                isLoading = false;
                shimmerVisibility = 0;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                LiveData<Boolean> viewModelIsFavourite;
                if (viewModel != null) {
                    // read viewModel.isFavourite
                    viewModelIsFavourite = viewModel.getFavouriteState();
                } else {
                    viewModelIsFavourite = null;
                }
                updateLiveDataRegistration(1, viewModelIsFavourite);
                boolean isFavourite = ViewDataBinding.safeUnbox(viewModelIsFavourite != null ? viewModelIsFavourite.getValue() : null);
                if ((dirtyFlags & 0x182L) != 0) {
                    dirtyFlags |= isFavourite ? 0x40000000000L : 0x20000000000L;
                }
                // Filled star for true, outline star for false or a missing value.
                favouriteDrawable = AppCompatResources.getDrawable(stationDetailFooterFavouriteImageButton.getContext(),
                        isFavourite ? R.drawable.ic_star : R.drawable.ic_star_o);
            } else {
                favouriteDrawable = null;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.station
                    viewModelStation = viewModel.getStationInfo();
                } else {
                    viewModelStation = null;
                }
                updateLiveDataRegistration(2, viewModelStation);
                if (viewModelStation != null) {
                    // read viewModel.station.getValue()
                    stationValue = viewModelStation.getValue();
                } else {
                    stationValue = null;
                }
                String name;
                int id;
                // A missing station gives a null name and city and id 0.
                if (stationValue != null) {
                    name = stationValue.getName();
                    id = stationValue.getId();
                    city = stationValue.getComune();
                } else {
                    name = null;
                    city = null;
                    id = 0;
                }
                // With a station, bits 0x4000000 and 0x10000000000 are set; the city,
                // city-visibility and info-card steps below depend on them.
                stationNotNull = stationValue != null;
                if ((dirtyFlags & 0x184L) != 0) {
                    if (stationNotNull) {
                        dirtyFlags |= 0x4000000L | 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x2000000L | 0x8000000000L;
                    }
                }
                // Example: id 12 and name Roma give the title #12 Roma.
                stationTitle = "#" + id + " " + name;
            } else {
                stationTitle = null;
                viewModelStation = null;
                stationValue = null;
                city = null;
                stationNotNull = false;
            }
            // 0x1a9 joins the loading, empty and status bits because the status text below depends
            // on all three.
            if ((dirtyFlags & 0x1a9L) != 0) {
                LiveData<Boolean> viewModelIsEmptyData;
                LiveData<RealTimeTrainResult> viewModelStatus;
                if (viewModel != null) {
                    // read viewModel.isEmpty
                    viewModelIsEmptyData = viewModel.getRequesting();
                    // read viewModel.status
                    viewModelStatus = viewModel.getStationDetail();
                } else {
                    viewModelIsEmptyData = null;
                    viewModelStatus = null;
                }
                // Slots 3 and 5 are registered together since both LiveData are read in this
                // block.
                updateLiveDataRegistration(3, viewModelIsEmptyData);
                updateLiveDataRegistration(5, viewModelStatus);
                Boolean viewModelIsEmptyValue = viewModelIsEmptyData != null ? viewModelIsEmptyData.getValue() : null;
                if (viewModelStatus != null) {
                    // read viewModel.status.getValue()
                    statusValue = viewModelStatus.getValue();
                } else {
                    statusValue = null;
                }
                viewModelIsEmpty = ViewDataBinding.safeUnbox(viewModelIsEmptyValue);
                if (statusValue != null) {
                    // Results count as present only when a status object exists and reports
                    // success.
                    viewModelHasResults = statusValue.isSuccess();
                } else {
                    viewModelHasResults = false;
                }
                if ((dirtyFlags & 0x1a0L) != 0) {
                    if (viewModelHasResults) {
                        dirtyFlags |= 0x40000L | 0x400000000000L;
                    } else {
                        dirtyFlags |= 0x20000L | 0x200000000000L;
                    }
                }
                if ((dirtyFlags & 0x1a9L) != 0) {
                    dirtyFlags |= viewModelHasResults ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x2001a9L) != 0) {
                    // Bit 0x400 marks the empty case, which makes the step after this block
                    // re-read getDetailLoaded.
                    dirtyFlags |= viewModelIsEmpty ? 0x400L : 0x200L;
                }
                if ((dirtyFlags & 0x1a0L) != 0) {
                    // The list and the footer message exclude each other: success shows the list
                    // and hides the message, anything else does the reverse.
                    recyclerVisibility = viewModelHasResults ? View.VISIBLE : View.GONE;
                    messageVisibility = viewModelHasResults ? View.GONE : View.VISIBLE;
                    if (statusValue != null) {
                        // The status type selects the footer text colour below, and the styled
                        // error becomes the footer message.
                        statusColor = statusValue.getType();
                        statusMessage = statusValue.getStyledError(getRoot().getContext());
                    } else {
                        statusMessage = null;
                        statusColor = null;
                    }
                    hasStatusColor = statusColor != null;
                    if ((dirtyFlags & 0x1a0L) != 0) {
                        // Bit 0x4000000000 records that a type exists, so colorForStatus runs only
                        // then.
                        dirtyFlags |= hasStatusColor ? 0x4000000000L : 0x2000000000L;
                    }
                } else {
                    recyclerVisibility = 0;
                    messageVisibility = 0;
                    statusMessage = null;
                    statusColor = null;
                    hasStatusColor = false;
                }
            } else {
                statusMessage = null;
                statusValue = null;
                statusColor = null;
                viewModelIsEmpty = false;
                viewModelHasResults = false;
                recyclerVisibility = 0;
                messageVisibility = 0;
                hasStatusColor = false;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData<Boolean> viewModelIsRefreshing;
                if (viewModel != null) {
                    // read viewModel.isRefreshing
                    viewModelIsRefreshing = viewModel.getRequesting();
                } else {
                    viewModelIsRefreshing = null;
                }
                updateLiveDataRegistration(4, viewModelIsRefreshing);
                // Drives the swipe spinner; it is read from getRequesting, the same LiveData as
                // the empty flag.
                isRefreshing = ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? viewModelIsRefreshing.getValue() : null);
            } else {
                isRefreshing = false;
            }
        } else {
            statusMessage = null;
            stationTitle = null;
            favouriteDrawable = null;
            statusValue = null;
            statusColor = null;
            stationValue = null;
            viewModelIsLoading = null;
            city = null;
            viewModelIsLoadingValue = null;
            viewModelStation = null;
            isRefreshing = false;
            viewModelIsEmpty = false;
            recyclerVisibility = 0;
            viewModelHasResults = false;
            messageVisibility = 0;
            shimmerVisibility = 0;
            stationNotNull = false;
            isLoading = false;
            hasStatusColor = false;
        }
        int statusTextColor;
        // Colour from the status type; it is replaced by black further down when there is no type.
        if ((dirtyFlags & 0x4000000000L) != 0) {
            statusTextColor = UtilsKt.colorForStatus(statusColor, getRoot().getContext());
        } else {
            statusTextColor = 0;
        }
        boolean hasCity;
        if ((dirtyFlags & 0x10004000400L) != 0) {
            // Only in the empty case is getDetailLoaded read again, so isLoading holds its current
            // value for the narrowing below.
            if ((dirtyFlags & 0x400L) != 0) {
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.getDetailLoaded();
                }
                updateLiveDataRegistration(0, viewModelIsLoading);
                isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : viewModelIsLoadingValue);
                if ((dirtyFlags & 0x181L) != 0) {
                    dirtyFlags |= isLoading ? 0x1000000L : 0x800000L;
                }
            }
            // Runs only when a station exists; hasCity means getComune is not null, and bit
            // 0x100000 records it.
            if ((dirtyFlags & 0x10004000000L) != 0) {
                if (viewModel != null) {
                    viewModelStation = viewModel.getStationInfo();
                }
                updateLiveDataRegistration(2, viewModelStation);
                if (viewModelStation != null) {
                    stationValue = viewModelStation.getValue();
                }
                if (stationValue != null) {
                    city = stationValue.getComune();
                }
                hasCity = city != null;
                if ((dirtyFlags & 0x4000000L) != 0) {
                    dirtyFlags |= hasCity ? 0x100000L : 0x80000L;
                }
            } else {
                hasCity = false;
            }
        } else {
            hasCity = false;
        }
        int statusTextVisibility;
        int progressVisibility;
        if ((dirtyFlags & 0x2001a9L) != 0) {
            // Narrows isLoading to mean empty and detail-loaded together; for example, empty false
            // with loaded true gives false, so the progress bar hides and the status text shows
            // the update time.
            if (!viewModelIsEmpty) {
                isLoading = false;
            }
            if ((dirtyFlags & 0x1a9L) != 0) {
                // Bit 0x80000000 (not loading) is what makes the update-time text get built below.
                dirtyFlags |= isLoading ? 0x100000000L : 0x80000000L;
            }
            if ((dirtyFlags & 0x189L) != 0) {
                dirtyFlags |= isLoading ? 0x100000000000L : 0x80000000000L;
            }
            if ((dirtyFlags & 0x1a9L) != 0) {
                // The status line shows while loading or when results exist; with no results and
                // not loading it is gone.
                boolean showStatusText = viewModelHasResults || isLoading;
                if ((dirtyFlags & 0x1a9L) != 0) {
                    dirtyFlags |= showStatusText ? 0x1000000000L : 0x800000000L;
                }
                statusTextVisibility = showStatusText ? View.VISIBLE : View.GONE;
            } else {
                statusTextVisibility = 0;
            }
            // When the 0x189 bits changed, the bar is visible exactly when the narrowed isLoading
            // is true; outside that mask the value is never written.
            progressVisibility = (dirtyFlags & 0x189L) != 0 && !isLoading ? View.GONE : View.VISIBLE;
        } else {
            statusTextVisibility = 0;
            progressVisibility = 0;
            isLoading = false;
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // No status type means black footer text.
            if (!hasStatusColor) {
                // read @android:color/black
                statusTextColor = ViewDataBinding.getColorFromResource(stationDetailFooterUpdateTextView, R.color.black);
            }
        } else {
            statusTextColor = 0;
        }
        boolean stationHasCity;
        if ((dirtyFlags & 0x184L) != 0) {
            // Bit 0x400000000 set here is what allows the blank check of the city below.
            stationHasCity = stationNotNull && hasCity;
            if ((dirtyFlags & 0x184L) != 0) {
                dirtyFlags |= stationHasCity ? 0x400000000L : 0x200000000L;
            }
        } else {
            stationHasCity = false;
        }
        boolean cityNotEmpty = (dirtyFlags & 0x100000L) != 0 && city != "";
        String updatedText;
        if ((dirtyFlags & 0x80000000L) != 0) {
            String updateTime;
            if (statusValue != null) {
                updateTime = statusValue.getFormattedUpdated(getRoot().getContext());
            } else {
                updateTime = null;
            }
            // Example: the aggiornato_alle string, a space, then the update time formatted by the
            // status object.
            updatedText = stationDetailRealtimeStatusTextView.getResources().getString(R.string.aggiornato_alle) + " " + updateTime;
        } else {
            updatedText = null;
        }
        boolean cityNotBlank;
        if ((dirtyFlags & 0x400000000L) != 0) {
            // Kotlin isBlank treats whitespace-only text as blank, so a city made of spaces counts
            // as absent.
            cityNotBlank = !StringsKt.isBlank(city);
        } else {
            cityNotBlank = false;
        }
        // With a station, the not-empty result is cleared when getComune was null and recorded as
        // bit 0x4000 or 0x2000; without a station it is false.
        if ((dirtyFlags & 0x4000000L) != 0) {
            if (!hasCity) {
                cityNotEmpty = false;
            }
            if ((dirtyFlags & 0x4000000L) != 0) {
                dirtyFlags |= cityNotEmpty ? 0x4000L : 0x2000L;
            }
        } else {
            cityNotEmpty = false;
        }
        // While the narrowed loading holds, the text is the realtime_loading string; otherwise it
        // is the update-time text.
        String statusText = (dirtyFlags & 0x1a9L) != 0
                ? (isLoading ? stationDetailRealtimeStatusTextView.getResources().getString(R.string.realtime_loading) : updatedText)
                : null;
        int cityVisibility;
        if ((dirtyFlags & 0x184L) != 0) {
            // The info constraint layout shows only for a station whose city is non-null and
            // non-blank.
            boolean showCity = stationHasCity && cityNotBlank;
            if ((dirtyFlags & 0x184L) != 0) {
                dirtyFlags |= showCity ? 0x40000000L : 0x20000000L;
            }
            cityVisibility = showCity ? View.VISIBLE : View.GONE;
        } else {
            cityVisibility = 0;
        }
        // Recomputes the blank check for the info card: it ends true only for a station whose city
        // passed the not-null and not-empty checks; false sets bit 0x8000, which sends the card to
        // the coordinate test.
        if ((dirtyFlags & 0x4000L) != 0) {
            cityNotBlank = !StringsKt.isBlank(city);
        }
        if ((dirtyFlags & 0x4000000L) != 0) {
            if (!cityNotEmpty) {
                cityNotBlank = false;
            }
            if ((dirtyFlags & 0x4000000L) != 0) {
                dirtyFlags |= cityNotBlank ? 0x10000L : 0x8000L;
            }
        } else {
            cityNotBlank = false;
        }
        boolean hasLatitude;
        // Coordinates are read only when the city check failed; a latitude of exactly 0.0 counts
        // as no position.
        if ((dirtyFlags & 0x8000L) != 0) {
            if (viewModel != null) {
                viewModelStation = viewModel.getStationInfo();
            }
            updateLiveDataRegistration(2, viewModelStation);
            if (viewModelStation != null) {
                stationValue = viewModelStation.getValue();
            }
            hasLatitude = (stationValue != null ? stationValue.getLatitude() : 0.0) != 0.0;
            if ((dirtyFlags & 0x8000L) != 0) {
                dirtyFlags |= hasLatitude ? 0x1000L : 0x800L;
            }
        } else {
            hasLatitude = false;
        }
        // the card is shown when the station has a city or a non-zero position
        boolean showInfoCard = (dirtyFlags & 0x1000L) != 0 && (stationValue != null ? stationValue.getLongitude() : 0.0) != 0.0;
        // Both coordinates must be non-zero; for example, latitude 45.4 with longitude 0.0 leaves
        // the card hidden unless the city check passed.
        if ((dirtyFlags & 0x8000L) == 0 || !hasLatitude) {
            showInfoCard = false;
        }
        if ((dirtyFlags & 0x4000000L) != 0) {
            if (cityNotBlank) {
                showInfoCard = true;
            }
        } else {
            showInfoCard = false;
        }
        int infoCardVisibility;
        if ((dirtyFlags & 0x184L) != 0) {
            // No station hides the card, whatever the city or coordinates.
            if (!stationNotNull) {
                showInfoCard = false;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                dirtyFlags |= showInfoCard ? 0x10000000L : 0x8000000L;
            }
            infoCardVisibility = showInfoCard ? View.VISIBLE : View.GONE;
        } else {
            infoCardVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x189L) != 0) {
            // Each write below runs only when one of its input bits changed, so an unrelated
            // LiveData update leaves these views untouched.
            this.stationDetailProgressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1a9L) != 0) {
            TextViewBindingAdapter.setText(this.stationDetailRealtimeStatusTextView, statusText);
            this.stationDetailRealtimeStatusTextView.setVisibility(statusTextVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // The info-card result drives stationDetailRealtimeCardView, while the city result
            // drives stationDetailInfoConstraintLayout.
            this.stationDetailRealtimeCardView.setVisibility(infoCardVisibility);
            TextViewBindingAdapter.setText(this.stationDetailRealtimeSubTitleTextView, city);
            TextViewBindingAdapter.setText(this.stationDetailInfoTitleTextView, stationTitle);
            this.stationDetailInfoConstraintLayout.setVisibility(cityVisibility);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.stationDetailRecyclerView.setVisibility(recyclerVisibility);
            TextViewBindingAdapter.setText(this.stationDetailFooterUpdateTextView, statusMessage);
            this.stationDetailFooterUpdateTextView.setTextColor(statusTextColor);
            this.stationDetailFooterUpdateTextView.setVisibility(messageVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.stationDetailRealtimeShimmerConstraintLayout.setVisibility(shimmerVisibility);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Listeners are attached only on a full rebind; the listener objects themselves never
            // change.
            this.stationDetailSwipeRefreshLayout.setOnRefreshListener(mCallback14);
            this.stationDetailIndicationsImageView.setOnClickListener(mCallback11);
            this.stationDetailFooterConstraintLayout.setOnClickListener(mCallback13);
            this.stationDetailFooterFavouriteImageButton.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.stationDetailSwipeRefreshLayout.setRefreshing(isRefreshing);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.stationDetailFooterFavouriteImageButton, favouriteDrawable);
        }
        // The included shimmer layout is rebound last, after this binding's own views.
        executeBindingsOn(mboundView141);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // sourceId is not checked, since the only refresh listener has id 4; nothing happens while
        // no stop is set.
        BusStop stop = mStop;
        if (stop != null) {
            stop.onRefresh();
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // stop
        BusStop stop = mStop;
        // viewModel
        StationDetailViewModel viewModel = mViewModel;

        // Ids match the listeners built in the constructor: 1 on the indications image, 2 on the
        // favourite button, 3 on the footer layout; any other id does nothing.
        switch(sourceId) {
            case 3: {
                if (stop != null) {
                    stop.closeScreen();
                }
                break;
            }
            case 1: {
                if (stop != null) {
                    stop.onDirectionsClick();
                }
                break;
            }
            case 2: {
                // Needs both the stop and a loaded station, and passes the station id read at
                // click time rather than a value cached at bind time.
                if (stop != null && viewModel != null) {
                    // read viewModel.station
                    LiveData<TrainStop> viewModelStation = viewModel.getStationInfo();
                    if (viewModelStation != null) {
                        // read viewModel.station.getValue()
                        TrainStop station = viewModelStation.getValue();
                        if (station != null) {
                            stop.onFavouriteClick(station.getId());
                        }
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    // bits 0-5: observed LiveData fields, 6: stop, 7: viewModel, 8: listeners; higher bits track branches
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
