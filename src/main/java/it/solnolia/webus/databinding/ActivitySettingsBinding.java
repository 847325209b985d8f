/*
 * Binds the settings screen: ten LiveData values of SettingsViewModel become the texts of seven
 * value views, and clicks on ten rows are routed to SettingsCallbacks. Setters and LiveData
 * changes only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock. If the view model, a LiveData or the initial bit is dirty, it
 * rereads every LiveData and rewrites all seven texts; it attaches the click listeners only when
 * the initial bit is set. Clicks look up the current handler at click time, so the handler can be
 * set or replaced after binding.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for activity_settings: one row per method of SettingsCallbacks, each showing the value the
 * view model holds for it. SettingsActivity sets its view model and itself as handler, and reads the
 * database check row to give it a long press.
 */
public class ActivitySettingsBinding extends ViewDataBinding implements it.solnolia.webus.listeners.ClickListener.ClickHandler {

    /**
     * Both stay null: there are no included layouts and no views looked up by id, so mapBindings
     * finds every view through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Written only by setViewModel; executeBindings copies it to a local once per pass, so one
     * pass reads one view model even if the field is replaced meanwhile.
     */
    @androidx.databinding.Bindable
    protected it.solnolia.webus.activity.viewmodel.SettingsViewModel mViewModel;
    /**
     * Read only in _internalCallbackOnClick; no text depends on it, so a new handler needs no text
     * refresh.
     */
    @androidx.databinding.Bindable
    protected it.solnolia.webus.callbacks2.SettingsCallbacks mHandler;
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The same object as views[8], the row whose click source id 8 leads to
     * onDatabaseCheckClicked.
     */
    @NonNull
    public final android.widget.LinearLayout databaseCheckRow;
    // the back arrow and the rows (binding_1 to binding_17, the value texts among them), by tag number
    @NonNull
    private final View[] views = new View[18];
    // listeners
    private final android.view.View.OnClickListener[] rowListeners = new android.view.View.OnClickListener[18];

    /**
     * mapBindings walks root and fills an 18-slot array by binding tag number; slot 0 is the root
     * ScrollView and slots 1 to 17 fill views.
     */
    public ActivitySettingsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of local fields, one per LiveData that executeBindings registers with
        // updateLiveDataRegistration.
        super(bindingComponent, root, 10
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Starts at 1, so views[0] stays null and every index used later is 1 or more. A
        // ClickListener is made for each index 1 to 17, but executeBindings attaches only the ten
        // row ones.
        for (int i = 1; i < 18; i++) {
            this.views[i] = (View) bindings[i];
            this.views[i].setTag(null);
            // The source id of a row's click is its tag number.
            this.rowListeners[i] = new it.solnolia.webus.listeners.ClickListener(this, i);
        }
        this.databaseCheckRow = (android.widget.LinearLayout) bindings[8];
        setRootTag(root);
        // setRootTag ties this binding to root; invalidateAll then schedules the first pass, the
        // one that both fills the texts and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed, so the all-ones start value is replaced. 0x8 alone passes
                // both tests in executeBindings: 0x8 & 0xd = 0x8 fills the texts and 0x8 & 0x8
                // attaches the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, and again after any setter or LiveData
            // change until the next pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR ids: 35 goes to setViewModel and 21 to setHandler; any other id is left alone and
        // reported with false. A value of the wrong type throws ClassCastException on the cast.
        if (35 == variableId) {
            setViewModel((it.solnolia.webus.activity.viewmodel.SettingsViewModel) variable);
        }
        else if (21 == variableId) {
            setHandler((it.solnolia.webus.callbacks2.SettingsCallbacks) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is inside the 0xd mask, so the next pass re-registers all ten LiveData of the new
     * model. Passing null unregisters them, and the texts built with getLabel become null.
     */
    public void setViewModel(@Nullable it.solnolia.webus.activity.viewmodel.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in neither mask of executeBindings, so the rebind it requests changes no view;
     * the new handler is used from the next click.
     */
    public void setHandler(@Nullable it.solnolia.webus.callbacks2.SettingsCallbacks Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Fields 0-9 are the view model's LiveData that executeBindings registers; any change
        // rereads the values.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared together under the lock, so a setter that runs during
        // this pass leaves fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.content.Context context = getRoot().getContext();
        it.solnolia.webus.activity.viewmodel.SettingsViewModel viewModel = mViewModel;
        // 0xd is viewModel 0x1, LiveData 0x4 and initial 0x8; a handler-only change (0x2) skips
        // the block.
        if ((dirtyFlags & 0xdL) != 0) {
            // With no view model an array of ten nulls is used, so the loop below unregisters
            // every LiveData and all values are null. The order of this array fixes each
            // LiveData's local field id and values index, and the casts below depend on it.
            androidx.lifecycle.LiveData<?>[] fields = viewModel == null ? new androidx.lifecycle.LiveData<?>[10] : new androidx.lifecycle.LiveData<?>[] {
                viewModel.getRefreshTimeSettings(), viewModel.getNotifyBo(), viewModel.getNotifyFe(),
                viewModel.getNotifyBus(), viewModel.getNotifyTrain(), viewModel.getLoading(),
                viewModel.getLastSyncTime(), viewModel.getDisplayOnTopSettings(),
                viewModel.getAppShortcutTypeSettings(), viewModel.getDefaultOpeningTabSettings() };
            Object[] values = new Object[10];
            for (int i = 0; i < 10; i++) {
                // Observes fields[i] as local field i, replacing whatever was observed in that
                // slot before; a null entry leaves the slot unobserved.
                updateLiveDataRegistration(i, fields[i]);
                values[i] = fields[i] != null ? fields[i].getValue() : null;
            }
            // Indices follow the array above: 0 is the refresh time, 7 display on top, 8 the
            // shortcut type and 9 the opening tab.
            it.solnolia.webus.model.label.RefreshRate refreshRate = (it.solnolia.webus.model.label.RefreshRate) values[0];
            it.solnolia.webus.model.label.StopListLabel displayOnTop = (it.solnolia.webus.model.label.StopListLabel) values[7];
            it.solnolia.webus.model.label.TransportLabel shortcutType = (it.solnolia.webus.model.label.TransportLabel) values[8];
            it.solnolia.webus.model.label.TabLabel openingTab = (it.solnolia.webus.model.label.TabLabel) values[9];
            // Each value text sits one tag number after its row: 3 follows row 2, 5 follows 4, and
            // so on up to 15 after row 14.
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) this.views[3], refreshRate != null ? refreshRate.getLabel(context) : null);
            // Each notification row merges two Booleans into one text: values 1 and 2 here, 3 and
            // 4 for the next row. Nulls are passed on as they are.
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) this.views[5],
                    it.solnolia.webus.ui.trip.VersionKt.directionLabel(context, (Boolean) values[1], (Boolean) values[2]));
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) this.views[7],
                    it.solnolia.webus.ui.trip.VersionKt.routeTypeLabel(context, (Boolean) values[3], (Boolean) values[4]));
            // While the check runs the row says so; otherwise it shows the last sync time.
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) this.views[9],
                    safeUnbox((Boolean) values[5]) ? context.getString(it.solnolia.webus.R.string.checking_database)
                            : it.solnolia.webus.ui.trip.VersionKt.lastUpdateText(context, (Long) values[6]));
            // A null label, from no value yet or no view model, sets the text to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) this.views[11], displayOnTop != null ? displayOnTop.getLabel(context) : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) this.views[13], shortcutType != null ? shortcutType.getLabel(context) : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) this.views[15], openingTab != null ? openingTab.getLabel(context) : null);
        }
        // The listeners read the handler when clicked, so they are attached once.
        if ((dirtyFlags & 0x8L) != 0) {
            // These ten indices are the clickable rows, and their source ids are the cases of
            // _internalCallbackOnClick. Only invalidateAll sets 0x8, so later passes leave the
            // listeners alone.
            for (int i : new int[] {1, 2, 4, 6, 8, 10, 12, 14, 16, 17}) {
                this.views[i].setOnClickListener(rowListeners[i]);
            }
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Read once into a local, so the null check and the call use the same handler.
        it.solnolia.webus.callbacks2.SettingsCallbacks handler = mHandler;
        // No handler yet: the click is ignored.
        if (handler == null) {
            return;
        }
        // A source id with no case falls through the switch and does nothing.
        switch (sourceId) {
            case 1: handler.onBackClicked(); break;
            case 2: handler.onRefreshRateClicked(); break;
            case 4: handler.onCityNotificationsClicked(); break;
            case 6: handler.onTransportNotificationsClicked(); break;
            case 8: handler.onDatabaseCheckClicked(); break;
            case 10: handler.onShowBeforeClicked(); break;
            case 12: handler.onDefaultTransportClicked(); break;
            case 14: handler.onOpeningTabClicked(); break;
            case 16: handler.onFavouritesBackupClicked(); break;
            case 17: handler.onLocationClicked(); break;
        }
    }
    @Nullable
    public it.solnolia.webus.activity.viewmodel.SettingsViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public it.solnolia.webus.callbacks2.SettingsCallbacks getHandler() {
        return mHandler;
    }

    /**
     * Uses DataBindingUtil's default DataBindingComponent.
     */
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySettingsBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_settings and returns the binding that DataBindingUtil
        // builds for that layout, cast to this class.
        return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, it.solnolia.webus.R.layout.activity_settings, root, attachToRoot, component);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): handler
        flag 2 (0x4L): viewModel's LiveData
        flag 3 (0x8L): null
    flag mapping end*/
}
