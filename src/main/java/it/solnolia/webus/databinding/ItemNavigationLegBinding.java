/*
 * Wraps the item_navigation_leg layout and exposes no named views and no bindable values, so its
 * only job is to inflate that layout and hold its root. The three-argument inflate supplies the
 * default component and hands off to the four-argument form.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

public abstract class ItemNavigationLegBinding extends ViewDataBinding {
  /**
   * There are no view fields to assign, so construction only forwards to the base class.
   */
  protected ItemNavigationLegBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemNavigationLegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNavigationLegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNavigationLegBinding>inflateInternal(inflater, R.layout.item_navigation_leg, root, attachToRoot, component);
  }
}
