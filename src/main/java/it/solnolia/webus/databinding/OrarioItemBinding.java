/*
 * Binds one timetable entry to a clickable row that shows the line name, the formatted stop time,
 * and the direction's stop name with its arrival time. setItem and setListener store their value,
 * set a dirty bit and request a rebind. executeBindings takes and clears those bits, fills the
 * three texts when the entry changed or on a full rebind, and attaches the click callback only on
 * a full rebind. Clicks reach _internalCallbackOnClick through ClickListener, which passes the
 * current entry to the current listener.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import it.solnolia.webus.R;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.lists.adapter.TimetableAdapter.OnTimeClickListener;
import it.solnolia.webus.model2.RealtimeStop;
import it.solnolia.webus.timetable.LineTimeEntry;

public class OrarioItemBinding extends TimetableItemBinding implements ClickListener.ClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The arrow image has an id but no expression, so it takes slot 4 of the 5-element bindings
    // array.
    sViewsWithIds.put(R.id.item_orario_previsto_arrow_imageView, 4);
  }

  @Nullable
  private final View.OnClickListener mcallback1;
  /**
   * Stays -1 until invalidateAll. Bit 0x1 means the listener changed, 0x2 means the item changed
   * and 0x4 means a full rebind.
   */
  private long mDirtyFlags = -1L;

  public OrarioItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private OrarioItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (ConstraintLayout) bindings[0]
        );
    this.nameText.setTag(null);
    this.codeText.setTag(null);
    this.timeText.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    mcallback1 = new ClickListener(this, 1);
    // invalidateAll sets bit 0x4, so the first pass attaches the mcallback1 created just above to
    // the row.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    // 21 and 45 are the generated ids of the listener and item variables. Any other id returns
    // false.
    if (21 == variableId) {
      setListener((OnTimeClickListener) variable);
    }
    else if (45 == variableId) {
      setItem((LineTimeEntry) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setListener(@Nullable OnTimeClickListener Listener) {
    // No view value depends on the listener, because the click callback reads mListener at click
    // time. A new listener therefore takes effect without any view changing.
    this.mListener = Listener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }
  @Override
  public void setItem(@Nullable LineTimeEntry Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(45);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, so a setter called mid-pass leaves a bit
    // for the following pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String directionText = null;
    RealtimeStop direction = null;
    String directiongetStopName = null;
    String itemLineName = null;
    LineTimeEntry item = this.mItem;
    String itemFormatStopTime = null;

    if ((dirtyFlags & 0x6L) != 0) {
            String directionFormattedArrivalTime = null;

            if (item != null) {
                // read item.direction
                direction = item.getDirection();
                // read item.formatStopTime(root.context)
                itemFormatStopTime = item.formatStopTime(getRoot().getContext());
                // read item.lineName
                itemLineName = item.getLineName();
            }

        if(direction != null) {
            // read direction.stopName
            directiongetStopName = direction.getStopName();
            // read direction.getFormattedArrivalTime(root.context)
            directionFormattedArrivalTime = direction.getFormattedArrivalTime(getRoot().getContext());
        }

            // Concatenation turns missing parts into "null". For example, stop Centro arriving at
            // 10:15 gives "Centro (10:15)", while a null entry or direction gives "null (null)".
            directionText = directiongetStopName + " (" + directionFormattedArrivalTime + ")";
    }

    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.nameText, directionText);
        TextViewBindingAdapter.setText(this.codeText, itemLineName);
        TextViewBindingAdapter.setText(this.timeText, itemFormatStopTime);
    }
    // The callback stays fixed after the first pass, since it looks up the listener and item on
    // each click.
    if ((dirtyFlags & 0x4L) != 0) {
        this.rootLayout.setOnClickListener(mcallback1);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int callbackArg_0, View callbackArg_1) {
    // localize variables for thread safety
    OnTimeClickListener listener = this.mListener;
    LineTimeEntry item = this.mItem;
    boolean listenerJavaLangObjectNull = false;

    // listener and item are read once into locals. When no listener is set the click is ignored,
    // and if no item was bound the listener receives null.
    listenerJavaLangObjectNull = (listener) != (null);
    if (listenerJavaLangObjectNull) {
        listener.onTimeClick(item);
    }
  }
}
