/*
 * Declares the view references and two bindable variables of a bus passage layout for Android data
 * binding, and leaves the binding of values to a concrete subclass. The protected constructor
 * passes the binding component, root and local field count to ViewDataBinding, then stores each
 * view in its final field. The view parameters come in a different order from the field
 * declarations, so a subclass must supply them by position.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.database.room.data.model.RouteColor;
import it.solnolia.webus.model.passage.BusPassage;

public abstract class BusPassageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout arrivalLayout;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final ConstraintLayout durationLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ConstraintLayout departureLayout;

  @NonNull
  public final TextView departureText;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ConstraintLayout stopLayout;

  @NonNull
  public final TextView stopText;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final ImageView timeIcon;

  @Bindable
  protected BusPassage busPassage;

  /**
   * Holds a RouteColor value and, like busPassage, starts out null.
   */
  @Bindable
  protected RouteColor savedPassage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout walkLayout;

  @NonNull
  public final TextView walkText;

  protected BusPassageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ConstraintLayout infoLayout, ImageView infoIcon,
      ConstraintLayout departureLayout, TextView departureText, ConstraintLayout arrivalLayout,
      ConstraintLayout durationLayout, ImageView durationIcon, TextView durationText,
      TextView stopText, ConstraintLayout stopLayout, ConstraintLayout walkLayout, TextView walkText,
      ConstraintLayout timeLayout, ImageView timeIcon) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.infoLayout = infoLayout;
    this.infoIcon = infoIcon;
    this.departureLayout = departureLayout;
    this.departureText = departureText;
    this.arrivalLayout = arrivalLayout;
    this.durationLayout = durationLayout;
    this.durationIcon = durationIcon;
    this.durationText = durationText;
    this.stopText = stopText;
    this.stopLayout = stopLayout;
    this.walkLayout = walkLayout;
    this.walkText = walkText;
    this.timeLayout = timeLayout;
    this.timeIcon = timeIcon;
  }
}
