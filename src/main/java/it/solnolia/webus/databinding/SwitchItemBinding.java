/*
 * Binds a switch's checked state to the allowSpecialRoutes flag of a TripOptions value.
 * setToggleState stores the options, sets dirty bit 0x1 and requests a rebind, and invalidateAll
 * sets bit 0x2. executeBindings takes and clears the flags under the instance lock and, if either
 * bit is set, checks or unchecks the switch. The constructor ends with invalidateAll, so the
 * switch is set on the first pass.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.trip.TripOptions;

public class SwitchItemBinding extends SwitchItemBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No view is looked up by id; the two-slot array from mapBindings holds the root layout at 0
    // and the switch at 1.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout layout;
  @NonNull
  private final android.widget.Switch switchView;
  private long mDirtyFlags = 0xffffffffffffffffL;

  public SwitchItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private SwitchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      );
    this.layout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.layout.setTag(null);
    this.switchView = (android.widget.Switch) bindings[1];
    this.switchView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Only id 47 is handled; other ids return false without changing anything.
    if (47 == variableId) {
      setToggleState((TripOptions) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * Not an override, so this setter is declared here. Id 47 is notified so listeners of that
   * property learn of the change.
   */
  public void setToggleState(@Nullable TripOptions ToggleState) {
    this.mToggleState = ToggleState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(47);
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
    boolean toggleStateAllowSpecialRoutes = false;
    TripOptions toggleState = mToggleState;

    // Runs for a changed value (0x1) or a full invalidation (0x2); otherwise the switch keeps its
    // current state.
    if ((dirtyFlags & 0x3L) != 0) {
      // read toggleState != null
      boolean toggleStateJavaLangObjectNull = (toggleState) != (null);


      // read toggleState != null ? toggleState.allowSpecialRoutes : false
      toggleStateAllowSpecialRoutes = toggleStateJavaLangObjectNull ? toggleState.getAllowSpecialRoutes() : false;
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchView, toggleStateAllowSpecialRoutes);
    }
  }
}
