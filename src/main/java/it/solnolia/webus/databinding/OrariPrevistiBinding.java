/*
 * Abstract binding that exposes fifteen views of a screen layout as public final fields, assigned
 * once in the constructor. It also has two bindable variables: a TimetableViewModel and the
 * OrariPrevistiActivity. A concrete subclass implements their setters, and the getters only return
 * the stored fields. No inflate factory is declared in this class.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.solnolia.webus.activity.ui.OrariPrevistiActivity;
import it.solnolia.webus.viewmodel.TimetableViewModel;

public abstract class OrariPrevistiBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final FloatingActionButton previousButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final View divider;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final RecyclerView routeList;

  @NonNull
  public final View spacer;

  @NonNull
  public final RecyclerView stopList;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * Set through setSchedule. getSchedule returns it, or null before any value is set.
   */
  @Bindable
  protected TimetableViewModel mSchedule;

  /**
   * The binding keeps a reference to the activity for as long as this field holds it.
   */
  @Bindable
  protected OrariPrevistiActivity mActivity;

  /**
   * Each view argument lands in the like-named field. Swapping two arguments of the same type,
   * such as the two CardViews, FloatingActionButtons or RecyclerViews, would compile but bind the
   * wrong view.
   */
  protected OrariPrevistiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, CardView cardView, ViewPager viewPager,
      FloatingActionButton addButton, FloatingActionButton previousButton, TextView emptyText,
      View divider, CardView headerCard, RecyclerView routeList, View spacer,
      RecyclerView stopList, ImageView iconView, ConstraintLayout footerLayout, TextView titleView,
      TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.cardView = cardView;
    this.viewPager = viewPager;
    this.addButton = addButton;
    this.previousButton = previousButton;
    this.emptyText = emptyText;
    this.divider = divider;
    this.headerCard = headerCard;
    this.routeList = routeList;
    this.spacer = spacer;
    this.stopList = stopList;
    this.iconView = iconView;
    this.footerLayout = footerLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setSchedule(@Nullable TimetableViewModel schedule);

  public abstract void setActivity(@Nullable OrariPrevistiActivity activity);

  @Nullable
  public TimetableViewModel getSchedule() {
    return mSchedule;
  }

  @Nullable
  public OrariPrevistiActivity getActivity() {
    return mActivity;
  }
}
