/*
 * Declares the abstract data-binding class for the item_empty_message layout. It holds the bound
 * EmptyMessage in a bindable field and offers static inflate factories that hand the work to the
 * data-binding runtime, which returns the binding created for that layout.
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
import it.solnolia.webus.model.EmptyMessage;

public abstract class ItemEmptyMessageBinding extends ViewDataBinding {
  @Bindable
  protected EmptyMessage mViewModel;

  protected ItemEmptyMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable EmptyMessage viewModel);

  @NonNull
  public static ItemEmptyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This form uses the process-wide default binding component, so callers only pass the
    // inflater, the parent and the attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEmptyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_empty_message into root, attaching it only when
    // attachToRoot is true, and returns the binding for that layout.
    return ViewDataBinding.<ItemEmptyMessageBinding>inflateInternal(inflater, R.layout.item_empty_message, root, attachToRoot, component);
  }
}
