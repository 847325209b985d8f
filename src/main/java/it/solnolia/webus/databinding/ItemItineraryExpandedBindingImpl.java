/*
 * Concrete binding for the expanded itinerary item. It maps four views out of the inflated layout
 * into the base class fields and holds one Itinerary variable. Setting the itinerary, or calling
 * invalidateAll, raises a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits under the lock but writes to no view, so the binding only stores the value.
 * hasPendingBindings reports any bit still set.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the Itinerary of an expanded itinerary page. The two lists are filled by
 * ItineraryFragment and ItineraryPageAdapter, so no view reads the itinerary here.
 */
public class ItemItineraryExpandedBindingImpl extends ItemItineraryExpandedBinding {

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

    public ItemItineraryExpandedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of four slots, and index 0 is the root ConstraintLayout;
        // the private constructor below picks the other views out of that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemItineraryExpandedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes its views in a different order from the array: first slot 2
        // (a plain View), then slots 1 and 3 (the two RecyclerViews). A slot passed to the wrong
        // position could fail at runtime with ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.mExpandedView.setTag(null);
        this.mLegsRecyclerView.setTag(null);
        this.mSecondaryRecyclerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones. invalidateAll assigns the
        // single bit 0x2 instead of OR-ing it in, so the first pass starts from a known value.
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
        // The id must match the one setItinerary passes to notifyPropertyChanged. Any other id
        // leaves the binding untouched and returns false.
        if (18 == variableId) {
            setItinerary((it.solnolia.webus.openapi.client.model.Itinerary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItinerary(@Nullable it.solnolia.webus.openapi.client.model.Itinerary Itinerary) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mItinerary = Itinerary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 18 are notified before the rebind is scheduled.
        notifyPropertyChanged(18);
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
            // Snapshot and reset happen under the same lock. A setter that runs after this point
            // sets its bit again and causes another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        // The itinerary is kept for the screens that read it; no expression of the layout uses it.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itinerary
        flag 1 (0x2L): null
    flag mapping end*/
}
