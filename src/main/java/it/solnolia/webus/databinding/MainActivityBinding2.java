/*
 * Binds the main screen's layout to a MapViewModel and a SearchViewModel, turning their LiveData
 * values into texts, icons and visibilities and passing state on to the two included layouts.
 * Setters and LiveData change handlers only set bits in dirtyFlags under the instance lock and ask
 * for a rebind. executeBindings later takes and clears those bits, re-reads and re-registers only
 * the LiveData whose bits are set, and updates only the views those bits guard. Each of the nine
 * observed LiveData sources owns one low bit (0x1 to 0x100), the view models own 0x400 and 0x800,
 * and 0x1000 means a full refresh, so every view-update mask includes 0x1000. Clicks on the search
 * layout come back through the ClickHandler callback and reset the map objects of the current
 * MapViewModel.
 */
package it.solnolia.webus.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Fills the view fields declared by ActivityMainBinding and keeps its own references to six more
 * views and the two included bindings. It is also the ClickHandler given to its own ClickListener,
 * so click callbacks return to this instance.
 */
public class MainActivityBinding2 extends ActivityMainBinding implements it.solnolia.webus.listeners.ClickListener.ClickHandler {

    /**
     * Describes the two include tags. The root (slot 0) includes activity_main_splash, bound into
     * slot 15, and the view in slot 13, the NavigationView, includes drawer_main, bound into slot
     * 14. mapBindings uses this table to create the child bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to slots 16 to 35, so mapBindings
     * still finds them and the constructor can pass them to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the same 36 slots that are passed to mapBindings, so every slot index used
        // below, up to 35, fits.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(36);
        sIncludes.setIncludes(0, 
            new String[] {"activity_main_splash"},
            new int[] {15},
            new int[] {it.solnolia.webus.R.layout.activity_main_splash});
        sIncludes.setIncludes(13, 
            new String[] {"drawer_main"},
            new int[] {14},
            new int[] {it.solnolia.webus.R.layout.drawer_main});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(it.solnolia.webus.R.id.main_drawerLayout, 16);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_appbar_layout, 17);
        sViewsWithIds.put(it.solnolia.webus.R.id.my_toolbar, 18);
        sViewsWithIds.put(it.solnolia.webus.R.id.fake_main_toolbar, 19);
        sViewsWithIds.put(it.solnolia.webus.R.id.view_pager, 20);
        sViewsWithIds.put(it.solnolia.webus.R.id.layout_anchor, 21);
        sViewsWithIds.put(it.solnolia.webus.R.id.bottom_navigation_view, 22);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_wb_searchView, 23);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_cardView, 24);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_innner_constraintLayout, 25);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_routes_constraintLayout, 26);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_routes_recyclerView, 27);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_controls_barrier, 28);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_controls_scheduled_constraintLayout, 29);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_controls_scheduled_imageView, 30);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_controls_directions_constraintLayout, 31);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_controls_directions_imageView, 32);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_controls_favourite_constraintLayout, 33);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_controls_open_constraintLayout, 34);
        sViewsWithIds.put(it.solnolia.webus.R.id.main_peek_and_pop_controls_open_imageView, 35);
    }
    /**
     * Set of pending-update bits. The -1 start marks everything dirty until the constructor's
     * invalidateAll replaces it with 0x1000. Every read and write goes through a
     * synchronized(this) block, because handlers and setters add bits while executeBindings takes
     * them.
     */
    private long dirtyFlags = -1L;
    // included layouts
    @Nullable
    private final it.solnolia.webus.databinding.SplashBinding splashBinding;
    /**
     * Child binding for the included drawer_main layout. Invalidation, pending checks, the
     * lifecycle owner and execution are all passed on to it together with splashBinding.
     */
    @Nullable
    private final it.solnolia.webus.databinding.DrawerMainBindingImpl drawerBinding;
    // views
    @NonNull
    private final android.widget.TextView favouriteText;
    /**
     * Shown only when the destination is an IdleDestination. favouriteText above is shown only for
     * a ReadyDestination.
     */
    @NonNull
    private final android.widget.TextView directionsText;
    /**
     * Host view of the included drawer layout. Its tag is cleared like the other bound views.
     */
    @NonNull
    private final com.google.android.material.navigation.NavigationView navigationView;
    /**
     * Shows the MapViewModel search text and is hidden while that text is null.
     */
    @NonNull
    private final android.widget.TextView searchTextView;
    /**
     * Visible only for a StartDestination.
     */
    @NonNull
    private final android.widget.TextView startText;
    /**
     * Visible only for an EndDestination.
     */
    @NonNull
    private final android.widget.TextView openText;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    /**
     * mapBindings walks the root view tree once and returns an array of 36 entries, indexed by the
     * slot numbers used in the static tables and in the private constructor.
     */
    public MainActivityBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type and hands the views to ActivityMainBinding. The 9 is the
     * count of local field ids, one for each LiveData registration that onFieldChange handles.
     */
    private MainActivityBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (com.google.android.material.appbar.AppBarLayout) bindings[17]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.TextView) bindings[6]
            , (it.solnolia.webus.views.WeBusSearchView) bindings[23]
            , (androidx.appcompat.widget.Toolbar) bindings[18]
            , (android.widget.ImageView) bindings[2]
            , (it.solnolia.webus.customviews.WeBusViewPager) bindings[20]
            );
        // Bound views carry a binding tag in the inflated layout. Once mapBindings has found them,
        // the tags are cleared.
        this.titleText.setTag(null);
        this.homeLayout.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.resultsList.setTag(null);
        this.searchLayout.setTag(null);
        this.secondTabIcon.setTag(null);
        this.emptyText.setTag(null);
        // The included bindings were already created by mapBindings and are taken from slots 15
        // and 14 rather than built here.
        this.splashBinding = (it.solnolia.webus.databinding.SplashBinding) bindings[15];
        // Registers this binding as the splash binding's container, so rebind requests from the
        // child go through this binding.
        setContainedBinding(this.splashBinding);
        this.favouriteText = (android.widget.TextView) bindings[10];
        this.favouriteText.setTag(null);
        this.directionsText = (android.widget.TextView) bindings[12];
        this.directionsText.setTag(null);
        this.navigationView = (com.google.android.material.navigation.NavigationView) bindings[13];
        this.navigationView.setTag(null);
        this.drawerBinding = (it.solnolia.webus.databinding.DrawerMainBindingImpl) bindings[14];
        setContainedBinding(this.drawerBinding);
        this.searchTextView = (android.widget.TextView) bindings[7];
        this.searchTextView.setTag(null);
        this.startText = (android.widget.TextView) bindings[8];
        this.startText.setTag(null);
        this.openText = (android.widget.TextView) bindings[9];
        this.openText.setTag(null);
        this.searchIcon.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        this.clickListener = new it.solnolia.webus.listeners.ClickListener(this, 1);
        // Must run after every field is assigned, because it calls invalidateAll on both child
        // bindings and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1000L;
        }
        drawerBinding.invalidateAll();
        splashBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (drawerBinding.hasPendingBindings()) {
            return true;
        }
        if (splashBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setNavigationViewModel((it.solnolia.webus.viewmodel.AvvisiViewModel) variable);
        }
        else if (22 == variableId) {
            setMainViewModel((it.solnolia.webus.viewmodel.MapViewModel) variable);
        }
        else if (33 == variableId) {
            setSearchViewModel((it.solnolia.webus.viewmodel.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNavigationViewModel(@Nullable it.solnolia.webus.viewmodel.AvvisiViewModel NavigationViewModel) {
        this.navigationViewModel = NavigationViewModel;
    }

    @Override
    public void setNavigationCallbacks(@Nullable it.solnolia.webus.callbacks2.NavigationCallbacks NavigationCallbacks) {
        this.navigationCallbacks = NavigationCallbacks;
        synchronized(this) {
            dirtyFlags |= 0x8000000000L;
        }
        super.requestRebind();
    }

    @Override
    public void setMainViewModel(@Nullable it.solnolia.webus.viewmodel.MapViewModel MainViewModel) {
        this.mainViewModel = MainViewModel;
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setSearchViewModel(@Nullable it.solnolia.webus.viewmodel.SearchViewModel SearchViewModel) {
        this.searchViewModel = SearchViewModel;
        synchronized(this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        drawerBinding.setLifecycleOwner(lifecycleOwner);
        splashBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onStopChanged((androidx.lifecycle.MutableLiveData<app.geo.Stop>) object, fieldId);
            case 2 :
                return onMainViewModelPeekRoute((androidx.lifecycle.MutableLiveData<it.solnolia.webus.model.label.TabLabel>) object, fieldId);
            case 3 :
                return onMainViewModelFavouriteChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onMainViewModelSearchState((androidx.lifecycle.MutableLiveData<it.solnolia.webus.viewmodel.MapViewModel.Destination>) object, fieldId);
            case 5 :
                return onSearchViewModelDrawerStateChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onMainViewModelRoutes((androidx.lifecycle.MutableLiveData<java.util.List<it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops>>) object, fieldId);
            case 7 :
                return onMainViewModelRouteStatus((androidx.lifecycle.MutableLiveData<it.solnolia.webus.model.Page>) object, fieldId);
            case 8 :
                return onSearchViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Registration 0 holds MapViewModel.getRouteVisible(), so bit 0x1 drives resultsList
     * visibility. Only fieldId 0 sets the bit; any other id returns false.
     */
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MainViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration 1 is getSelectedStop(). Bit 0x2 refreshes the stop label in emptyText and the
     * searchLayout visibility.
     */
    private boolean onStopChanged(androidx.lifecycle.MutableLiveData<app.geo.Stop> MainViewModelSelectedStop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration 2 is getMapMode(). Bit 0x4 feeds only the badge text.
     */
    private boolean onMainViewModelPeekRoute(androidx.lifecycle.MutableLiveData<it.solnolia.webus.model.label.TabLabel> MainViewModelPeekRoute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration 3 is getFollowingLocation(). Bit 0x8 refreshes the favourite icon, label and
     * content description.
     */
    private boolean onMainViewModelFavouriteChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MainViewModelFollowingLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration 4 is getDestination(). Bit 0x10 refreshes the four destination texts.
     */
    private boolean onMainViewModelSearchState(androidx.lifecycle.MutableLiveData<it.solnolia.webus.viewmodel.MapViewModel.Destination> MainViewModelSearchState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration 5 is SearchViewModel.getSearchActive(). Bit 0x20 refreshes homeLayout
     * visibility.
     */
    private boolean onSearchViewModelDrawerStateChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SearchViewModelDrawerStateChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration 6 is getVisibleRoutes(). Bit 0x40 recomputes both the badge and the bell
     * drawable.
     */
    private boolean onMainViewModelRoutes(androidx.lifecycle.MutableLiveData<java.util.List<it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops>> MainViewModelRoutes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration 7 is getMapPageState(). Bit 0x80 recomputes only the bell drawable, but it also
     * makes the routes be re-read, because the bell needs them.
     */
    private boolean onMainViewModelRouteStatus(androidx.lifecycle.MutableLiveData<it.solnolia.webus.model.Page> MainViewModelRouteStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration 8 is MapViewModel.getSearchText(), not a SearchViewModel value. Bit 0x100
     * refreshes searchTextView.
     */
    private boolean onSearchViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> SearchViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a change that arrives during the
        // pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are read once into locals, so the whole pass uses the same view models even
        // if a setter runs in the meantime.
        it.solnolia.webus.viewmodel.MapViewModel mainViewModel = this.mainViewModel;
        it.solnolia.webus.viewmodel.SearchViewModel searchViewModel = this.searchViewModel;
        Drawable bellDrawable;
        boolean searchTextIsNull;
        int searchTextVisibility;
        int idleVisibility;
        String searchTextValue;
        int readyVisibility;
        String favouriteContentDescription;
        Drawable favouriteDrawable;
        int searchLayoutVisibility;
        int resultsListVisibility;
        int endVisibility;
        String favouriteLabel;
        String stopLabel;
        String badgeText;
        int startVisibility;
        int titleTextVisibility;

        // 0x15df combines every bit whose values are computed from MapViewModel. 0x20 and 0x800
        // are left out because the search view model is handled after this block.
        if ((dirtyFlags & 0x15dfL) != 0) {
            if ((dirtyFlags & 0x1401L) != 0) {
                LiveData<Boolean> mainViewModelRouteVisible = null;
                if (mainViewModel != null) {
                    mainViewModelRouteVisible = mainViewModel.getRouteVisible();
                }
                // Registering again on each pass moves the observer to the new LiveData when the
                // view model has changed; null is passed when there is no view model.
                updateLiveDataRegistration(0, mainViewModelRouteVisible);
                // safeUnbox turns a null into false, so a missing view model or an unset value
                // hides resultsList.
                boolean routeVisible = ViewDataBinding.safeUnbox(mainViewModelRouteVisible != null ? mainViewModelRouteVisible.getValue() : null);
                if ((dirtyFlags & 0x1401L) != 0) {
                    // These branch bits go only into the local copy, and no later mask in this
                    // method tests them.
                    dirtyFlags |= routeVisible ? 0x100000000L : 0x80000000L;
                }
                resultsListVisibility = routeVisible ? View.VISIBLE : View.GONE;
            } else {
                // Placeholder only. resultsList is written under the same 0x1401 mask, so this 0
                // (View.VISIBLE) is never applied, and the same holds for the other placeholders
                // below.
                resultsListVisibility = 0;
            }

            if ((dirtyFlags & 0x1402L) != 0) {
                LiveData<? extends app.geo.Stop> mainViewModelSelectedStop = null;
                if (mainViewModel != null) {
                    mainViewModelSelectedStop = mainViewModel.getSelectedStop();
                }
                updateLiveDataRegistration(1, mainViewModelSelectedStop);
                app.geo.Stop selectedStop = mainViewModelSelectedStop != null ? mainViewModelSelectedStop.getValue() : null;
                String stopName;
                int stopId;
                if (selectedStop != null) {
                    stopName = selectedStop.getName();
                    stopId = selectedStop.getId();
                } else {
                    stopName = null;
                    stopId = 0;
                }
                boolean hasSelectedStop = selectedStop != null;
                if ((dirtyFlags & 0x1402L) != 0) {
                    dirtyFlags |= hasSelectedStop ? 0x100000L : 0x80000L;
                }
                searchLayoutVisibility = hasSelectedStop ? View.VISIBLE : View.GONE;
                // For stop id 42 named "Main" the label is "#42 Main". With no selected stop it is
                // built from id 0 and a null name while searchLayout is GONE.
                stopLabel = "#" + stopId + " " + stopName;
            } else {
                stopLabel = null;
                searchLayoutVisibility = 0;
            }

            it.solnolia.webus.model.label.TabLabel mapMode;
            // Map mode is only an input to the badge text, so it is not written to any view.
            if ((dirtyFlags & 0x1444L) != 0) {
                LiveData<it.solnolia.webus.model.label.TabLabel> mainViewModelMapMode = null;
                if (mainViewModel != null) {
                    mainViewModelMapMode = mainViewModel.getMapMode();
                }
                updateLiveDataRegistration(2, mainViewModelMapMode);
                mapMode = mainViewModelMapMode != null ? mainViewModelMapMode.getValue() : null;
            } else {
                mapMode = null;
            }

            if ((dirtyFlags & 0x1408L) != 0) {
                LiveData<Boolean> mainViewModelFollowingLocation = null;
                if (mainViewModel != null) {
                    mainViewModelFollowingLocation = mainViewModel.getFollowingLocation();
                }
                updateLiveDataRegistration(3, mainViewModelFollowingLocation);
                // The value comes from getFollowingLocation(). true selects ic_star and the
                // remove_from_favourite string; false selects ic_star_o and add_to_favourite.
                boolean favourite = ViewDataBinding.safeUnbox(mainViewModelFollowingLocation != null ? mainViewModelFollowingLocation.getValue() : null);
                if ((dirtyFlags & 0x1408L) != 0) {
                    if (favourite) {
                        dirtyFlags |= 0x1000000L | 0x10000000L | 0x40000000L;
                    } else {
                        dirtyFlags |= 0x800000L | 0x8000000L | 0x20000000L;
                    }
                }
                // The label uses favouriteText's resources, while the content description and
                // drawable use secondTabIcon's resources and context. Both resolve the same string
                // ids.
                Resources resources = this.favouriteText.getResources();
                favouriteLabel = favourite ? resources.getString(it.solnolia.webus.R.string.remove_from_favourite)
                        : resources.getString(it.solnolia.webus.R.string.add_to_favourite);
                if (favourite) {
                    favouriteContentDescription = this.secondTabIcon.getResources().getString(it.solnolia.webus.R.string.remove_from_favourite);
                } else {
                    favouriteContentDescription = this.secondTabIcon.getResources().getString(it.solnolia.webus.R.string.add_to_favourite);
                }
                favouriteDrawable = AppCompatResources.getDrawable(this.secondTabIcon.getContext(),
                        favourite ? it.solnolia.webus.R.drawable.ic_star : it.solnolia.webus.R.drawable.ic_star_o);
            } else {
                favouriteContentDescription = null;
                favouriteLabel = null;
                favouriteDrawable = null;
            }

            if ((dirtyFlags & 0x1410L) != 0) {
                LiveData<it.solnolia.webus.viewmodel.MapViewModel.Destination> mainViewModelDestination = null;
                if (mainViewModel != null) {
                    mainViewModelDestination = mainViewModel.getDestination();
                }
                updateLiveDataRegistration(4, mainViewModelDestination);
                it.solnolia.webus.viewmodel.MapViewModel.Destination destination = mainViewModelDestination != null ? mainViewModelDestination.getValue() : null;
                // Each instanceof test is false for null, so with no destination all four texts
                // are GONE. Otherwise each text is VISIBLE only when the destination is an
                // instance of its class.
                boolean mainViewModelReady = destination instanceof it.solnolia.webus.viewmodel.MapViewModel.Destination.SimpleDestination.ReadyDestination;
                boolean mainViewModelStart = destination instanceof it.solnolia.webus.viewmodel.MapViewModel.Destination.SimpleDestination.StartDestination;
                boolean mainViewModelEnd = destination instanceof it.solnolia.webus.viewmodel.MapViewModel.Destination.SimpleDestination.EndDestination;
                boolean mainViewModelIdle = destination instanceof it.solnolia.webus.viewmodel.MapViewModel.Destination.SimpleDestination.IdleDestination;
                if ((dirtyFlags & 0x1410L) != 0) {
                    dirtyFlags |= mainViewModelReady ? 0x4000000000L : 0x2000000000L;
                }
                if ((dirtyFlags & 0x1410L) != 0) {
                    dirtyFlags |= mainViewModelStart ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x1410L) != 0) {
                    dirtyFlags |= mainViewModelEnd ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x1410L) != 0) {
                    dirtyFlags |= mainViewModelIdle ? 0x400000000L : 0x200000000L;
                }
                readyVisibility = mainViewModelReady ? View.VISIBLE : View.GONE;
                startVisibility = mainViewModelStart ? View.VISIBLE : View.GONE;
                endVisibility = mainViewModelEnd ? View.VISIBLE : View.GONE;
                idleVisibility = mainViewModelIdle ? View.VISIBLE : View.GONE;
            } else {
                idleVisibility = 0;
                readyVisibility = 0;
                endVisibility = 0;
                startVisibility = 0;
            }

            List<it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops> visibleRoutes;
            // 0x14c4 adds the page-state bit 0x80 to the badge mask 0x1444, because the bell
            // drawable below also needs the routes. For example, if only 0x80 is set, the routes
            // are re-read but badgeText stays null and titleText is not written.
            if ((dirtyFlags & 0x14c4L) != 0) {
                LiveData<List<it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops>> mainViewModelRoutes = null;
                if (mainViewModel != null) {
                    mainViewModelRoutes = mainViewModel.getVisibleRoutes();
                }
                updateLiveDataRegistration(6, mainViewModelRoutes);
                visibleRoutes = mainViewModelRoutes != null ? mainViewModelRoutes.getValue() : null;
                if ((dirtyFlags & 0x1444L) != 0) {
                    // A null result hides titleText; any other string becomes its text.
                    badgeText = it.solnolia.webus.ui.trip.BadgeKt.badgeCountText(visibleRoutes, mapMode, getRoot().getContext());
                    boolean hasBadge = badgeText != null;
                    if ((dirtyFlags & 0x1444L) != 0) {
                        dirtyFlags |= hasBadge ? 0x4000000L : 0x2000000L;
                    }
                    titleTextVisibility = hasBadge ? View.VISIBLE : View.GONE;
                } else {
                    badgeText = null;
                    titleTextVisibility = 0;
                }
            } else {
                visibleRoutes = null;
                badgeText = null;
                titleTextVisibility = 0;
            }

            if ((dirtyFlags & 0x14c0L) != 0) {
                LiveData<it.solnolia.webus.model.Page> mainViewModelRouteStatus = null;
                if (mainViewModel != null) {
                    mainViewModelRouteStatus = mainViewModel.getMapPageState();
                }
                updateLiveDataRegistration(7, mainViewModelRouteStatus);
                // The page state is passed as null when there is no view model, and the routes may
                // also be null.
                bellDrawable = it.solnolia.webus.ui.trip.BadgeKt.bellDrawable(visibleRoutes,
                        mainViewModelRouteStatus != null ? mainViewModelRouteStatus.getValue() : null, getRoot().getContext());
            } else {
                bellDrawable = null;
            }

            // 0x1500 contains 0x400 but not 0x800, because the search text comes from
            // MapViewModel.
            if ((dirtyFlags & 0x1500L) != 0) {
                LiveData<String> mainViewModelSearchText = null;
                if (mainViewModel != null) {
                    mainViewModelSearchText = mainViewModel.getSearchText();
                }
                updateLiveDataRegistration(8, mainViewModelSearchText);
                searchTextValue = mainViewModelSearchText != null ? mainViewModelSearchText.getValue() : null;
                searchTextIsNull = searchTextValue == null;
                boolean hasSearchText = searchTextValue != null;
                if ((dirtyFlags & 0x1500L) != 0) {
                    dirtyFlags |= searchTextIsNull ? 0x1000000000L : 0x800000000L;
                }
                if ((dirtyFlags & 0x1500L) != 0) {
                    dirtyFlags |= hasSearchText ? 0x400000L : 0x200000L;
                }
                searchTextVisibility = hasSearchText ? View.VISIBLE : View.GONE;
            } else {
                searchTextVisibility = 0;
                searchTextIsNull = false;
                searchTextValue = null;
            }
        } else {
            favouriteLabel = null;
            badgeText = null;
            favouriteDrawable = null;
            stopLabel = null;
            favouriteContentDescription = null;
            bellDrawable = null;
            searchTextValue = null;
            idleVisibility = 0;
            titleTextVisibility = 0;
            readyVisibility = 0;
            resultsListVisibility = 0;
            startVisibility = 0;
            searchLayoutVisibility = 0;
            searchTextVisibility = 0;
            endVisibility = 0;
            searchTextIsNull = false;
        }

        int homeLayoutVisibility;
        if ((dirtyFlags & 0x1820L) != 0) {
            LiveData<Boolean> searchViewModelSearchActive = null;
            if (searchViewModel != null) {
                searchViewModelSearchActive = searchViewModel.getSearchActive();
            }
            updateLiveDataRegistration(5, searchViewModelSearchActive);
            boolean searchActive = ViewDataBinding.safeUnbox(searchViewModelSearchActive != null ? searchViewModelSearchActive.getValue() : null);
            if ((dirtyFlags & 0x1820L) != 0) {
                dirtyFlags |= searchActive ? 0x40000L : 0x20000L;
            }
            // INVISIBLE rather than GONE keeps homeLayout's space in the layout while a search is
            // active.
            homeLayoutVisibility = searchActive ? View.INVISIBLE : View.VISIBLE;
        } else {
            homeLayoutVisibility = 0;
        }

        // True only when the search text group was recomputed. A null text is shown as an empty
        // string while the view is GONE.
        boolean searchTextChanged = (dirtyFlags & 0x1500L) != 0;
        String searchTextDisplay = searchTextChanged ? (searchTextIsNull ? "" : searchTextValue) : null;

        if ((dirtyFlags & 0x1444L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, badgeText);
            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            this.homeLayout.setVisibility(homeLayoutVisibility);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            this.resultsList.setVisibility(resultsListVisibility);
        }
        if ((dirtyFlags & 0x1402L) != 0) {
            this.searchLayout.setVisibility(searchLayoutVisibility);
            TextViewBindingAdapter.setText(this.emptyText, stopLabel);
        }
        // The click listener is attached only under the full-refresh bit. The constructor's
        // invalidateAll sets that bit, so the listener is in place after the first pass.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.searchLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1408L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.secondTabIcon, favouriteDrawable);
            TextViewBindingAdapter.setText(this.favouriteText, favouriteLabel);
            // content descriptions need API 4
            if (getBuildSdkInt() >= 4) {
                this.secondTabIcon.setContentDescription(favouriteContentDescription);
            }
        }
        // The same MapViewModel goes to the splash binding as its view model and to the drawer
        // binding through setItinerary. Both are refreshed only on a view-model change or a full
        // refresh.
        if ((dirtyFlags & 0x1400L) != 0) {
            this.splashBinding.setViewModel(mainViewModel);
            this.drawerBinding.setItinerary(mainViewModel);
        }
        // 0x8000000000 is the drawer's handler, past the branch bits of the local copy.
        if ((dirtyFlags & 0x8000001000L) != 0) {
            this.drawerBinding.setNavigationCallbacks(navigationCallbacks);
        }
        if ((dirtyFlags & 0x1410L) != 0) {
            // favouriteText is driven by ReadyDestination, directionsText by Idle, startText by
            // Start and openText by End.
            this.favouriteText.setVisibility(readyVisibility);
            this.directionsText.setVisibility(idleVisibility);
            this.startText.setVisibility(startVisibility);
            this.openText.setVisibility(endVisibility);
        }
        if (searchTextChanged) {
            // searchTextDisplay is used here rather than searchTextValue, so a null text becomes
            // an empty string.
            TextViewBindingAdapter.setText(this.searchTextView, searchTextDisplay);
            this.searchTextView.setVisibility(searchTextVisibility);
        }
        if ((dirtyFlags & 0x14c0L) != 0) {
            // The bell drawable goes to searchIcon and is written under the same mask that
            // recomputed it.
            ImageViewBindingAdapter.setImageDrawable(this.searchIcon, bellDrawable);
        }
        // The children run after this binding's own view updates and in the same pass, so the view
        // model and callbacks just handed to them are applied now.
        executeBindingsOn(drawerBinding);
        executeBindingsOn(splashBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View view) {
        // localize variables for thread safety
        it.solnolia.webus.viewmodel.MapViewModel mainViewModel = this.mainViewModel;
        // callbackId is not checked because this binding creates only one ClickListener, with id
        // 1.
        boolean mainViewModelJavaLangObjectNull = false;



        mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
        if (mainViewModelJavaLangObjectNull) {


            // With no MapViewModel set, the click does nothing.
            mainViewModel.resetMapObjects();
        }
    }
}
