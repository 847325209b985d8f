/*
 * Declares the abstract data-binding class for the item_extended_leg_start layout. It holds four
 * view references and three bindable variables: an Itinerary, a TripPlan and a label string.
 * Callers inflate it through inflate, which delegates to ViewDataBinding.inflateInternal and casts
 * the result. They then assign data through setLeg and setLegStart, which the concrete subclass
 * implements.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.TripPlan;

public abstract class ExtendedLegStartItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ConstraintLayout startLayout;

    @NonNull
    public final ConstraintLayout endLayout;

    /**
     * Holds the value given to setLegStart. It is protected so that the subclass implementing the
     * setter can store and read it.
     */
    @Bindable
    protected Itinerary mLegStart;

    @Bindable
    protected TripPlan mLeg;

    @Bindable
    protected String mLabel;

    /**
     * Stores views that have already been located in the inflated hierarchy. _localFieldCount is
     * handed to the base class, which uses it to size its slots for observed fields.
     */
    protected ExtendedLegStartItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          TextView titleView, TextView subtitleView, ConstraintLayout startLayout, ConstraintLayout endLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.startLayout = startLayout;
        this.endLayout = endLayout;
    }

    /**
     * Implemented by the concrete binding. A null leg is accepted by the annotation.
     */
    public abstract void setLeg(@Nullable TripPlan leg);

    public abstract void setLegStart(@Nullable Itinerary legStart);

    /**
     * Uses the default binding component from DataBindingUtil. When attachToRoot is false, root
     * only supplies layout parameters.
     */
    @NonNull
    public static ExtendedLegStartItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithParentAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ExtendedLegStartItemBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the layout id passed is item_extended_leg_start.
        return (ExtendedLegStartItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_extended_leg_start, root, attachToRoot, component);
    }
}
