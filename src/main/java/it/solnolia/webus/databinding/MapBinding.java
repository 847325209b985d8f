/*
 * Holds a final reference to each view that a concrete subclass finds in the layout. It also holds
 * three bindable variables: a StopDetailViewModel in mapState, an AvvisiViewModel in mapMarkers
 * and a StopDetailListener in mapViewModel. The abstract constructor only stores what it is given;
 * the subclass locates the views, passes them in parameter order and implements the setters. No
 * static inflate method is declared, so instances come only through a subclass constructor.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidmapsextensions.MapView;
import com.google.android.material.appbar.AppBarLayout;

import it.solnolia.webus.listeners.StopDetailListener;
import it.solnolia.webus.viewmodel.AvvisiViewModel;
import it.solnolia.webus.viewmodel.StopDetailViewModel;

public abstract class MapBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final TextView bannerTitleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView bannerMessageText;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CardView listCard;

  @NonNull
  public final ConstraintLayout emptyStateLayout;

  @NonNull
  public final ConstraintLayout errorStateLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView stopsRecyclerView;

  @NonNull
  public final ConstraintLayout mapLayout;

  @NonNull
  public final ImageView markerIcon;

  @NonNull
  public final TextView markerText;

  /**
   * The MapView held here is the com.androidmapsextensions type, not the plain Google Maps one, so
   * code using it must go through that library's API.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final TextView footerTitleText;

  @NonNull
  public final CardView footerCard;

  @Nullable
  public final Barrier topBarrier;

  @NonNull
  public final RecyclerView linesList;

  @NonNull
  public final TextView linesText;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final CardView shadowCard;

  @NonNull
  public final RecyclerView alertsList;

  @NonNull
  public final ConstraintLayout alertsLayout;

  @NonNull
  public final TextView alertsTitleText;

  @NonNull
  public final TextView alertsMessageText;

  @NonNull
  public final ConstraintLayout dateLayout;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final CoordinatorLayout rootCoordinator;

  /**
   * Declared as SwipeRefreshLayout rather than a plain layout, so callers can drive its refreshing
   * state directly through this field.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView errorText;

  @Bindable
  protected StopDetailViewModel mapState;

  /**
   * No setter for this variable is declared here, so it can only be assigned by a subclass or by
   * code in the same package.
   */
  @Bindable
  protected AvvisiViewModel mapMarkers;

  /**
   * setClickListener takes a StopDetailListener, the type of this field, and its parameter carries
   * this field's name.
   */
  @Bindable
  protected StopDetailListener mapViewModel;

  /**
   * Parameters map one to one onto the fields in declaration order. Many share a type (TextView,
   * ImageView, ConstraintLayout, RecyclerView), so passing two of them swapped compiles but wires
   * the wrong view.
   */
  protected MapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView backIcon, TextView titleText,
      ConstraintLayout headerLayout, ConstraintLayout actionLayout, ImageView searchIcon,
      TextView subtitleText, ConstraintLayout bannerLayout, ImageView bannerIcon,
      TextView bannerTitleText, ProgressBar progressBar, TextView bannerMessageText,
      AppBarLayout appBar, CardView listCard, ConstraintLayout emptyStateLayout,
      ConstraintLayout errorStateLayout, RecyclerView recyclerView, ConstraintLayout infoLayout,
      TextView infoText, CoordinatorLayout coordinator, RecyclerView stopsRecyclerView,
      ConstraintLayout mapLayout, ImageView markerIcon, TextView markerText, MapView mapView,
      TextView footerText, ConstraintLayout footerLayout, ImageView footerIcon,
      TextView footerTitleText, CardView footerCard, Barrier topBarrier, RecyclerView linesList,
      TextView linesText, Barrier bottomBarrier, CardView shadowCard, RecyclerView alertsList,
      ConstraintLayout alertsLayout, TextView alertsTitleText, TextView alertsMessageText,
      ConstraintLayout dateLayout, ConstraintLayout timeLayout, TextView timeText,
      CoordinatorLayout rootCoordinator, SwipeRefreshLayout refreshLayout, ImageView refreshIcon,
      ConstraintLayout emptyLayout, ImageView emptyIcon, TextView emptyText, TextView loadingText,
      TextView errorText) {
    // _localFieldCount tells the superclass how many observable fields the subclass tracks, and it
    // is passed on unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.actionLayout = actionLayout;
    this.searchIcon = searchIcon;
    this.subtitleText = subtitleText;
    this.bannerLayout = bannerLayout;
    this.bannerIcon = bannerIcon;
    this.bannerTitleText = bannerTitleText;
    this.progressBar = progressBar;
    this.bannerMessageText = bannerMessageText;
    this.appBar = appBar;
    this.listCard = listCard;
    this.emptyStateLayout = emptyStateLayout;
    this.errorStateLayout = errorStateLayout;
    this.recyclerView = recyclerView;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
    this.coordinator = coordinator;
    this.stopsRecyclerView = stopsRecyclerView;
    this.mapLayout = mapLayout;
    this.markerIcon = markerIcon;
    this.markerText = markerText;
    this.mapView = mapView;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.footerTitleText = footerTitleText;
    this.footerCard = footerCard;
    this.topBarrier = topBarrier;
    this.linesList = linesList;
    this.linesText = linesText;
    this.bottomBarrier = bottomBarrier;
    this.shadowCard = shadowCard;
    this.alertsList = alertsList;
    this.alertsLayout = alertsLayout;
    this.alertsTitleText = alertsTitleText;
    this.alertsMessageText = alertsMessageText;
    this.dateLayout = dateLayout;
    this.timeLayout = timeLayout;
    this.timeText = timeText;
    this.rootCoordinator = rootCoordinator;
    this.refreshLayout = refreshLayout;
    this.refreshIcon = refreshIcon;
    this.emptyLayout = emptyLayout;
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
    this.loadingText = loadingText;
    this.errorText = errorText;
  }

  /**
   * Abstract: what a new listener changes on screen is decided entirely by the concrete subclass.
   */
  public abstract void setClickListener(@Nullable StopDetailListener mapViewModel);

  /**
   * Abstract like setClickListener; passing null is allowed by the annotation, and how null is
   * shown is up to the subclass.
   */
  public abstract void setStopDetailViewModel(@Nullable StopDetailViewModel mapState);
}
