/*
 * Holds the views of a pager layout (a card, a container, a divider and a ViewPager) as public
 * final fields. It has no bindable variable, so it only gives typed access to those views.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class PagerBinding extends ViewDataBinding  {

  @NonNull
  public final androidx.cardview.widget.CardView mCardView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mContainer;

  @NonNull
  public final View mDivider;

  @NonNull
  public final ViewPager mViewPager;
  /**
   * Receives views already resolved by a subclass and passes the count of observed fields on to
   * ViewDataBinding.
   */
  protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.cardview.widget.CardView cardView, androidx.constraintlayout.widget.ConstraintLayout container
      , View divider, ViewPager viewPager
    ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mCardView = cardView;
    this.mContainer = container;
    this.mDivider = divider;
    this.mViewPager = viewPager;
  }
}
