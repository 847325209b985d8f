/*
 * Declares the abstract data-binding class for the item_navigation_walk layout. It exposes a
 * RecyclerView of steps and a title TextView, and holds a Leg as its bindable walkStep variable.
 * Each inflate overload passes the default binding component on to one of two deprecated helpers.
 * Both helpers call ViewDataBinding.inflateInternal with this layout id and cast the result.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Leg;

public abstract class NavigationWalkItemBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView stepsList;

    @NonNull
    public final TextView titleView;

    /**
     * Holds the value given to setWalkStep, so the implementing subclass can use it when it binds.
     */
    @Bindable
    protected Leg mWalkStep;

    /**
     * Keeps the two located views as final references. The other arguments go straight to
     * ViewDataBinding.
     */
    protected NavigationWalkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        RecyclerView stepsList, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stepsList = stepsList;
        this.titleView = titleView;
    }

    public abstract void setWalkStep(@Nullable Leg walkStep);

    /**
     * Inflates with no parent, so the root view gets no layout parameters from a container until
     * it is added to one.
     */
    @NonNull
    public static NavigationWalkItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NavigationWalkItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is added to root. When it is false, root
        // only provides layout parameters.
        return inflateWithParentAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NavigationWalkItemBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (NavigationWalkItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_navigation_walk, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static NavigationWalkItemBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // Passes a null parent and false for attachToRoot. This is the same inflation as the
        // one-argument inflate, but with a caller-chosen component.
        return (NavigationWalkItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_navigation_walk, null, false, component);
    }
}
