/*
 * Binds a Severity and a warning string to one TextView. Both values go through
 * StyledTextKt.styleWithIcon with the root view's context, and the resulting SpannableString
 * becomes the view's text. Setters store the value, set a dirty bit and request a rebind.
 * executeBindings later takes and clears those bits under the instance lock and writes the view.
 * The constructor calls invalidateAll, so a first binding pass runs even if no variable is ever
 * set.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class HighlightedTextBindingImpl extends WarningBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    private final android.widget.TextView text;

    public HighlightedTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the ConstraintLayout and slot 1 is the
        // TextView. The layout has no includes and no views looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HighlightedTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields are registered, so onFieldChange has nothing to react to
        // and returns false.
        super(bindingComponent, root, 0
            );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.text = (android.widget.TextView) bindings[1];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x4 alone is enough, because executeBindings
                // tests mask 0x7, which covers it as well as both variable bits.
                mDirtyFlags = 0x4L;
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
        // Only the two ids this layout uses are accepted. Any other id returns false, so the
        // caller can tell that the variable belongs elsewhere.
        if (49 == variableId) {
            setWarningViewModel((it.solnolia.webus.model.Severity) variable);
        }
        else if (23 == variableId) {
            setWarningText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWarningViewModel(@Nullable it.solnolia.webus.model.Severity WarningViewModel) {
        this.mWarningViewModel = WarningViewModel;
        synchronized(this) {
            // The bit is set before requestRebind, so the scheduled pass sees this change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setWarningText(@Nullable java.lang.String WarningText) {
        this.mWarningText = WarningText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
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
            // Copy-and-clear under the lock means a setter that runs during this pass sets bits
            // for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        it.solnolia.webus.model.Severity warningViewModel = mWarningViewModel;
        java.lang.String warningText = mWarningText;
        android.text.SpannableString spannableString = null;

        // Any dirty bit recomputes the span from both current values. For example, flags 0x2 (only
        // the text changed) still pass the 0x7 test and re-read the Severity too.
        if ((dirtyFlags & 0x7L) != 0) {



                    // read it.solnolia.webus.ui.trip.StyledTextKt.styleWithIcon(warningText, warningViewModel, getRoot().getContext())
                    spannableString = it.solnolia.webus.ui.trip.StyledTextKt.styleWithIcon(warningText, warningViewModel, getRoot().getContext());
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, spannableString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): warningViewModel
        flag 1 (0x2L): warningText
        flag 2 (0x4L): null
    flag mapping end*/
}
