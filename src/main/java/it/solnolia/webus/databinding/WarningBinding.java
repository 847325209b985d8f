/*
 * Abstract binding for the walking-step warning layout: it carries a warning string and a Severity
 * as bindable variables, has no view references, and offers inflate helpers tied to that one
 * layout.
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
import it.solnolia.webus.model.Severity;

public abstract class WarningBinding extends ViewDataBinding {
  @Bindable
  protected String mWarningText;

  @Bindable
  protected Severity mWarningViewModel;

  /**
   * With no view fields, only the root and the observed-field count reach the base class.
   */
  protected WarningBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setWarningText(@Nullable String warningText);

  public abstract void setWarningViewModel(@Nullable Severity warningViewModel);

  @NonNull
  public static WarningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WarningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so this always inflates item_extended_walk_leg_step_warning and
    // returns it typed as WarningBinding.
    return ViewDataBinding.<WarningBinding>inflateInternal(inflater, R.layout.item_extended_walk_leg_step_warning, root, attachToRoot, component);
  }
}
