/*
 * Binds the drawer: nine TextView entries get click listeners on the first pass. Each click is
 * sent by its source id to the matching NavigationCallbacks method, looked up at click time. The
 * two variables, a MapViewModel and the callbacks, only mark a dirty bit and request a rebind when
 * set. Since no expression reads them, passes after the first change no view.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for drawer_main, the side drawer included in activity_main: the app icon and name, then
 * one entry per method of NavigationCallbacks. The main screen hands it its MapViewModel as
 * itinerary and the handler of the entries as navigationCallbacks.
 */
public class DrawerMainBindingImpl extends ViewDataBinding implements it.solnolia.webus.listeners.ClickListener.ClickHandler {

    /**
     * Both stay null: there are no included layouts or id-only views, so all ten views are found
     * by binding tag.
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
     * Set through setVariable id 18 or setItinerary; only getItinerary reads it.
     */
    @androidx.databinding.Bindable
    protected it.solnolia.webus.viewmodel.MapViewModel mItinerary;
    /**
     * Reachable only through setNavigationCallbacks, since setVariable has no id for it.
     */
    @androidx.databinding.Bindable
    protected it.solnolia.webus.callbacks2.NavigationCallbacks mNavigationCallbacks;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // the entries, in the order of NavigationCallbacks
    @NonNull
    private final android.widget.TextView[] entries = new android.widget.TextView[9];
    // listeners
    private final android.view.View.OnClickListener[] entryListeners = new android.view.View.OnClickListener[9];

    public DrawerMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root ConstraintLayout in 0 and the nine entries in 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DrawerMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        for (int i = 0; i < 9; i++) {
            this.entries[i] = (android.widget.TextView) bindings[i + 1];
            this.entries[i].setTag(null);
            // Source ids 1-9 are the entries binding_1 to binding_9.
            this.entryListeners[i] = new it.solnolia.webus.listeners.ClickListener(this, i + 1);
        }
        setRootTag(root);
        // Schedules the first pass, the only one that attaches listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed, so the all-ones start value becomes 0x4, the one bit
                // executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 18 is accepted, and the callbacks cannot be set this way. A value of the wrong
        // type throws ClassCastException on the cast.
        if (18 == variableId) {
            setItinerary((it.solnolia.webus.viewmodel.MapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItinerary(@Nullable it.solnolia.webus.viewmodel.MapViewModel Itinerary) {
        this.mItinerary = Itinerary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Unlike setItinerary it sends no property change. Bit 0x2 leads to a pass that touches no
     * view, and the new callbacks take effect from the next click.
     */
    public void setNavigationCallbacks(@Nullable it.solnolia.webus.callbacks2.NavigationCallbacks NavigationCallbacks) {
        this.mNavigationCallbacks = NavigationCallbacks;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together under the lock, so a setter during this pass
        // leaves bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is kept for the header; no expression of the layout reads it.
        // The listeners read the handler when clicked, so they are attached once.
        if ((dirtyFlags & 0x4L) != 0) {
            // Example: entries[0] gets entryListeners[0], built with source id 1, so a tap on it
            // calls onSettingsClicked.
            for (int i = 0; i < 9; i++) {
                this.entries[i].setOnClickListener(entryListeners[i]);
            }
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Read once into a local, so the null check and the call use the same object.
        it.solnolia.webus.callbacks2.NavigationCallbacks navigationCallbacks = mNavigationCallbacks;
        // No handler yet: the click is ignored.
        if (navigationCallbacks == null) {
            return;
        }
        // An id outside 1 to 9 matches no case and does nothing.
        switch (sourceId) {
            case 1: navigationCallbacks.onSettingsClicked(); break;
            case 2: navigationCallbacks.onInfoClicked(); break;
            case 3: navigationCallbacks.onNoticesClicked(); break;
            case 4: navigationCallbacks.onFavoritesClicked(); break;
            case 5: navigationCallbacks.onShareClicked(); break;
            case 6: navigationCallbacks.onRateClicked(); break;
            case 7: navigationCallbacks.onFeedbackClicked(); break;
            case 8: navigationCallbacks.onPrivacyClicked(); break;
            case 9: navigationCallbacks.onLicensesClicked(); break;
        }
    }
    @Nullable
    public it.solnolia.webus.viewmodel.MapViewModel getItinerary() {
        return mItinerary;
    }

    @NonNull
    public static DrawerMainBindingImpl inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DrawerMainBindingImpl inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates drawer_main and returns the binding DataBindingUtil builds for
        // that layout, cast to this class.
        return ViewDataBinding.<DrawerMainBindingImpl>inflateInternal(inflater, it.solnolia.webus.R.layout.drawer_main, root, attachToRoot, component);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itinerary
        flag 1 (0x2L): navigationCallbacks
        flag 2 (0x4L): null
    flag mapping end*/
}
