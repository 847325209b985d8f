/*
 * Concrete binding for bottom_sheet_itineraries. The constructor maps four views, three by binding
 * tag and the handle by id, and hands them to the parent's fields. It then schedules one pass, and
 * that pass only clears the dirty flag, since there is no variable and no observable.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of bottom_sheet_itineraries included in fragment_main_map. Nothing in it is bound to
 * data.
 */
public class BottomSheetItinerariesBindingImpl extends BottomSheetItinerariesBinding {

    /**
     * Null: the layout includes no other binding layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The handle view has no binding tag, so mapBindings finds it by the id
        // bottom_sheet_itineraries_vx0 and stores it in slot 3, after the tagged slots 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(it.solnolia.webus.R.id.bottom_sheet_itineraries_vx0, 3);
    }
    // views

    public BottomSheetItinerariesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array: the root card in slot 0, the page text and the
        // pager in 1 and 2, the handle in 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BottomSheetItinerariesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            );
        // Only the three views found by tag get their tags cleared; the handle, found by id, keeps
        // its own.
        this.bottomSheetItinerariesCardView.setTag(null);
        this.bottomSheetItinerariesPageTextView.setTag(null);
        this.bottomSheetItinerariesViewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; it keeps hasPendingBindings true until the first pass
                // runs.
                mDirtyFlags = 0x1L;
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
        // Every id is refused, since there are no variables to set.
        variableSet = false;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no change is accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, which is all a pass does here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No expression of the layout reads data.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
