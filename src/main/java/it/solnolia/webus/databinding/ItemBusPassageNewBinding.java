/*
 * Abstract binding for the item_bus_passage_new layout. It keeps final references to the row's
 * views and declares three bindable variables: a BusPassageCallbacks, a BusPassage and a
 * RouteColor. Callers create it through inflate, which hands the layout id to
 * ViewDataBinding.inflateInternal, and then supply values through the abstract setters. The
 * getters simply return the protected fields.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks.BusPassageCallbacks;
import it.solnolia.webus.database.room.data.model.RouteColor;
import it.solnolia.webus.model.passage.BusPassage;

public abstract class ItemBusPassageNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout passageLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ConstraintLayout accessLayout;

  @NonNull
  public final ImageView accessIcon;

  @NonNull
  public final TextView accessText;

  @NonNull
  public final ImageView busIcon;

  @NonNull
  public final TextView lineName;

  @NonNull
  public final TextView destination;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView subtitle;

  /**
   * These protected fields are what the getters return. Nothing here assigns them, so each stays
   * null until a subclass writes it.
   */
  @Bindable
  protected BusPassageCallbacks listener;

  @Bindable
  protected BusPassage item;

  @Bindable
  protected RouteColor labels;

  /**
   * The constructor only stores the views it is given. They must arrive already cast and in this
   * parameter order, because every parameter is assigned by position to the matching field.
   */
  protected ItemBusPassageNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutRoot, Guideline guideline, ConstraintLayout passageLayout,
      TextView timeText, ImageView statusIcon, ConstraintLayout accessLayout, ImageView accessIcon,
      TextView accessText, ImageView busIcon, TextView lineName, TextView destination,
      ImageView arrowIcon, TextView durationText, MaterialCardView card, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.guideline = guideline;
    this.passageLayout = passageLayout;
    this.timeText = timeText;
    this.statusIcon = statusIcon;
    this.accessLayout = accessLayout;
    this.accessIcon = accessIcon;
    this.accessText = accessText;
    this.busIcon = busIcon;
    this.lineName = lineName;
    this.destination = destination;
    this.arrowIcon = arrowIcon;
    this.durationText = durationText;
    this.card = card;
    this.subtitle = subtitle;
  }

  /**
   * Convenience overload that uses the default DataBindingComponent. The root and attachToRoot
   * arguments carry the usual LayoutInflater meaning.
   */
  @NonNull
  public static ItemBusPassageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller pass an explicit component; the layout id is fixed to item_bus_passage_new.
   */
  @Deprecated
  @NonNull
  public static ItemBusPassageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBusPassageNewBinding>inflateInternal(inflater, R.layout.item_bus_passage_new, root, attachToRoot, component);
  }

  /**
   * All three setters are abstract, so each concrete binding decides how a new value reaches the
   * views.
   */
  public abstract void setListener(@Nullable BusPassageCallbacks listener);

  public abstract void setItem(@Nullable BusPassage item);

  public abstract void setLabels(@Nullable RouteColor labels);

  @Nullable
  public BusPassageCallbacks getListener() {
    return listener;
  }

  @Nullable
  public BusPassage getItem() {
    return item;
  }

  @Nullable
  public RouteColor getLabels() {
    return labels;
  }
}
