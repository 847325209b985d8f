/*
 * Gives typed access to every view of a stop-detail screen and holds three bindable variables, of
 * types LegModel, AvvisiViewModel and StopDetailViewModel. The views fall into groups: a toolbar,
 * three action buttons, a notices bottom card, a danger-notices list, a real-time passages card, a
 * routes card, and an info block with location, zone and a map. The setters are abstract, so the
 * concrete subclass decides how a new value reaches the views; the getters just return the
 * protected fields. The subclass also resolves all fifty views and passes them through the
 * protected constructor.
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
import com.google.android.material.appbar.AppBarLayout;
import it.solnolia.webus.callbacks.LegModel;
import it.solnolia.webus.viewmodel.AvvisiViewModel;
import it.solnolia.webus.viewmodel.StopDetailViewModel;

/**
 * Binding for layout-land/activity_stop_detail: the stop's toolbar, actions, notices, real-time passages, routes and map.
 */
public abstract class StopDetailBaseBinding extends ViewDataBinding {

    /**
     * The avvisi, indicazioni and orari actions each have three fields of the same shape: a
     * ConstraintLayout, an ImageView and a TextView. Keep the three triples consistent when adding
     * or changing one.
     */
    @NonNull
    public final ConstraintLayout avvisiActionLayout;
    @NonNull
    public final ImageView avvisiOvalImageView;
    @NonNull
    public final TextView stopDetailActionsAvvisiOvalTestoTextView;
    /**
     * This ConstraintLayout is separate from the three per-action containers above it.
     */
    @NonNull
    public final ConstraintLayout stopDetailActionsContainerConstraintLayout;
    @NonNull
    public final ConstraintLayout indicazioniActionLayout;
    @NonNull
    public final ImageView stopDetailActionsIndicazioniOvalImageView;
    @NonNull
    public final TextView stopDetailActionsIndicazioniOvalTestoTextView;
    @NonNull
    public final ConstraintLayout orariActionLayout;
    @NonNull
    public final ImageView stopDetailActionsOrariOvalImageView;
    @NonNull
    public final TextView stopDetailActionsOrariOvalTestoTextView;
    /**
     * Progress bar and update text of the real-time group; the binding sets neither visibility nor
     * text, so the owning screen has to.
     */
    @NonNull
    public final ProgressBar realtimeProgressBar;
    @NonNull
    public final TextView realtimeUpdateTextView;
    @NonNull
    public final AppBarLayout stopDetailAppBarLayout;
    /**
     * The notices bottom card exposes its card, its inner layout, an action layout, a list and a
     * title pair. Its RecyclerView shows no items until its owner sets an adapter.
     */
    @NonNull
    public final CardView stopDetailAvvisiBottomCardView;
    @NonNull
    public final ConstraintLayout stopDetailAvvisiBottomConstraintLayout;
    @NonNull
    public final ConstraintLayout avvisiBottomActionLayout;
    @NonNull
    public final RecyclerView stopDetailAvvisiBottomRecyclerView;
    @NonNull
    public final ConstraintLayout stopDetailAvvisiBottomTitleContainerConstraintLayout;
    @NonNull
    public final TextView stopDetailAvvisiBottomTitleTextView;
    @NonNull
    public final CoordinatorLayout stopDetailCoordinatorLayout;
    /**
     * This list is separate from the bottom card's notices list and needs its own adapter.
     */
    @NonNull
    public final RecyclerView stopDetailDangerNoticesRecyclerView;
    /**
     * The location and zone rows each have three fields: a ConstraintLayout, an icon and a
     * TextView.
     */
    @NonNull
    public final ConstraintLayout infoLocationLayout;
    @NonNull
    public final ImageView stopDetailInfoLocationImageView;
    @NonNull
    public final TextView infoLocationTextView;
    /**
     * A MapView from the androidmapsextensions library. The binding only holds the reference;
     * nothing here sets up or drives the map.
     */
    @NonNull
    public final MapView stopDetailInfoMapView;
    @NonNull
    public final TextView stopDetailInfoTitleTextView;
    @NonNull
    public final ConstraintLayout infoZoneLayout;
    @NonNull
    public final ImageView stopDetailInfoZoneImageView;
    @NonNull
    public final TextView infoZoneTextView;
    /**
     * The routes card: a card, a list and a title. As with the other lists, the binding attaches
     * no adapter.
     */
    @NonNull
    public final CardView stopDetailLineeCardView;
    /**
     * Barriers are ConstraintLayout helpers that draw nothing. Through these references, code can
     * change which views they follow at run time.
     */
    @NonNull
    public final Barrier stopDetailLineeRealtimeBarrier;
    @NonNull
    public final RecyclerView stopDetailLineeRecyclerView;
    @NonNull
    public final TextView stopDetailLineeTitleTextView;
    @NonNull
    public final Barrier stopDetailRealtimeActionsBarrier;
    /**
     * The real-time card holds a list of passages, a route row, a hint, a content layout and a
     * title pair, plus realtimeStatusTextView at the end of the field list.
     */
    @NonNull
    public final CardView stopDetailRealtimeCardView;
    @NonNull
    public final RecyclerView realtimeRecyclerView;
    @NonNull
    public final ConstraintLayout realtimeRouteLayout;
    @NonNull
    public final TextView realtimeRouteTextView;
    @NonNull
    public final TextView realtimeHintTextView;
    @NonNull
    public final ConstraintLayout realtimeContentLayout;
    @NonNull
    public final ConstraintLayout stopDetailRealtimeTitleConstraintLayout;
    @NonNull
    public final TextView stopDetailRealtimeTitleTextView;
    /**
     * rootCoordinatorLayout and stopDetailCoordinatorLayout are distinct CoordinatorLayouts, so
     * code that attaches coordinator behaviours must pick the intended one.
     */
    @NonNull
    public final CoordinatorLayout rootCoordinatorLayout;
    /**
     * After a pull, the spinner stays visible until the owner calls setRefreshing(false).
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The toolbar group: back and favourite icons, a title and a subtitle, inside their own
     * container.
     */
    @NonNull
    public final ImageView toolbarBackImageView;
    @NonNull
    public final ConstraintLayout stopDetailToolbarConstraintLayout;
    @NonNull
    public final ImageView toolbarFavoriteImageView;
    @NonNull
    public final TextView toolbarSubtitleTextView;
    @NonNull
    public final TextView stopDetailToolbarTitleTextView;
    /**
     * This field belongs to the real-time group even though it comes last, so the field order does
     * not follow the screen's grouping.
     */
    @NonNull
    public final TextView realtimeStatusTextView;

    @Bindable
    protected LegModel mMapViewModel;
    /**
     * Holds an AvvisiViewModel, the type accepted by setListener.
     */
    @Bindable
    protected AvvisiViewModel mListener;
    /**
     * Holds a StopDetailViewModel, the type accepted by setMapState.
     */
    @Bindable
    protected StopDetailViewModel mMapState;

    /**
     * The subclass's call must match this order position by position. Many neighbours share a type
     * (ConstraintLayout, TextView, ImageView, RecyclerView, CardView), so a swap compiles and
     * binds the wrong view without any error.
     */
    protected StopDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout avvisiActionLayout,
            ImageView avvisiOvalImageView,
            TextView stopDetailActionsAvvisiOvalTestoTextView,
            ConstraintLayout stopDetailActionsContainerConstraintLayout,
            ConstraintLayout indicazioniActionLayout,
            ImageView stopDetailActionsIndicazioniOvalImageView,
            TextView stopDetailActionsIndicazioniOvalTestoTextView,
            ConstraintLayout orariActionLayout,
            ImageView stopDetailActionsOrariOvalImageView,
            TextView stopDetailActionsOrariOvalTestoTextView,
            ProgressBar realtimeProgressBar,
            TextView realtimeUpdateTextView,
            AppBarLayout stopDetailAppBarLayout,
            CardView stopDetailAvvisiBottomCardView,
            ConstraintLayout stopDetailAvvisiBottomConstraintLayout,
            ConstraintLayout avvisiBottomActionLayout,
            RecyclerView stopDetailAvvisiBottomRecyclerView,
            ConstraintLayout stopDetailAvvisiBottomTitleContainerConstraintLayout,
            TextView stopDetailAvvisiBottomTitleTextView,
            CoordinatorLayout stopDetailCoordinatorLayout,
            RecyclerView stopDetailDangerNoticesRecyclerView,
            ConstraintLayout infoLocationLayout,
            ImageView stopDetailInfoLocationImageView,
            TextView infoLocationTextView,
            MapView stopDetailInfoMapView,
            TextView stopDetailInfoTitleTextView,
            ConstraintLayout infoZoneLayout,
            ImageView stopDetailInfoZoneImageView,
            TextView infoZoneTextView,
            CardView stopDetailLineeCardView,
            Barrier stopDetailLineeRealtimeBarrier,
            RecyclerView stopDetailLineeRecyclerView,
            TextView stopDetailLineeTitleTextView,
            Barrier stopDetailRealtimeActionsBarrier,
            CardView stopDetailRealtimeCardView,
            RecyclerView realtimeRecyclerView,
            ConstraintLayout realtimeRouteLayout,
            TextView realtimeRouteTextView,
            TextView realtimeHintTextView,
            ConstraintLayout realtimeContentLayout,
            ConstraintLayout stopDetailRealtimeTitleConstraintLayout,
            TextView stopDetailRealtimeTitleTextView,
            CoordinatorLayout rootCoordinatorLayout,
            SwipeRefreshLayout swipeRefreshLayout,
            ImageView toolbarBackImageView,
            ConstraintLayout stopDetailToolbarConstraintLayout,
            ImageView toolbarFavoriteImageView,
            TextView toolbarSubtitleTextView,
            TextView stopDetailToolbarTitleTextView,
            TextView realtimeStatusTextView) {
        // The base constructor runs first, then the fifty assignments. Every field is final, so
        // this is the only place any of them can be set.
        super(_bindingComponent, _root, _localFieldCount);
        this.avvisiActionLayout = avvisiActionLayout;
        this.avvisiOvalImageView = avvisiOvalImageView;
        this.stopDetailActionsAvvisiOvalTestoTextView = stopDetailActionsAvvisiOvalTestoTextView;
        this.stopDetailActionsContainerConstraintLayout = stopDetailActionsContainerConstraintLayout;
        this.indicazioniActionLayout = indicazioniActionLayout;
        this.stopDetailActionsIndicazioniOvalImageView = stopDetailActionsIndicazioniOvalImageView;
        this.stopDetailActionsIndicazioniOvalTestoTextView = stopDetailActionsIndicazioniOvalTestoTextView;
        this.orariActionLayout = orariActionLayout;
        this.stopDetailActionsOrariOvalImageView = stopDetailActionsOrariOvalImageView;
        this.stopDetailActionsOrariOvalTestoTextView = stopDetailActionsOrariOvalTestoTextView;
        this.realtimeProgressBar = realtimeProgressBar;
        this.realtimeUpdateTextView = realtimeUpdateTextView;
        this.stopDetailAppBarLayout = stopDetailAppBarLayout;
        this.stopDetailAvvisiBottomCardView = stopDetailAvvisiBottomCardView;
        this.stopDetailAvvisiBottomConstraintLayout = stopDetailAvvisiBottomConstraintLayout;
        this.avvisiBottomActionLayout = avvisiBottomActionLayout;
        this.stopDetailAvvisiBottomRecyclerView = stopDetailAvvisiBottomRecyclerView;
        this.stopDetailAvvisiBottomTitleContainerConstraintLayout = stopDetailAvvisiBottomTitleContainerConstraintLayout;
        this.stopDetailAvvisiBottomTitleTextView = stopDetailAvvisiBottomTitleTextView;
        this.stopDetailCoordinatorLayout = stopDetailCoordinatorLayout;
        this.stopDetailDangerNoticesRecyclerView = stopDetailDangerNoticesRecyclerView;
        this.infoLocationLayout = infoLocationLayout;
        this.stopDetailInfoLocationImageView = stopDetailInfoLocationImageView;
        this.infoLocationTextView = infoLocationTextView;
        this.stopDetailInfoMapView = stopDetailInfoMapView;
        this.stopDetailInfoTitleTextView = stopDetailInfoTitleTextView;
        this.infoZoneLayout = infoZoneLayout;
        this.stopDetailInfoZoneImageView = stopDetailInfoZoneImageView;
        this.infoZoneTextView = infoZoneTextView;
        this.stopDetailLineeCardView = stopDetailLineeCardView;
        this.stopDetailLineeRealtimeBarrier = stopDetailLineeRealtimeBarrier;
        this.stopDetailLineeRecyclerView = stopDetailLineeRecyclerView;
        this.stopDetailLineeTitleTextView = stopDetailLineeTitleTextView;
        this.stopDetailRealtimeActionsBarrier = stopDetailRealtimeActionsBarrier;
        this.stopDetailRealtimeCardView = stopDetailRealtimeCardView;
        this.realtimeRecyclerView = realtimeRecyclerView;
        this.realtimeRouteLayout = realtimeRouteLayout;
        this.realtimeRouteTextView = realtimeRouteTextView;
        this.realtimeHintTextView = realtimeHintTextView;
        this.realtimeContentLayout = realtimeContentLayout;
        this.stopDetailRealtimeTitleConstraintLayout = stopDetailRealtimeTitleConstraintLayout;
        this.stopDetailRealtimeTitleTextView = stopDetailRealtimeTitleTextView;
        this.rootCoordinatorLayout = rootCoordinatorLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbarBackImageView = toolbarBackImageView;
        this.stopDetailToolbarConstraintLayout = stopDetailToolbarConstraintLayout;
        this.toolbarFavoriteImageView = toolbarFavoriteImageView;
        this.toolbarSubtitleTextView = toolbarSubtitleTextView;
        this.stopDetailToolbarTitleTextView = stopDetailToolbarTitleTextView;
        this.realtimeStatusTextView = realtimeStatusTextView;
    }

    /**
     * Abstract, so the subclass decides how a new LegModel is stored and which views refresh. Null
     * is accepted.
     */
    public abstract void setMapViewModel(@Nullable LegModel mapViewModel);

    @Nullable
    public LegModel getMapViewModel() {
        // Returns whatever is in mMapViewModel, which is null until something assigns it.
        return mMapViewModel;
    }

    /**
     * Accepts null; how the AvvisiViewModel is stored and used is left to the subclass.
     */
    public abstract void setListener(@Nullable AvvisiViewModel listener);

    @Nullable
    public AvvisiViewModel getListener() {
        // Returns the current mListener, or null if it was never set.
        return mListener;
    }

    /**
     * Accepts null; storing the StopDetailViewModel and refreshing views is left to the subclass.
     */
    public abstract void setMapState(@Nullable StopDetailViewModel mapState);

    @Nullable
    public StopDetailViewModel getMapState() {
        // Returns the current mMapState, or null if it was never set.
        return mMapState;
    }
}
