/*
 * Holds typed references to the named views of a map screen and six bindable slots: a map view
 * model, a leg model, a bus stop, stop and station detail view models, and planner actions. No
 * inflate method is declared, so an instance comes only from a subclass that calls the protected
 * constructor with views already found in the inflated layout. Callers then supply data through
 * the six abstract setters. The view fields are final and fixed once the binding is built, so code
 * may keep references to them for the life of the binding.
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
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.solnolia.webus.callbacks.BusStop;
import it.solnolia.webus.callbacks.LegModel;
import it.solnolia.webus.callbacks.PlannerActions;
import it.solnolia.webus.viewmodel.MapViewModel;
import it.solnolia.webus.viewmodel.StationDetailViewModel;
import it.solnolia.webus.viewmodel.StopDetailViewModel;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class MapScreenBinding extends ViewDataBinding {
  /**
   * Supplies pull-to-refresh for its content; this class attaches no refresh listener.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final Chip chipFirst;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Chip chipSecond;

  @NonNull
  public final Chip chipThird;

  @NonNull
  public final ConstraintLayout panelTop;

  @NonNull
  public final Chip chipFourth;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ConstraintLayout panelOne;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final ConstraintLayout panelTwo;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  /**
   * The MapView type comes from the android-maps-extensions package, not the Google Maps class of
   * the same simple name, so the inflated view must be of that type. This class calls no methods
   * on it, so any setup it needs falls to the code holding the binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout panelThree;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final Chip chipFifth;

  @NonNull
  public final ConstraintLayout panelFour;

  @NonNull
  public final ConstraintLayout panelFive;

  @NonNull
  public final ConstraintLayout panelSix;

  /**
   * Lets its child views coordinate movement through attached behaviors.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout panelSeven;

  @NonNull
  public final ConstraintLayout panelEight;

  @NonNull
  public final CardView cardOne;

  /**
   * Draws nothing; it marks the farthest edge of its referenced views so others can align to it.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Plain platform indicator. The screen also has a separate MaterialProgressBar in
   * materialProgress, so each indicator can be shown or hidden independently.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final ConstraintLayout panelNine;

  /**
   * List area of the screen; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ConstraintLayout panelTen;

  /**
   * Typed only as View, like dividerTwo and dividerThree, so widget-specific calls on it need a
   * cast.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final ConstraintLayout panelEleven;

  @NonNull
  public final ConstraintLayout panelTwelve;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final CardView cardTwo;

  @NonNull
  public final ConstraintLayout panelThirteen;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ConstraintLayout panelFourteen;

  @NonNull
  public final ConstraintLayout panelFifteen;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final ConstraintLayout panelSixteen;

  /**
   * Indicator from the materialprogressbar library, kept apart from progressBar.
   */
  @NonNull
  public final MaterialProgressBar materialProgress;

  @NonNull
  public final CardView cardThree;

  @NonNull
  public final ConstraintLayout panelSeventeen;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final ConstraintLayout panelEighteen;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final ConstraintLayout panelNineteen;

  @NonNull
  public final ImageView iconSeven;

  @NonNull
  public final ImageView iconEight;

  /**
   * Each of the six bindable slots starts null. Its setter accepts null, so any code that reads a
   * slot must allow for null at any time.
   */
  @Bindable
  protected MapViewModel mMapViewModel;

  @Bindable
  protected LegModel mLegModel;

  @Bindable
  protected BusStop mBusStop;

  /**
   * Stop and station detail models are stored separately, and nothing here prevents both from
   * being set at once.
   */
  @Bindable
  protected StopDetailViewModel mStopDetailViewModel;

  @Bindable
  protected StationDetailViewModel mStationDetailViewModel;

  @Bindable
  protected PlannerActions mPlannerActions;

  /**
   * Views arrive in the same order as the fields. Many share a type, such as the panel
   * ConstraintLayouts, the chips and the cards, so a swapped pair still compiles; the caller's
   * order must follow this list exactly.
   */
  protected MapScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayout refreshLayout, Chip chipFirst, ConstraintLayout container, Chip chipSecond,
      Chip chipThird, ConstraintLayout panelTop, Chip chipFourth, TextView titleView,
      TextView subtitleView, ConstraintLayout panelOne, TextView textOne,
      ConstraintLayout panelTwo, ImageView iconOne, TextView textTwo, TextView textThree,
      MapView mapView, ConstraintLayout panelThree, FloatingActionButton fab, Chip chipFifth,
      ConstraintLayout panelFour, ConstraintLayout panelFive, ConstraintLayout panelSix,
      CoordinatorLayout coordinator, ConstraintLayout panelSeven, ConstraintLayout panelEight,
      CardView cardOne, Barrier barrier, ProgressBar progressBar, TextView textFour,
      TextView textFive, ConstraintLayout panelNine, RecyclerView recyclerView, ImageView iconTwo,
      ConstraintLayout panelTen, View dividerOne, TextView textSix, ConstraintLayout panelEleven,
      ConstraintLayout panelTwelve, View dividerTwo, View dividerThree, ImageView iconThree,
      CardView cardTwo, ConstraintLayout panelThirteen, TextView textSeven, ImageView iconFour,
      ConstraintLayout panelFourteen, ConstraintLayout panelFifteen, ImageView iconFive,
      TextView textEight, ConstraintLayout panelSixteen, MaterialProgressBar materialProgress,
      CardView cardThree, ConstraintLayout panelSeventeen, TextView textNine,
      ConstraintLayout panelEighteen, ImageView iconSix, ConstraintLayout panelNineteen,
      ImageView iconSeven, ImageView iconEight) {
    // Java requires this call before any field assignment; _localFieldCount sizes the base class's
    // tracking of observable values.
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.chipFirst = chipFirst;
    this.container = container;
    this.chipSecond = chipSecond;
    this.chipThird = chipThird;
    this.panelTop = panelTop;
    this.chipFourth = chipFourth;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.panelOne = panelOne;
    this.textOne = textOne;
    this.panelTwo = panelTwo;
    this.iconOne = iconOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.mapView = mapView;
    this.panelThree = panelThree;
    this.fab = fab;
    this.chipFifth = chipFifth;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.panelSix = panelSix;
    this.coordinator = coordinator;
    this.panelSeven = panelSeven;
    this.panelEight = panelEight;
    this.cardOne = cardOne;
    this.barrier = barrier;
    this.progressBar = progressBar;
    this.textFour = textFour;
    this.textFive = textFive;
    this.panelNine = panelNine;
    this.recyclerView = recyclerView;
    this.iconTwo = iconTwo;
    this.panelTen = panelTen;
    this.dividerOne = dividerOne;
    this.textSix = textSix;
    this.panelEleven = panelEleven;
    this.panelTwelve = panelTwelve;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.iconThree = iconThree;
    this.cardTwo = cardTwo;
    this.panelThirteen = panelThirteen;
    this.textSeven = textSeven;
    this.iconFour = iconFour;
    this.panelFourteen = panelFourteen;
    this.panelFifteen = panelFifteen;
    this.iconFive = iconFive;
    this.textEight = textEight;
    this.panelSixteen = panelSixteen;
    this.materialProgress = materialProgress;
    this.cardThree = cardThree;
    this.panelSeventeen = panelSeventeen;
    this.textNine = textNine;
    this.panelEighteen = panelEighteen;
    this.iconSix = iconSix;
    this.panelNineteen = panelNineteen;
    this.iconSeven = iconSeven;
    this.iconEight = iconEight;
  }

  /**
   * Abstract like the other five setters, so storing the value and refreshing dependent views is
   * left to the subclass; null is an allowed argument.
   */
  public abstract void setMapViewModel(@Nullable MapViewModel mapViewModel);

  public abstract void setLegModel(@Nullable LegModel legModel);

  public abstract void setBusStop(@Nullable BusStop busStop);

  public abstract void setStopDetailViewModel(@Nullable StopDetailViewModel stopDetailViewModel);

  public abstract void setStationDetailViewModel(@Nullable StationDetailViewModel stationDetailViewModel);

  /**
   * The last of the six setters. No getters are declared for these slots, so code outside the
   * subclass cannot read the stored values back.
   */
  public abstract void setPlannerActions(@Nullable PlannerActions plannerActions);
}
