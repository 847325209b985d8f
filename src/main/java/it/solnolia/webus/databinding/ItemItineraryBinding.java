/*
 * Binds one itinerary row: a header with an icon, a title, a duration and a summary, plus a nested
 * steps list held in a TransparentClickRecyclerView. Its two bindable inputs are an Itinerary and
 * an ItineraryAdapter, both set through the abstract setters, which the concrete subclass
 * implements. Instances come from inflate, which loads R.layout.item_itinerary and returns the
 * binding attached to the inflated view.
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

import it.solnolia.webus.R;
import it.solnolia.webus.lists.adapter.ItineraryAdapter;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.views.TransparentClickRecyclerView;

public abstract class ItemItineraryBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TransparentClickRecyclerView stepsList;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView summaryText;

    /**
     * The adapter is a bindable input next to the itinerary, so both reach the row through the
     * same setter path and can be replaced independently.
     */
    @Bindable
    protected Itinerary itinerary;
    @Bindable
    protected ItineraryAdapter adapter;

    /**
     * The parameters after _localFieldCount must follow the field order of this class; several
     * share a type, so a mismatch would compile and bind the wrong views.
     */
    protected ItemItineraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView iconImage, TextView titleText,
        TransparentClickRecyclerView stepsList, ConstraintLayout headerLayout,
        ConstraintLayout contentLayout, TextView durationText, TextView summaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.stepsList = stepsList;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.durationText = durationText;
        this.summaryText = summaryText;
    }

    public abstract void setItinerary(@Nullable Itinerary itinerary);

    public abstract void setAdapter(@Nullable ItineraryAdapter adapter);

    /**
     * Same call as the four-argument form, with the default binding component; passing
     * attachToRoot true also adds the row to root.
     */
    @NonNull
    public static ItemItineraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates R.layout.item_itinerary with the given component and casts the
     * binding it finds for that view.
     */
    @Deprecated
    @NonNull
    public static ItemItineraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ItemItineraryBinding>inflateInternal(inflater, R.layout.item_itinerary, root, attachToRoot, component);
    }
}
