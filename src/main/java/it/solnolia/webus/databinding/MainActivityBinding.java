/*
 * Declares the view references of a main activity layout for Android data binding: a view pager, a
 * floating add button, four icons, two texts, a guideline and two constraint layouts. It has no
 * bindable variables. The protected constructor passes the binding component, root and local field
 * count to ViewDataBinding, then stores each view in a final field. The views arrive in a
 * different order from the field declarations, so a subclass must supply them by position.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MainActivityBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView bottomIcon;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ViewPager viewPager;

  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView topIcon, ImageView bottomIcon, ViewPager viewPager,
      Guideline guideline, ImageView leftIcon, ImageView rightIcon, FloatingActionButton addButton,
      ConstraintLayout bottomLayout, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.topIcon = topIcon;
    this.bottomIcon = bottomIcon;
    this.viewPager = viewPager;
    this.guideline = guideline;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.addButton = addButton;
    this.bottomLayout = bottomLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
