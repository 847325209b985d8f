/*
 * Binds one bus passage to a list item: a bus number label, the last stop name, the formatted stop
 * time, and an icon and colours that tell real-time passages from scheduled ones. Setters record
 * changes as bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits, computes every value from the current passage, and writes the views only when bit 0x1 (new
 * passage) or bit 0x4 (full invalidation) is set. Real-time passages get a successDark time and
 * wifi icon; scheduled ones get black text and a clock icon tinted warningDark.
 */
package it.solnolia.webus.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.data.model.RouteColor;
import it.solnolia.webus.model2.RealtimeStop;
import it.solnolia.webus.model.passage.BusPassage;

public class BusPassageItemBinding extends ListItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These two views have ids but no bound values, so they take slots 6 and 7 of the 8-element
    // bindings array that mapBindings fills.
    sViewsWithIds.put(R.id.item_bus_passage_destination_arrow_imageView, 6);
    sViewsWithIds.put(R.id.item_bus_passage_wheelchair_imageView, 7);
  }

  /**
   * Stays -1 until the constructor's invalidateAll replaces it with 0x4. Bit 0x1 means the passage
   * changed and bit 0x4 means a full rebind.
   */
  private long mDirtyFlags = -1L;

  public BusPassageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private BusPassageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts are matched to the ListItemBinding constructor by position, so the bindings
    // indices must follow its parameter order.
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[6]
        , (TextView) bindings[4]
        , (ImageView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (ImageView) bindings[7]
        );
    this.labelText.setTag(null);
    this.rootLayout.setTag(null);
    this.subtitleText.setTag(null);
    this.trailingIcon.setTag(null);
    this.valueText.setTag(null);
    this.detailText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 falls inside the 0x5 mask that executeBindings checks, so the first pass after
        // construction fills every view.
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
    // 25 and 31 are the generated ids of the passage and saved-passage variables. Any other id
    // returns false, which signals that this layout does not declare it.
    if (25 == variableId) {
      setBusPassage((BusPassage) variable);
    }
    else if (31 == variableId) {
      setSavedPassage((RouteColor) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The flag is set under the same lock that executeBindings holds while it copies and clears the
   * flags, so this change is never lost.
   */
  public void setBusPassage(@Nullable BusPassage BusPassage) {
    this.mItem = BusPassage;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  public void setSavedPassage(@Nullable RouteColor SavedPassage) {
    this.mStop = SavedPassage;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable field can trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags together means that a setter running during this pass sets a
    // fresh bit, and that bit leads to another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BusPassage item = this.mItem;
    String busPassageLabelText = null;
    String busPassageLastStopStopName = null;
    String busPassagegetFormattedStopTime = null;
    String busPassageDestination = null;
    Drawable trailingIconDrawable = null;
    int valueTextColor = 0;
    int trailingIconTint = 0;

    if ((dirtyFlags & 0x5L) != 0) {
        String busPassagegetBusId = null;
        RealtimeStop busPassageLastStop = null;
        boolean itemRealtime = false;

            // With a null passage, the texts are cleared and the scheduled colours and clock icon
            // are used. The label is still built, giving "Bus n. null"; with a bus id of 42 it
            // reads "Bus n. 42".
            if (item != null) {
                // read item.busId
                busPassagegetBusId = item.getBus_id();
                // read item.getFormattedStopTime(root.context)
                busPassagegetFormattedStopTime = item.getFormattedStopTime(getRoot().getContext());
                // read item.lastStop
                busPassageLastStop = item.getLast_stop();
                // read item.destination
                busPassageDestination = (item.getLast_stop() != null ? item.getLast_stop().getStopName() : null);
                // read item.realtime
                itemRealtime = item.getRealtime();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemRealtime) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                } else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }

        busPassageLabelText = "Bus n. " + busPassagegetBusId;
            // read itemRealtime ? @color/successDark : @color/black
            valueTextColor = itemRealtime ? ViewDataBinding.getColorFromResource(valueText, R.color.successDark) : ViewDataBinding.getColorFromResource(valueText, R.color.black);
            // read itemRealtime ? @drawable/ic_wifi_black_24dp : @drawable/ic_access_time
            trailingIconDrawable = itemRealtime ? AppCompatResources.getDrawable(trailingIcon.getContext(), R.drawable.ic_wifi_black_24dp) : AppCompatResources.getDrawable(trailingIcon.getContext(), R.drawable.ic_access_time);
            // read itemRealtime ? @color/successDark : @color/warningDark
            trailingIconTint = itemRealtime ? ViewDataBinding.getColorFromResource(trailingIcon, R.color.successDark) : ViewDataBinding.getColorFromResource(trailingIcon, R.color.warningDark);
        // subtitleText and detailText both end up with the last stop's name, and both are null
        // when there is no last stop.
        if(busPassageLastStop != null) {
            // read item.lastStop.stopName
            busPassageLastStopStopName = busPassageLastStop.getStopName();
        }
    }

    // If only other bits are set, no view is written in this pass.
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.labelText, busPassageLabelText);
        TextViewBindingAdapter.setText(this.subtitleText, busPassageLastStopStopName);
        ImageViewBindingAdapter.setImageDrawable(this.trailingIcon, trailingIconDrawable);
        this.trailingIcon.setVisibility(View.VISIBLE);
        TextViewBindingAdapter.setText(this.valueText, busPassagegetFormattedStopTime);
        this.valueText.setTextColor(valueTextColor);
        TextViewBindingAdapter.setText(this.detailText, busPassageDestination);
        // ImageView.setImageTintList exists from API 21, so on older builds the icon keeps its
        // drawable's own colours.
        if(getBuildSdkInt() >= 21) {
            this.trailingIcon.setImageTintList(Converters.convertColorToColorStateList(trailingIconTint));
        }
    }
  }
}
