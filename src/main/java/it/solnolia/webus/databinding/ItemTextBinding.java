/*
 * Binds a TimetableSection header to a label TextView inside a ConstraintLayout container.
 * setHeader, or setVariable with id 46, stores the section, sets dirty bit 0x1 and asks for a
 * rebind. The library later runs executeBindings, which turns the section into text with
 * formatName and the root's Context and writes it to the label. Bit 0x2 stands for a full rebind
 * and is set by invalidateAll, including once from the constructor.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

import it.solnolia.webus.timetable.TimetableSection;

public class ItemTextBinding extends SectionOrarioHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two slots, 0 for the container and 1 for the label, and both are found by
        // binding tags because no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            );
        this.container.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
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
        if (46 == variableId) {
            setHeader((TimetableSection) variable);
        }
        else {
            // Any other id returns false, so the caller knows this binding does not hold that
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(@Nullable TimetableSection Header) {
        this.mHeader = Header;
        // Only the dirty bits are guarded. requestRebind lets several setter calls made before the
        // next pass share one executeBindings.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together means a setter running during this pass sets fresh
            // bits and triggers another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        TimetableSection header = mHeader;
        java.lang.String headerSRootContext = null;

        // The 0x3 mask covers both a header change and a full rebind. Example: after only
        // setHeader, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the label is recomputed and
        // rewritten.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null header leaves the text null, which empties the label.
                if (header != null) {
                    headerSRootContext = header.formatName(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                TextViewBindingAdapter.setText(this.label, headerSRootContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
