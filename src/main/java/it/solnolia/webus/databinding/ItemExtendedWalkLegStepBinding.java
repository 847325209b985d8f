/*
 * Fills a walking-step row from a Step with a formatted distance, an instruction text and a
 * direction icon. setStep marks bit 0x1 and invalidateAll marks 0x2. When either bit is set,
 * executeBindings clears the flags, computes all three values from the step and the root view's
 * context, and writes them to distanceText, stepText and modeIcon. No observable field is tracked,
 * so the row changes only when setStep is called again or the binding is invalidated.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import it.solnolia.webus.R;

public class ItemExtendedWalkLegStepBinding extends ItemExtendedWalkLegStepBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no bindings take slots 4 and 5; slots 0 to 3 hold the root and the
        // three bound views.
        sViewsWithIds.put(R.id.constraintLayout13, 4);
        sViewsWithIds.put(R.id.item_extended_walk_leg_step_distance_divider_linearLayout, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public ItemExtendedWalkLegStepBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludedLayouts, sViewsWithIds));
    }
    private ItemExtendedWalkLegStepBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes itemLayout and slot 5 the divider layout. The root ConstraintLayout at
        // slot 0 is kept separately as constraintRoot.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.distanceText.setTag(null);
        this.modeIcon.setTag(null);
        this.stepText.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        // Sets only bit 0x2, replacing the all-ones initial value, so the first pass fills all
        // three views.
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
        // Only id 38 is accepted; any other id returns false.
        boolean variableSet = true;
        if (38 == variableId) {
            setStep((it.solnolia.webus.openapi.client.model.Step) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setStep(@Nullable it.solnolia.webus.openapi.client.model.Step Step) {
        this.step = Step;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding learn that variable 38 changed before the scheduled rebind
        // runs.
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock so that a step set during binding triggers another
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable stepTextTabModeIconWithContextViewDrawableStepInstructionZoneAllDrawableStepInstructionZone = null;
        java.lang.String stepTextTabAsRelativeDirectionTextGetInstructionTextStepTabContext = null;
        it.solnolia.webus.openapi.client.model.Step step = this.step;
        java.lang.String stepTabFormatDistanceTabStep = null;

        // 0x3 means a step change or a full refresh. The same step, possibly null, is passed to
        // all three helpers.
        if ((dirtyFlags & 0x3L) != 0) {
                stepTabFormatDistanceTabStep = it.solnolia.webus.ui.trip.StepKt.formatDistance(step);
                // The root view's context is used so strings and drawables resolve with the row's
                // current configuration.
                stepTextTabAsRelativeDirectionTextGetInstructionTextStepTabContext = it.solnolia.webus.walkstep.RelativeDirectionText.getInstructionText(step, getRoot().getContext());
                stepTextTabModeIconWithContextViewDrawableStepInstructionZoneAllDrawableStepInstructionZone = it.solnolia.webus.ui.trip.StepKt.directionIcon(step, getRoot().getContext());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.distanceText, stepTabFormatDistanceTabStep);
            ImageViewBindingAdapter.setImageDrawable(this.modeIcon, stepTextTabModeIconWithContextViewDrawableStepInstructionZoneAllDrawableStepInstructionZone);
            TextViewBindingAdapter.setText(this.stepText, stepTextTabAsRelativeDirectionTextGetInstructionTextStepTabContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): step
        flag 1 (0x2L): null
    flag mapping end*/
}
