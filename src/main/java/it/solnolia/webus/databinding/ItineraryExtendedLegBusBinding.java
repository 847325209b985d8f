/*
 * Binds one transit leg to the views of an expanded itinerary card. It takes four inputs: a title
 * string; a Leg called status that supplies times, stops, route and direction; a Boolean flag that
 * toggles the stop list; and an Itinerary that setLeg stores. The setters for title, status and
 * flag each set their own dirty bit and request a rebind. executeBindings then computes only the
 * texts and visibilities whose inputs changed and writes them in three groups, under the masks
 * 0x11, 0x12 and 0x18. Bit 0x10, set by invalidateAll, belongs to every mask and so refreshes all
 * groups.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Leg;
import it.solnolia.webus.openapi.client.model.Place;
import it.solnolia.webus.ui.trip.TripTextKt;

public class ItineraryExtendedLegBusBinding extends ItemExtendedLegBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are found by resource id and placed in slots 14 to 24,
        // after the tagged views in slots 0 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_bus_graphics_guideline, 14);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_bus_time_barrier, 15);
        sViewsWithIds.put(R.id.item_extended_leg_bus_realtime_constraintLayout, 16);
        sViewsWithIds.put(R.id.item_bus_passage_hour_satellite_imageView, 17);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_route_info_constraintLayout, 18);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_route_stops_constraintLayout, 19);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_bus_line_view, 20);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_bus_first_stop_imageView, 21);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_intermediate_stops_container_constraintLayout, 22);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_bus_last_stop_imageView, 23);
        sViewsWithIds.put(R.id.item_itinerary_extended_leg_route_stops_header_clickable_constraintLayout, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView4;

    public ItineraryExtendedLegBusBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 25 slots hold 14 tagged views and 11 id-mapped ones. The private constructor casts
        // each slot to the type the parent constructor expects, so the argument order must match
        // that constructor's parameters.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItineraryExtendedLegBusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // The fourteen views reached through binding tags have their tags cleared here once they
        // are stored.
        this.textOne.setTag(null);
        this.textEight.setTag(null);
        this.textThree.setTag(null);
        this.textTen.setTag(null);
        this.textSeven.setTag(null);
        this.textTwo.setTag(null);
        this.textSix.setTag(null);
        this.textFour.setTag(null);
        this.recyclerView.setTag(null);
        this.textFive.setTag(null);
        // The root and the CardView in slot 4 are kept as private fields here, and mboundView4 is
        // the card whose visibility follows title.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.cardview.widget.CardView) bindings[4];
        this.mboundView4.setTag(null);
        this.iconFour.setTag(null);
        this.textNine.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer with 0x10, so the first pass computes and writes every
        // group.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the numeric id, which is the same number each setter passes to
        // notifyPropertyChanged. Ids 28, 20, 18 and 15 map to title, status, leg and flag.
        if (28 == variableId) {
            setTitle((String) variable);
        }
        else if (20 == variableId) {
            setStatus((Leg) variable);
        }
        else if (18 == variableId) {
            setLeg((Itinerary) variable);
        }
        else if (15 == variableId) {
            setFlag((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // A title change sets 0x1, and executeBindings tests it only with mask 0x11, so only
            // the title text and the card visibility are recomputed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setStatus(@Nullable Leg Status) {
        this.mStatus = Status;
        synchronized(this) {
            // Bit 0x2 selects the status group under mask 0x12: times, stop names and codes,
            // direction, route short name, stops text and the intermediate-stops icon.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setLeg(@Nullable Itinerary Leg) {
        this.mLeg = Leg;
    }
    @Override
    public void setFlag(@Nullable java.lang.Boolean Flag) {
        this.mFlag = Flag;
        synchronized(this) {
            // Bit 0x8 drives the 0x18 group, which sets the stop list visibility and the icon
            // rotation.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking a snapshot and clearing under the lock lets setters called during this pass
            // queue a new pass instead of being dropped.
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        Leg status = mStatus;
        java.lang.Boolean flag = mFlag;
        boolean titleIsNull = false;
        int mboundView4Visibility = 0;
        java.lang.String titleText = null;
        Place statusTo = null;
        Place statusFrom = null;
        java.lang.Long statusStartTime = null;
        java.lang.Long statusEndTime = null;
        java.lang.String statusHeadsign = null;
        java.lang.String statusRouteShortName = null;
        java.lang.String statusRouteLongName = null;
        java.lang.String statusStopsText = null;
        java.lang.String statusToStopCode = null;
        java.lang.String statusToName = null;
        java.lang.Integer statusToStopIndex = null;
        java.lang.String statusFromStopCode = null;
        java.lang.String statusFromName = null;
        java.lang.Integer statusFromStopIndex = null;
        java.lang.String statusToStopCodeText = null;
        java.lang.String statusFromStopCodeText = null;
        java.lang.String statusStartTimeText = null;
        java.lang.String statusEndTimeText = null;
        boolean statusHeadsignNotNull = false;
        int intermediateStopsVisibility = 0;
        java.lang.String directionText = null;
        int recyclerViewVisibility = 0;
        int expandRotation = 0;

        // Title group. Both the null and the not-null tests are kept because the text falls back
        // to "" while the card visibility uses the opposite test.
        if ((dirtyFlags & 0x11L) != 0) {

                // read title != null
                boolean titleNotNull = title != null;
                // read title == null
                titleIsNull = title == null;
            if((dirtyFlags & 0x11L) != 0) {
                if(titleNotNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x11L) != 0) {
                if(titleIsNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

                // read title != null ? View.VISIBLE : View.INVISIBLE
                mboundView4Visibility = titleNotNull ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x12L) != 0) {

                // Status group. A null status leaves every value read from it null, so the texts
                // below are built from nulls.
                if (status != null) {
                    statusTo = status.getTo();
                    statusStartTime = status.getStartTime();
                    statusEndTime = status.getEndTime();
                    statusHeadsign = status.getHeadsign();
                    statusFrom = status.getFrom();
                    statusRouteShortName = status.getRouteShortName();
                }

                // getStopsText receives status even when status is null.
                statusStopsText = TripTextKt.getStopsText(status, getRoot().getContext());

                if (statusTo != null) {
                    statusToStopCode = statusTo.getStopCode();
                    statusToName = statusTo.getName();
                    statusToStopIndex = statusTo.getStopIndex();
                }

                // safeUnbox turns a null time into 0, so a missing start or end time is formatted
                // as time 0.
                long statusStartTimeUnboxed = safeUnbox(statusStartTime);
                long statusEndTimeUnboxed = safeUnbox(statusEndTime);
                // read status.headsign != null
                statusHeadsignNotNull = statusHeadsign != null;
            if((dirtyFlags & 0x12L) != 0) {
                // Of the branch bits set here, only 0x800 is tested later. It marks a missing
                // headsign, so the route long name is fetched below as the fallback direction.
                if(statusHeadsignNotNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                if (statusFrom != null) {
                    statusFromName = statusFrom.getName();
                    statusFromStopCode = statusFrom.getStopCode();
                    statusFromStopIndex = statusFrom.getStopIndex();
                }

                // String concatenation turns a null stop code into "#null", and a code such as
                // 1234 gives "#1234".
                statusToStopCodeText = "#" + statusToStopCode;
                int statusToStopIndexUnboxed = safeUnbox(statusToStopIndex);
                statusStartTimeText = TripTextKt.formatTime(statusStartTimeUnboxed, getRoot().getContext(), false);
                statusEndTimeText = TripTextKt.formatTime(statusEndTimeUnboxed, getRoot().getContext(), false);
                statusFromStopCodeText = "#" + statusFromStopCode;
                // more than one stop between departure and arrival
                boolean hasIntermediateStops = statusToStopIndexUnboxed - safeUnbox(statusFromStopIndex) > 1;
                intermediateStopsVisibility = hasIntermediateStops ? android.view.View.VISIBLE : android.view.View.GONE;
            if((dirtyFlags & 0x12L) != 0) {
                if(hasIntermediateStops) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // Flag group. A null flag unboxes to false, so by default the list is GONE and the icon is
        // not rotated.
        if ((dirtyFlags & 0x18L) != 0) {

                boolean flagUnboxed = safeUnbox(flag);
            if((dirtyFlags & 0x18L) != 0) {
                if(flagUnboxed) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x2000L;
                }
            }

                // read flag ? View.VISIBLE : View.GONE
                recyclerViewVisibility = flagUnboxed ? android.view.View.VISIBLE : android.view.View.GONE;
                // read flag ? 180 : 0
                expandRotation = flagUnboxed ? 180 : 0;
        }
        // This runs only when the headsign was null in this pass, so the long name is read only
        // when it will be shown.
        if ((dirtyFlags & 0x800L) != 0) {

                if (status != null) {
                    statusRouteLongName = status.getRouteLongName();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {

                // read title ?: ""
                titleText = titleIsNull ? "" : title;
        }
        // The headsign is used when present, and otherwise the route long name. The route long
        // name is still null if status itself is null.
        if ((dirtyFlags & 0x12L) != 0) {

                // read status.headsign ?: status.routeLongName
                directionText = statusHeadsignNotNull ? statusHeadsign : statusRouteLongName;
        }
        // All values are computed before any view is written. Each group writes only when its mask
        // matched, so views tied to unchanged inputs keep their current values.
        if ((dirtyFlags & 0x11L) != 0) {

                TextViewBindingAdapter.setText(this.textOne, titleText);
                // INVISIBLE, not GONE, keeps the card's space in the layout when there is no
                // title.
                this.mboundView4.setVisibility(mboundView4Visibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {

                TextViewBindingAdapter.setText(this.textEight, statusStartTimeText);
                TextViewBindingAdapter.setText(this.textThree, statusEndTimeText);
                TextViewBindingAdapter.setText(this.textTen, statusFromStopCodeText);
                TextViewBindingAdapter.setText(this.textSeven, statusFromName);
                TextViewBindingAdapter.setText(this.textTwo, statusToStopCodeText);
                TextViewBindingAdapter.setText(this.textSix, statusToName);
                TextViewBindingAdapter.setText(this.textFour, directionText);
                TextViewBindingAdapter.setText(this.textFive, statusRouteShortName);
                // iconFour takes its visibility from the status group and its rotation from the
                // flag group, so the two can update in separate passes.
                this.iconFour.setVisibility(intermediateStopsVisibility);
                TextViewBindingAdapter.setText(this.textNine, statusStopsText);
        }
        if ((dirtyFlags & 0x18L) != 0) {

                this.recyclerView.setVisibility(recyclerViewVisibility);
                // getBuildSdkInt reports the device API level, and the rotation is applied only
                // from level 11 up.
                if(getBuildSdkInt() >= 11) {

                    this.iconFour.setRotation(expandRotation);
                }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): status
        flag 3 (0x8L): flag
        flag 4 (0x10L): null
    flag mapping end*/
}
