/*
 * Holds typed references to the views of the main screen's layout and declares the four bindable
 * inputs that a concrete data binding subclass pushes into that layout. The constructor receives
 * every view already located by the subclass and stores each in a final field, so callers reach
 * the toolbars, drawer, bottom sheet, search views, lists, tab layouts and view pager without
 * looking views up by id. The map, search and notices view models and the navigation callbacks
 * arrive later through the abstract setters. Each setter accepts null, and the subclass decides
 * which views every change refreshes.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.solnolia.webus.customviews.WeBusViewPager;
import it.solnolia.webus.viewmodel.AvvisiViewModel;
import it.solnolia.webus.viewmodel.MapViewModel;
import it.solnolia.webus.viewmodel.SearchViewModel;
import it.solnolia.webus.views.WeBusSearchView;

/**
 * Abstract so that a subclass supplies the setter bodies and the binding logic; this class fixes
 * only the fields and methods that callers program against.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

    /**
     * Every view field is final and marked non-null: it is assigned exactly once in the
     * constructor, so the subclass must pass a real view for each parameter.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final ConstraintLayout homeLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final RecyclerView resultsList;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout bottomSheetLayout;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final CardView searchCard;
    @NonNull
    public final ConstraintLayout searchLayout;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final ConstraintLayout firstTabLayout;
    @NonNull
    public final ImageView firstTabIcon;
    @NonNull
    public final ConstraintLayout secondTabLayout;
    @NonNull
    public final ImageView secondTabIcon;
    @NonNull
    public final ConstraintLayout thirdTabLayout;
    @NonNull
    public final ImageView thirdTabIcon;
    @NonNull
    public final ConstraintLayout fourthTabLayout;
    @NonNull
    public final ImageView fourthTabIcon;
    @NonNull
    public final ConstraintLayout fifthTabLayout;
    @NonNull
    public final ConstraintLayout bottomBarLayout;
    @NonNull
    public final RecyclerView stopsList;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final WeBusSearchView searchView;
    @NonNull
    public final Toolbar searchToolbar;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final WeBusViewPager viewPager;

    @Bindable
    protected MapViewModel mainViewModel;
    @Bindable
    protected SearchViewModel searchViewModel;
    @Bindable
    protected AvvisiViewModel navigationViewModel;
    @Bindable
    protected it.solnolia.webus.callbacks2.NavigationCallbacks navigationCallbacks;

    /**
     * The first three arguments go straight to ViewDataBinding, where _localFieldCount is the
     * number of observable fields the subclass watches; the view arguments must arrive in the same
     * order as the fields they fill, because all of them share only a few types and a swap would
     * still compile.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, BottomNavigationView bottomNavigation, ConstraintLayout homeLayout,
        CoordinatorLayout coordinatorLayout, RecyclerView resultsList, Toolbar toolbar,
        LinearLayout bottomSheetLayout, AppBarLayout appBar, DrawerLayout drawerLayout,
        CardView searchCard, ConstraintLayout searchLayout, Barrier barrier,
        ConstraintLayout firstTabLayout, ImageView firstTabIcon, ConstraintLayout secondTabLayout,
        ImageView secondTabIcon, ConstraintLayout thirdTabLayout, ImageView thirdTabIcon,
        ConstraintLayout fourthTabLayout, ImageView fourthTabIcon, ConstraintLayout fifthTabLayout,
        ConstraintLayout bottomBarLayout, RecyclerView stopsList, TextView emptyText,
        WeBusSearchView searchView, Toolbar searchToolbar,
        ImageView searchIcon, WeBusViewPager viewPager) {
        // Java requires the superclass call before any field assignment, so the base binding state
        // exists before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.bottomNavigation = bottomNavigation;
        this.homeLayout = homeLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.resultsList = resultsList;
        this.toolbar = toolbar;
        this.bottomSheetLayout = bottomSheetLayout;
        this.appBar = appBar;
        this.drawerLayout = drawerLayout;
        this.searchCard = searchCard;
        this.searchLayout = searchLayout;
        this.barrier = barrier;
        this.firstTabLayout = firstTabLayout;
        this.firstTabIcon = firstTabIcon;
        this.secondTabLayout = secondTabLayout;
        this.secondTabIcon = secondTabIcon;
        this.thirdTabLayout = thirdTabLayout;
        this.thirdTabIcon = thirdTabIcon;
        this.fourthTabLayout = fourthTabLayout;
        this.fourthTabIcon = fourthTabIcon;
        this.fifthTabLayout = fifthTabLayout;
        this.bottomBarLayout = bottomBarLayout;
        this.stopsList = stopsList;
        this.emptyText = emptyText;
        this.searchView = searchView;
        this.searchToolbar = searchToolbar;
        this.searchIcon = searchIcon;
        this.viewPager = viewPager;
    }

    /**
     * Contract only: the subclass stores the value and schedules a rebind according to its own
     * code; the same holds for the two setters below.
     */
    public abstract void setMainViewModel(@Nullable MapViewModel mainViewModel);

    public abstract void setSearchViewModel(@Nullable SearchViewModel searchViewModel);

    public abstract void setNavigationViewModel(@Nullable AvvisiViewModel navigationViewModel);

    /** The handler of the drawer's entries, handed on to the included drawer_main. */
    public abstract void setNavigationCallbacks(@Nullable it.solnolia.webus.callbacks2.NavigationCallbacks navigationCallbacks);
}
