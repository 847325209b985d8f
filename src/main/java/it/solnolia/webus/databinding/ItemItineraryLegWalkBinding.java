/*
 * Abstract binding base for item_itinerary_leg_walk. It keeps the layout's ImageView and duration
 * TextView as final fields, along with a bindable Leg that a subclass sets through setLeg and
 * getLeg reads back. Unlike the bus leg binding, it has a single inflate method, and that method
 * always uses the default component.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Leg;

/**
 * Binding for item_itinerary_leg_walk: the walk icon and duration of a leg.
 */
public abstract class ItemItineraryLegWalkBinding extends ViewDataBinding {

    @NonNull
    public final ImageView itemItineraryLegImageView;
    @NonNull
    public final TextView legDurationTextView;

    @Bindable
    protected Leg mLeg;

    protected ItemItineraryLegWalkBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView itemItineraryLegImageView,
            TextView legDurationTextView) {
        // A subclass constructor hands in the views after mapping the layout; this class only
        // stores them.
        super(_bindingComponent, _root, _localFieldCount);
        this.itemItineraryLegImageView = itemItineraryLegImageView;
        this.legDurationTextView = legDurationTextView;
    }

    public abstract void setLeg(@Nullable Leg leg);

    @Nullable
    public Leg getLeg() {
        return mLeg;
    }

    @NonNull
    public static ItemItineraryLegWalkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The layout id decides which generated binding inflateInternal builds, so it has to stay
        // item_itinerary_leg_walk for the result to be this type.
        return ViewDataBinding.<ItemItineraryLegWalkBinding>inflateInternal(inflater, R.layout.item_itinerary_leg_walk, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
