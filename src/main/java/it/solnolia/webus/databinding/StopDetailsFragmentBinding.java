/*
 * Abstract binding for a stop-details screen layout. It keeps final references to its progress
 * bars, cards, scroll container, barrier, list and text views. It also declares two bindable
 * variables: a StationDetailViewModel held in route and a BusStop held in stop. The constructor
 * only stores the views it receives, and concrete subclasses must supply both setters.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.callbacks.BusStop;
import it.solnolia.webus.viewmodel.StationDetailViewModel;

public abstract class StopDetailsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar refreshBar;

  @NonNull
  public final TextView message;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView footerCard;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView extra;

  @Bindable
  protected StationDetailViewModel route;

  @Bindable
  protected BusStop stop;

  /**
   * Every view is assigned by position, so the caller must pass them already cast and in exactly
   * this order. _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected StopDetailsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingBar, ProgressBar refreshBar, TextView message, CardView headerCard,
      ConstraintLayout contentLayout, ImageView icon, View divider, NestedScrollView scroll,
      Barrier barrier, CardView footerCard, RecyclerView list, ConstraintLayout infoLayout,
      ConstraintLayout actionLayout, TextView label, TextView value, TextView extra) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingBar = loadingBar;
    this.refreshBar = refreshBar;
    this.message = message;
    this.headerCard = headerCard;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.divider = divider;
    this.scroll = scroll;
    this.barrier = barrier;
    this.footerCard = footerCard;
    this.list = list;
    this.infoLayout = infoLayout;
    this.actionLayout = actionLayout;
    this.label = label;
    this.value = value;
    this.extra = extra;
  }

  /**
   * Both setters are abstract. How a stop or view model change reaches the views is left entirely
   * to the concrete binding.
   */
  public abstract void setStop(@Nullable BusStop stop);

  public abstract void setRoute(@Nullable StationDetailViewModel route);
}
