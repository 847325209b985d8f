/*
 * Declares the binding for one route list item: a single name TextView fixed at construction, a
 * Route with a getter, and a RouteViewModel. Both values are set through abstract setters that a
 * subclass implements. inflate loads R.layout.item_route through inflateInternal.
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

public abstract class ItemRouteBinding extends ViewDataBinding {

  @NonNull
  public final TextView nameText;

  @Bindable
  protected Route mRoute;

  @Bindable
  protected RouteViewModel mRouteViewModel;

  protected ItemRouteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
  }

  public abstract void setRoute(@Nullable Route route);

  @Nullable
  public Route getRoute() {
    // The getter returns mRoute as it stands, which is null until something assigns it.
    return mRoute;
  }

  public abstract void setRouteViewModel(@Nullable RouteViewModel routeViewModel);

  @NonNull
  public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The app's default DataBindingComponent is used when the caller gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRouteBinding>inflateInternal(inflater, R.layout.item_route, root, attachToRoot, component);
  }
}
