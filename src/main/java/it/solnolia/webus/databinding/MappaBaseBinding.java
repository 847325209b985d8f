/*
 * Gives typed access to the single SwipeRefreshLayout of R.layout.activity_mappa. Both inflate
 * overloads reach ViewDataBinding.inflateInternal and differ only in whether the binding component
 * is the default or supplied by the caller. MappaBindingImpl fills the field through the protected
 * constructor.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

/**
 * Binding for activity_mappa, the map of a route and its stops. Only the pull-to-refresh layout
 * is bound; MappaActivity drives it.
 */
public abstract class MappaBaseBinding extends ViewDataBinding {
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  protected MappaBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is final and set only here, so the reference stays the same for the binding's
    // whole life.
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static MappaBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MappaBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The plain overload forwards here with the default component, so a component passed in
    // explicitly only affects callers of this form.
    return ViewDataBinding.<MappaBaseBinding>inflateInternal(inflater, R.layout.activity_mappa, root, attachToRoot, component);
  }

}
