/*
 * Holds public, final references to the views of a layout plus two bindable values, for a concrete
 * subclass to fill. The subclass passes the views in the constructor's parameter order, after the
 * component, root and local field count that go on to ViewDataBinding. Each view is stored in the
 * field of the same name. The two setters are abstract, so storing a value in mSearchItem or
 * mLegItem and refreshing the views is left to the subclass.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.viewmodel.SettingsViewModel2;
import it.solnolia.webus.callbacks2.NavigationCallbacks;

public abstract class TripDetailBinding extends ViewDataBinding {
  /**
   * Never assigned here. As a protected field it can be set only from this package or a subclass,
   * and setSearchItem is its public entry.
   */
  @Bindable
  protected NavigationCallbacks mSearchItem;

  /**
   * Like mSearchItem, never assigned in this class; setLegItem is its public entry.
   */
  @Bindable
  protected SettingsViewModel2 mLegItem;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final ConstraintLayout thirdLayout;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final TextView eighthText;

  @NonNull
  public final ConstraintLayout fourthLayout;

  @NonNull
  public final TextView ninthText;

  @NonNull
  public final TextView tenthText;

  @NonNull
  public final ConstraintLayout fifthLayout;

  @NonNull
  public final TextView eleventhText;

  @NonNull
  public final TextView twelfthText;

  @NonNull
  public final ConstraintLayout sixthLayout;

  @NonNull
  public final TextView thirteenthText;

  @NonNull
  public final TextView fourteenthText;

  @NonNull
  public final TextView fifteenthText;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout seventhLayout;

  @NonNull
  public final TextView sixteenthText;

  @NonNull
  public final TextView seventeenthText;

  @NonNull
  public final TextView eighteenthText;

  @NonNull
  public final ConstraintLayout eighthLayout;

  @NonNull
  public final TextView nineteenthText;

  @NonNull
  public final TextView twentiethText;

  @NonNull
  public final ConstraintLayout ninthLayout;

  @NonNull
  public final TextView twentyFirstText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView twentySecondText;

  /**
   * Many arguments share the type TextView or ConstraintLayout, so the compiler cannot catch two
   * passed in swapped order. A swap would only show up as content landing in the wrong view.
   */
  protected TripDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, TextView secondText, ConstraintLayout firstLayout, ProgressBar progressBar,
      TextView thirdText, TextView fourthText, ConstraintLayout secondLayout, TextView fifthText,
      TextView sixthText, ConstraintLayout thirdLayout, TextView seventhText, TextView eighthText,
      ConstraintLayout fourthLayout, TextView ninthText, TextView tenthText,
      ConstraintLayout fifthLayout, TextView eleventhText, TextView twelfthText,
      ConstraintLayout sixthLayout, TextView thirteenthText, TextView fourteenthText,
      TextView fifteenthText, CardView card, ImageView image, ConstraintLayout seventhLayout,
      TextView sixteenthText, TextView seventeenthText, TextView eighteenthText,
      ConstraintLayout eighthLayout, TextView nineteenthText, TextView twentiethText,
      ConstraintLayout ninthLayout, TextView twentyFirstText, ImageView secondImage,
      TextView twentySecondText) {
    // The superclass must be constructed first, receiving the local field count the subclass
    // declares.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstLayout = firstLayout;
    this.progressBar = progressBar;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.secondLayout = secondLayout;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.thirdLayout = thirdLayout;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.fourthLayout = fourthLayout;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.fifthLayout = fifthLayout;
    this.eleventhText = eleventhText;
    this.twelfthText = twelfthText;
    this.sixthLayout = sixthLayout;
    this.thirteenthText = thirteenthText;
    this.fourteenthText = fourteenthText;
    this.fifteenthText = fifteenthText;
    // The card and both images are stored like the text views; no view is created or looked up
    // here.
    this.card = card;
    this.image = image;
    this.seventhLayout = seventhLayout;
    this.sixteenthText = sixteenthText;
    this.seventeenthText = seventeenthText;
    this.eighteenthText = eighteenthText;
    this.eighthLayout = eighthLayout;
    this.nineteenthText = nineteenthText;
    this.twentiethText = twentiethText;
    this.ninthLayout = ninthLayout;
    this.twentyFirstText = twentyFirstText;
    this.secondImage = secondImage;
    this.twentySecondText = twentySecondText;
  }

  /**
   * Abstract, so each concrete binding decides how the value is kept and when views are rebound;
   * the annotation allows null.
   */
  public abstract void setSearchItem(@Nullable NavigationCallbacks searchItem);

  /**
   * Same contract as setSearchItem, for a SettingsViewModel2 value.
   */
  public abstract void setLegItem(@Nullable SettingsViewModel2 legItem);
}
