/*
 * Binds one itinerary leg to a row that shows the leg's duration as text. setLeg stores the leg,
 * sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings takes
 * and clears the flags under the instance lock. When either bit is set, it formats the duration
 * and writes it to the text view. The constructor ends with invalidateAll, so the first pass runs
 * before any leg is assigned.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Leg;

public class ItineraryLegBinding extends ItemItineraryLegWalkBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the image is found by id, in slot 2 of the three-slot array. Slots 0 and 1 are read
    // below as the root layout and the duration text view.
    sViewsWithIds.put(R.id.item_itinerary_leg_imageView, 2);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout legLayout;
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItineraryLegBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItineraryLegBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[2]
      , (android.widget.TextView) bindings[1]
      );
    this.legDurationTextView.setTag(null);
    this.legLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.legLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending 0x1 with 0x2; both bits lead to the same work in executeBindings,
        // so nothing is lost.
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
    // Any id other than 20 is ignored and reported as not set.
    if (20 == variableId) {
      setLeg((Leg) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setLeg(@Nullable Leg Leg) {
    this.mLeg = Leg;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies with id 20, the id setVariable maps to setLeg.
    notifyPropertyChanged(20);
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
    java.lang.String legTime = null;
    Leg leg = mLeg;
    java.lang.Double legDuration = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // read leg
      boolean legJavaLangObjectNull = (leg) == (null);

      // The empty branch leaves legDuration null when there is no leg.
      if (legJavaLangObjectNull) {
      }
      else {
        // read leg.duration
        legDuration = leg.getDuration();
      }
      // read safeUnbox(leg.duration)
      double legDurationJavaLangObjectNullSafeSafeUnboxLegDuration = 0;
      // A null duration unboxes to 0.0, so formatDuration(0.0, true) runs for a missing leg or
      // duration instead of leaving the text untouched.
      legDurationJavaLangObjectNullSafeSafeUnboxLegDuration = safeUnbox(legDuration);


      // read it.solnolia.webus.ui.trip.TripTextKt.formatDuration(safeUnbox(leg.duration), true)
      legTime = it.solnolia.webus.ui.trip.TripTextKt.formatDuration(legDurationJavaLangObjectNullSafeSafeUnboxLegDuration, true);
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.legDurationTextView, legTime);
    }
  }
}
