/*
 * Gives typed access to the views of a screen layout built around an app bar, a RecyclerView and a
 * CoordinatorLayout, plus a search area with numbered labels and constraint layouts. Four bindable
 * values feed that layout: a LegModel, a StopDetailViewModel, a TripViewModel and a
 * StatusCallbacks object. The field name of each value does not follow its type. The constructor
 * only records the views. Assigning the values and pushing them into the views happen through the
 * abstract setters in an implementing subclass.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import it.solnolia.webus.callbacks2.StatusCallbacks;
import it.solnolia.webus.callbacks.LegModel;
import it.solnolia.webus.viewmodel.StopDetailViewModel;
import it.solnolia.webus.viewmodel.TripViewModel;

public abstract class MainLayoutBinding extends androidx.databinding.ViewDataBinding {
      @NonNull
      public final com.google.android.material.appbar.AppBarLayout appBar;
      @NonNull
      public final androidx.recyclerview.widget.RecyclerView recyclerView;
      @NonNull
      public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
      @NonNull
      public final android.widget.TextView titleText;
      @NonNull
      public final android.widget.ImageView backIcon;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout searchLayout;
      @NonNull
      public final android.widget.ImageView closeIcon;
      @NonNull
      public final android.widget.TextView hintText;
      @NonNull
      public final android.widget.TextView subtitleText;
      @NonNull
      public final android.widget.ImageView speechIcon;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout crossLayout;
      @NonNull
      public final android.widget.TextView firstText;
      @NonNull
      public final android.widget.TextView secondText;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout speechLayout;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout dummyLayout;
      @NonNull
      public final android.widget.TextView firstLabel;
      @NonNull
      public final android.widget.TextView secondLabel;
      @NonNull
      public final android.widget.TextView thirdLabel;
      @NonNull
      public final android.widget.TextView fourthLabel;
      @NonNull
      public final android.widget.TextView fifthLabel;
      @NonNull
      public final android.widget.TextView sixthLabel;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout seventhLayout;
      @NonNull
      public final android.widget.TextView seventhLabel;
      @NonNull
      public final android.widget.TextView eighthLabel;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout ninthLayout;
      @NonNull
      public final android.widget.TextView ninthLabel;
      @NonNull
      public final android.widget.TextView tenthLabel;
  /**
   * mLegModel holds a LegModel, but mTimeModel holds a StopDetailViewModel and mStopModel holds a
   * TripViewModel, so go by the type, not the name, when wiring a layout expression or a caller.
   */
  @Bindable
  protected LegModel mLegModel;
  @Bindable
  protected StopDetailViewModel mTimeModel;
  @Bindable
  protected TripViewModel mStopModel;
  /**
   * mDataItem holds a StatusCallbacks instance. None of the four values has a public getter in
   * this class, so only subclasses read them directly.
   */
  @Bindable
  protected StatusCallbacks mDataItem;

  /**
   * Twenty-seven views arrive by position and are stored one to one with no checks. Many
   * neighbouring parameters share the TextView or ConstraintLayout type, so a reordered call still
   * compiles yet binds labels and layouts to the wrong widgets.
   */
  protected MainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.google.android.material.appbar.AppBarLayout appBar, androidx.recyclerview.widget.RecyclerView recyclerView
      , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
      , android.widget.TextView titleText, android.widget.ImageView backIcon
      , androidx.constraintlayout.widget.ConstraintLayout searchLayout
      , android.widget.ImageView closeIcon, android.widget.TextView hintText
      , android.widget.TextView subtitleText, android.widget.ImageView speechIcon
      , androidx.constraintlayout.widget.ConstraintLayout crossLayout
      , android.widget.TextView firstText, android.widget.TextView secondText
      , androidx.constraintlayout.widget.ConstraintLayout speechLayout
      , androidx.constraintlayout.widget.ConstraintLayout dummyLayout
      , android.widget.TextView firstLabel, android.widget.TextView secondLabel
      , android.widget.TextView thirdLabel, android.widget.TextView fourthLabel
      , android.widget.TextView fifthLabel, android.widget.TextView sixthLabel
      , androidx.constraintlayout.widget.ConstraintLayout seventhLayout
      , android.widget.TextView seventhLabel, android.widget.TextView eighthLabel
      , androidx.constraintlayout.widget.ConstraintLayout ninthLayout
      , android.widget.TextView ninthLabel, android.widget.TextView tenthLabel) {
    // The parent constructor receives the binding component, the root view and the observed-field
    // count before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.coordinatorLayout = coordinatorLayout;
    this.titleText = titleText;
    this.backIcon = backIcon;
    this.searchLayout = searchLayout;
    this.closeIcon = closeIcon;
    this.hintText = hintText;
    this.subtitleText = subtitleText;
    this.speechIcon = speechIcon;
    this.crossLayout = crossLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.speechLayout = speechLayout;
    this.dummyLayout = dummyLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLayout = seventhLayout;
    this.seventhLabel = seventhLabel;
    this.eighthLabel = eighthLabel;
    this.ninthLayout = ninthLayout;
    this.ninthLabel = ninthLabel;
    this.tenthLabel = tenthLabel;
  }
  /**
   * The setter names mirror the field names, not the types: setStopModel takes the TripViewModel
   * and setTimeModel takes the StopDetailViewModel.
   */
  public abstract void setLegModel(@Nullable LegModel legModel);
  public abstract void setStopModel(@Nullable TripViewModel stopModel);
  public abstract void setDataItem(@Nullable StatusCallbacks dataItem);
  public abstract void setTimeModel(@Nullable StopDetailViewModel timeModel);
}
