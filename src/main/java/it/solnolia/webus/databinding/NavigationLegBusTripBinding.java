/*
 * Holds the views of the item_navigation_leg_bus_trip layout with two bindable variables, a
 * TripViewModel in tripItems and a Leg in trip, and exposes getters for both. The four inflate
 * overloads reduce to two calls of inflateInternal on that layout. One call honours a parent and
 * an attach flag; the other inflates with no parent and never attaches. The one-argument and
 * three-argument forms fill in DataBindingUtil.getDefaultComponent(), and the component forms are
 * deprecated.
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
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Leg;
import it.solnolia.webus.viewmodel.TripViewModel;

public abstract class NavigationLegBusTripBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RecyclerView tripList;

  @NonNull
  public final TextView originText;

  @NonNull
  public final ConstraintLayout legsLayout;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView destinationText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView stopsText;

  @NonNull
  public final ConstraintLayout actionsLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ConstraintLayout extraLayout;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @Bindable
  protected TripViewModel tripItems;

  @Bindable
  protected Leg trip;

  /**
   * Stores each view in its final field. A subclass must pass the views in parameter order, since
   * many share TextView or ConstraintLayout and a swap still compiles.
   */
  protected NavigationLegBusTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout headerLayout, RecyclerView tripList, TextView originText,
      ConstraintLayout legsLayout, ConstraintLayout detailsLayout, TextView durationText,
      TextView priceText, ConstraintLayout summaryLayout, ConstraintLayout footerLayout,
      TextView destinationText, TextView timeText, TextView dateText, TextView stopsText,
      ConstraintLayout actionsLayout, TextView firstText, TextView secondText,
      ConstraintLayout extraLayout, TextView thirdText, TextView fourthText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.tripList = tripList;
    this.originText = originText;
    this.legsLayout = legsLayout;
    this.detailsLayout = detailsLayout;
    this.durationText = durationText;
    this.priceText = priceText;
    this.summaryLayout = summaryLayout;
    this.footerLayout = footerLayout;
    this.destinationText = destinationText;
    this.timeText = timeText;
    this.dateText = dateText;
    this.stopsText = stopsText;
    this.actionsLayout = actionsLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.extraLayout = extraLayout;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  /**
   * Both setters are abstract, so how a new value reaches the views is decided by the subclass,
   * while the getters below only read the fields.
   */
  public abstract void setTripItems(@Nullable TripViewModel tripItems);

  public abstract void setTrip(@Nullable Leg trip);

  /**
   * Returns the field as it stands, which is null until something assigns it; this class never
   * writes it.
   */
  @Nullable
  public TripViewModel getTripItems() {
    return tripItems;
  }

  @Nullable
  public Leg getTrip() {
    // Like getTripItems, this reads the protected field directly and triggers no rebind.
    return trip;
  }

  @NonNull
  public static NavigationLegBusTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the two-argument overload with the default component, so the view is built without
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NavigationLegBusTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form but with the default component, keeping callers off the
    // deprecated signature.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavigationLegBusTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters and the caller adds the view later.
    return ViewDataBinding.<NavigationLegBusTripBinding>inflateInternal(inflater, R.layout.item_navigation_leg_bus_trip, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NavigationLegBusTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false, the layout's root layout parameters are not resolved
    // against any container, and the caller must add the returned root somewhere itself.
    return ViewDataBinding.<NavigationLegBusTripBinding>inflateInternal(inflater, R.layout.item_navigation_leg_bus_trip, null, false, component);
  }
}
