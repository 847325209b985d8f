/*
 * Concrete binding for ItemStopGroupBinding. It maps three views and passes the title TextView and
 * the RecyclerView to the base class. On each rebind it copies the StopGroup's title into the
 * title text. setStop raises bit 0x1, invalidateAll sets bit 0x2, and executeBindings acts when
 * either bit is present. The RecyclerView gets no data here; this class only clears its tag.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a StopGroup to item_stop_group: its title goes to the header text.
 */
public class ItemStopGroupBindingImpl extends ItemStopGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemStopGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 is the root ConstraintLayout, 1 the title TextView and 2 the
        // RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemStopGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.titleTextView.setTag(null);
        this.stopsRecyclerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones field default with bit 0x2, so the first pass writes the title,
        // which is null if no group has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 41 matches the one setStop notifies; other ids return false.
        if (41 == variableId) {
            setStop((it.solnolia.webus.data.stops.StopGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStop(@Nullable it.solnolia.webus.data.stops.StopGroup Stop) {
        // The field is assigned before notifying, so listeners of property 41 already see the new
        // group through getStop.
        this.mStop = Stop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The reset happens inside the lock, so a setStop arriving during the pass raises its
            // bit again for another pass.
            mDirtyFlags = 0;
        }
        it.solnolia.webus.data.stops.StopGroup stop = mStop;
        java.lang.String stopTitle = null;

        // For example, after setStop the flags are 0x1, and 0x1 & 0x3 is 1, so the title is read
        // and written. A null group and a group with a null title both end up as empty text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (stop != null) {
                    // read stop.title
                    stopTitle = stop.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, stopTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): stop
        flag 1 (0x2L): null
    flag mapping end*/
}
