/*
 * Binds the developer settings screen to a SettingsViewModel: two switches mirror the devMode and
 * demoMode LiveData in both directions, each with a status label, and two clickable views forward
 * taps to an ItemSelectListener. Setters and LiveData change callbacks OR bits into mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock and
 * updates only the views whose bits are set. Switch toggles flow back through the two inverse
 * listeners into the LiveData, which then marks its own bit dirty, so the label follows the switch
 * on the next pass. Clicks are dispatched by source id and read the click handler at click time.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.R;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.callbacks2.BaseCallback;
import it.solnolia.webus.callbacks2.ItemSelectListener;
import it.solnolia.webus.viewmodel.SettingsViewModel;

public class DeveloperSettingsBinding extends DeveloperSettingsBindingBase implements ClickListener.ClickHandler {
    /**
     * No included layouts, so mapBindings only finds tagged views and the ids listed below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to slots 7–12 of the bindings array; the constructor reads those slots for
     * views that carry no binding expression.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.developer_api_mode_constraintLayout, 7);
        sViewsWithIds.put(R.id.developer_api_mode_title, 8);
        sViewsWithIds.put(R.id.developer_sharedPreferences_title, 9);
        sViewsWithIds.put(R.id.developer_sharedPreferences_go_imageView, 10);
        sViewsWithIds.put(R.id.developer_demo_mode_constraintLayout, 11);
        sViewsWithIds.put(R.id.developer_demo_mode_title, 12);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    /**
     * Copies the API switch's checked state into viewState.devMode when the switch changes; if the
     * view model or its LiveData is null the toggle is dropped and the model is left unchanged.
     */
    private androidx.databinding.InverseBindingListener apiModeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewState.devMode.getValue()
            boolean boolVarviewStateDevModeGetValue = apiModeSwitch.isChecked();
            // viewState.devMode != null
            boolean viewStateDevModeJavaLangObjectNull = false;
            // viewState
            SettingsViewModel viewState = mViewState;
            // viewState.devMode
            MutableLiveData<Boolean> viewStateDevMode = null;
            // viewState != null
            boolean viewStateJavaLangObjectNull = false;



            viewStateJavaLangObjectNull = (viewState) != (null);
            if (viewStateJavaLangObjectNull) {




                viewStateDevMode = viewState.getDevMode();

                viewStateDevModeJavaLangObjectNull = (viewStateDevMode) != (null);
                if (viewStateDevModeJavaLangObjectNull) {




                    // setValue notifies the observer registered in executeBindings, which sets bit
                    // 0x2 and leads to a rebind that refreshes the status text;
                    // MutableLiveData.setValue must run on the main thread, as the switch's
                    // checked-change callback does.
                    viewStateDevMode.setValue(((boolean) (boolVarviewStateDevModeGetValue)));
                }
            }
        }
    };
    /**
     * Same as apiModeListener, but for the demo switch and viewState.demoMode; a successful write
     * ends up setting bit 0x1.
     */
    private androidx.databinding.InverseBindingListener demoModeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewState.demoMode.getValue()
            boolean boolVarviewStateDemoModeGetValue = demoModeSwitch.isChecked();
            // viewState.demoMode != null
            boolean viewStateDemoModeJavaLangObjectNull = false;
            // viewState
            SettingsViewModel viewState = mViewState;
            // viewState.demoMode
            MutableLiveData<Boolean> viewStateDemoMode = null;
            // viewState != null
            boolean viewStateJavaLangObjectNull = false;



            viewStateJavaLangObjectNull = (viewState) != (null);
            if (viewStateJavaLangObjectNull) {




                viewStateDemoMode = viewState.getDemoMode();

                viewStateDemoModeJavaLangObjectNull = (viewStateDemoMode) != (null);
                if (viewStateDemoModeJavaLangObjectNull) {




                    viewStateDemoMode.setValue(((boolean) (boolVarviewStateDemoModeGetValue)));
                }
            }
        }
    };
    /**
     * Bits: 0x1 demoMode value changed, 0x2 devMode value changed, 0x4 click handler set, 0x8 view
     * model set, 0x10 full invalidate. Starting at -1 (all bits set) keeps hasPendingBindings true
     * until the first pass; every access holds the lock on this.
     */
    private long mDirtyFlags = -1L;
    /**
     * Created once in the constructor and attached on the first full bind; each calls back into
     * _internalCallbackOnClick with its own id.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;

    public DeveloperSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: 0 is the root, 1–6 are views located through layout tags, 7–12 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DeveloperSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 (demoMode) and slot 1 (devMode), as
        // used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.Switch) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.Switch) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            );
        // Tags on views 1–6 only served to locate them during mapping and are cleared here.
        this.apiModeSwitch.setTag(null);
        this.apiModeStatus.setTag(null);
        this.demoModeSwitch.setTag(null);
        this.demoModeStatus.setTag(null);
        this.sharedPreferencesLayout.setTag(null);
        this.demoGoImage.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        // mCallback2 (id 2) serves the shared-preferences row and mCallback3 (id 1) serves
        // demoGoImage. The ids must match the cases in _internalCallbackOnClick.
        mCallback3 = new ClickListener(this, 1);
        // Sets only the 0x10 bit, which still selects every branch in executeBindings, so the
        // first pass reads both LiveData values and attaches all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing: 0x10 alone is enough because every view-updating
                // mask tested in executeBindings includes it.
                mDirtyFlags = 0x10L;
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
        if (21 == variableId) {
            setClickHandler((ItemSelectListener) variable);
        }
        else if (5 == variableId) {
            setViewState((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewState(@Nullable SettingsViewModel viewState) {
        // Assigned outside the lock; executeBindings copies mViewState into a local once, so a
        // single pass always works with one model.
        this.mViewState = viewState;
        synchronized(this) {
            // 0x8 selects both the demo (0x19) and dev (0x1a) branches, which re-register the
            // observers on the new model's LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setClickHandler(@Nullable ItemSelectListener clickHandler) {
        // 0x4 is not tested in executeBindings: clicks read mClickHandler when they happen, so
        // replacing the handler needs no view update.
        this.mClickHandler = clickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for demoMode, 1 for
        // devMode. Returning true lets the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewStateDemoMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewStateDevMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewStateDemoMode(MutableLiveData<java.lang.Boolean> ViewStateDemoMode, int fieldId) {
        // Only fieldId 0 marks the value dirty; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateDevMode(MutableLiveData<java.lang.Boolean> ViewStateDevMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags together under the lock, so changes arriving during this
            // pass set fresh bits and get their own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String demoModeStatusText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewStateDemoMode = null;
        java.lang.Boolean viewStateDemoModeGetValue = null;
        java.lang.String devModeStatusText = null;
        boolean viewStateDemoModeGetValueBoolean1 = false;
        boolean viewStateDevModeGetValueBoolean1 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewStateDevMode = null;
        java.lang.Boolean viewStateDevModeGetValue = null;
        SettingsViewModel viewState = mViewState;

        // 0x1b is the union of the demo mask 0x19 (0x1|0x8|0x10) and the dev mask 0x1a
        // (0x2|0x8|0x10); a change to the click handler alone (0x4) skips this whole block.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                if (viewState != null) {
                    // read viewState.demoMode
                    viewStateDemoMode = viewState.getDemoMode();
                }
                // Re-registers slot 0 each time this branch runs; passing null when there is no
                // view model drops the earlier observation, so a replaced model's old LiveData no
                // longer triggers rebinds.
                updateLiveDataRegistration(0, viewStateDemoMode);


                if (viewStateDemoMode != null) {
                    // read viewState.demoMode.getValue()
                    viewStateDemoModeGetValue = viewStateDemoMode.getValue();
                }
                // read safeUnbox(viewState.demoMode.getValue())
                viewStateDemoModeGetValueBoolean1 = androidx.databinding.ViewDataBinding.safeUnbox(viewStateDemoModeGetValue);

                if((dirtyFlags & 0x19L) != 0) {

                        if(viewStateDemoModeGetValueBoolean1) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                }
                demoModeStatusText = ((viewStateDemoModeGetValueBoolean1) ? ("Attivata") : ("Disattivata"));
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                if (viewState != null) {
                    // read viewState.devMode
                    viewStateDevMode = viewState.getDevMode();
                }
                // Same registration rule for slot 1 and devMode.
                updateLiveDataRegistration(1, viewStateDevMode);


                if (viewStateDevMode != null) {
                    // read viewState.devMode.getValue()
                    viewStateDevModeGetValue = viewStateDevMode.getValue();
                }
                // read safeUnbox(viewState.devMode.getValue())
                viewStateDevModeGetValueBoolean1 = androidx.databinding.ViewDataBinding.safeUnbox(viewStateDevModeGetValue);

                if((dirtyFlags & 0x1aL) != 0) {

                        if(viewStateDevModeGetValueBoolean1) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }
                devModeStatusText = ((viewStateDevModeGetValueBoolean1) ? ("Sviluppo") : ("Produzione"));
            }
        }
        // Runs for 0x2, 0x8 or 0x10. Example: turning the API switch on writes true to devMode,
        // sets 0x2, and this block applies checked=true and "Sviluppo"; setChecked skips the call
        // when the state already matches, so the inverse listener does not fire again.
        if ((dirtyFlags & 0x1aL) != 0) {

                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.apiModeSwitch, viewStateDevModeGetValueBoolean1);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.apiModeStatus, devModeStatusText);
        }
        if ((dirtyFlags & 0x10L) != 0) {

                // Runs only on a full invalidate, so listeners are attached once. With null as the
                // change listener, the inverse listener is the only reaction to a toggle.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.apiModeSwitch, null, apiModeListener);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.demoModeSwitch, null, demoModeListener);
                this.sharedPreferencesLayout.setOnClickListener(mCallback2);
                this.demoGoImage.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.demoModeSwitch, viewStateDemoModeGetValueBoolean1);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.demoModeStatus, demoModeStatusText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;
        // clickHandler
        ItemSelectListener clickHandler = mClickHandler;



        // Id 1 calls onDismiss through the handler seen as a BaseCallback (the assignment compiles
        // only because ItemSelectListener is one); id 2 calls onItemSelected. With a null handler
        // either click does nothing, and unknown ids are ignored.
        switch(sourceId) {
            case 1: {
                // clickHandler
                BaseCallback clickHandler1 = clickHandler;
                // clickHandler != null
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {


                    clickHandler1.onDismiss();
                }
                break;
            }
            case 2: {
                // clickHandler
                ItemSelectListener clickHandler1_1 = clickHandler;
                // clickHandler != null
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {


                    clickHandler1_1.onItemSelected();
                }
                break;
            }
        }
    }
}
