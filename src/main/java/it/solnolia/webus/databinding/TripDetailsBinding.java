/*
 * Abstract binding for the trip details screen, holding references to its progress bars, cards,
 * lists, scroll container and text fields, plus two bindable variables, a StopDetailViewModel and
 * a LegModel. A concrete subclass maps the inflated layout, passes the views to this constructor
 * in declared order, and implements setTripState and setTrip.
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

import it.solnolia.webus.callbacks.LegModel;
import it.solnolia.webus.viewmodel.StopDetailViewModel;

public abstract class TripDetailsBinding extends ViewDataBinding {
  /**
   * loadingProgress and refreshProgress are two separate views, so showing or hiding one leaves
   * the other as it is.
   */
  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ProgressBar refreshProgress;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View divider;

  @NonNull
  public final CardView summaryCard;

  /**
   * This class attaches no adapter to stopsList, legsList or alertsList; whatever fills the three
   * lists has to set one on each.
   */
  @NonNull
  public final RecyclerView stopsList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView legsList;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView footerCard;

  @NonNull
  public final RecyclerView alertsList;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout actionsLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView noteText;

  /**
   * Both bindable fields are protected, so only the subclass's setters write them, and either may
   * hold null.
   */
  @Bindable
  protected StopDetailViewModel mTripState;

  @Bindable
  protected LegModel mTrip;

  /**
   * Twenty-five views in positional order; swapping two arguments of the same type, such as two
   * TextViews or two CardViews, would still compile and store the wrong view in a field.
   */
  protected TripDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingProgress, ProgressBar refreshProgress, TextView titleText,
      CardView headerCard, ConstraintLayout contentLayout, ImageView iconImage, View divider,
      CardView summaryCard, RecyclerView stopsList, TextView emptyText, NestedScrollView scrollView,
      RecyclerView legsList, Barrier barrier, CardView footerCard, RecyclerView alertsList,
      ConstraintLayout footerLayout, TextView dateText, TextView timeText,
      ConstraintLayout bottomLayout, ConstraintLayout actionsLayout, TextView priceText,
      View separatorView, TextView durationText, TextView distanceText, TextView noteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingProgress = loadingProgress;
    this.refreshProgress = refreshProgress;
    this.titleText = titleText;
    this.headerCard = headerCard;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.divider = divider;
    this.summaryCard = summaryCard;
    this.stopsList = stopsList;
    this.emptyText = emptyText;
    this.scrollView = scrollView;
    this.legsList = legsList;
    this.barrier = barrier;
    this.footerCard = footerCard;
    this.alertsList = alertsList;
    this.footerLayout = footerLayout;
    this.dateText = dateText;
    this.timeText = timeText;
    this.bottomLayout = bottomLayout;
    this.actionsLayout = actionsLayout;
    this.priceText = priceText;
    this.separatorView = separatorView;
    this.durationText = durationText;
    this.distanceText = distanceText;
    this.noteText = noteText;
  }

  /**
   * Abstract: the concrete binding decides how tripState is stored and applied to the views; null
   * is accepted.
   */
  public abstract void setTripState(@Nullable StopDetailViewModel tripState);

  public abstract void setTrip(@Nullable LegModel trip);
}
