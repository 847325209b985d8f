/*
 * Holds typed references to the views of the item_extended_leg_bus layout, plus four bindable
 * values: an Itinerary, a Leg, a Boolean flag and a title. Callers get an instance from inflate,
 * then pass data in through the four abstract setters, which a concrete subclass must implement.
 * Every view field is final and set once in the constructor, so a reference taken from it stays
 * valid for the life of the binding.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Leg;

public abstract class ItemExtendedLegBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textEight;

  /**
   * Draws nothing; it tracks the outer edge of the views it references so other views can be
   * placed against it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout panelOne;

  /**
   * Nested list inside the item; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final ConstraintLayout panelTwo;

  @NonNull
  public final ConstraintLayout panelThree;

  @NonNull
  public final ConstraintLayout panelFour;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final TextView textTen;

  /**
   * Holds the Itinerary passed to setLeg, while mStatus holds a Leg.
   */
  @Bindable
  protected Itinerary mLeg;

  @Bindable
  protected Leg mStatus;

  /**
   * Boxed, so it has three states: null until a value is stored, then true or false.
   */
  @Bindable
  protected Boolean mFlag;

  @Bindable
  protected String mTitle;

  /**
   * Receives each view already resolved from the inflated root. Several parameters share a type,
   * such as the ten TextViews, so two swapped arguments would still compile but bind data to the
   * wrong view.
   */
  protected ItemExtendedLegBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconOne, TextView textOne, ConstraintLayout container, TextView textTwo,
      TextView textThree, TextView textFour, ImageView iconTwo, TextView textFive,
      Guideline guideline, TextView textSix, ImageView iconThree, TextView textSeven, View divider,
      TextView textEight, Barrier barrier, ConstraintLayout panelOne, RecyclerView recyclerView,
      TextView textNine, ConstraintLayout panelTwo, ConstraintLayout panelThree,
      ConstraintLayout panelFour, ImageView iconFour, TextView textTen) {
    // Must run before any field is assigned; _localFieldCount sets how many observable values the
    // base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconOne = iconOne;
    this.textOne = textOne;
    this.container = container;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.iconTwo = iconTwo;
    this.textFive = textFive;
    this.guideline = guideline;
    this.textSix = textSix;
    this.iconThree = iconThree;
    this.textSeven = textSeven;
    this.divider = divider;
    this.textEight = textEight;
    this.barrier = barrier;
    this.panelOne = panelOne;
    this.recyclerView = recyclerView;
    this.textNine = textNine;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.iconFour = iconFour;
    this.textTen = textTen;
  }

  public abstract void setLeg(@Nullable Itinerary leg);

  public abstract void setStatus(@Nullable Leg status);

  public abstract void setFlag(@Nullable Boolean flag);

  @Nullable
  public Boolean getFlag() {
    return mFlag;
  }

  public abstract void setTitle(@Nullable String title);

  @NonNull
  public static ItemExtendedLegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which stays null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemExtendedLegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_extended_leg_bus. When attachToRoot is true the new view is added to root;
    // otherwise root only supplies layout parameters.
    return ViewDataBinding.<ItemExtendedLegBinding>inflateInternal(inflater, R.layout.item_extended_leg_bus, root, attachToRoot, component);
  }
}
