/*
 * Turns a BusPassage and a RouteColor into the views of a passage row and sends two kinds of click
 * back to a BusPassageCallbacks listener. Each setter stores its variable, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and refreshes only the views that depend on the changed variables. The item drives the
 * texts, icons, status colours and clickability, while the labels drive only the card and
 * route-name colours. The listener is never read during binding, because the click handler reads
 * this.listener and this.item at click time.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds one BusPassage of item_bus_passage_new: route badge coloured by its RouteColor labels,
 * destination (the last stop), time with its realtime or scheduled status, and accessibility. A
 * passage carries no next stop, so that line stays hidden. A click on the row opens the passage
 * and a click on the badge opens the route.
 */
public class ItemBusPassageNewBinding2 extends ItemBusPassageNewBinding implements it.solnolia.webus.listeners.ClickListener.ClickHandler {

    /**
     * There are no included layouts and no views found only by id, so mapBindings finds all 15
     * views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemBusPassageNewBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the tagged views in an array indexed by tag number,
        // which the private constructor casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemBusPassageNewBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts depend on the layout's tag order: slot 0 is the root layout and slot 2 the
        // card, so reordering tags in the layout means reordering these casts.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags that mapBindings used to find each view; setRootTag then ties
        // this binding to root.
        this.layoutRoot.setTag(null);
        this.guideline.setTag(null);
        this.passageLayout.setTag(null);
        this.timeText.setTag(null);
        this.statusIcon.setTag(null);
        this.accessLayout.setTag(null);
        this.accessIcon.setTag(null);
        this.accessText.setTag(null);
        this.busIcon.setTag(null);
        this.lineName.setTag(null);
        this.destination.setTag(null);
        this.arrowIcon.setTag(null);
        this.durationText.setTag(null);
        this.card.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new it.solnolia.webus.listeners.ClickListener(this, 1);
        mCallback2 = new it.solnolia.webus.listeners.ClickListener(this, 2);
        // The first full bind is only requested here, so the views get their values on the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with just bit 0x8, which both the 0xa and 0xc
                // masks in executeBindings include, so the next pass refreshes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, even a listener-only change (0x1) that executeBindings
        // has no branch for.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 3, 25 and 31 map to listener, item and labels; any other id changes nothing and
        // returns false.
        boolean variableSet = true;
        if (3 == variableId) {
            setListener((it.solnolia.webus.callbacks.BusPassageCallbacks) variable);
        }
        else if (25 == variableId) {
            setItem((it.solnolia.webus.model.passage.BusPassage) variable);
        }
        else if (31 == variableId) {
            setLabels((it.solnolia.webus.database.room.data.model.RouteColor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable it.solnolia.webus.callbacks.BusPassageCallbacks Listener) {
        this.listener = Listener;
        synchronized(this) {
            // Bit 0x1 matches neither the 0xa nor the 0xc mask, so a listener-only change updates
            // no view; the click handler simply finds the new listener at the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable it.solnolia.webus.model.passage.BusPassage Item) {
        this.item = Item;
        synchronized(this) {
            // For example, setItem alone leaves flags at 0x2: 0x2 & 0xa = 0x2 refreshes the row,
            // and 0x2 & 0xc = 0 leaves the badge colours as they were.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setLabels(@Nullable it.solnolia.webus.database.room.data.model.RouteColor Labels) {
        this.labels = Labels;
        synchronized(this) {
            // 0x4 & 0xc = 0x4 reapplies the colours, while 0x4 & 0xa = 0 leaves every item-driven
            // view untouched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so no observable field is tracked and no
        // field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a setter called during this pass
            // marks fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        it.solnolia.webus.model.passage.BusPassage item = this.item;
        it.solnolia.webus.database.room.data.model.RouteColor labels = this.labels;
        java.lang.Boolean itemAccessible = null;
        java.lang.String itemAccessibilityInfo = null;
        java.lang.String itemRouteName = null;
        java.lang.String itemDestination = null;
        java.lang.String itemTripId = null;
        java.lang.String itemTimeText = null;
        it.solnolia.webus.model2.RealtimeStop itemNextStop = null;
        java.lang.String itemNextStopName = null;
        boolean itemRealtime = false;
        int itemCount = 0;
        boolean accessible = false;
        boolean hasCount = false;
        boolean itemClickable = false;
        int nextStopVisibility = 0;
        int accessTextVisibility = 0;
        android.graphics.drawable.Drawable statusDrawable = null;
        android.graphics.drawable.Drawable accessDrawable = null;
        java.lang.String statusString = null;
        int statusColor = 0;
        int passageBackgroundColor = 0;

        // 0xa means the item changed (0x2) or everything was invalidated (0x8).
        if ((dirtyFlags & 0xaL) != 0) {

                // With a null item every value keeps its default: null texts, no click on row or
                // card, accessibility off, and the non-realtime drawable, string and yellow
                // colours.
                if (item != null) {
                    itemAccessible = item.getPedana();
                    // The text later shown in accessText comes from getBus_id.
                    itemAccessibilityInfo = item.getBus_id();
                    itemRouteName = item.getRoute_short_name();
                    // A null last stop leaves the destination text null instead of throwing.
                    itemDestination = (item.getLast_stop() != null ? item.getLast_stop().getStopName() : null);
                    itemCount = item.getNumNotices();
                    itemTripId = item.getTrip_id();
                    // Formatting the stop time needs a Context, which is taken from the root view.
                    itemTimeText = item.getFormattedStopTime(getRoot().getContext());
                    itemRealtime = item.getRealtime();
                }
                // A null accessibility flag unboxes to false.
                accessible = ViewDataBinding.safeUnbox(itemAccessible);
                // A count of 0 or less disables the route-badge click.
                hasCount = itemCount > 0;
                // the row is clickable only with a non-empty trip id
                itemClickable = itemTripId != null && !"".equals(itemTripId);
                if (itemNextStop != null) {
                    itemNextStopName = itemNextStop.getStopName();
                }
                // itemNextStop is null whenever no value has been assigned to it, and in that case
                // busIcon and subtitle both get GONE.
                nextStopVisibility = itemNextStop != null ? View.VISIBLE : View.GONE;
                // Only accessText is hidden for non-accessible passages; accessIcon is always set
                // and switches between the two drawables below.
                accessTextVisibility = accessible ? View.VISIBLE : View.GONE;
                // The realtime flag picks one of two drawables here and, below, one of two strings
                // and one of two colour pairs.
                statusDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(statusIcon.getContext(),
                        itemRealtime ? it.solnolia.webus.R.drawable.ic_wifi_black_24dp : it.solnolia.webus.R.drawable.ic_access_time);
                accessDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(accessIcon.getContext(),
                        accessible ? it.solnolia.webus.R.drawable.ic_accessible_round : it.solnolia.webus.R.drawable.ic_not_accessible_round);
                // Realtime passages get the green palette and scheduled ones the yellow palette.
                statusString = durationText.getResources()
                        .getString(itemRealtime ? it.solnolia.webus.R.string.realtime_bus_realTime : it.solnolia.webus.R.string.realtime_bus_scheduled);
                // statusColor is used for the duration text and, from API 21, for the status icon
                // tint, so the two always match.
                statusColor = itemRealtime ?
                        getColorFromResource(durationText, it.solnolia.webus.R.color.green_900)
                        : getColorFromResource(durationText, it.solnolia.webus.R.color.yellow_900);
                passageBackgroundColor = itemRealtime ?
                        getColorFromResource(passageLayout, it.solnolia.webus.R.color.green_050)
                        : getColorFromResource(passageLayout, it.solnolia.webus.R.color.yellow_050);
        }
        // These stay null unless labels is non-null and its bit or the invalidation bit is set.
        java.lang.String labelsBackgroundColor = null;
        java.lang.String labelsBorderColor = null;
        java.lang.String labelsTextColor = null;
        // 0xc means labels changed (0x4) or everything was invalidated (0x8).
        if ((dirtyFlags & 0xcL) != 0 && labels != null) {
            labelsBackgroundColor = labels.getBackgroundColor();
            labelsBorderColor = labels.getBorderColor();
            labelsTextColor = labels.getTextColor();
        }
        // Writes all item-derived values together, using what the matching 0xa branch above
        // computed.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accessText, itemAccessibilityInfo);
            this.accessText.setVisibility(accessTextVisibility);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.accessIcon, accessDrawable);
            this.layoutRoot.setFocusable(itemClickable);
            // setOnClick sets the listener and makes the row clickable only when itemClickable is
            // true; setFocusable above keeps focus in step with it.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.layoutRoot, mCallback1, itemClickable);
            this.busIcon.setVisibility(nextStopVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, itemNextStopName);
            this.subtitle.setVisibility(nextStopVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.destination, itemDestination);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, statusString);
            this.durationText.setTextColor(statusColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, itemTimeText);
            this.passageLayout.setBackgroundColor(passageBackgroundColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lineName, itemRouteName);
            // The card is focusable and clickable only when the passage has at least one notice.
            this.card.setFocusable(hasCount);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.card, mCallback2, hasCount);
            // ImageView.setImageTintList exists only from API 21, so older devices keep the
            // drawable's own colours.
            if(getBuildSdkInt() >= 21) {
                this.statusIcon.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(statusColor));
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // This block is also reached when labels is null, and the helpers then receive null
            // colour strings.
            it.solnolia.webus.binding.CardBindingKt.applyCardBackgroundColor(this.card, labelsBackgroundColor);
            it.solnolia.webus.binding.CardBindingKt.applyStrokeColor(this.card, labelsBorderColor);
            it.solnolia.webus.binding.TextBindingKt.applyTextColor(this.lineName, labelsTextColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 1 forwards the item even when it is null. Id 2 needs a non-null item because it reads the
        // route, destination and stop from it.
        it.solnolia.webus.callbacks.BusPassageCallbacks listener = this.listener;
        // The handler reads the fields at click time, so it always uses the latest setListener and
        // setItem values rather than those of the last bind.
        it.solnolia.webus.model.passage.BusPassage item = this.item;
        if (sourceId == 1) {
            // With no listener, both clicks do nothing.
            if (listener != null) {
                listener.onPassageClick(item);
            }
        } else if (sourceId == 2) {
            if (listener != null && item != null) {
                // Passes the passage's notice list together with its route and agency ids.
                listener.onNoticesClicked(item.getNotices(), item.getRoute_id(), item.getAgency_id());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): item
        flag 2 (0x4L): labels
        flag 3 (0x8L): null
    flag mapping end*/
}
