/*
 * Concrete binding behind ItemTrainPassageBinding. It takes one variable, a TrainPassage, and
 * writes four strings from it into the row's text views. setPassage stores the value, sets dirty
 * flag 0x1 and requests a rebind. On the next pass, executeBindings snapshots the flags, derives
 * the strings from the passage and pushes them through TextViewBindingAdapter. invalidateAll uses
 * flag 0x2 to force the same pass without a new passage.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a TrainPassage: the formatted departure time, the train id, the last stop and the status
 * text.
 */
public class TrainInfoBindingImpl extends ItemTrainPassageBinding {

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

    public TrainInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root ConstraintLayout at 0 and the five tagged row views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TrainInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3, the arrow ImageView, receives no value from any expression, but it still carried
        // a binding tag, so it is cleared below with the others.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.itemTrainPassageHourTimeTextView.setTag(null);
        this.itemTrainPassageRouteTextView.setTag(null);
        this.itemTrainPassageDestinationArrowImageView.setTag(null);
        this.itemTrainPassageDestinationTextView.setTag(null);
        this.itemTrainPassageStatusTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with flag 0x2 set, so the first pass writes all four texts even if no passage has
        // been set; with no passage, each text is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask that executeBindings tests, so it forces every
                // text to refresh even when the passage is unchanged.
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
        // 25 is the property id that setPassage also notifies with. Any other id returns false,
        // which tells the caller the variable does not belong to this layout.
        if (25 == variableId) {
            setPassage((it.solnolia.webus.network.response.train.TrainPassage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPassage(@Nullable it.solnolia.webus.network.response.train.TrainPassage Passage) {
        // The value is stored before the flag is raised, so the pass that follows reads the new
        // passage. Null is allowed and clears the four texts.
        this.mPassage = Passage;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from invalidateAll; for example, 0x2 | 0x1 gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 25 changed, before the views themselves
        // update.
        notifyPropertyChanged(25);
        // The rebind is deferred: the views change on the next frame or on executePendingBindings,
        // not inside this call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock means a setPassage that arrives during this pass
        // raises a fresh flag and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local, so the whole pass uses a single passage even if
        // setPassage runs meanwhile.
        it.solnolia.webus.network.response.train.TrainPassage passage = mPassage;
        java.lang.String passageFormattedDepartureTime = null;
        java.lang.String passageTrainId = null;
        java.lang.String passageLastStop = null;
        java.lang.String passageStatus = null;

        // The mask 0x3 combines 0x1 (passage set) and 0x2 (invalidateAll). For example, after
        // setPassage alone dirtyFlags is 0x1, 0x1 & 0x3 = 0x1, so the strings are recomputed; with
        // dirtyFlags 0, nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null passage, all four strings stay null and the texts below are cleared.
                if (passage != null) {
                    // read passage.getFormattedDepartureTime(context)
                    passageFormattedDepartureTime = passage.getFormattedDepartureTime(getRoot().getContext());
                    // read passage.trainId
                    passageTrainId = passage.getTrainId();
                    // read passage.lastStop
                    passageLastStop = passage.getLastStop();
                    // the status as the station shows it, with the minutes of a delay
                    passageStatus = it.solnolia.webus.ui.trip.TrainStatusKt.passageStatusText(passage, getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter skips setText when the new text equals what the view already shows, so a
            // refresh with the same passage leaves the view untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTrainPassageHourTimeTextView, passageFormattedDepartureTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTrainPassageRouteTextView, passageTrainId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTrainPassageDestinationTextView, passageLastStop);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTrainPassageStatusTextView, passageStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): passage
        flag 1 (0x2L): null
    flag mapping end*/
}
