/*
 * Declares the itinerary sheet's binding: four view fields, no variables, and two inflate helpers.
 * The helpers build it from the bottom_sheet_itineraries layout through DataBindingUtil.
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
 * Binding for bottom_sheet_itineraries, the planner sheet that pages through the found
 * itineraries. It has no variables: the planner screen fills the pager and the page text.
 */
public abstract class BottomSheetItinerariesBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView bottomSheetItinerariesCardView;

  /**
   * A plain View rather than a widget; BottomSheetItinerariesBindingImpl finds it by id instead of
   * by binding tag.
   */
  @NonNull
  public final android.view.View bottomSheetItinerariesHandleView;

  @NonNull
  public final android.widget.TextView bottomSheetItinerariesPageTextView;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 bottomSheetItinerariesViewPager;

  /**
   * The four views are matched by position; the local field count comes from the subclass.
   */
  protected BottomSheetItinerariesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView bottomSheetItinerariesCardView,
      android.view.View bottomSheetItinerariesHandleView,
      android.widget.TextView bottomSheetItinerariesPageTextView,
      androidx.viewpager2.widget.ViewPager2 bottomSheetItinerariesViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetItinerariesCardView = bottomSheetItinerariesCardView;
    this.bottomSheetItinerariesHandleView = bottomSheetItinerariesHandleView;
    this.bottomSheetItinerariesPageTextView = bottomSheetItinerariesPageTextView;
    this.bottomSheetItinerariesViewPager = bottomSheetItinerariesViewPager;
  }

  @NonNull
  public static BottomSheetItinerariesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetItinerariesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates bottom_sheet_itineraries and returns the binding DataBindingUtil
    // builds for that layout, cast to this type.
    return ViewDataBinding.<BottomSheetItinerariesBinding>inflateInternal(inflater, R.layout.bottom_sheet_itineraries, root, attachToRoot, component);
  }

}
