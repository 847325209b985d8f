/*
 * Binds a dismiss icon that sits with a RecyclerView inside a CoordinatorLayout. The constructor
 * wraps this binding, as a ClickListener.ClickHandler, in a ClickListener with source id 1. The
 * first full pass of executeBindings installs that listener on the icon. _internalCallbackOnClick
 * reads the items field at click time and calls its onDismiss, so a later setItems changes the
 * click target without any view update.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.callbacks2.BaseCallback;
import it.solnolia.webus.callbacks2.BaseMarker;

public class SharedRecyclerBinding extends RecyclerImageBinding  implements ClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is found by id, in slot 2. The root in slot 0 and the icon in slot
        // 1 come from binding tags.
        sViewsWithIds.put(R.id.shared_recyclerView, 2);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public SharedRecyclerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SharedRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new ClickListener(this, 1);
        // The listener object already exists at this point, so the first executeBindings scheduled
        // here can attach it.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setItems((BaseMarker) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItems(@Nullable BaseMarker Items) {
        this.mItems = Items;
        synchronized(this) {
            // Bit 0x1 is not tested in executeBindings, because the new items value takes effect
            // through the click handler reading mItems directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind (bit 0x2 from invalidateAll) attaches the listener.
        // setOnClickListener replaces any earlier listener on the icon, so repeated passes leave
        // just this one.
        if ((dirtyFlags & 0x2L) != 0) {

            this.icon.setOnClickListener(mCallback10);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // items != null
        boolean itemsJavaLangObjectNull = false;
        // items
        BaseCallback items = mItems;

        // If items is null the click does nothing. Neither sourceId nor the clicked view is
        // consulted, since 1 is the only source id used.
        itemsJavaLangObjectNull = (items) != (null);
        if (itemsJavaLangObjectNull) {
            items.onDismiss();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): items
        flag 1 (0x2L): null
    flag mapping end*/
}
