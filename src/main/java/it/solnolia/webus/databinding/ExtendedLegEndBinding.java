/*
 * Holds typed references to the views of the item_extended_leg_end layout, together with two
 * bindable variables: leg, an Itinerary, and stop, a TripPlan. The static inflate methods build
 * the view tree from that layout and return an instance of the concrete subclass. That subclass
 * implements the abstract setters, so callers assign the variables afterwards and the views are
 * filled on the next rebind.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.TripPlan;

public abstract class ExtendedLegEndBinding extends ViewDataBinding {
  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView stopNameText;

  @NonNull
  public final ConstraintLayout graphicsLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @Bindable
  protected Itinerary leg;

  @Bindable
  protected TripPlan stop;

  /**
   * Each view argument is stored once in a final field, so callers must pass them in parameter
   * order. The two ConstraintLayout arguments share a type, so swapping them still compiles but
   * wires the wrong view.
   */
  protected ExtendedLegEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView durationText, TextView stopNameText, ConstraintLayout graphicsLayout,
      ConstraintLayout infoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.durationText = durationText;
    this.stopNameText = stopNameText;
    this.graphicsLayout = graphicsLayout;
    this.infoLayout = infoLayout;
  }

  public abstract void setLeg(@Nullable Itinerary leg);

  public abstract void setStop(@Nullable TripPlan stop);

  @NonNull
  public static ExtendedLegEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil.getDefaultComponent(), so callers never need the deprecated
    // overload that takes a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExtendedLegEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id and the generic type are fixed together here, so the object inflated from
    // item_extended_leg_end must be an ExtendedLegEndBinding.
    return ViewDataBinding.<ExtendedLegEndBinding>inflateInternal(inflater, R.layout.item_extended_leg_end, root, attachToRoot, component);
  }
}
