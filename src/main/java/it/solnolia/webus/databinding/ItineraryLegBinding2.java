/*
 * Binds one itinerary leg header: the title view gets the name of the trip plan's departure place,
 * and the subtitle view gets the itinerary's start time formatted by TripTextKt. Each setter
 * records a dirty bit (0x1 leg, 0x4 legStart) and requests a rebind, while invalidateAll sets 0x8
 * for a full pass. executeBindings later takes and clears those bits under the lock and refreshes
 * only the text views whose mask they hit. The title variable is stored but takes part in no
 * binding.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Place;
import it.solnolia.webus.openapi.client.model.TripPlan;
import it.solnolia.webus.ui.trip.TripTextKt;

public class ItineraryLegBinding2 extends it.solnolia.webus.databinding.ExtendedLegStartItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings puts the two ids registered here at slots 3 and 4 of the five-slot bindings
        // array, and the private constructor hands those slots to the superclass as its two layout
        // views.
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_start_graphics_constraintLayout, 3);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_start_info_constraintLayout, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItineraryLegBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItineraryLegBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        // The views are now held in fields, so the tags used to find them are cleared.
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with every view due for binding, so the first executeBindings fills both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside both masks tested in executeBindings (0x9 and 0xc), so every view
                // is rebound; the flags are replaced rather than ORed because this bit already
                // implies all the others.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll has run since executeBindings last
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 26, 11 and 18 map to leg, title and legStart; any other id returns false so the
        // caller knows this binding has no such variable.
        if (26 == variableId) {
            setLeg((it.solnolia.webus.openapi.client.model.TripPlan) variable);
        }
        else if (11 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setLegStart((it.solnolia.webus.openapi.client.model.Itinerary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeg(@Nullable it.solnolia.webus.openapi.client.model.TripPlan Leg) {
        this.mLeg = Leg;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    /**
     * Stores the label only: it sets no dirty bit, requests no rebind, and executeBindings never
     * reads it.
     */
    public void setTitle(@Nullable java.lang.String Title) {
        this.mLabel = Title;
    }
    @Override
    public void setLegStart(@Nullable it.solnolia.webus.openapi.client.model.Itinerary LegStart) {
        this.mLegStart = LegStart;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setter that runs during binding sets
            // fresh bits that cause another pass, instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        TripPlan leg = mLeg;
        Itinerary legStart = mLegStart;
        // TripText.formatTime(safeUnbox(legStart.getStartTime()), context, false)
        String startTimeText = null;
        // 0x9 is leg (0x1) plus invalidate-all (0x8). For example, after setLeg alone the flags
        // are 0x1, so only the title is refreshed, and 0x1 & 0xc is zero, which leaves the
        // subtitle untouched.
        long legDirty = dirtyFlags & 0x9L;
        // leg.getFrom().getName()
        String legGetFromName;
        if (legDirty != 0L) {
            Place legGetFrom;
            // A null leg or a null departure place gives a null title text rather than an
            // exception.
            if (leg != null) {
                legGetFrom = leg.getFrom();
            } else {
                legGetFrom = null;
            }
            if (legGetFrom != null) {
                legGetFromName = legGetFrom.getName();
            } else {
                legGetFromName = null;
            }
        } else {
            legGetFromName = null;
        }
        long legStartDirty = dirtyFlags & 0xcL;
        if (legStartDirty != 0L) {
            // With a null legStart or a null start time, safeUnbox passes the primitive default to
            // formatTime; the root view's context supplies the resources for formatting.
            startTimeText = TripTextKt.formatTime(ViewDataBinding.safeUnbox(legStart != null ? legStart.getStartTime() : null), getRoot().getContext(), false);
        }
        // batch finished
        if (legStartDirty != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, startTimeText);
        }
        if (legDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleView, legGetFromName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * No observable fields were registered (the 0 passed to super), so there is never a field
     * change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
