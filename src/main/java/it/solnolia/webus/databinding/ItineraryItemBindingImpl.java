/*
 * Fills one itinerary row. The time range, duration and bus-leg summary texts come from the bound
 * Itinerary through the TripTextKt helpers, and the summary is hidden when the itinerary has no
 * bus leg. Each setter records a dirty bit under the instance lock and requests a rebind.
 * executeBindings takes the bits and refreshes only what their masks cover.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

/**
 * Binds one itinerary row. A click on the root layout reaches _internalCallbackOnClick through ClickListener,
 * and _internalCallbackOnClick passes the itinerary to the adapter.
 */
public class ItineraryItemBindingImpl extends ItemItineraryBinding implements it.solnolia.webus.listeners.ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no binding expression take slots 4 to 7. mapBindings fills slots
        // 0 to 3 from binding tags, which gives the eight-slot array the public constructor asks
        // for.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_itinerary_main_info_constraintLayout, 4);
        sViewsWithIds.put(R.id.item_itinerary_legs_recyclerView, 5);
        sViewsWithIds.put(R.id.imageView2, 6);
        sViewsWithIds.put(R.id.item_itinerary_secondary_info_constraintLayout, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItineraryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludedLayouts, sViewsWithIds));
    }
    private ItineraryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (it.solnolia.webus.views.TransparentClickRecyclerView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.durationText.setTag(null);
        this.summaryText.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new it.solnolia.webus.listeners.ClickListener(this, 1);
        // Sets mDirtyFlags to 0x4, which both the 0x6 and 0x4 masks include, so the first pass
        // fills all three texts and attaches the click listener.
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
        // In this layout id 21 is the adapter and id 18 the itinerary. Any other id returns false,
        // and a value of the wrong class fails its cast.
        boolean variableSet = true;
        if (21 == variableId) {
            setAdapter((it.solnolia.webus.lists.adapter.ItineraryAdapter) variable);
        }
        else if (18 == variableId) {
            setItinerary((it.solnolia.webus.openapi.client.model.Itinerary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable it.solnolia.webus.lists.adapter.ItineraryAdapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            // Setting the adapter marks only 0x1, and executeBindings tests only 0x6 and 0x4. A
            // new adapter therefore updates no view; _internalCallbackOnClick reads the field at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setItinerary(@Nullable it.solnolia.webus.openapi.client.model.Itinerary Itinerary) {
        this.itinerary = Itinerary;
        synchronized(this) {
            // Bit 0x2 matches the 0x6 mask but not 0x4, so a new itinerary refreshes the texts
            // without reattaching the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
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
            // The bits are read and cleared in one locked step, so a setter that runs during this
            // pass marks its bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        it.solnolia.webus.openapi.client.model.Itinerary itinerary = this.itinerary;
        int summaryTextVisibility = 0;
        java.lang.String durationString = null;
        java.lang.String busLegTimeText = null;
        java.lang.String timeRange = null;

        // The TripTextKt helpers receive the itinerary even when it is null; only the duration and
        // time getters are skipped, which leaves those values null.
        if ((dirtyFlags & 0x6L) != 0) {
                java.lang.Integer itineraryDuration = null;
                java.lang.Long itineraryEndTime = null;
                java.lang.Long itineraryStartTime = null;

                if (itinerary != null) {
                    // read itinerary.duration
                    itineraryDuration = itinerary.getDuration();
                    // read itinerary.endTime
                    itineraryEndTime = itinerary.getEndTime();
                    // read itinerary.startTime
                    itineraryStartTime = itinerary.getStartTime();
                }
                // read TripTextKt.getBusLegTimeText(itinerary, root.context)
                busLegTimeText = it.solnolia.webus.ui.trip.TripTextKt.getBusLegTimeText(itinerary, getRoot().getContext());
                // read TripTextKt.hasBusLeg(itinerary)
                boolean itineraryHasBusLeg = it.solnolia.webus.ui.trip.TripTextKt.hasBusLeg(itinerary);
                if(itineraryHasBusLeg) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
                // safeUnbox turns a missing duration or time into 0, so a null itinerary is
                // formatted as a zero duration and time 0.
                int unboxedItineraryDuration = androidx.databinding.ViewDataBinding.safeUnbox(itineraryDuration);
                long unboxedItineraryEndTime = androidx.databinding.ViewDataBinding.safeUnbox(itineraryEndTime);
                long unboxedItineraryStartTime = androidx.databinding.ViewDataBinding.safeUnbox(itineraryStartTime);

                // read TripTextKt.hasBusLeg(itinerary) ? View.VISIBLE : View.GONE
                summaryTextVisibility = ((itineraryHasBusLeg) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read TripTextKt.formatDuration(itinerary.duration, false)
                durationString = it.solnolia.webus.ui.trip.TripTextKt.formatDuration(unboxedItineraryDuration, false);
                // The start time is formatted on its own, while formatTimeWithDate receives both
                // the end and start times. The two results are joined as start + " - " + end for
                // titleText.
                java.lang.String start = it.solnolia.webus.ui.trip.TripTextKt.formatTime(unboxedItineraryStartTime, getRoot().getContext(), true);
                java.lang.String end = it.solnolia.webus.ui.trip.TripTextKt.formatTimeWithDate(unboxedItineraryEndTime, unboxedItineraryStartTime, getRoot().getContext());
                timeRange = ((start) + (" - ")) + (end);
        }
        // summaryText gets both its visibility and its text here: GONE when hasBusLeg is false,
        // VISIBLE otherwise.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, durationString);
            this.summaryText.setVisibility(summaryTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, busLegTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, timeRange);
        }
        // Only invalidateAll sets 0x4, so the listener is attached on the first pass and again
        // only after later full invalidations.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // adapter
        it.solnolia.webus.lists.adapter.ItineraryAdapter adapter = this.adapter;
        // itinerary
        it.solnolia.webus.openapi.client.model.Itinerary itinerary = this.itinerary;
        // adapter != null
        boolean adapterJavaLangObjectNull = false;

        // A click with no adapter does nothing. Otherwise selectItinerary receives the itinerary
        // held at click time, which is null if none has been set.
        adapterJavaLangObjectNull = (adapter) != (null);
        if (adapterJavaLangObjectNull) {
            adapter.selectItinerary(itinerary);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
