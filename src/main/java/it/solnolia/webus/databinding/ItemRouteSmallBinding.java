/*
 * Binds a compact route row made of one name TextView, with a Route and a RouteViewModel as its
 * bindable inputs, which are set through the two abstract setters. Instances come from inflate,
 * which loads R.layout.item_route_small with the default or a given binding component and returns
 * the concrete binding for that view.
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

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks.RouteViewModel;
import it.solnolia.webus.database.room.data.model.Route;

public abstract class ItemRouteSmallBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameText;

    @Bindable
    protected Route stopInfo;
    @Bindable
    protected RouteViewModel routeViewModel;

    /**
     * Only one view is exposed, so the subclass passes just the name text after the base
     * arguments.
     */
    protected ItemRouteSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
    }

    public abstract void setRouteViewModel(@Nullable RouteViewModel routeViewModel);

    public abstract void setRouteInfo(@Nullable Route routeInfo);

    /**
     * Delegates to the four-argument form with the default component; root supplies layout
     * parameters and receives the row only when attachToRoot is true.
     */
    @NonNull
    public static ItemRouteSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates R.layout.item_route_small and casts the binding found for the new
     * view to this type.
     */
    @Deprecated
    @NonNull
    public static ItemRouteSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ItemRouteSmallBinding>inflateInternal(inflater, R.layout.item_route_small, root, attachToRoot, component);
    }
}
