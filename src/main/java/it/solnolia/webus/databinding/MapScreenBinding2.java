/*
 * Declares typed view references and two bindable variables for a screen with a map, a list,
 * header and banner cards, footers and empty and error layouts, and leaves the binding of values
 * to views to a concrete subclass. The protected constructor receives each view already resolved
 * and stores it once, so callers can reach views directly without lookups. Subclasses supply
 * setViewModel and setStop, which feed the two protected variables.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidmapsextensions.MapView;

import it.solnolia.webus.callbacks.BusStop;
import it.solnolia.webus.viewmodel.StationDetailViewModel;

public abstract class MapScreenBinding2 extends ViewDataBinding{
    @Bindable
    protected StationDetailViewModel viewModel;
    /**
     * Like viewModel, this is filled only through a subclass's setStop, so it stays null until one
     * is called.
     */
    @Bindable
    protected BusStop stop;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final CardView headerCard;
    @NonNull
    public final ImageView headerIcon;
    @NonNull
    public final TextView subtitleTextView;
    /**
     * The binding only holds this map reference and makes no calls on it.
     */
    @NonNull
    public final MapView mapView;
    @NonNull
    public final TextView mapLabelTextView;
    /**
     * A Barrier only positions sibling views inside the ConstraintLayout and draws nothing itself.
     */
    @NonNull
    public final Barrier contentBarrier;
    @NonNull
    public final CardView listCard;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout emptyStateLayout;
    @NonNull
    public final ConstraintLayout errorStateLayout;
    @NonNull
    public final TextView emptyMessageTextView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final ImageView bannerIcon;
    @NonNull
    public final ConstraintLayout bannerLayout;
    @NonNull
    public final TextView bannerTitleTextView;
    @NonNull
    public final TextView bannerMessageTextView;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final ImageView footerIcon;
    @NonNull
    public final TextView footerTextView;
    @NonNull
    public final ImageView secondFooterIcon;
    @NonNull
    public final TextView secondFooterTextView;

    /**
     * Arguments arrive in the same order as the fields they fill. Several share a type, such as
     * the ConstraintLayouts, TextViews and ImageViews, so a subclass that passes them in the wrong
     * order would still compile but would bind the wrong views.
     */
    protected MapScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, ProgressBar progressBar, TextView titleTextView, CardView headerCard, ImageView headerIcon, TextView subtitleTextView, MapView mapView, TextView mapLabelTextView, Barrier contentBarrier, CardView listCard, RecyclerView recyclerView, ConstraintLayout emptyStateLayout, ConstraintLayout errorStateLayout, TextView emptyMessageTextView, CoordinatorLayout coordinatorLayout, SwipeRefreshLayout swipeRefresh, ImageView bannerIcon, ConstraintLayout bannerLayout, TextView bannerTitleTextView, TextView bannerMessageTextView, ConstraintLayout infoLayout, ConstraintLayout footerLayout, ImageView footerIcon, TextView footerTextView, ImageView secondFooterIcon, TextView secondFooterTextView) {
        // _localFieldCount tells ViewDataBinding how many observer slots to reserve for the
        // subclass's own registrations.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.titleTextView = titleTextView;
        this.headerCard = headerCard;
        this.headerIcon = headerIcon;
        this.subtitleTextView = subtitleTextView;
        this.mapView = mapView;
        this.mapLabelTextView = mapLabelTextView;
        this.contentBarrier = contentBarrier;
        this.listCard = listCard;
        this.recyclerView = recyclerView;
        this.emptyStateLayout = emptyStateLayout;
        this.errorStateLayout = errorStateLayout;
        this.emptyMessageTextView = emptyMessageTextView;
        this.coordinatorLayout = coordinatorLayout;
        this.swipeRefresh = swipeRefresh;
        this.bannerIcon = bannerIcon;
        this.bannerLayout = bannerLayout;
        this.bannerTitleTextView = bannerTitleTextView;
        this.bannerMessageTextView = bannerMessageTextView;
        this.infoLayout = infoLayout;
        this.footerLayout = footerLayout;
        this.footerIcon = footerIcon;
        this.footerTextView = footerTextView;
        this.secondFooterIcon = secondFooterIcon;
        this.secondFooterTextView = secondFooterTextView;
    }

    /**
     * Both setters accept null, as the annotations allow, so the variables may be cleared.
     */
    public abstract void setViewModel(@Nullable StationDetailViewModel viewModel);
    public abstract void  setStop(@Nullable BusStop stop);
}
