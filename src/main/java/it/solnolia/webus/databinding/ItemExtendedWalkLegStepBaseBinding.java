/*
 * Declares the view references and the bindable Step for a walking-step row, and inflates that row
 * from item_extended_walk_leg_step. A concrete subclass implements setStep and fills the views.
 * The inflate methods let callers obtain this base type without naming that subclass.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Step;

public abstract class ItemExtendedWalkLegStepBaseBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final LinearLayout distanceDividerLayout;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final TextView stepText;

  @Bindable
  protected Step step;

  protected ItemExtendedWalkLegStepBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout itemLayout, LinearLayout distanceDividerLayout,
      TextView distanceText, ImageView modeIcon, TextView stepText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.distanceDividerLayout = distanceDividerLayout;
    this.distanceText = distanceText;
    this.modeIcon = modeIcon;
    this.stepText = stepText;
  }

  public abstract void setStep(@Nullable Step step);

  @NonNull
  public static ItemExtendedWalkLegStepBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemExtendedWalkLegStepBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout and returns the binding the library creates for it,
    // typed as this base class.
    return ViewDataBinding.<ItemExtendedWalkLegStepBaseBinding>inflateInternal(inflater, R.layout.item_extended_walk_leg_step, root, attachToRoot, bindingComponent);
  }
}
