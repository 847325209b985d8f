/*
 * Exposes the views of the item_extended_leg_walk layout as final fields and declares the three
 * values that layout binds to: an Itinerary, a Leg and an expanded flag. A concrete subclass
 * implements the three setters, while callers obtain an instance through inflate. inflate loads
 * the layout and casts the binding it produces to this type, so the layout and this class must
 * stay paired.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Leg;

public abstract class ExtendedLegWalkItemBinding extends androidx.databinding.ViewDataBinding {
      @NonNull
      public final android.widget.ImageView arrowIcon;
      @NonNull
      public final android.widget.ImageView startIcon;
      @NonNull
      public final android.widget.LinearLayout legContainer;
      @NonNull
      public final android.widget.ImageView endIcon;
      @NonNull
      public final android.widget.TextView durationText;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout detailsLayout;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
      @NonNull
      public final androidx.recyclerview.widget.RecyclerView stepsList;
  /**
   * The bindable values are protected so the implementing subclass can read them when it updates
   * the views; only the expanded flag has a public reader here.
   */
  @Bindable
  protected Itinerary mLeg;
  @Bindable
  protected Leg mWalk;
  @Bindable
  protected Boolean mExpanded;

  /**
   * Views arrive by position and are stored unchanged. Several share a type (three ImageViews and
   * three ConstraintLayouts), so a swapped argument still compiles but wires the wrong view into
   * the field.
   */
  protected ExtendedLegWalkItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView arrowIcon, android.widget.ImageView startIcon
      , android.widget.LinearLayout legContainer, android.widget.ImageView endIcon
      , android.widget.TextView durationText
      , androidx.constraintlayout.widget.ConstraintLayout detailsLayout
      , androidx.constraintlayout.widget.ConstraintLayout headerLayout
      , androidx.constraintlayout.widget.ConstraintLayout footerLayout
      , androidx.recyclerview.widget.RecyclerView stepsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowIcon = arrowIcon;
    this.startIcon = startIcon;
    this.legContainer = legContainer;
    this.endIcon = endIcon;
    this.durationText = durationText;
    this.detailsLayout = detailsLayout;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.stepsList = stepsList;
  }
  public abstract void setLeg(@Nullable Itinerary leg);
  public abstract void setWalk(@Nullable Leg walk);
  public abstract void setExpanded(@Nullable Boolean expanded);
  /**
   * Returns the boxed flag as held, so it is null until a value is stored; callers must not unbox
   * it blindly.
   */
  @Nullable
  public Boolean getExpanded() {
    return mExpanded;
  }
  /**
   * Delegates to the four-argument overload with the default binding component, so most callers
   * need not pick one.
   */
  @NonNull
  public static ExtendedLegWalkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * The cast succeeds only if the binding built for R.layout.item_extended_leg_walk is an instance
   * of this class. attachToRoot has the usual LayoutInflater meaning: when true the inflated view
   * is added to root.
   */
  @NonNull
  @Deprecated
  public static ExtendedLegWalkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ExtendedLegWalkItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_extended_leg_walk, root, attachToRoot, bindingComponent);
  }
}
