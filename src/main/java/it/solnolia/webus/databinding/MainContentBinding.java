/*
 * Declares the views of a main content layout for Android data binding, namely an app bar, logo
 * and close images, a results list, a container and two texts. It also declares two bindable
 * variables, an AvvisiViewModel and an AvvisiCallback. The constructor only records the view
 * references once ViewDataBinding is initialised. A concrete subclass implements the two setters
 * that store the variables and drive the views.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import it.solnolia.webus.ui.avvisi.AvvisiCallback;
import it.solnolia.webus.viewmodel.AvvisiViewModel;

public abstract class MainContentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected AvvisiViewModel detailsModel;

  @Bindable
  protected AvvisiCallback searchModel;

  protected MainContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView logoImage, RecyclerView resultsList, ImageView closeImage,
      ConstraintLayout container, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.logoImage = logoImage;
    this.resultsList = resultsList;
    this.closeImage = closeImage;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Implementations receive the value bound to the detailsModel variable, which may be null.
   */
  public abstract void setDetailsModel(@Nullable AvvisiViewModel detailsModel);

  /**
   * Implementations receive the value bound to the searchModel variable, which may be null.
   */
  public abstract void setSearchModel(@Nullable AvvisiCallback searchModel);
}
