/*
 * Holds five plain View references for a layout with no bound variables, passing the binding
 * component, root and local field count straight to ViewDataBinding.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewGroupBinding extends ViewDataBinding {

  @NonNull
  public final View fifthView;

  @NonNull
  public final View fourthView;

  @NonNull
  public final View secondView;

  @NonNull
  public final View thirdView;

  @NonNull
  public final View topView;

  protected ViewGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View fifthView, View fourthView, View secondView, View thirdView, View topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fifthView = fifthView;
    this.fourthView = fourthView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.topView = topView;
  }
}
