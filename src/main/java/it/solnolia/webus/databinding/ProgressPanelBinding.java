/*
 * Holds direct references to the views of a progress panel layout, so callers reach them without
 * lookups. Each reference is set once in the constructor and kept in a final field: two constraint
 * layouts, a button, an icon, two progress bars and two text views.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressPanelBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionsLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ProgressBar secondaryProgress;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Hands the binding component, root view and observed-field count to the base class first, then
   * stores each view argument in its matching field in the order given.
   */
  protected ProgressPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionsLayout, Button actionButton, ImageView iconImage,
      ProgressBar loadingProgress, ProgressBar secondaryProgress, ConstraintLayout contentLayout,
      TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsLayout = actionsLayout;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.loadingProgress = loadingProgress;
    this.secondaryProgress = secondaryProgress;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
