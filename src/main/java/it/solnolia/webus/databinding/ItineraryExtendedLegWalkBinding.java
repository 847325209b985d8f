/*
 * Binds a walking leg of an itinerary to an expandable list row. setExpanded and setWalk each set
 * their own dirty bit and request a rebind. executeBindings then recomputes only the values whose
 * bits are set: the expanded flag controls the visibility of the detail views and the rotation of
 * the end icon, and the walk leg supplies the duration text through TripTextKt.getWalkText.
 * invalidateAll sets bit 0x8, which is part of both masks, so the first pass binds everything.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Leg;
import it.solnolia.webus.ui.trip.TripTextKt;

public class ItineraryExtendedLegWalkBinding extends ExtendedLegWalkItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These containers have ids but no expressions, so they take slots 7 to 9 of the 10-element
    // bindings array. Slot 0 is the root layout.
    sViewsWithIds.put(R.id.item_itinerary_extended_leg_walk_graphics_constraintLayout, 7);
    sViewsWithIds.put(R.id.item_itinerary_extended_leg_walk_info_constraintLayout, 8);
    sViewsWithIds.put(R.id.item_itinerary_extended_leg_walk_intermediate_steps_clickable_constraintLayout, 9);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Stays -1 until invalidateAll. Bit 0x1 means expanded changed, 0x4 means walk changed and 0x8
   * means a full rebind.
   */
  private long mDirtyFlags = -1L;

  public ItineraryExtendedLegWalkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ItineraryExtendedLegWalkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[6]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[5]
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
        , (ConstraintLayout) bindings[7]
        , (ConstraintLayout) bindings[8]
        , (ConstraintLayout) bindings[9]
        , (RecyclerView) bindings[3]
        );
    this.arrowIcon.setTag(null);
    this.startIcon.setTag(null);
    this.legContainer.setTag(null);
    this.endIcon.setTag(null);
    this.durationText.setTag(null);
    this.stepsList.setTag(null);
    // The root layout is not among the superclass's view parameters, so it is kept here so that
    // its tag can be cleared.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
    // 13, 18 and 20 are the generated ids for expanded, leg and walk. Any other id returns false.
    if (13 == variableId) {
      setExpanded((Boolean) variable);
    }
    else if (18 == variableId) {
      setLeg((Itinerary) variable);
    }
    else if (20 == variableId) {
      setWalk((Leg) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setExpanded(@Nullable Boolean Expanded) {
    this.mExpanded = Expanded;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  @Override
  public void setLeg(@Nullable Itinerary Leg) {
    this.mLeg = Leg;
  }
  @Override
  public void setWalk(@Nullable Leg Walk) {
    this.mWalk = Walk;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never causes a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, so a setter called during binding sets a
    // new bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean expanded = this.mExpanded;
    int androidxDatabindingViewDataBindingSafeUnboxExpanded180 = 0;
    boolean androidxDatabindingViewDataBindingSafeUnboxExpanded = false;
    int androidxDatabindingViewDataBindingSafeUnboxExpandedViewVISIBLEViewGONE = 0;
    Leg walk = this.mWalk;
    String tripTextKtGetWalkTextWalk = null;

    if ((dirtyFlags & 0x9L) != 0) {
        // safeUnbox turns a null Boolean into false, so a row with no expanded value shows
        // collapsed. For example, true gives VISIBLE and 180, while false or null gives GONE and
        // 0.
        androidxDatabindingViewDataBindingSafeUnboxExpanded = ViewDataBinding.safeUnbox(expanded);
        if((dirtyFlags & 0x9L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxExpanded) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
        }
        // read safeUnbox(expanded) ? View.VISIBLE : View.GONE
        androidxDatabindingViewDataBindingSafeUnboxExpandedViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxExpanded ? View.VISIBLE : View.GONE;
        // read safeUnbox(expanded) ? 180 : 0
        androidxDatabindingViewDataBindingSafeUnboxExpanded180 = androidxDatabindingViewDataBindingSafeUnboxExpanded ? 180 : 0;
    }
    // 0xc covers a new walk (0x4) or a full rebind (0x8). A change to expanded alone leaves the
    // duration text as it is.
    if ((dirtyFlags & 0xcL) != 0) {
        // read TripTextKt.getWalkText(root.context, walk)
        tripTextKtGetWalkTextWalk = TripTextKt.getWalkText(getRoot().getContext(), walk);
    }

    // The four detail views share one visibility value, so they always appear and disappear
    // together.
    if ((dirtyFlags & 0x9L) != 0) {
        this.arrowIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedViewVISIBLEViewGONE);
        this.startIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedViewVISIBLEViewGONE);
        this.legContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedViewVISIBLEViewGONE);
        this.stepsList.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedViewVISIBLEViewGONE);
        // View.setRotation exists from API 11. Below that level the end icon keeps its default
        // orientation.
        if(getBuildSdkInt() >= 11) {
            this.endIcon.setRotation(androidxDatabindingViewDataBindingSafeUnboxExpanded180);
        }
    }
    if ((dirtyFlags & 0xcL) != 0) {
        TextViewBindingAdapter.setText(this.durationText, tripTextKtGetWalkTextWalk);
    }
  }
}
