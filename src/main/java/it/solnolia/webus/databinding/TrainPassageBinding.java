/*
 * Holds view references for a shimmer placeholder layout with two passage rows and an update-time
 * text, and has no variables or expressions to bind. The constructor locates all 18 views, passes
 * them to the parent binding and marks the binding dirty. A rebind then only clears the single
 * dirty bit, so this class never writes to its views.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TrainPassageBinding extends ShimmerTrainActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 17 are found by view id; slot 0, the shimmer root, is the only view located
        // by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(it.solnolia.webus.R.id.layout1, 1);
        sViewsWithIds.put(it.solnolia.webus.R.id.guideline5_1, 2);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_hour_time_textView_1, 3);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_route_textView_1, 4);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_destination_arrow_imageView_1, 5);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_destination_textView_1, 6);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_delay_constraintLayout_1, 7);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_hour_satellite_textView_1, 8);
        sViewsWithIds.put(it.solnolia.webus.R.id.layout2, 9);
        sViewsWithIds.put(it.solnolia.webus.R.id.guideline5_, 10);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_hour_time_textView_, 11);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_route_textView_, 12);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_destination_arrow_imageView_, 13);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_destination_textView_, 14);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_delay_constraintLayout_, 15);
        sViewsWithIds.put(it.solnolia.webus.R.id.item_train_passage_hour_satellite_textView_, 16);
        sViewsWithIds.put(it.solnolia.webus.R.id.stop_detail_aggiornato_alle_textView, 17);
    }

    public TrainPassageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 18-element array, with the root in slot 0 and the id-mapped views
        // in slots 1 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private TrainPassageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no LiveData slots are observed. The array entries must follow the parent
        // constructor's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (io.supercharge.shimmerlayout.ShimmerLayout) bindings[0]
            , (android.widget.TextView) bindings[17]
            );
        this.shimmerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, so invalidate all is the whole dirty state.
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
        // Every id returns true without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed slots, there is never a field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
