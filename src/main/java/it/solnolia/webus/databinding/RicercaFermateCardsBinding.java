/*
 * Drives four prompt cards, their four action buttons and a stop list from a map view model and a
 * selected transport type. Setters and LiveData changes each raise one bit in mDirtyFlags and
 * request a rebind. executeBindings then snapshots and clears the flags, reads only the LiveData
 * that its current branches need, and records which branches it took as higher bits in a local
 * copy, so later steps skip work that does not apply. Button clicks come back through
 * _internalCallbackOnClick, which forwards them to whichever ActionCallbacks is set at click time.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import it.solnolia.webus.BR;
import it.solnolia.webus.R;
import it.solnolia.webus.model.TransportType2;
import it.solnolia.webus.database.room.extra.favourite.BusStopWithExtras;
import it.solnolia.webus.database.room.extra.favourite.TrainStopWithExtras;
import it.solnolia.webus.ui.trip.FlagKt;
import it.solnolia.webus.viewmodel.MapViewModel;

import java.util.List;

public class RicercaFermateCardsBinding extends FragmentRicercaFermateBinding implements it.solnolia.webus.listeners.ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These eight title and message views take slots 10 to 17 of the 18-slot array. The
        // constructor casts slots 0 to 9 to the containers, cards and buttons.
        sViewsWithIds.put(R.id.ricerca_fermate_broken_database_card_title_textView, 10);
        sViewsWithIds.put(R.id.ricerca_fermate_broken_database_card_message_textView, 11);
        sViewsWithIds.put(R.id.ricerca_fermate_no_database_card_title_textView, 12);
        sViewsWithIds.put(R.id.ricerca_fermate_no_database_card_message_textView, 13);
        sViewsWithIds.put(R.id.ricerca_fermate_no_permission_card_title_textView, 14);
        sViewsWithIds.put(R.id.ricerca_fermate_no_permission_card_message_textView, 15);
        sViewsWithIds.put(R.id.ricerca_fermate_no_location_card_title_textView, 16);
        sViewsWithIds.put(R.id.ricerca_fermate_no_location_card_message_textView, 17);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @Nullable
    private final View.OnClickListener clickListener2;
    /**
     * The parent constructor takes no buttons, so the buttons from slots 3, 5, 7 and 9 are kept
     * here so their click listeners can be attached.
     */
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.Button mboundView5;
    @Nullable
    private final View.OnClickListener clickListener4;
    @NonNull
    private final android.widget.Button mboundView7;
    @Nullable
    private final View.OnClickListener clickListener3;
    @NonNull
    private final android.widget.Button mboundView9;
    @Nullable
    private final View.OnClickListener clickListener1;

    public RicercaFermateCardsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private RicercaFermateCardsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five is the number of LiveData observer slots, matching ids 0 to 4 in onFieldChange.
        // Each card's message view is passed before its title: card 2 with 11 then 10, card 4 with
        // 13 then 12, card 8 with 17 then 16, and card 6 with 15 then 14.
        super(bindingComponent, root, 5
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            );
        // These calls remove the tags that mapBindings used to locate each bound view.
        this.coordinatorLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.Button) bindings[9];
        this.mboundView9.setTag(null);
        this.secondCard.setTag(null);
        this.thirdCard.setTag(null);
        this.fourthCard.setTag(null);
        this.firstCard.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener2 = new it.solnolia.webus.listeners.ClickListener(this, 2);
        this.clickListener4 = new it.solnolia.webus.listeners.ClickListener(this, 4);
        this.clickListener3 = new it.solnolia.webus.listeners.ClickListener(this, 3);
        this.clickListener1 = new it.solnolia.webus.listeners.ClickListener(this, 1);
        // invalidateAll runs last so that the first rebind finds the buttons and listeners already
        // assigned.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that the setters and change handlers use to write
        // them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags instead of ORing into them, because 0x100 alone is
                // enough. Every mask that tests the low bits in executeBindings includes it, so
                // each value is read again and the listeners are attached again.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 mapLoaded, 1
        // debugState, 2 nearbyStops, 3 extraStops and 4 cameraMoving. Each handler below sets bit
        // 1 << slot.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onStateChanged((androidx.lifecycle.MutableLiveData<it.solnolia.webus.viewmodel.MapViewModel.MapAction>) object, fieldId);
            case 2 :
                return onStopsChanged((androidx.lifecycle.MutableLiveData<java.util.List<it.solnolia.webus.database.room.extra.favourite.TrainStopWithExtras>>) object, fieldId);
            case 3 :
                return onRoutesChanged((androidx.lifecycle.MutableLiveData<java.util.List<it.solnolia.webus.database.room.extra.favourite.BusStopWithExtras>>) object, fieldId);
            case 4 :
                return onFavoriteChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDebugValue, int fieldId) {
        // Only a whole-value change (BR._all) counts. Returning true makes ViewDataBinding
        // schedule a rebind, and the set bit tells executeBindings which reads to repeat.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onStateChanged(androidx.lifecycle.MutableLiveData<it.solnolia.webus.viewmodel.MapViewModel.MapAction> ViewModelDebugState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 enables the debugState branch, which decides the second and third
                    // cards.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onStopsChanged(androidx.lifecycle.MutableLiveData<java.util.List<it.solnolia.webus.database.room.extra.favourite.TrainStopWithExtras>> ViewModelNearbyStops, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 reruns the mapLoaded read, but nearbyStops itself is read again only
                    // on the train path.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onRoutesChanged(androidx.lifecycle.MutableLiveData<java.util.List<it.solnolia.webus.database.room.extra.favourite.BusStopWithExtras>> ViewModelExtraStops, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 reruns the mapLoaded read, but extraStops is read again only when
                    // the map is not loaded and location is TYPE_BUS.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onFavoriteChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCameraMoving, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x10 is in the fourth-card mask and in the mapLoaded mask, and both
                    // values feed shouldShowPrompt.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The low bits come from setters and observers: 0x1 mapLoaded, 0x2 debugState, 0x4
        // nearbyStops, 0x8 extraStops, 0x10 cameraMoving, 0x20 stopViewModel, 0x40
        // searchViewModel, 0x80 location and 0x100 invalidateAll. Bits from 0x200 upward are added
        // only to this local copy, to carry branch outcomes forward.
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // views are being set raises a new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MapViewModel viewModel = this.searchViewModel;
        TransportType2 locationViewModel = this.location;
        int stopsVisibility = View.GONE;
        int firstCardVisibility;
        boolean mapLoaded;
        MapViewModel.MapAction viewModelDebugStateGetValue;
        boolean viewModelDebugStateIsCenterAction;
        int fourthCardVisibility;

        // Mask 0x1df leaves out 0x20 because stopViewModel is used only at click time, so changing
        // it triggers no LiveData reads.
        if ((dirtyFlags & 0x1dfL) != 0) {
            java.lang.Boolean viewModelMapLoadedGetValue;
            if ((dirtyFlags & 0x1ddL) != 0) {
                // read viewModel.mapLoaded
                LiveData<java.lang.Boolean> viewModelMapLoaded = (viewModel != null) ? viewModel.getMapLoaded() : null;
                // Registering on every pass that reads the value moves the observer to the new
                // LiveData whenever searchViewModel is swapped.
                updateLiveDataRegistration(0, viewModelMapLoaded);
                // read viewModel.mapLoaded.getValue()
                viewModelMapLoadedGetValue = (viewModelMapLoaded != null) ? viewModelMapLoaded.getValue() : null;
                if ((dirtyFlags & 0x141L) != 0) {
                    // FlagKt.isFalse decides the first card from the raw Boolean, null included,
                    // before any unboxing.
                    boolean showFirstCard = FlagKt.isFalse(viewModelMapLoadedGetValue);
                    dirtyFlags |= showFirstCard ? 0x1000000L : 0x800000L;
                    firstCardVisibility = showFirstCard ? View.VISIBLE : View.GONE;
                } else {
                    firstCardVisibility = 0;
                }
                if ((dirtyFlags & 0x1cdL) != 0) {
                    // safeUnbox turns null into false, so an unknown load state takes the
                    // not-loaded path marked by bit 0x2000.
                    mapLoaded = safeUnbox(viewModelMapLoadedGetValue);
                    dirtyFlags |= mapLoaded ? 0x4000L : 0x2000L;
                } else {
                    mapLoaded = false;
                }
            } else {
                viewModelMapLoadedGetValue = null;
                firstCardVisibility = 0;
                mapLoaded = false;
            }
            if ((dirtyFlags & 0x142L) != 0) {
                // read viewModel.debugState
                LiveData<MapViewModel.MapAction> viewModelDebugState = (viewModel != null) ? viewModel.getDebugState() : null;
                updateLiveDataRegistration(1, viewModelDebugState);
                // read viewModel.debugState.getValue()
                viewModelDebugStateGetValue = (viewModelDebugState != null) ? viewModelDebugState.getValue() : null;
                // A CenterAction hides both the second and third cards. Any other value sets bits
                // 0x20000 and 0x200000, which send it on to the Zoom and Reset checks below.
                viewModelDebugStateIsCenterAction = viewModelDebugStateGetValue instanceof MapViewModel.MapAction.CenterAction;
                dirtyFlags |= viewModelDebugStateIsCenterAction ? (0x40000L | 0x400000L) : (0x20000L | 0x200000L);
            } else {
                viewModelDebugStateGetValue = null;
                viewModelDebugStateIsCenterAction = false;
            }
            if ((dirtyFlags & 0x151L) != 0) {
                // read viewModel.cameraMoving
                LiveData<java.lang.Boolean> viewModelCameraMoving = (viewModel != null) ? viewModel.getCameraMoving() : null;
                updateLiveDataRegistration(4, viewModelCameraMoving);
                // read FlagKt.shouldShowPrompt(viewModel.cameraMoving.getValue(), viewModel.mapLoaded.getValue())
                boolean showFourthCard = FlagKt.shouldShowPrompt((viewModelCameraMoving != null) ? viewModelCameraMoving.getValue() : null, viewModelMapLoadedGetValue);
                dirtyFlags |= showFourthCard ? 0x100000L : 0x80000L;
                fourthCardVisibility = showFourthCard ? View.VISIBLE : View.GONE;
            } else {
                fourthCardVisibility = 0;
            }
        } else {
            fourthCardVisibility = 0;
            firstCardVisibility = 0;
            viewModelDebugStateGetValue = null;
            viewModelDebugStateIsCenterAction = false;
            mapLoaded = false;
        }

        boolean locationIsBus;
        // Location is checked only when the map is not loaded (bit 0x2000).
        if ((dirtyFlags & 0x2000L) != 0) {
            // read location == TYPE_BUS
            locationIsBus = locationViewModel == TransportType2.TYPE_BUS;
            dirtyFlags |= locationIsBus ? 0x1000L : 0x800L;
        } else {
            locationIsBus = false;
        }

        int secondCardVisibility;
        // For example, a ZoomAction shows the second card and hides the third, and a ResetAction
        // does the opposite. Any other non-center value, null included, hides both cards.
        if ((dirtyFlags & 0x20000L) != 0) {
            boolean viewModelDebugStateIsZoomAction = viewModelDebugStateGetValue instanceof MapViewModel.MapAction.ZoomAction;
            dirtyFlags |= viewModelDebugStateIsZoomAction ? 0x10000L : 0x8000L;
            secondCardVisibility = viewModelDebugStateIsZoomAction ? View.VISIBLE : View.GONE;
        } else {
            secondCardVisibility = 0;
        }

        int thirdCardVisibility;
        if ((dirtyFlags & 0x200000L) != 0) {
            boolean viewModelDebugStateIsResetAction = viewModelDebugStateGetValue instanceof MapViewModel.MapAction.ResetAction;
            dirtyFlags |= viewModelDebugStateIsResetAction ? 0x400L : 0x200L;
            thirdCardVisibility = viewModelDebugStateIsResetAction ? View.VISIBLE : View.GONE;
        } else {
            thirdCardVisibility = 0;
        }

        // The else values are never applied, because the cards are set only under this same mask.
        if ((dirtyFlags & 0x142L) != 0) {
            if (viewModelDebugStateIsCenterAction) {
                secondCardVisibility = View.GONE;
            }
            if (viewModelDebugStateIsCenterAction) {
                thirdCardVisibility = View.GONE;
            }
        } else {
            secondCardVisibility = 0;
            thirdCardVisibility = 0;
        }

        boolean busStopsAvailable;
        // The bus list is read and observed only when the map is not loaded and location is
        // TYPE_BUS. A null or empty list counts as no stops.
        if ((dirtyFlags & 0x1000L) != 0) {
            // read viewModel.extraStops
            LiveData<List<BusStopWithExtras>> viewModelExtraStops = (viewModel != null) ? viewModel.getExtraStops() : null;
            updateLiveDataRegistration(3, viewModelExtraStops);
            List<BusStopWithExtras> viewModelExtraStopsGetValue = (viewModelExtraStops != null) ? viewModelExtraStops.getValue() : null;
            busStopsAvailable = ((viewModelExtraStopsGetValue != null) ? viewModelExtraStopsGetValue.size() : 0) > 0;
        } else {
            busStopsAvailable = false;
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            if (!locationIsBus) {
                busStopsAvailable = false;
            }
            // Bit 0x2000000 marks the not-loaded, no-bus-stops case and opens the train check.
            dirtyFlags |= busStopsAvailable ? 0x4000000L : 0x2000000L;
        } else {
            busStopsAvailable = false;
        }

        boolean locationIsTrain;
        if ((dirtyFlags & 0x2000000L) != 0) {
            // read location == TYPE_TRAIN
            locationIsTrain = locationViewModel == TransportType2.TYPE_TRAIN;
            dirtyFlags |= locationIsTrain ? 0x40000000L : 0x20000000L;
        } else {
            locationIsTrain = false;
        }

        boolean stopsAvailable;
        // This block runs only when the map is not loaded, there are no bus stops and location is
        // TYPE_TRAIN, and it is the only place nearbyStops is read and observed.
        if ((dirtyFlags & 0x40000000L) != 0) {
            // read viewModel.nearbyStops
            LiveData<List<TrainStopWithExtras>> viewModelNearbyStops = (viewModel != null) ? viewModel.getNearbyStops() : null;
            updateLiveDataRegistration(2, viewModelNearbyStops);
            List<TrainStopWithExtras> viewModelNearbyStopsGetValue = (viewModelNearbyStops != null) ? viewModelNearbyStops.getValue() : null;
            stopsAvailable = ((viewModelNearbyStopsGetValue != null) ? viewModelNearbyStopsGetValue.size() : 0) > 0;
        } else {
            stopsAvailable = false;
        }
        // Any result not reached through the train path is discarded here.
        if ((dirtyFlags & 0x2000000L) == 0 || !locationIsTrain) {
            stopsAvailable = false;
        }

        // the list is shown only when stops of the selected transport type are available
        if ((dirtyFlags & 0x2000L) != 0) {
            if (busStopsAvailable) {
                stopsAvailable = true;
            }
            dirtyFlags |= stopsAvailable ? 0x10000000L : 0x8000000L;
            if (stopsAvailable) {
                stopsVisibility = View.VISIBLE;
            }
        } else {
            stopsVisibility = 0;
        }

        long recyclerViewDirtyFlags = dirtyFlags & 0x1cdL;
        // With mapLoaded true the value is 0, which equals View.VISIBLE. With the map not loaded,
        // TYPE_BUS and three extra stops, it is VISIBLE. With the map not loaded and TYPE_TRAIN
        // with an empty nearbyStops list, or with a null location, stopsVisibility keeps its
        // initial GONE.
        int recyclerViewVisibility = (recyclerViewDirtyFlags != 0 && !mapLoaded) ? stopsVisibility : 0;
        if (recyclerViewDirtyFlags != 0) {
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        // The listeners are final, so they are attached only on a full invalidate and other passes
        // skip this step.
        if ((dirtyFlags & 0x100L) != 0) {
            this.mboundView3.setOnClickListener(clickListener1);
            this.mboundView5.setOnClickListener(clickListener2);
            this.mboundView7.setOnClickListener(clickListener3);
            this.mboundView9.setOnClickListener(clickListener4);
        }
        // Each card is updated only when one of its input bits is set, and otherwise keeps its
        // current visibility.
        if ((dirtyFlags & 0x142L) != 0) {
            this.secondCard.setVisibility(secondCardVisibility);
            this.thirdCard.setVisibility(thirdCardVisibility);
        }
        if ((dirtyFlags & 0x151L) != 0) {
            this.fourthCard.setVisibility(fourthCardVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            this.firstCard.setVisibility(firstCardVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each ClickListener in the constructor. Ids 1 to 4
        // correspond to the buttons in slots 3, 5, 7 and 9, in that order.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // stopViewModel
                it.solnolia.webus.callbacks2.ActionCallbacks stopViewModel = this.stopViewModel;
                // stopViewModel != null
                boolean stopViewModelJavaLangObjectNull = false;



                // If no ActionCallbacks is set, the click is dropped without error, and the same
                // rule holds in every case below.
                stopViewModelJavaLangObjectNull = (stopViewModel) != (null);
                if (stopViewModelJavaLangObjectNull) {


                    stopViewModel.onBrokenDatabaseClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // stopViewModel
                it.solnolia.webus.callbacks2.ActionCallbacks stopViewModel = this.stopViewModel;
                // stopViewModel != null
                boolean stopViewModelJavaLangObjectNull = false;



                stopViewModelJavaLangObjectNull = (stopViewModel) != (null);
                if (stopViewModelJavaLangObjectNull) {


                    stopViewModel.onNoDatabaseClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // stopViewModel
                it.solnolia.webus.callbacks2.ActionCallbacks stopViewModel = this.stopViewModel;
                // stopViewModel != null
                boolean stopViewModelJavaLangObjectNull = false;



                stopViewModelJavaLangObjectNull = (stopViewModel) != (null);
                if (stopViewModelJavaLangObjectNull) {


                    stopViewModel.onNoPermissionClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // stopViewModel
                it.solnolia.webus.callbacks2.ActionCallbacks stopViewModel = this.stopViewModel;
                // stopViewModel != null
                boolean stopViewModelJavaLangObjectNull = false;



                stopViewModelJavaLangObjectNull = (stopViewModel) != (null);
                if (stopViewModelJavaLangObjectNull) {


                    stopViewModel.onNoLocationClick();
                }
                break;
            }
        }
    }
    @Override
    public void setStopViewModel(@Nullable it.solnolia.webus.callbacks2.ActionCallbacks StopViewModel) {
        // No view reads stopViewModel during binding, so the rebind requested here changes no
        // view, and the new value takes effect from the next click.
        this.stopViewModel = StopViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // 21, 22 and 49 are the ids that setVariable routes back to these setters.
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setSearchViewModel(@Nullable it.solnolia.webus.viewmodel.MapViewModel SearchViewModel) {
        this.searchViewModel = SearchViewModel;
        synchronized(this) {
            // 0x40 is in every value mask, so a new view model causes all LiveData needed by the
            // current branches to be read and registered again.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setLocationViewModel(@Nullable it.solnolia.webus.model.TransportType2 LocationViewModel) {
        this.location = LocationViewModel;
        synchronized(this) {
            // 0x80 is in the mapLoaded masks 0x1dd and 0x1cd, so the list branch that compares
            // location is computed again.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false, meaning the binding has no such variable. A value of the
        // wrong type fails its cast with ClassCastException.
        boolean variableSet = true;
            if (21 == variableId) {
                setStopViewModel((it.solnolia.webus.callbacks2.ActionCallbacks) variable);
            }
            else if (22 == variableId) {
                setSearchViewModel((it.solnolia.webus.viewmodel.MapViewModel) variable);
            }
            else if (49 == variableId) {
                setLocationViewModel((it.solnolia.webus.model.TransportType2) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }
}
