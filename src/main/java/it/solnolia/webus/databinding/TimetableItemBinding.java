/*
 * Exposes the five views of the item_orario row layout and declares two bindable values, a
 * LineTimeEntry and an OnTimeClickListener, which a concrete subclass assigns and binds. inflate
 * loads that layout and casts the resulting binding to this type, so the layout and this class
 * must stay paired.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import it.solnolia.webus.R;
import it.solnolia.webus.lists.adapter.TimetableAdapter.OnTimeClickListener;
import it.solnolia.webus.timetable.LineTimeEntry;

public abstract class TimetableItemBinding extends androidx.databinding.ViewDataBinding {
      @NonNull
      public final android.widget.ImageView iconView;
      @NonNull
      public final android.widget.TextView nameText;
      @NonNull
      public final android.widget.TextView codeText;
      @NonNull
      public final android.widget.TextView timeText;
      @NonNull
      public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * Both values are protected so the implementing subclass can read them while binding; only the
   * item has a public getter.
   */
  @Bindable
  protected LineTimeEntry mItem;
  @Bindable
  protected OnTimeClickListener mListener;

  /**
   * Views are stored by position; the three TextViews are adjacent, so swapping them compiles but
   * shows the wrong text in each field.
   */
  protected TimetableItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView iconView, android.widget.TextView nameText
      , android.widget.TextView codeText, android.widget.TextView timeText
      , androidx.constraintlayout.widget.ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.nameText = nameText;
    this.codeText = codeText;
    this.timeText = timeText;
    this.rootLayout = rootLayout;
  }
  public abstract void setItem(@Nullable LineTimeEntry item);
  /**
   * Returns mItem directly, which is null until a value is held.
   */
  @Nullable
  public LineTimeEntry getItem() {
    return mItem;
  }
  public abstract void setListener(@Nullable OnTimeClickListener listener);
  /**
   * Delegates with the default binding component, sparing callers the deprecated overload.
   */
  @NonNull
  public static TimetableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * The cast holds only while the binding built for R.layout.item_orario is this class; a mismatch
   * throws ClassCastException at inflate time.
   */
  @NonNull
  @Deprecated
  public static TimetableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (TimetableItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_orario, root, attachToRoot, bindingComponent);
  }
}
