/*
 * Abstract binding for a route list item: it holds thirteen view references from the layout and
 * three bindable variables for a concrete subclass to bind. It declares no setters or inflate
 * helpers, so the concrete class decides how the variables are supplied and applied.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import it.solnolia.webus.callbacks.BusPassageCallbacks;
import it.solnolia.webus.database.room.data.model.RouteColor;
import it.solnolia.webus.model.passage.BusPassage;

public abstract class RouteItemBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Barrier draws nothing; it follows the outermost edge of the views it
   * references so other views can align past all of them.
   */
  @NonNull
  public final Barrier labelBarrier;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * mStop holds a BusPassageCallbacks, mLineInfo a BusPassage and mArrival a RouteColor, so match
   * values to these fields by type, not by name.
   */
  @Bindable
  protected BusPassageCallbacks mStop;

  @Bindable
  protected BusPassage mLineInfo;

  @Bindable
  protected RouteColor mArrival;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the thirteen views are positional and
   * stored in the same order, so same-type arguments such as the TextViews must not be swapped.
   */
  protected RouteItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier labelBarrier, TextView titleText, ConstraintLayout itemLayout, ImageView leadingIcon,
      TextView subtitleText, ImageView trailingIcon, TextView timeText, TextView durationText,
      ImageView statusIcon, TextView statusText, MaterialCardView cardView, TextView badgeText,
      ImageView badgeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelBarrier = labelBarrier;
    this.titleText = titleText;
    this.itemLayout = itemLayout;
    this.leadingIcon = leadingIcon;
    this.subtitleText = subtitleText;
    this.trailingIcon = trailingIcon;
    this.timeText = timeText;
    this.durationText = durationText;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.cardView = cardView;
    this.badgeText = badgeText;
    this.badgeIcon = badgeIcon;
  }
}
