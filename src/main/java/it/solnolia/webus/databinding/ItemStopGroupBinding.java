/*
 * Abstract binding base for item_stop_group. It holds the layout's title TextView and stops
 * RecyclerView as final fields, plus a bindable StopGroup that a subclass assigns in setStop.
 * Callers create it through the two inflate methods and read the stored group back through
 * getStop.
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
 * Binding for item_stop_group: the title of a group of stops (favourites or nearby) and the list
 * of its stops. The list is filled by StopGroupAdapter.
 */
public abstract class ItemStopGroupBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView titleTextView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView stopsRecyclerView;

  @Bindable
  protected it.solnolia.webus.data.stops.StopGroup mStop;

  protected ItemStopGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView titleTextView,
      androidx.recyclerview.widget.RecyclerView stopsRecyclerView) {
    // Stores the views a subclass found when mapping the layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTextView = titleTextView;
    this.stopsRecyclerView = stopsRecyclerView;
  }

  /**
   * In ItemStopGroupBindingImpl this setter assigns mStop, raises a dirty bit and schedules a
   * rebind.
   */
  public abstract void setStop(@Nullable it.solnolia.webus.data.stops.StopGroup stop);

  @Nullable
  public it.solnolia.webus.data.stops.StopGroup getStop() {
    return mStop;
  }

  @NonNull
  public static ItemStopGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the app's default DataBindingComponent and defers to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStopGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemStopGroupBinding>inflateInternal(inflater, R.layout.item_stop_group, root, attachToRoot, component);
  }

}
