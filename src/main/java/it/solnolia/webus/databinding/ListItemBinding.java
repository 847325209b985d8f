/*
 * Holds the eight views of a list row as final fields, plus two bindable values, a BusPassage and
 * a RouteColor, that a concrete subclass reads when it fills those views.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import it.solnolia.webus.database.room.data.model.RouteColor;
import it.solnolia.webus.model.passage.BusPassage;

public abstract class ListItemBinding extends androidx.databinding.ViewDataBinding {
      @NonNull
      public final android.widget.TextView labelText;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
      @NonNull
      public final android.widget.ImageView leadingIcon;
      @NonNull
      public final android.widget.TextView subtitleText;
      @NonNull
      public final android.widget.ImageView trailingIcon;
      @NonNull
      public final android.widget.TextView valueText;
      @NonNull
      public final android.widget.TextView detailText;
      @NonNull
      public final android.widget.ImageView statusIcon;
  /**
   * No setter or reader is declared for these values here, so they are reached only through the
   * implementing subclass.
   */
  @Bindable
  protected BusPassage mItem;
  @Bindable
  protected RouteColor mStop;

  /**
   * Arguments are stored exactly as passed. TextViews and ImageViews are interleaved and share
   * types, so a reordered call is not caught at compile time and puts the wrong widget in a field.
   */
  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView labelText, androidx.constraintlayout.widget.ConstraintLayout rootLayout
      , android.widget.ImageView leadingIcon, android.widget.TextView subtitleText
      , android.widget.ImageView trailingIcon, android.widget.TextView valueText
      , android.widget.TextView detailText, android.widget.ImageView statusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.rootLayout = rootLayout;
    this.leadingIcon = leadingIcon;
    this.subtitleText = subtitleText;
    this.trailingIcon = trailingIcon;
    this.valueText = valueText;
    this.detailText = detailText;
    this.statusIcon = statusIcon;
  }
}
