/*
 * Abstract binding base for a stop row of an extended bus leg. It holds the stop-time and
 * stop-name text views, a dot image and a guideline, and keeps the bound Place in mBusStop. A
 * subclass implements setBusStop to store the Place and push it onto the views; getBusStop returns
 * whatever was stored last, or null before any call. inflate inflates item_extended_bus_leg_stop
 * through ViewDataBinding.inflateInternal with DataBindingUtil's default component.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Place;

/**
 * Binding for item_extended_bus_leg_stop: one intermediate stop of a bus leg.
 */
public abstract class ItemExtendedBusLegStopBinding extends ViewDataBinding {

    @NonNull
    public final TextView stopTimeTextView;
    @NonNull
    public final ImageView itemItineraryExtendedBusLegStopDotImageView;
    @NonNull
    public final Guideline itemItineraryExtendedBusLegStopGuideline;
    @NonNull
    public final TextView stopNameTextView;

    /**
     * Protected so a subclass's setBusStop can store into it directly; getBusStop only reads it.
     */
    @Bindable
    protected Place mBusStop;

    protected ItemExtendedBusLegStopBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView stopTimeTextView,
            ImageView itemItineraryExtendedBusLegStopDotImageView,
            Guideline itemItineraryExtendedBusLegStopGuideline,
            TextView stopNameTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stopTimeTextView = stopTimeTextView;
        this.itemItineraryExtendedBusLegStopDotImageView = itemItineraryExtendedBusLegStopDotImageView;
        this.itemItineraryExtendedBusLegStopGuideline = itemItineraryExtendedBusLegStopGuideline;
        this.stopNameTextView = stopNameTextView;
    }

    public abstract void setBusStop(@Nullable Place busStop);

    @Nullable
    public Place getBusStop() {
        return mBusStop;
    }

    @NonNull
    public static ItemExtendedBusLegStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemExtendedBusLegStopBinding>inflateInternal(inflater, R.layout.item_extended_bus_leg_stop, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
