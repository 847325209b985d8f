/*
 * Concrete binding for the navigation bus trip layout, built on NavigationLegBusTripBinding. It
 * maps twenty views and holds two variables, a TripViewModel and a Leg. Each setter raises its own
 * dirty bit and asks for a rebind. executeBindings snapshots the bits, and when the Leg bit or the
 * invalidate bit is set, it copies four strings from the Leg into four text views. No expression
 * here reads the TripViewModel, and the remaining views receive no value from this class.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the bus Leg being ridden during navigation: where it starts and ends, its route and its
 * headsign. The stop list is filled by NavigationBusTripFragment.
 */
public class ItemNavigationLegBusTripBinding extends NavigationLegBusTripBinding {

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

    public ItemNavigationLegBusTripBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are twenty slots. Index 0 is the root, and indices 1 to 19 go to the base class
        // views in the order of the super call below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ItemNavigationLegBusTripBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order is not the index order: the first argument is slot 10, the second
        // slot 11 and the third slot 2. Each cast must match the view at its slot, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        this.headerLayout.setTag(null);
        this.tripList.setTag(null);
        this.originText.setTag(null);
        this.legsLayout.setTag(null);
        this.detailsLayout.setTag(null);
        this.durationText.setTag(null);
        this.priceText.setTag(null);
        this.summaryLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.destinationText.setTag(null);
        this.timeText.setTag(null);
        this.dateText.setTag(null);
        this.stopsText.setTag(null);
        this.actionsLayout.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.extraLayout.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll overwrites the all-ones initial value with the single bit 0x4. That is
        // enough for the first pass, because the text mask 0x6 includes it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids 47 and 20 are the ones the two setters notify. An unknown id returns false, and a
        // value of the wrong type fails at the cast.
        if (47 == variableId) {
            setTripItems((it.solnolia.webus.viewmodel.TripViewModel) variable);
        }
        else if (20 == variableId) {
            setTrip((it.solnolia.webus.openapi.client.model.Leg) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTripItems(@Nullable it.solnolia.webus.viewmodel.TripViewModel TripItems) {
        // Bit 0x1 marks a new TripViewModel. It lies outside the 0x6 mask, so a rebind caused only
        // by this setter ends with no text written.
        this.tripItems = TripItems;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setTrip(@Nullable it.solnolia.webus.openapi.client.model.Leg Trip) {
        // Bit 0x2 marks a new Leg and is one of the two bits that trigger the text updates.
        this.trip = Trip;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            // Snapshot and reset happen in one lock, so a setter called during the pass sets its
            // bit again for a later pass.
            mDirtyFlags = 0;
        }
        it.solnolia.webus.openapi.client.model.Leg trip = this.trip;
        it.solnolia.webus.openapi.client.model.Place tripFrom = null;
        it.solnolia.webus.openapi.client.model.Place tripTo = null;
        java.lang.String tripFromName = null;
        java.lang.String tripToName = null;
        java.lang.String tripRouteShortName = null;
        java.lang.String tripHeadsign = null;

        // 0x6 is trip (0x2) plus invalidate (0x4). For example, after setTripItems alone the flags
        // are 0x1, and 0x1 & 0x6 is 0, so both this block and the setText block are skipped.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null Leg leaves all four strings null, and the setText calls below show them
                // as empty text.
                if (trip != null) {
                    // read trip.from
                    tripFrom = trip.getFrom();
                    // read trip.to
                    tripTo = trip.getTo();
                    // read trip.routeShortName
                    tripRouteShortName = trip.getRouteShortName();
                    // read trip.headsign
                    tripHeadsign = trip.getHeadsign();
                }


                // From and to are checked separately. A Leg with a start Place but no end Place
                // still fills originText and leaves the destination null.
                if (tripFrom != null) {
                    // read trip.from.name
                    tripFromName = tripFrom.getName();
                }
                if (tripTo != null) {
                    // read trip.to.name
                    tripToName = tripTo.getName();
                }
        }
        // This uses the same mask as above, so text is written only when the strings were just
        // recomputed.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originText, tripFromName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.destinationText, tripToName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, tripRouteShortName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, tripHeadsign);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tripItems
        flag 1 (0x2L): trip
        flag 2 (0x4L): null
    flag mapping end*/
}
