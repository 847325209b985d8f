/*
 * Declares the binding for one favourite-stop list item, holding its views in final fields that
 * the constructor sets once. It also holds two bindable values, a ViewHolderCallback and a
 * StopBase, whose setters a concrete subclass provides. The static inflate methods inflate
 * R.layout.item_favourite_stop and return its binding.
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

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.data.model.StopBase;
import it.solnolia.webus.callbacks2.ViewHolderCallback;

public abstract class ItemFavouriteStopBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView distanceText;

  @Bindable
  protected ViewHolderCallback mViewModel;

  @Bindable
  protected StopBase mFavouriteStop;

  /**
   * _localFieldCount tells the base class how many observables the subclass will track.
   */
  protected ItemFavouriteStopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, Guideline guideline, ConstraintLayout container, TextView nameText,
      TextView timeText, TextView distanceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.guideline = guideline;
    this.container = container;
    this.nameText = nameText;
    this.timeText = timeText;
    this.distanceText = distanceText;
  }

  public abstract void setViewModel(@Nullable ViewHolderCallback viewModel);

  public abstract void setFavouriteStop(@Nullable StopBase favouriteStop);

  @NonNull
  public static ItemFavouriteStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The app's default DataBindingComponent is used when the caller gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFavouriteStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root, as with LayoutInflater.
    return ViewDataBinding.<ItemFavouriteStopBinding>inflateInternal(inflater, R.layout.item_favourite_stop, root, attachToRoot, component);
  }
}
