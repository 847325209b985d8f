/*
 * Binds one bus stop to a row layout, showing the stop's name and its formatted departure time in
 * two text views. setBusStop stores the stop, sets dirty bit 0x1 and asks for a rebind, while
 * invalidateAll sets bit 0x2 instead. executeBindings then takes and clears the flags under the
 * instance lock. If either bit is set, it reads the stop and writes both text views. The
 * constructor ends with invalidateAll, so the first rebind fills the views even before any stop is
 * set.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Place;

public class ItineraryExtendedBusLegStopBinding extends ItemExtendedBusLegStopBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the guideline and the dot image are looked up by id, in slots 3 and 4 of the five-slot
    // array. Slots 0 to 2 are read below as the root layout and the two text views.
    sViewsWithIds.put(R.id.item_itinerary_extended_bus_leg_stop_guideline, 3);
    sViewsWithIds.put(R.id.item_itinerary_extended_bus_leg_stop_dot_imageView, 4);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout busLegLayout;
  /**
   * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
   * any binding runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItineraryExtendedBusLegStopBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItineraryExtendedBusLegStopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[2]
      , (android.widget.ImageView) bindings[4]
      , (androidx.constraintlayout.widget.Guideline) bindings[3]
      , (android.widget.TextView) bindings[1]
      );
    this.stopTimeTextView.setTag(null);
    this.stopNameTextView.setTag(null);
    this.busLegLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.busLegLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The flags are assigned rather than OR'ed, so a pending 0x1 is dropped. This is harmless
        // because executeBindings treats 0x1 and 0x2 alike through the 0x3 mask.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 14 is handled; any other id leaves the binding untouched and returns false.
    if (14 == variableId) {
      setBusStop((Place) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setBusStop(@Nullable Place BusStop) {
    this.mBusStop = BusStop;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Fires the same id 14 that setVariable routes here, so listeners on that property see the
    // change.
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String stopTime = null;
    Place busStop = mBusStop;
    java.lang.String busStopName = null;
    java.lang.Long busStopDeparture = null;

    // True when the stop changed (0x1) or everything was invalidated (0x2); with flags at 0,
    // nothing is read or written.
    if ((dirtyFlags & 0x3L) != 0) {
      // read busStop != null
      boolean busStopJavaLangObjectNull = (busStop) != (null);

      if (busStopJavaLangObjectNull) {
        // read busStop.departure
        busStopDeparture = busStop.getDeparture();
        // read busStop.name
        busStopName = busStop.getName();
      }
      // read safeUnbox(busStop.departure)
      long busStopDepartureJavaLangObjectNullSafeSafeUnboxBusStopDeparture = 0L;
      // With no stop or a null departure, safeUnbox yields 0, so formatTime still runs with 0 and
      // the root view's context while the name stays null.
      busStopDepartureJavaLangObjectNullSafeSafeUnboxBusStopDeparture = safeUnbox(busStopDeparture);


      // read it.solnolia.webus.ui.trip.TripTextKt.formatTime(safeUnbox(busStop.departure), getRoot().getContext(), false)
      stopTime = it.solnolia.webus.ui.trip.TripTextKt.formatTime(busStopDepartureJavaLangObjectNullSafeSafeUnboxBusStopDeparture, getRoot().getContext(), false);
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stopTimeTextView, stopTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stopNameTextView, busStopName);
    }
  }
}
