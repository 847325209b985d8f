/*
 * Declares the splash layout binding, which holds its logo image, its progress bar and a bindable
 * MapViewModel. A subclass supplies setViewModel, which decides how the model drives the views.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.viewmodel.MapViewModel;

public abstract class SplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView mImageView;

  @NonNull
  public final ProgressBar mProgressBar;

  /**
   * Protected so that the subclass can read it during its binding pass.
   */
  @Bindable
  protected MapViewModel mViewModel;

  protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mImageView = imageView;
    this.mProgressBar = progressBar;
  }

  public abstract void setViewModel(@Nullable MapViewModel viewModel);
}
