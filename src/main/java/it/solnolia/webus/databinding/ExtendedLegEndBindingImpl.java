/*
 * Fills the text views of the extended leg end row: the stop name comes from
 * stop.getTo().getName(), and the end time comes from leg.getEndTime() formatted by
 * TripTextKt.formatTime. Each setter stores its variable, sets a dirty bit under the instance lock
 * and requests a rebind. executeBindings later takes and clears those bits and rewrites only the
 * text views whose inputs changed. Bit 0x1 marks stop, 0x2 marks leg, and 0x4 marks a full
 * refresh, which both update checks include.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

public class ExtendedLegEndBindingImpl extends ExtendedLegEndBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {

        // Views without an expression are found by id, and 3 and 4 are their slots in the bindings
        // array. Slot 0 is the root, and the tagged text views sit in slots 1 and 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_end_graphics_constraintLayout, 3);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_end_info_constraintLayout, 4);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x4 before any
     * binding runs.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ExtendedLegEndBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree from root and collects five views, placed by tag or by the id
        // slots in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ExtendedLegEndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );

        // The tags used to locate these views are cleared once the views are held in fields.
        this.durationText.setTag(null);
        this.stopNameText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Forces the first executeBindings to fill both text views even if no variable is ever
        // set; in that case the stop name is empty and the time is formatted from 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough, because it matches both masks in executeBindings: 0x4 & 0x5
                // = 0x4 and 0x4 & 0x6 = 0x4, so both views are rewritten.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 26 is the id of the stop variable, 18 the id of the leg variable
        if (26 == variableId) {
            setStop((it.solnolia.webus.openapi.client.model.TripPlan) variable);
        }
        else if (18 == variableId) {
            setLeg((it.solnolia.webus.openapi.client.model.Itinerary) variable);
        }
        else {
            // Any id other than 26 or 18 returns false, meaning this layout has no such variable.
            // A value of the wrong type for a known id fails at the cast with ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeg(@Nullable it.solnolia.webus.openapi.client.model.Itinerary Leg) {
        this.leg = Leg;
        synchronized(this) {
            // The OR keeps any bit already pending, so setting leg right after stop leaves 0x3,
            // and one rebind updates both views.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setStop(@Nullable it.solnolia.webus.openapi.client.model.TripPlan Stop) {
        this.stop = Stop;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter running during this
            // pass sets a fresh bit for the next rebind rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        it.solnolia.webus.openapi.client.model.TripPlan stop = this.stop;
        java.lang.String stopNameJavaLangStringNull = null;
        it.solnolia.webus.openapi.client.model.Place legToPlace = null;
        it.solnolia.webus.openapi.client.model.Itinerary leg = this.leg;
        java.lang.String TripTextKtFormatTimeLegEndTimeGetRootContextStringFalse = null;
        java.lang.Long legEndTime = null;

        // A null stop, or a stop with no destination, leaves the name null, and setText then
        // empties stopNameText.
        if ((dirtyFlags & 0x5L) != 0) {



                if (stop != null) {
                    // read stop.to
                    legToPlace = stop.getTo();
                }


                if (legToPlace != null) {
                    // read stop.to.name
                    stopNameJavaLangStringNull = legToPlace.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (leg != null) {
                    // read leg.endTime
                    legEndTime = leg.getEndTime();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(leg.endTime)
                legEndTime = androidx.databinding.ViewDataBinding.safeUnbox(legEndTime);
                // read root.getContext()
                android.content.Context rootGetContext = getRoot().getContext();


                // read it.solnolia.webus.ui.trip.TripTextKt.formatTime(leg.endTime, root.getContext(), false)
                TripTextKtFormatTimeLegEndTimeGetRootContextStringFalse = it.solnolia.webus.ui.trip.TripTextKt.formatTime(legEndTime, rootGetContext, false);
        }
        // Example: after only setLeg the flags are 0x2. That passes this check (0x2 & 0x6 = 0x2)
        // but fails the stop check (0x2 & 0x5 = 0), so only durationText changes.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, TripTextKtFormatTimeLegEndTimeGetRootContextStringFalse);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stopNameText, stopNameJavaLangStringNull);
        }
    }
}
