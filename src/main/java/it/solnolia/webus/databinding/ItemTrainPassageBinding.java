/*
 * Abstract binding base for item_train_passage. It keeps four TextViews and one ImageView from the
 * layout as final fields, plus a bindable TrainPassage that a subclass stores through setPassage.
 * The inflate methods create it from the layout id, and getPassage returns whatever setPassage
 * last stored.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

/**
 * Binding for item_train_passage: departure time, train, destination and status of one train
 * departure.
 */
public abstract class ItemTrainPassageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView itemTrainPassageHourTimeTextView;

  @NonNull
  public final android.widget.TextView itemTrainPassageRouteTextView;

  @NonNull
  public final android.widget.ImageView itemTrainPassageDestinationArrowImageView;

  @NonNull
  public final android.widget.TextView itemTrainPassageDestinationTextView;

  @NonNull
  public final android.widget.TextView itemTrainPassageStatusTextView;

  @Bindable
  protected it.solnolia.webus.network.response.train.TrainPassage mPassage;

  protected ItemTrainPassageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView itemTrainPassageHourTimeTextView,
      android.widget.TextView itemTrainPassageRouteTextView,
      android.widget.ImageView itemTrainPassageDestinationArrowImageView,
      android.widget.TextView itemTrainPassageDestinationTextView,
      android.widget.TextView itemTrainPassageStatusTextView) {
    // The five views arrive in a fixed parameter order: hour, route, arrow image, destination,
    // status. Swapping two TextView arguments in a subclass would still compile but put each view
    // in the wrong field.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTrainPassageHourTimeTextView = itemTrainPassageHourTimeTextView;
    this.itemTrainPassageRouteTextView = itemTrainPassageRouteTextView;
    this.itemTrainPassageDestinationArrowImageView = itemTrainPassageDestinationArrowImageView;
    this.itemTrainPassageDestinationTextView = itemTrainPassageDestinationTextView;
    this.itemTrainPassageStatusTextView = itemTrainPassageStatusTextView;
  }

  /**
   * A subclass decides which views the passage drives; this base class reads none of the passage's
   * fields.
   */
  public abstract void setPassage(@Nullable it.solnolia.webus.network.response.train.TrainPassage passage);

  @Nullable
  public it.solnolia.webus.network.response.train.TrainPassage getPassage() {
    // Null until setPassage has stored a value.
    return mPassage;
  }

  @NonNull
  public static ItemTrainPassageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app's default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainPassageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the generated binding class, so it must remain item_train_passage for
    // the cast to this type to hold.
    return ViewDataBinding.<ItemTrainPassageBinding>inflateInternal(inflater, R.layout.item_train_passage, root, attachToRoot, component);
  }

}
