/*
 * Fills one bus passage row from a BusPassage and a RouteColor and routes two clicks to a
 * BusPassageCallbacks. setItem, setListener and setLabels store into mLineInfo, mStop and
 * mArrival, set dirty bits 0x1, 0x2 and 0x4, and request a rebind; invalidateAll sets 0x8.
 * executeBindings writes item-derived values under mask 0x9 and label colours under 0xc. The click
 * handler reads mStop and mLineInfo only when a click arrives.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;

import it.solnolia.webus.R;
import it.solnolia.webus.binding.CardBindingKt;
import it.solnolia.webus.binding.TextBindingKt;
import it.solnolia.webus.callbacks.BusPassageCallbacks;
import it.solnolia.webus.database.room.data.model.RouteColor;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.model.passage.BusPassage;
import it.solnolia.webus.model2.RealtimeStop;

/**
 * Binds one BusPassage, its BusPassageCallbacks and its RouteColor labels to the item views. It
 * implements ClickHandler so both ClickListener instances report back to _internalCallbackOnClick with their
 * source id.
 */
public class ItemBusPassageNewBindingImpl extends RouteItemBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The barrier carries no binding tag, so it is found by id and placed in slot 13 of the
        // 14-slot array. That is also why it is the one view not given setTag(null) below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 13);
    }
    // views
    @NonNull
    private final CardView cardView2;
    @Nullable
    private final View.OnClickListener mClickCallback1;
    @Nullable
    private final View.OnClickListener mClickCallback2;

    public ItemBusPassageNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemBusPassageNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is kept here as cardView2, and the other slots are handed to the superclass by
        // parameter position. Reordering this list would cast the wrong views.
        super(bindingComponent, root, 0
            , (Barrier) bindings[13]
            , (TextView) bindings[12]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[9]
            , (TextView) bindings[10]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (MaterialCardView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[11]
            );
        this.subtitleText.setTag(null);
        this.itemLayout.setTag(null);
        this.statusIcon.setTag(null);
        this.statusText.setTag(null);
        this.trailingIcon.setTag(null);
        this.timeText.setTag(null);
        this.durationText.setTag(null);
        this.badgeIcon.setTag(null);
        this.titleText.setTag(null);
        this.cardView.setTag(null);
        this.badgeText.setTag(null);
        this.leadingIcon.setTag(null);
        this.cardView2 = (CardView) bindings[6];
        this.cardView2.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback1 = new ClickListener(this, 1);
        mClickCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Source 1 only requires a listener, so onPassageClick can receive a null item.
        if (sourceId == 1) {
            BusPassageCallbacks listener = mStop;
            BusPassage item = mLineInfo;
            if (listener != null) {
                listener.onPassageClick(item);
            }
        } else if (sourceId == 2) {
            BusPassageCallbacks listener = mStop;
            BusPassage item = mLineInfo;
            // Source 2 also requires an item, because it reads the notices, route id and agency id
            // from it.
            if (listener != null && item != null) {
                listener.onNoticesClicked(item.getNotices(), item.getRoute_id(), item.getAgency_id());
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x8, which both masks used in executeBindings
                // (0x9 and 0xc) include, so every view is rewritten.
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
        // Each id matches the one that the corresponding setter passes to notifyPropertyChanged.
        // Unknown ids return false.
        if (25 == variableId) {
            setItem((BusPassage) variable);
        }
        else if (3 == variableId) {
            setListener((BusPassageCallbacks) variable);
        }
        else if (31 == variableId) {
            setLabels((RouteColor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable BusPassage Item) {
        this.mLineInfo = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setListener(@Nullable BusPassageCallbacks Listener) {
        // Bit 0x2 is tested by neither 0x9 nor 0xc, so a new listener rewrites no view. The click
        // callbacks pick it up from mStop when a click happens.
        this.mStop = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setLabels(@Nullable RouteColor Labels) {
        this.mArrival = Labels;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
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
            // Copy-and-clear under the lock, so bits set by a setter during this pass survive for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BusPassage item = mLineInfo;
        RouteColor labels = mArrival;
        String itemAccessibilityInfo;
        String itemTimeText;
        boolean tripIdNotNull;
        Drawable statusDrawable;
        int statusTextColor;
        String statusString;
        String nextStopName;
        int nextStopVisibility;
        int accessibilityTextVisibility;
        int countVisibility;
        int statusIconTint;
        boolean hasCount;
        Drawable accessibilityDrawable;
        String countString;
        int cardBackgroundColor;
        String itemTripId;
        String itemRouteName;

        // Runs when the item changed (0x1) or on a full invalidate (0x8). A null item yields
        // false, null and zero values, so its views fall back to scheduled styling, hidden extras
        // and a non-clickable row.
        if ((dirtyFlags & 0x9L) != 0) {
            Boolean itemAccessible;
            int itemCount;
            RealtimeStop itemNextStop;
            boolean itemRealtime;
            if (item != null) {
                itemAccessible = item.getPedana();
                itemAccessibilityInfo = item.getBus_id();
                itemRouteName = item.getRoute_short_name();
                itemCount = item.getNumNotices();
                itemTripId = item.getTrip_id();
                itemTimeText = item.getFormattedStopTime(getRoot().getContext());
                itemNextStop = item.getLast_stop();
                itemRealtime = item.getRealtime();
            }
            else {
                itemRealtime = false;
                itemAccessible = null;
                itemAccessibilityInfo = null;
                itemTimeText = null;
                itemRouteName = null;
                itemCount = 0;
                itemTripId = null;
                itemNextStop = null;
            }
            if((dirtyFlags & 0x9L) != 0) {
                // These bits only record which branch each condition took. Of all of them, only
                // 0x20000 (trip id present) is read again, when tripIdNotEmpty is computed.
                if(itemRealtime) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                }
            }
            // safeUnbox turns a null getPedana() result into false, so an unknown value is shown
            // as not accessible, with its bus id text hidden.
            boolean accessible = ViewDataBinding.safeUnbox(itemAccessible);
            // Example: getNumNotices() of 3 gives hasCount true and countString "3". A count of 0
            // hides badgeIcon and titleText and disables the cardView click.
            hasCount = itemCount > 0;
            countString = String.valueOf(itemCount);
            tripIdNotNull = itemTripId != null;
            boolean nextStopNotNull = itemNextStop != null;

            // A realtime item gets ic_wifi_black_24dp, a green_050 card background, green_900 text
            // and tint, and the realtime_bus_realTime string. Otherwise it gets ic_access_time,
            // yellow_050, yellow_900 and realtime_bus_scheduled.
            statusDrawable = AppCompatResources.getDrawable(trailingIcon.getContext(),
                    itemRealtime ? R.drawable.ic_wifi_black_24dp : R.drawable.ic_access_time);
            cardBackgroundColor = itemRealtime ?
                    getColorFromResource(cardView2, R.color.green_050)
                    : getColorFromResource(cardView2, R.color.yellow_050)
            ;
            statusTextColor = itemRealtime ?
                    getColorFromResource(timeText, R.color.green_900)
                    : getColorFromResource(timeText, R.color.yellow_900)
            ;
            statusString = timeText.getResources()
                    .getString(itemRealtime ? R.string.realtime_bus_realTime : R.string.realtime_bus_scheduled);
            statusIconTint = itemRealtime ?
                    getColorFromResource(trailingIcon, R.color.green_900)
                    : getColorFromResource(trailingIcon, R.color.yellow_900)
            ;

            if((dirtyFlags & 0x9L) != 0) {
                if(accessible) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(hasCount) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(tripIdNotNull) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(nextStopNotNull) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }

            // Only the stop name of getLast_stop() is shown. With no last stop, both statusIcon
            // and statusText are GONE.
            nextStopName = itemNextStop != null ? itemNextStop.getStopName() : null;
            accessibilityTextVisibility = accessible ? View.VISIBLE : View.GONE;
            accessibilityDrawable = AppCompatResources.getDrawable(leadingIcon.getContext(),
                    accessible ? R.drawable.ic_accessible_round : R.drawable.ic_not_accessible_round);
            countVisibility = hasCount ? View.VISIBLE : View.GONE;
            nextStopVisibility = nextStopNotNull ? View.VISIBLE : View.GONE;
        }
        else {
            // These values exist for definite assignment only. Every write that uses them sits
            // behind the same 0x9 test, so they never reach a view.
            hasCount = false;
            statusTextColor = 0;
            statusString = null;
            nextStopName = null;
            nextStopVisibility = 0;
            countString = null;
            itemAccessibilityInfo = null;
            itemTripId = null;
            accessibilityTextVisibility = 0;
            itemTimeText = null;
            statusDrawable = null;
            countVisibility = 0;
            statusIconTint = 0;
            cardBackgroundColor = 0;
            accessibilityDrawable = null;
            itemRouteName = null;
            tripIdNotNull = false;
        }

        String labelsBackgroundColor = null;
        String labelsBorderColor = null;
        String labelsTextColor = null;
        // Labels are read on a label change (0x4) or a full invalidate (0x8). With null labels,
        // all three colour strings stay null and are still passed to the apply helpers below.
        if ((dirtyFlags & 0xcL) != 0 && labels != null) {
            labelsBackgroundColor = labels.getBackgroundColor();
            labelsBorderColor = labels.getBorderColor();
            labelsTextColor = labels.getTextColor();
        }

        // the item is clickable only with a non-empty trip id
        boolean tripIdNotEmpty = (dirtyFlags & 0x20000L) != 0 && !"".equals(itemTripId);
        boolean itemClickable = false;
        if ((dirtyFlags & 0x9L) != 0) {
            itemClickable = tripIdNotNull ? tripIdNotEmpty : false;
        }

        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, itemAccessibilityInfo);
            this.subtitleText.setVisibility(accessibilityTextVisibility);
            // Focusability and the click listener use the same flag, so a row that cannot be
            // clicked also cannot take focus.
            this.itemLayout.setFocusable(itemClickable);
            ViewBindingAdapter.setOnClick(this.itemLayout, mClickCallback1, itemClickable);
            this.statusIcon.setVisibility(nextStopVisibility);
            TextViewBindingAdapter.setText(this.statusText, nextStopName);
            this.statusText.setVisibility(nextStopVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.trailingIcon, statusDrawable);
            TextViewBindingAdapter.setText(this.timeText, statusString);
            this.timeText.setTextColor(statusTextColor);
            TextViewBindingAdapter.setText(this.durationText, itemTimeText);
            this.badgeIcon.setVisibility(countVisibility);
            TextViewBindingAdapter.setText(this.titleText, countString);
            this.titleText.setVisibility(countVisibility);
            // The notice card is focusable and clickable exactly when the notice count is shown.
            this.cardView.setFocusable(hasCount);
            ViewBindingAdapter.setOnClick(this.cardView, mClickCallback2, hasCount);
            TextViewBindingAdapter.setText(this.badgeText, itemRouteName);
            ImageViewBindingAdapter.setImageDrawable(this.leadingIcon, accessibilityDrawable);
            this.cardView2.setCardBackgroundColor(cardBackgroundColor);
            // ImageView.setImageTintList exists only from API 21, so older builds get no status
            // tint from this binding.
            if(getBuildSdkInt() >= 21) {
                this.trailingIcon.setImageTintList(Converters.convertColorToColorStateList(statusIconTint));
            }
        }
        // Label colours style cardView and badgeText, while the item only sets cardView2's
        // background, so the two masks never write the same property.
        if ((dirtyFlags & 0xcL) != 0) {
            CardBindingKt.applyCardBackgroundColor(this.cardView, labelsBackgroundColor);
            CardBindingKt.applyStrokeColor(this.cardView, labelsBorderColor);
            TextBindingKt.applyTextColor(this.badgeText, labelsTextColor);
        }
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x8. That
     * way hasPendingBindings reports true from the start.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
