/*
 * Fills a bus-stop row from a StopWithExtras and an optional LatLng. The stop's name and location
 * string go into nameText and addressText, and distanceText gets formatDistance of the user
 * position against the stop's latitude and longitude. Each setter stores its variable, sets one
 * dirty bit and requests a rebind. executeBindings reads the stop only when a location, extraInfo
 * or full-invalidation bit is pending. busStopViewModel and busStop are stored and flagged but no
 * binding here reads them, so setting either alone changes no view.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a stop row of item_bus_stop: the name and the address of the stop held by extraInfo, and
 * its distance from the user's location when one is known.
 */
public class ItemBusStopBinding2 extends ItemBusStopBinding {

    /**
     * There are no includes and no views found only by id, so mapBindings locates all 8 views
     * through their binding tags.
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

    public ItemBusStopBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemBusStopBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the binding tags that mapBindings used to find each view; setRootTag then ties
        // this binding to root.
        this.rootLayout.setTag(null);
        this.stopLayout.setTag(null);
        this.detailsLayout.setTag(null);
        this.nameText.setTag(null);
        this.iconImage.setTag(null);
        this.distanceText.setTag(null);
        this.timeText.setTag(null);
        this.addressText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is inside the 0x1a mask, so a full invalidation refreshes all three texts
                // on the next pass.
                mDirtyFlags = 0x10L;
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
        // Ids 48, 49, 42 and 38 map to busStopViewModel, location, busStop and extraInfo; any
        // other id changes nothing and returns false.
        boolean variableSet = true;
        if (48 == variableId) {
            setBusStopViewModel((it.solnolia.webus.model.TransportType2) variable);
        }
        else if (49 == variableId) {
            setLocation((com.google.android.gms.maps.model.LatLng) variable);
        }
        else if (42 == variableId) {
            setBusStop((it.solnolia.webus.callbacks.BusStop2) variable);
        }
        else if (38 == variableId) {
            setExtraInfo((it.solnolia.webus.database.room.extra.favourite.StopWithExtras) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBusStopViewModel(@Nullable it.solnolia.webus.model.TransportType2 BusStopViewModel) {
        this.viewModel = BusStopViewModel;
        synchronized(this) {
            // 0x1 & 0x1a = 0, so setting only this variable triggers a pass that updates nothing.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setLocation(@Nullable com.google.android.gms.maps.model.LatLng Location) {
        this.location = Location;
        synchronized(this) {
            // 0x2 & 0x1a = 0x2, so a new location recomputes the distance from the stop that is
            // already bound.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setBusStop(@Nullable it.solnolia.webus.callbacks.BusStop2 BusStop) {
        this.busStop = BusStop;
        synchronized(this) {
            // 0x4 & 0x1a = 0, so a busStop change alone also leaves every view as it was.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setExtraInfo(@Nullable it.solnolia.webus.database.room.extra.favourite.StopWithExtras ExtraInfo) {
        this.extraInfo = ExtraInfo;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and this never reports a
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets bits set by setters during this
            // pass wait for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        it.solnolia.webus.database.room.extra.favourite.StopWithExtras extraInfo = this.extraInfo;
        it.solnolia.webus.database.room.data.model.StopBase extraInfoStop = null;
        java.lang.String extraInfoStopName = null;
        java.lang.String extraInfoStopLocation = null;
        java.lang.String distance = null;

        // 0x1a combines location (0x2), extraInfo (0x8) and invalidation (0x10).
        if ((dirtyFlags & 0x1aL) != 0) {

                // A null extraInfo or a null stop leaves name, address and distance null, which
                // clears all three texts.
                if (extraInfo != null) {
                    // read extraInfo.stop
                    extraInfoStop = extraInfo.getStop();
                }


                if (extraInfoStop != null) {
                    // read extraInfo.stop.name
                    extraInfoStopName = extraInfoStop.getName();
                    // read extraInfo.stop.location
                    extraInfoStopLocation = extraInfoStop.getLocation();
                    // Without a known location the distance stays null, so distanceText is cleared
                    // instead of keeping an earlier value.
                    if (location != null) {
                        distance = it.solnolia.webus.util.UiHelpersKt.formatDistance(location, extraInfoStop.getLatitude(), extraInfoStop.getLongitude());
                    }
                }
        }
        // timeText and iconImage are never written in this pass and keep whatever the layout gives
        // them.
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, extraInfoStopName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, extraInfoStopLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, distance);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): busStopViewModel
        flag 1 (0x2L): location
        flag 2 (0x4L): busStop
        flag 3 (0x8L): extraInfo
        flag 4 (0x10L): null
    flag mapping end*/
}
