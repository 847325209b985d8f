/*
 * Concrete binding for ItemDevBinding that shows a kotlin Pair of two strings. It maps four views,
 * hands three of them to the base class and keeps the root here. setPair stores the pair and
 * raises bit 0x1, and invalidateAll sets bit 0x2. When either bit is set, executeBindings writes
 * pair.first into mFirstTextView and pair.second into mSecondTextView. The guideline only has its
 * tag cleared.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds one Pair of strings of item_dev: the first string to the left column and the second to
 * the right one.
 */
public class ItemRouteBindingImpl extends ItemDevBinding {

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

    public ItemRouteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four tagged views: the root, the guideline and the two texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemRouteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 2 and 3 go to the base class in index order, as a Guideline and two TextViews.
        // Slot 0 stays here as the root.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mGuideline.setTag(null);
        this.mFirstTextView.setTag(null);
        this.mSecondTextView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones field default with bit 0x2, which lies inside the 0x3 mask. The
        // first pass therefore writes both texts even if no pair has been set.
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
        // 50 is value, the pair shown. Other ids return false.
        if (50 == variableId) {
            // The cast does not check the type arguments. A Pair holding non-String values passes
            // here and fails with ClassCastException only when executeBindings assigns
            // pair.getFirst() to a String.
            setPair((kotlin.Pair<String, String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPair(@Nullable kotlin.Pair<String, String> Pair) {
        // Setting the same pair again still raises the flag and requests a rebind, because there
        // is no equality check.
        this.mPair = Pair;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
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
            mDirtyFlags = 0;
        }
        kotlin.Pair<String, String> pair = mPair;
        java.lang.String pairFirst = null;
        java.lang.String pairSecond = null;

        // 0x3 is pair (0x1) plus invalidate (0x2). For example, with no pair ever set,
        // invalidateAll leaves 0x2, and 0x2 & 0x3 is 2, so both texts are set from null.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null pair empties both columns instead of keeping the old text.
                if (pair != null) {
                    // read pair.first
                    pairFirst = pair.getFirst();
                    // read pair.second
                    pairSecond = pair.getSecond();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mFirstTextView, pairFirst);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSecondTextView, pairSecond);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pair
        flag 1 (0x2L): null
    flag mapping end*/
}
