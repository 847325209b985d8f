/*
 * Holds one bindable variable, a TripOptions, and no view references. setToggleState is left to a
 * subclass, while getToggleState returns the stored field.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.trip.TripOptions;

/**
 * Binding for opzioni_percorso_dialog_layout: the trip-option switches; variable toggleState.
 */
public abstract class SwitchItemBindingBase extends ViewDataBinding {


    /**
     * Starts as null, and getToggleState returns it unchanged.
     */
    @Bindable
    protected TripOptions mToggleState;

    /**
     * Passes only the base arguments, because this binding exposes no views.
     */
    protected SwitchItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setToggleState(@Nullable TripOptions toggleState);

    @Nullable
    public TripOptions getToggleState() {
        return mToggleState;
    }
}
