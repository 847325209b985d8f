/*
 * Abstract binding for the item_itinerary_leg_separator layout. It declares no bindable variables
 * and no view fields, so callers use only its static inflate factories, which hand off to the
 * data-binding runtime.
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

public abstract class ItemItineraryLegSeparatorBinding extends ViewDataBinding {
  protected ItemItineraryLegSeparatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemItineraryLegSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; this is the normal entry point, since the four-argument
    // form is deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemItineraryLegSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemItineraryLegSeparatorBinding>inflateInternal(inflater, R.layout.item_itinerary_leg_separator, root, attachToRoot, component);
  }
}
