/*
 * Declares the binding for the expanded itinerary item. It holds an expanded container view, two
 * RecyclerViews and a bindable Itinerary that getItinerary returns and setItinerary sets in a
 * subclass. The static inflate overloads create it from R.layout.item_itinerary_expanded.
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
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Itinerary;

public abstract class ItemItineraryExpandedBinding extends ViewDataBinding {
  @NonNull
  public final View mExpandedView;

  @NonNull
  public final RecyclerView mLegsRecyclerView;

  @Bindable
  protected Itinerary mItinerary;

  @NonNull
  public final RecyclerView mSecondaryRecyclerView;

  protected ItemItineraryExpandedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View expandedView, RecyclerView legsRecyclerView, RecyclerView secondaryRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mExpandedView = expandedView;
    this.mLegsRecyclerView = legsRecyclerView;
    this.mSecondaryRecyclerView = secondaryRecyclerView;
  }

  public abstract void setItinerary(@Nullable Itinerary itinerary);

  @Nullable
  public Itinerary getItinerary() {
    // Returns mItinerary as currently held, which is null until something assigns it.
    return mItinerary;
  }

  @NonNull
  public static ItemItineraryExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemItineraryExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching it only when attachToRoot is true, and returns the
    // binding made for it.
    return ViewDataBinding.<ItemItineraryExpandedBinding>inflateInternal(inflater, R.layout.item_itinerary_expanded, root, attachToRoot, component);
  }
}
