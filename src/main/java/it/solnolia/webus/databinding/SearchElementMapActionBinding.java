/*
 * Wires a root layout, an icon and a text view into a binding that takes no variables, so it never
 * sets data on its views. The constructor passes the three views to the superclass, clears the
 * root's tag and calls invalidateAll. That sets the single dirty bit 0x1 and requests a rebind.
 * executeBindings only clears the flags, after which hasPendingBindings reports false.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

public class SearchElementMapActionBinding extends MapActionBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The icon and text get slots 1 and 2 by id; slot 0 is the root layout, passed first to the
    // superclass.
    sViewsWithIds.put(R.id.search_element_scegli_mappa_action_icon_imageView, 1);
    sViewsWithIds.put(R.id.search_element_scegli_mappa_action_text_textView, 2);
  }
  private long mDirtyFlags = 0xffffffffffffffffL;

  public SearchElementMapActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private SearchElementMapActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (android.widget.ImageView) bindings[1]
      , (android.widget.TextView) bindings[2]
      );
    this.mapActionLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this binding uses, since it has no variable bits.
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no bindings to apply, clearing the flags is all a rebind does.
        mDirtyFlags = 0;
    }
    // batch finished
  }
}
