/*
 * Abstract binding for the item_trip_stop layout. It exposes eleven views as public final fields,
 * assigned once by the constructor. It also declares eight bindable variables: a
 * RouteStopSelectionListener, a BusStopTime, and boxed Integer and Boolean values, whose abstract
 * setters a concrete subclass implements. Only the BusStopTime has a getter. Instances come from
 * the inflate factories, which hand off to the data-binding runtime.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks.RouteStopSelectionListener;
import it.solnolia.webus.busroute.result.BusStopTime;

public abstract class ItemTripStopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final RecyclerView stopList;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Holds the RouteStopSelectionListener passed to setStop.
   */
  @Bindable
  protected RouteStopSelectionListener mStop;

  @Bindable
  protected BusStopTime mTripStop;

  /**
   * These variables are boxed Integer and Boolean, so each can be null before its setter runs or
   * when it is set to null.
   */
  @Bindable
  protected Integer mStopNumber;

  @Bindable
  protected Integer mLineColor;

  @Bindable
  protected Integer mLineWidth;

  @Bindable
  protected Boolean mExpanded;

  @Bindable
  protected Boolean mSelected;

  @Bindable
  protected Boolean mHighlighted;

  /**
   * Each view argument is stored in the like-named field. Swapping two arguments of the same type,
   * such as the two Guidelines or three ConstraintLayouts, would compile but expose the wrong
   * view.
   */
  protected ItemTripStopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, Guideline guidelineStart, TextView titleView,
      ConstraintLayout rootLayout, TextView timeView, Button actionButton,
      ConstraintLayout contentLayout, Guideline guidelineEnd, RecyclerView stopList,
      TextView durationView, ConstraintLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.guidelineStart = guidelineStart;
    this.titleView = titleView;
    this.rootLayout = rootLayout;
    this.timeView = timeView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.guidelineEnd = guidelineEnd;
    this.stopList = stopList;
    this.durationView = durationView;
    this.footerLayout = footerLayout;
  }

  /**
   * The setters are abstract so the concrete subclass decides how to store each value and react to
   * it. The fields above are protected so that subclass can write them.
   */
  public abstract void setTripStop(@Nullable BusStopTime tripStop);

  @Nullable
  public BusStopTime getTripStop() {
    return mTripStop;
  }

  public abstract void setStop(@Nullable RouteStopSelectionListener stop);

  public abstract void setExpanded(@Nullable Boolean expanded);

  public abstract void setSelected(@Nullable Boolean selected);

  public abstract void setStopNumber(@Nullable Integer stopNumber);

  public abstract void setLineColor(@Nullable Integer lineColor);

  public abstract void setHighlighted(@Nullable Boolean highlighted);

  public abstract void setLineWidth(@Nullable Integer lineWidth);

  @NonNull
  public static ItemTripStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTripStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_trip_stop and returns the binding the runtime creates for that
    // layout.
    return ViewDataBinding.<ItemTripStopBinding>inflateInternal(inflater, R.layout.item_trip_stop, root, attachToRoot, component);
  }
}
