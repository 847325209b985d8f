/*
 * Concrete binding for ItemItineraryLegBusBinding. It maps three views and gives the ImageView and
 * TextView to the base class. On each rebind it writes the Leg's route short name into the
 * TextView. setLeg raises bit 0x1, invalidateAll sets bit 0x2, and executeBindings acts when
 * either bit is set. The ImageView receives no value from this class.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a bus Leg: its route short name goes to the badge text.
 */
public class ItineraryLegBindingImpl extends ItemItineraryLegBusBinding {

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

    public ItineraryLegBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 is the root ConstraintLayout, 1 the ImageView and 2 the
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItineraryLegBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.textView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones default with bit 0x2, so the first pass runs and writes a null
        // route name until a Leg is set.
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
        // Id 20 matches what setLeg notifies. A non-Leg value throws ClassCastException at the
        // cast, and other ids return false.
        if (20 == variableId) {
            setLeg((it.solnolia.webus.openapi.client.model.Leg) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeg(@Nullable it.solnolia.webus.openapi.client.model.Leg Leg) {
        // Only the flag is guarded by the lock. Each call requests a rebind, even when the same
        // Leg is passed.
        this.mLeg = Leg;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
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
            // Taking and clearing the flags in one step means a setLeg during the pass is not
            // lost, because it raises its bit again.
            mDirtyFlags = 0;
        }
        it.solnolia.webus.openapi.client.model.Leg leg = mLeg;
        java.lang.String legRouteShortName = null;

        // For example, with flags 0x1 after setLeg, 0x1 & 0x3 is 1, so the name is read. A null
        // Leg or a Leg with no route name gives null, which shows as empty text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (leg != null) {
                    // read leg.routeShortName
                    legRouteShortName = leg.getRouteShortName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, legRouteShortName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leg
        flag 1 (0x2L): null
    flag mapping end*/
}
