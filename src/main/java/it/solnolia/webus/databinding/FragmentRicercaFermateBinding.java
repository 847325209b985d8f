/*
 * Exposes the views of the fragment_ricerca_fermate layout as public final fields and declares
 * three bindable variables whose setters a concrete subclass supplies. Callers get an instance
 * through inflate, which resolves the default DataBindingComponent and hands the layout resource
 * to ViewDataBinding.inflateInternal. That call builds the binding registered for the layout, and
 * its constructor passes the found views up to this one. The fields are final, so a caller can
 * hold on to the cards, titles, subtitles and list for the binding's whole life.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.viewmodel.MapViewModel;
import it.solnolia.webus.model.TransportType2;
import it.solnolia.webus.callbacks2.ActionCallbacks;

public abstract class FragmentRicercaFermateBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CardView firstCard;
    @NonNull
    public final TextView firstSubtitle;
    @NonNull
    public final TextView firstTitle;
    @NonNull
    public final CardView fourthCard;
    @NonNull
    public final TextView fourthSubtitle;
    @NonNull
    public final TextView fourthTitle;
    @NonNull
    public final CardView secondCard;
    @NonNull
    public final TextView secondSubtitle;
    @NonNull
    public final TextView secondTitle;
    @NonNull
    public final CardView thirdCard;
    @NonNull
    public final TextView thirdSubtitle;
    @NonNull
    public final TextView thirdTitle;
    @Bindable
    protected MapViewModel searchViewModel;
    @Bindable
    protected ActionCallbacks stopViewModel;
    @Bindable
    protected TransportType2 location;

    /**
     * The constructor only stores what it is given, because view lookup has already happened
     * before this call. _localFieldCount tells ViewDataBinding how many observable fields the
     * subclass tracks.
     */
    protected FragmentRicercaFermateBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CoordinatorLayout coordinatorLayout, RecyclerView recyclerView, CardView firstCard,
            TextView firstSubtitle, TextView firstTitle, CardView fourthCard, TextView fourthSubtitle,
            TextView fourthTitle, CardView secondCard, TextView secondSubtitle, TextView secondTitle,
            CardView thirdCard, TextView thirdSubtitle, TextView thirdTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerView = recyclerView;
        this.firstCard = firstCard;
        this.firstSubtitle = firstSubtitle;
        this.firstTitle = firstTitle;
        this.fourthCard = fourthCard;
        this.fourthSubtitle = fourthSubtitle;
        this.fourthTitle = fourthTitle;
        this.secondCard = secondCard;
        this.secondSubtitle = secondSubtitle;
        this.secondTitle = secondTitle;
        this.thirdCard = thirdCard;
        this.thirdSubtitle = thirdSubtitle;
        this.thirdTitle = thirdTitle;
    }

    /**
     * The setters are abstract here, so which views react to each variable, and when, is decided
     * by the implementing subclass.
     */
    public abstract void setStopViewModel(@Nullable ActionCallbacks stopViewModel);

    public abstract void setSearchViewModel(@Nullable MapViewModel searchViewModel);

    public abstract void setLocationViewModel(@Nullable TransportType2 location);

    @NonNull
    public static FragmentRicercaFermateBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the returned root is detached and the caller has to add it to a
        // container itself.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRicercaFermateBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false means no container supplies layout parameters at
        // this point. The cast expects inflateInternal to return the binding registered for this
        // layout.
        return (FragmentRicercaFermateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ricerca_fermate, null, false, component);
    }
}
