/*
 * Binds an EmptyMessage to the item_empty_message layout. setViewModel stores the model, sets a
 * dirty bit and requests a rebind. executeBindings then reads the message and action, sets the
 * text, and makes the root layout focusable and clickable only when an action exists and is
 * enabled. Taps on the root arrive through a generated callback with id 1 and run the action's
 * perform. mDirtyFlags, guarded by synchronized(this), is the state the setters and the binding
 * pass share.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemEmptyMessageBindingImpl extends ItemEmptyMessageBinding implements it.solnolia.webus.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemEmptyMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 2 tagged views into an array: index 0 is the root
        // ConstraintLayout and index 1 the TextView, as the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemEmptyMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each view's tag is cleared once the view is captured into its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new it.solnolia.webus.generated.callback.OnClickListener(this, 1);
        // invalidateAll runs last, after both views and mCallback1 are assigned, so the first
        // binding pass can use all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "null" flag from the mapping at the end of the class. It lies inside
                // the 0x3 mask that executeBindings checks, so a full rebind happens even if no
                // view model was ever set.
                mDirtyFlags = 0x2L;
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
        // 6 is the generated id of the viewModel variable. Any other id is left alone and reported
        // by returning false.
        if (6 == variableId) {
            setViewModel((it.solnolia.webus.model.EmptyMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable it.solnolia.webus.model.EmptyMessage ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 marks the view model as changed. It is OR-ed in so that a pending full
            // invalidation (0x2) is not lost.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells observers of property 6 that viewModel changed;
        // requestRebind then schedules executeBindings.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 local fields, so there are no observed fields, and a field
        // change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one synchronized block. A setter that runs meanwhile
        // sets fresh bits, and a later pass picks them up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelActionNotNull = false;
        java.lang.String viewModelMessage = null;
        boolean viewModelActionEnabledViewModelActionNull = false;
        it.solnolia.webus.model.EmptyMessage viewModel = mViewModel;
        it.solnolia.webus.model.ItemAction viewModelAction = null;
        boolean viewModelActionEnabled = false;

        // Either bit of 0x3 (view model changed or full invalidation) recomputes every value. With
        // a null view model, the message stays null and the action counts as absent.
        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.getAction()
                viewModelAction = viewModel.getAction();
                // read viewModel.getMessage()
                viewModelMessage = viewModel.getMessage();
            }


                // read viewModel.getAction() != null
                viewModelActionNotNull = (viewModelAction) != (null);
                if(viewModelActionNotNull) {
                    // read viewModel.getAction().isEnabled()
                    viewModelActionEnabled = viewModelAction.isEnabled();
                }
        }

            // Example: if the action is present but isEnabled() returns false, the result is
            // false, the same as a missing action. Only a present and enabled action yields true.
            viewModelActionEnabledViewModelActionNull = viewModelActionNotNull ? viewModelActionEnabled : false;

        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setFocusable(viewModelActionEnabledViewModelActionNull);
            // The adapter attaches mCallback1 and sets clickable to the same flag, so a missing or
            // disabled action leaves the root neither clickable nor focusable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView0, mCallback1, viewModelActionEnabledViewModelActionNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelMessage);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        it.solnolia.webus.model.EmptyMessage viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not examined because this binding creates a single callback, id 1. The tap
        // does nothing unless both the view model and its action are non-null. isEnabled is not
        // checked here; only the binding pass uses it.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // read viewModel.getAction()
            it.solnolia.webus.model.ItemAction viewModelAction = viewModel.getAction();

            // read viewModel.getAction() != null
            boolean viewModelActionJavaLangObjectNull = (viewModelAction) != (null);
            if (viewModelActionJavaLangObjectNull) {

                viewModelAction.perform();
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
