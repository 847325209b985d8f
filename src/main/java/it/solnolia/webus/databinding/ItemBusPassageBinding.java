/*
 * Binds a BusPassage to a list row that shows a bus number, the last stop name, a realtime or
 * scheduled status icon and label, the formatted stop time and the route short name. setPassage
 * marks bit 0x1 and invalidateAll marks 0x4. executeBindings reads both through the 0x5 mask and
 * recomputes every row value from the passage in one pass. Whether the passage is realtime chooses
 * the icon, its tint, the label and the label colour. The boxed platform flag shows or hides the
 * bus number text and two layouts together.
 */
package it.solnolia.webus.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.data.model.RouteColor;
import it.solnolia.webus.model2.RealtimeStop;
import it.solnolia.webus.model.passage.BusPassage;

public class ItemBusPassageBinding extends BusPassageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no bindings go to slots 10 to 14; slots 0 to 9 hold the views the
        // layout marks for binding.
        sViewsWithIds.put(R.id.item_bus_passage_route_constraintLayout, 10);
        sViewsWithIds.put(R.id.item_bus_passage_hour_constraintLayout, 11);
        sViewsWithIds.put(R.id.item_bus_passage_destination_constraintLayout, 12);
        sViewsWithIds.put(R.id.item_bus_passage_destination_arrow_imageView, 13);
        sViewsWithIds.put(R.id.item_bus_passage_wheelchair_constraintLayout, 14);
    }

    public ItemBusPassageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots cover indices 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludedLayouts, sViewsWithIds));
    }
    private ItemBusPassageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No LiveData or observable field is watched, so the local field count is 0 and
        // onFieldChange always reports no change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[8]
            );
        this.titleText.setTag(null);
        this.infoLayout.setTag(null);
        this.departureText.setTag(null);
        this.durationLayout.setTag(null);
        this.durationIcon.setTag(null);
        this.durationText.setTag(null);
        this.stopText.setTag(null);
        this.timeLayout.setTag(null);
        this.walkText.setTag(null);
        this.stopLayout.setTag(null);
        setRootTag(root);
        // Sets only bit 0x4, replacing the all-ones initial value, so the first pass binds every
        // text and also makes durationLayout visible.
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
        // Ids 25 and 31 are accepted; any other id returns false.
        boolean variableSet = true;
        if (25 == variableId) {
            setPassage((BusPassage) variable);
        }
        else if (31 == variableId) {
            setRouteItem((RouteColor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setPassage(@Nullable BusPassage Passage) {
        // Bit 0x1 is in the 0x5 mask, so the whole row is recomputed on the next pass.
        this.busPassage = Passage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setRouteItem(@Nullable RouteColor RouteItem) {
        // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
        // does not read it.
        this.savedPassage = RouteItem;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock so that a passage set during binding schedules another
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BusPassage passage = this.busPassage;
        // 0x5 combines a new passage with a full refresh.
        long passageDirtyFlags = dirtyFlags & 0x5L;
        java.lang.String passageFormattedStopTime;
        java.lang.String passageRouteShortName;
        int statusIconColor;
        int statusTextColor;
        int platformVisibility;
        java.lang.String statusLabel;
        java.lang.String lastStopName;
        java.lang.String busNumberLabel;
        Drawable statusDrawable;

        if (passageDirtyFlags != 0) {
            java.lang.Boolean passagePlatform;
            java.lang.String passageBusId;
            RealtimeStop passageLastStop;
            boolean passageIsRealtime;
            // With a null passage every field falls back to null or false, which gives the
            // scheduled icon, the warning colours, the scheduled label and hidden platform views.
            if (passage != null) {
                passagePlatform = passage.getPedana();
                passageBusId = passage.getBus_id();
                passageFormattedStopTime = passage.getFormattedStopTime(getRoot().getContext());
                passageLastStop = passage.getLast_stop();
                passageRouteShortName = passage.getRoute_short_name();
                passageIsRealtime = passage.getRealtime();
            }
            else {
                passageIsRealtime = false;
                passagePlatform = null;
                passageBusId = null;
                passageFormattedStopTime = null;
                passageLastStop = null;
                passageRouteShortName = null;
            }
            if (passageDirtyFlags != 0) {
                if (passageIsRealtime) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
            }
            // safeUnbox turns a null platform flag into false, so an unknown value hides the
            // platform-driven views.
            boolean passagePlatformUnboxed = ViewDataBinding.safeUnbox(passagePlatform);
            // Example: bus id "123" gives "Bus n. 123"; a null id is concatenated as the text
            // "null".
            busNumberLabel = "Bus n. " + passageBusId;
            // Realtime chooses the wifi drawable and successDark; otherwise the clock drawable and
            // warningDark. Each colour is resolved against the view it tints.
            statusDrawable = AppCompatResources.getDrawable(this.durationIcon.getContext(),
                    passageIsRealtime ? R.drawable.ic_wifi_black_24dp : R.drawable.ic_access_time);
            statusIconColor = passageIsRealtime ? getColorFromResource(this.durationIcon, R.color.successDark)
                    : getColorFromResource(this.durationIcon, R.color.warningDark);
            statusTextColor = passageIsRealtime ? getColorFromResource(this.durationText, R.color.successDark)
                    : getColorFromResource(this.durationText, R.color.warningDark);
            Resources statusTextResources;
            int statusLabelId;
            // Only the string id depends on the branch; it is resolved once after the branch.
            if (passageIsRealtime) {
                statusTextResources = this.durationText.getResources();
                statusLabelId = R.string.realtime_bus_realTime;
            }
            else {
                statusTextResources = this.durationText.getResources();
                statusLabelId = R.string.realtime_bus_scheduled;
            }
            statusLabel = statusTextResources.getString(statusLabelId);
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= passagePlatformUnboxed ? 0x40L : 0x20L;
            }
            // A missing last stop leaves the departure text null.
            lastStopName = passageLastStop != null ? passageLastStop.getStopName() : null;
            platformVisibility = passagePlatformUnboxed ? View.VISIBLE : View.GONE;
        }
        else {
            lastStopName = null;
            statusIconColor = 0;
            statusTextColor = 0;
            platformVisibility = 0;
            statusDrawable = null;
            statusLabel = null;
            busNumberLabel = null;
            passageFormattedStopTime = null;
            passageRouteShortName = null;
        }

        // Every row value is written together, so any passage change refreshes the whole row.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, busNumberLabel);
            this.titleText.setVisibility(platformVisibility);
            TextViewBindingAdapter.setText(this.departureText, lastStopName);
            ImageViewBindingAdapter.setImageDrawable(this.durationIcon, statusDrawable);
            TextViewBindingAdapter.setText(this.durationText, statusLabel);
            this.durationText.setTextColor(statusTextColor);
            TextViewBindingAdapter.setText(this.stopText, passageFormattedStopTime);
            // titleText, timeLayout and stopLayout share platformVisibility: VISIBLE when the
            // platform flag is true, GONE otherwise.
            this.timeLayout.setVisibility(platformVisibility);
            TextViewBindingAdapter.setText(this.walkText, passageRouteShortName);
            this.stopLayout.setVisibility(platformVisibility);

            // setImageTintList exists only from API 21, so older devices show the status icon
            // untinted.
            if (getBuildSdkInt() >= 21) {
                this.durationIcon.setImageTintList(Converters.convertColorToColorStateList(statusIconColor));
            }
        }
        // durationLayout is set VISIBLE only on a full refresh; a passage change alone does not
        // touch it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.durationLayout.setVisibility(View.VISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
