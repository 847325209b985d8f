/*
 * Declares the binding of the station detail layout. It has twenty-six views in public final
 * fields and two variables, a BusStop and a StationDetailViewModel, whose setters are left to a
 * subclass. The subclass passes the views to the protected constructor, which only stores them.
 * The getters return what was last written to mStop and mViewModel, or null before any write.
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

/**
 * Binding for activity_station_detail: the station's toolbar, actions, real-time passages and map; variables stop and viewModel.
 */
public abstract class ActivityStationDetailBinding extends ViewDataBinding {

    /**
     * Each field names one view of the layout, so screens reach the views directly instead of
     * through findViewById.
     */
    @NonNull
    public final ConstraintLayout stationDetailActionsConstraintLayout;
    @NonNull
    public final ProgressBar stationDetailProgressBar;
    @NonNull
    public final TextView stationDetailRealtimeStatusTextView;
    @NonNull
    public final CardView stationDetailRealtimeCardView;
    @NonNull
    public final ImageView stationDetailInfoLocationImageView;
    @NonNull
    public final TextView stationDetailRealtimeSubTitleTextView;
    /**
     * Typed as the MapView of the com.androidmapsextensions library, not the platform's map view
     * class.
     */
    @NonNull
    public final MapView stationDetailInfoMapView;
    /**
     * A second info title view, separate from stationDetailInfoTitleTextView further down.
     */
    @NonNull
    public final TextView stationDetailInfoTitleTextView2;
    /**
     * A ConstraintLayout Barrier is a helper that positions other views and draws nothing itself.
     */
    @NonNull
    public final Barrier stationDetailRealtimeActionsBarrier;
    /**
     * A second realtime card, separate from stationDetailRealtimeCardView.
     */
    @NonNull
    public final CardView stationDetailRealtimeCardView2;
    @NonNull
    public final RecyclerView stationDetailRecyclerView;
    @NonNull
    public final ConstraintLayout stationDetailRealtimeShimmerConstraintLayout;
    @NonNull
    public final ConstraintLayout stationDetailRealtimeTitleConstraintLayout;
    @NonNull
    public final TextView stationDetailRealtimeTitleTextView;
    @NonNull
    public final CoordinatorLayout stationDetailLayout;
    @NonNull
    public final SwipeRefreshLayout stationDetailSwipeRefreshLayout;
    @NonNull
    public final ImageView stationDetailIndicationsImageView;
    @NonNull
    public final ConstraintLayout stationDetailToolbarConstraintLayout;
    @NonNull
    public final TextView stationDetailInfoTitleTextView;
    @NonNull
    public final TextView stationDetailToolbarTitleTextView;
    @NonNull
    public final ConstraintLayout stationDetailInfoConstraintLayout;
    @NonNull
    public final ConstraintLayout stationDetailFooterConstraintLayout;
    @NonNull
    public final ImageView stopDetailActionsIndicazioniOvalImageView;
    @NonNull
    public final TextView stopDetailActionsIndicazioniOvalTestoTextView;
    /**
     * Typed as ImageView, so only the ImageView API is available on it without a cast.
     */
    @NonNull
    public final ImageView stationDetailFooterFavouriteImageButton;
    @NonNull
    public final TextView stationDetailFooterUpdateTextView;

    /**
     * Nothing in this class writes it; getStop returns it as it stands.
     */
    @Bindable
    protected BusStop mStop;
    /**
     * Like mStop, filled only outside this class and read back through getViewModel.
     */
    @Bindable
    protected StationDetailViewModel mViewModel;

    /**
     * _localFieldCount is passed on to ViewDataBinding as the number of observed local fields. The
     * views are matched by position only, and many share a type (nine ConstraintLayouts, eight
     * TextViews), so a swapped argument still compiles but lands in the wrong field.
     */
    protected ActivityStationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout stationDetailActionsConstraintLayout,
            ProgressBar stationDetailProgressBar,
            TextView stationDetailRealtimeStatusTextView,
            CardView stationDetailRealtimeCardView,
            ImageView stationDetailInfoLocationImageView,
            TextView stationDetailRealtimeSubTitleTextView,
            MapView stationDetailInfoMapView,
            TextView stationDetailInfoTitleTextView2,
            Barrier stationDetailRealtimeActionsBarrier,
            CardView stationDetailRealtimeCardView2,
            RecyclerView stationDetailRecyclerView,
            ConstraintLayout stationDetailRealtimeShimmerConstraintLayout,
            ConstraintLayout stationDetailRealtimeTitleConstraintLayout,
            TextView stationDetailRealtimeTitleTextView,
            CoordinatorLayout stationDetailLayout,
            SwipeRefreshLayout stationDetailSwipeRefreshLayout,
            ImageView stationDetailIndicationsImageView,
            ConstraintLayout stationDetailToolbarConstraintLayout,
            TextView stationDetailInfoTitleTextView,
            TextView stationDetailToolbarTitleTextView,
            ConstraintLayout stationDetailInfoConstraintLayout,
            ConstraintLayout stationDetailFooterConstraintLayout,
            ImageView stopDetailActionsIndicazioniOvalImageView,
            TextView stopDetailActionsIndicazioniOvalTestoTextView,
            ImageView stationDetailFooterFavouriteImageButton,
            TextView stationDetailFooterUpdateTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is stored once in a final field; none is checked for null here.
        this.stationDetailActionsConstraintLayout = stationDetailActionsConstraintLayout;
        this.stationDetailProgressBar = stationDetailProgressBar;
        this.stationDetailRealtimeStatusTextView = stationDetailRealtimeStatusTextView;
        this.stationDetailRealtimeCardView = stationDetailRealtimeCardView;
        this.stationDetailInfoLocationImageView = stationDetailInfoLocationImageView;
        this.stationDetailRealtimeSubTitleTextView = stationDetailRealtimeSubTitleTextView;
        this.stationDetailInfoMapView = stationDetailInfoMapView;
        this.stationDetailInfoTitleTextView2 = stationDetailInfoTitleTextView2;
        this.stationDetailRealtimeActionsBarrier = stationDetailRealtimeActionsBarrier;
        this.stationDetailRealtimeCardView2 = stationDetailRealtimeCardView2;
        this.stationDetailRecyclerView = stationDetailRecyclerView;
        this.stationDetailRealtimeShimmerConstraintLayout = stationDetailRealtimeShimmerConstraintLayout;
        this.stationDetailRealtimeTitleConstraintLayout = stationDetailRealtimeTitleConstraintLayout;
        this.stationDetailRealtimeTitleTextView = stationDetailRealtimeTitleTextView;
        this.stationDetailLayout = stationDetailLayout;
        this.stationDetailSwipeRefreshLayout = stationDetailSwipeRefreshLayout;
        this.stationDetailIndicationsImageView = stationDetailIndicationsImageView;
        this.stationDetailToolbarConstraintLayout = stationDetailToolbarConstraintLayout;
        this.stationDetailInfoTitleTextView = stationDetailInfoTitleTextView;
        this.stationDetailToolbarTitleTextView = stationDetailToolbarTitleTextView;
        this.stationDetailInfoConstraintLayout = stationDetailInfoConstraintLayout;
        this.stationDetailFooterConstraintLayout = stationDetailFooterConstraintLayout;
        this.stopDetailActionsIndicazioniOvalImageView = stopDetailActionsIndicazioniOvalImageView;
        this.stopDetailActionsIndicazioniOvalTestoTextView = stopDetailActionsIndicazioniOvalTestoTextView;
        this.stationDetailFooterFavouriteImageButton = stationDetailFooterFavouriteImageButton;
        this.stationDetailFooterUpdateTextView = stationDetailFooterUpdateTextView;
    }

    /**
     * Implemented by a subclass; getStop reads mStop, the field this class leaves for the setter
     * to fill.
     */
    public abstract void setStop(@Nullable BusStop stop);

    @Nullable
    public BusStop getStop() {
        // Returned unchanged; null until something writes mStop.
        return mStop;
    }

    /**
     * Implemented by a subclass; getViewModel reads mViewModel, which this class never writes.
     */
    public abstract void setViewModel(@Nullable StationDetailViewModel viewModel);

    @Nullable
    public StationDetailViewModel getViewModel() {
        return mViewModel;
    }
}
