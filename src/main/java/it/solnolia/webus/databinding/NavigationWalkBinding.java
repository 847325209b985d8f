/*
 * Binds a walking leg to a navigation item: the title view shows the text that
 * TripTextKt.getWalkText builds from the leg and the root view's context. setWalkStep marks bit
 * 0x1 and invalidateAll marks bit 0x2. executeBindings takes and clears those bits under the lock
 * and rewrites the title when either bit is set.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import it.solnolia.webus.R;
import it.solnolia.webus.ui.trip.TripTextKt;

public class NavigationWalkBinding extends it.solnolia.webus.databinding.NavigationWalkItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the recycler view is looked up by id, landing at slot 2 of the three-slot bindings
        // array; the superclass receives it together with the title view from slot 1.
        sViewsWithIds.put(R.id.navigation_walk_recyclerView, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NavigationWalkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NavigationWalkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The views are held in fields from here on, so their lookup tags are cleared.
        this.titleView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass writes the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask that executeBindings tests, so the title is always
                // rewritten on the next pass.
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
        // 20 is the only id handled; every other id returns false.
        if (20 == variableId) {
            setWalkStep((it.solnolia.webus.openapi.client.model.Leg) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWalkStep(@Nullable it.solnolia.webus.openapi.client.model.Leg WalkStep) {
        this.mWalkStep = WalkStep;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear about the new walk step before the rebind is scheduled.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during binding marks a new
            // pass instead of losing its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // walkStep
        it.solnolia.webus.openapi.client.model.Leg walkStep = mWalkStep;
        // TripText.getWalkText(getRoot().getContext(), walkStep)
        java.lang.String walkTextGetRootGetContextWalkStep = null;

        // 0x3 covers the walk-step bit and the invalidate bit; a null walk step is passed to
        // getWalkText as is.
        if ((dirtyFlags & 0x3L) != 0) {

                // read TripText.getWalkText(getRoot().getContext(), walkStep)
                walkTextGetRootGetContextWalkStep = TripTextKt.getWalkText(getRoot().getContext(), walkStep);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, walkTextGetRootGetContextWalkStep);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * No observable fields were registered, so there is no field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
