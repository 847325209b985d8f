/*
 * Exposes the four views a navigation screen works with: a map view from the androidmapsextensions
 * library, two constraint-layout containers and a ViewPager. Both inflate overloads end in
 * ViewDataBinding.inflateInternal on R.layout.activity_navigation. The three-argument form
 * supplies DataBindingUtil's default component, while the four-argument form takes one from the
 * caller. The concrete subclass resolves the views and passes them to the protected constructor.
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

/**
 * Binding for activity_navigation: the map, the back button and the bottom sheet paging through
 * the legs of the itinerary being followed.
 */
public abstract class MapViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final com.androidmapsextensions.MapView navMap;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout navigationBackConstraintLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout navigationBottomConstraintLayout;

  /**
   * The binding attaches no adapter, so the pager shows no pages until its owner sets one.
   */
  @NonNull
  public final androidx.viewpager.widget.ViewPager navigationLegsViewPager;

  protected MapViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.androidmapsextensions.MapView navMap,
      androidx.constraintlayout.widget.ConstraintLayout navigationBackConstraintLayout,
      androidx.constraintlayout.widget.ConstraintLayout navigationBottomConstraintLayout,
      androidx.viewpager.widget.ViewPager navigationLegsViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navMap = navMap;
    this.navigationBackConstraintLayout = navigationBackConstraintLayout;
    this.navigationBottomConstraintLayout = navigationBottomConstraintLayout;
    this.navigationLegsViewPager = navigationLegsViewPager;
  }

  @NonNull
  public static MapViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the deprecated overload, so both overloads share a single inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MapViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal binds whatever layout id it is given, so this id must name a layout whose
    // views match this class's constructor.
    return ViewDataBinding.<MapViewPagerBinding>inflateInternal(inflater, R.layout.activity_navigation, root, attachToRoot, component);
  }

}
