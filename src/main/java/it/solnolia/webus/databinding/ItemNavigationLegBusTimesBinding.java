/*
 * Exposes the progress bar, duration and time texts, stop list and layouts of the
 * item_navigation_leg_bus_times layout as final fields, and declares two bindable inputs, a Leg
 * and a StopDetailViewModel. Their setters are abstract, so a concrete subclass decides how they
 * reach the views. Both inflate overloads resolve the default DataBindingComponent and route to
 * inflateWithComponent, which asks ViewDataBinding.inflateInternal to build the binding for this
 * layout.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.viewmodel.StopDetailViewModel;
import it.solnolia.webus.openapi.client.model.Leg;

public abstract class ItemNavigationLegBusTimesBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final RecyclerView stopsRecyclerView;
    @NonNull
    public final ConstraintLayout routeInfoLayout;
    @NonNull
    public final ConstraintLayout stopsLayout;
    @NonNull
    public final TextView firstTimeText;
    @NonNull
    public final TextView secondTimeText;
    @Bindable
    protected Leg leg;
    @Bindable
    protected StopDetailViewModel times;

    protected ItemNavigationLegBusTimesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ProgressBar progressBar, TextView durationText, Barrier barrier,
            RecyclerView stopsRecyclerView, ConstraintLayout routeInfoLayout,
            ConstraintLayout stopsLayout, TextView firstTimeText, TextView secondTimeText) {
        // The views arrive already found by the caller, and the constructor stores them unchanged.
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.durationText = durationText;
        this.barrier = barrier;
        this.stopsRecyclerView = stopsRecyclerView;
        this.routeInfoLayout = routeInfoLayout;
        this.stopsLayout = stopsLayout;
        this.firstTimeText = firstTimeText;
        this.secondTimeText = secondTimeText;
    }

    public abstract void setLeg(@Nullable Leg leg);

    public abstract void setTimes(@Nullable StopDetailViewModel times);

    @NonNull
    public static ItemNavigationLegBusTimesBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload goes through the two-argument inflateWithComponent, which inflates with no
        // parent and no attachment, so the caller must place the returned root.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNavigationLegBusTimesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Use this overload when a parent exists, for example inside a RecyclerView adapter with
        // attachToRoot false, so that the root receives layout parameters from that parent.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNavigationLegBusTimesBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemNavigationLegBusTimesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_navigation_leg_bus_times, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemNavigationLegBusTimesBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast expects inflateInternal to return the binding registered for
        // item_navigation_leg_bus_times.
        return (ItemNavigationLegBusTimesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_navigation_leg_bus_times, null, false, component);
    }
}
