/*
 * Binds one bus stop row: it exposes the row's layouts together with its name, icon, distance,
 * time and address views, and holds four bindable inputs, namely a transport type, a LatLng
 * location, the stop itself and its stored extra details. Callers obtain an instance through
 * inflate, which loads R.layout.item_bus_stop and returns the concrete binding the data binding
 * library picks for that layout, and then feed data through the four setters.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks.BusStop2;
import it.solnolia.webus.database.room.extra.favourite.StopWithExtras;
import it.solnolia.webus.model.TransportType2;

public abstract class ItemBusStopBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout stopLayout;
    @NonNull
    public final ConstraintLayout detailsLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView addressText;

    @Bindable
    protected TransportType2 viewModel;
    @Bindable
    protected LatLng location;
    @Bindable
    protected BusStop2 busStop;
    @Bindable
    protected StopWithExtras extraInfo;

    /**
     * Stores the views handed over by the subclass; the layouts come first, then the text and
     * image views, and the order must match the fields below.
     */
    protected ItemBusStopBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, ConstraintLayout stopLayout, ConstraintLayout detailsLayout,
        TextView nameText, ImageView iconImage, TextView distanceText, TextView timeText,
        TextView addressText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.stopLayout = stopLayout;
        this.detailsLayout = detailsLayout;
        this.nameText = nameText;
        this.iconImage = iconImage;
        this.distanceText = distanceText;
        this.timeText = timeText;
        this.addressText = addressText;
    }

    public abstract void setBusStopViewModel(@Nullable TransportType2 viewModel);

    public abstract void setLocation(@Nullable LatLng location);

    public abstract void setBusStop(@Nullable BusStop2 busStop);

    public abstract void setExtraInfo(@Nullable StopWithExtras extraInfo);

    /**
     * Uses the app-wide default DataBindingComponent; as with LayoutInflater, root supplies layout
     * parameters and receives the new view only when attachToRoot is true.
     */
    @NonNull
    public static ItemBusStopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Lets a caller pass its own binding component; inflateInternal inflates
     * R.layout.item_bus_stop and casts the resulting binding to this type.
     */
    @Deprecated
    @NonNull
    public static ItemBusStopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ItemBusStopBinding>inflateInternal(inflater, R.layout.item_bus_stop, root, attachToRoot, component);
    }
}
