/*
 * Holds references to the views of a placeholder screen: two parallel sets of train-row views,
 * where fields of the second set end in 1, plus two row layouts, a ShimmerLayout, a text view and
 * two guidelines. The class declares no inflate method and no bindable variable. An instance
 * therefore comes only from a subclass that passes every view to the protected constructor, and
 * callers use the fields only to reach those views.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Binding for shimmer_train_activity_layout: the two placeholder train rows shown while passages load.
 */
public abstract class ShimmerTrainActivityBinding extends ViewDataBinding {

    /**
     * Guidelines only anchor constraints and draw nothing, so these two fields matter only to code
     * that moves them at run time.
     */
    @NonNull
    public final Guideline guideline5;
    @NonNull
    public final Guideline guideline51;
    /**
     * Each field without the 1 suffix has a same-typed partner ending in 1. A change made to one
     * row must be made to its partner as well, or the two placeholder rows will look different.
     */
    @NonNull
    public final ConstraintLayout itemTrainPassageDelayConstraintLayout;
    @NonNull
    public final ConstraintLayout itemTrainPassageDelayConstraintLayout1;
    @NonNull
    public final ImageView itemTrainPassageDestinationArrowImageView;
    @NonNull
    public final ImageView itemTrainPassageDestinationArrowImageView1;
    @NonNull
    public final TextView itemTrainPassageDestinationTextView;
    @NonNull
    public final TextView itemTrainPassageDestinationTextView1;
    /**
     * The hour fields come in two kinds, satellite and time, with one of each per row, which makes
     * four TextViews.
     */
    @NonNull
    public final TextView itemTrainPassageHourSatelliteTextView;
    @NonNull
    public final TextView itemTrainPassageHourSatelliteTextView1;
    @NonNull
    public final TextView itemTrainPassageHourTimeTextView;
    @NonNull
    public final TextView itemTrainPassageHourTimeTextView1;
    @NonNull
    public final TextView itemTrainPassageRouteTextView;
    @NonNull
    public final TextView itemTrainPassageRouteTextView1;
    /**
     * layout1 and layout2 are two separate ConstraintLayouts, so changing one leaves the other
     * untouched.
     */
    @NonNull
    public final ConstraintLayout layout1;
    @NonNull
    public final ConstraintLayout layout2;
    /**
     * The library draws its shimmer over the children of this layout, so only views placed inside
     * it show the effect.
     */
    @NonNull
    public final ShimmerLayout shimmerLayout;
    /**
     * This is the only TextView without a partner; there is one per screen, not one per row.
     */
    @NonNull
    public final TextView stopDetailAggiornatoAlleTextView;

    /**
     * The parameters follow the alphabetical order of the field names, and the subclass's call
     * must keep exactly that order. Many neighbouring parameters share a type, so a swap still
     * compiles and silently binds the wrong view.
     */
    protected ShimmerTrainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Guideline guideline5,
            Guideline guideline51,
            ConstraintLayout itemTrainPassageDelayConstraintLayout,
            ConstraintLayout itemTrainPassageDelayConstraintLayout1,
            ImageView itemTrainPassageDestinationArrowImageView,
            ImageView itemTrainPassageDestinationArrowImageView1,
            TextView itemTrainPassageDestinationTextView,
            TextView itemTrainPassageDestinationTextView1,
            TextView itemTrainPassageHourSatelliteTextView,
            TextView itemTrainPassageHourSatelliteTextView1,
            TextView itemTrainPassageHourTimeTextView,
            TextView itemTrainPassageHourTimeTextView1,
            TextView itemTrainPassageRouteTextView,
            TextView itemTrainPassageRouteTextView1,
            ConstraintLayout layout1,
            ConstraintLayout layout2,
            ShimmerLayout shimmerLayout,
            TextView stopDetailAggiornatoAlleTextView) {
        // The base constructor must run first; it records the root view and the count of observed
        // local fields before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline5 = guideline5;
        this.guideline51 = guideline51;
        this.itemTrainPassageDelayConstraintLayout = itemTrainPassageDelayConstraintLayout;
        this.itemTrainPassageDelayConstraintLayout1 = itemTrainPassageDelayConstraintLayout1;
        this.itemTrainPassageDestinationArrowImageView = itemTrainPassageDestinationArrowImageView;
        this.itemTrainPassageDestinationArrowImageView1 = itemTrainPassageDestinationArrowImageView1;
        this.itemTrainPassageDestinationTextView = itemTrainPassageDestinationTextView;
        this.itemTrainPassageDestinationTextView1 = itemTrainPassageDestinationTextView1;
        this.itemTrainPassageHourSatelliteTextView = itemTrainPassageHourSatelliteTextView;
        this.itemTrainPassageHourSatelliteTextView1 = itemTrainPassageHourSatelliteTextView1;
        this.itemTrainPassageHourTimeTextView = itemTrainPassageHourTimeTextView;
        this.itemTrainPassageHourTimeTextView1 = itemTrainPassageHourTimeTextView1;
        this.itemTrainPassageRouteTextView = itemTrainPassageRouteTextView;
        this.itemTrainPassageRouteTextView1 = itemTrainPassageRouteTextView1;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.shimmerLayout = shimmerLayout;
        this.stopDetailAggiornatoAlleTextView = stopDetailAggiornatoAlleTextView;
    }
}
