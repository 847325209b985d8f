/*
 * Abstract binding base for the item_itinerary_leg_bus layout. It exposes the layout's ImageView
 * and TextView and a bindable Leg that subclasses store through setLeg. Instances come from the
 * inflate methods, which name the layout and leave the choice of concrete class to the data
 * binding library.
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
 * Binding for item_itinerary_leg_bus: the bus icon and the route badge of a bus leg in an
 * itinerary row. ItineraryLegAdapter colours the badge.
 */
public abstract class ItemItineraryLegBusBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.TextView textView;

  @Bindable
  protected it.solnolia.webus.openapi.client.model.Leg mLeg;

  protected ItemItineraryLegBusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imageView,
      android.widget.TextView textView) {
    // The local field count is passed through unchanged. The views are stored after super returns
    // and are never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textView = textView;
  }

  /**
   * Implementations assign mLeg. getLeg only returns what was last stored, or null before any
   * call.
   */
  public abstract void setLeg(@Nullable it.solnolia.webus.openapi.client.model.Leg leg);

  @Nullable
  public it.solnolia.webus.openapi.client.model.Leg getLeg() {
    return mLeg;
  }

  @NonNull
  public static ItemItineraryLegBusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the app's default DataBindingComponent, so both overloads inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemItineraryLegBusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemItineraryLegBusBinding>inflateInternal(inflater, R.layout.item_itinerary_leg_bus, root, attachToRoot, component);
  }

}
