/*
 * Declares the binding for the item_dev layout. It holds a guideline and two text views, plus a
 * bindable Pair of strings that a subclass applies through setPair.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import kotlin.Pair;

public abstract class ItemDevBinding extends ViewDataBinding {
  @Bindable
  protected Pair<String, String> mPair;

  @NonNull
  public final Guideline mGuideline;

  @NonNull
  public final TextView mFirstTextView;

  @NonNull
  public final TextView mSecondTextView;

  protected ItemDevBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, TextView firstTextView, TextView secondTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mGuideline = guideline;
    this.mFirstTextView = firstTextView;
    this.mSecondTextView = secondTextView;
  }

  public abstract void setPair(@Nullable Pair<String, String> pair);

  @NonNull
  public static ItemDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The three-argument form fills in DataBindingUtil's default component and delegates to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_dev into root, attaching it only when attachToRoot is
    // true, and returns the binding created for that layout.
    return ViewDataBinding.<ItemDevBinding>inflateInternal(inflater, R.layout.item_dev, root, attachToRoot, component);
  }
}
