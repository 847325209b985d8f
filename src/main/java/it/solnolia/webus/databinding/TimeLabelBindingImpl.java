/*
 * Shows one TimetableSection as text. executeBindings calls formatFullName with the root view's
 * context and puts the result in shortcutText, or null when no section is set. The setter stores
 * the section, sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2. Both bits fall
 * under the 0x3 mask that triggers the write. The constructor calls invalidateAll, so a first pass
 * runs even before any section is given.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TimeLabelBindingImpl extends ItemOrarioShortcutBinding  {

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
    private final android.widget.LinearLayout container;

    public TimeLabelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: slot 0 is the LinearLayout root, and slot 1 is the TextView handed to the
        // superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TimeLabelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.shortcutText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x2 is enough, because executeBindings tests 0x3,
                // which includes it.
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
        // Only id 46 is accepted; it matches the id the setter notifies. Other ids return false.
        if (46 == variableId) {
            setShortcutViewModel((it.solnolia.webus.timetable.TimetableSection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShortcutViewModel(@Nullable it.solnolia.webus.timetable.TimetableSection ShortcutViewModel) {
        this.mShortcutViewModel = ShortcutViewModel;
        synchronized(this) {
            // The bit is set before requestRebind, so the scheduled pass sees this section.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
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
            // Copy-and-clear under the lock, so a section set during this pass marks the next pass
            // instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        it.solnolia.webus.timetable.TimetableSection shortcutViewModel = mShortcutViewModel;
        java.lang.String shortcutTextShortcutViewModelFormatFullNameShortcutTextContext = null;

        // A null section leaves the text null. That still clears shortcutText, because the write
        // below checks only the flags.
        if ((dirtyFlags & 0x3L) != 0 && shortcutViewModel != null) {
                shortcutTextShortcutViewModelFormatFullNameShortcutTextContext = shortcutViewModel.formatFullName(getRoot().getContext());
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shortcutText, shortcutTextShortcutViewModelFormatFullNameShortcutTextContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shortcutViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
