/*
 * Binds a SearchViewModel to a search bar layout. It observes seven LiveData values of the model
 * and sets the views' text, hint, icon and visibility from them. A change notice reaches
 * onFieldChange, which sets one dirty bit and asks for a rebind. executeBindings then takes and
 * clears the bit mask, reads only the values whose bits are set, and writes only the views those
 * bits affect. Text typed into the search field flows the other way, through searchTextListener,
 * into the model's query. Until setSearchState assigns a model, every value reads as null or
 * false.
 */
package it.solnolia.webus.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.model.MapItem;
import it.solnolia.webus.viewmodel.SearchViewModel;

public class SearchViewBindingImpl extends WebusSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have no binding expression to slots 9, 10 and 11 of the bindings
     * array, so mapBindings can find them by id. sIncludes is null because the layout includes no
     * other binding layouts.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wb_searchview_cardView, 9);
        sViewsWithIds.put(R.id.wb_searchview_inner_constraintLayout, 10);
        sViewsWithIds.put(R.id.wb_searchview_dummy_layout, 11);
    }
    // Writes the text typed in the search field back into the view model's query.
    private InverseBindingListener searchTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is read before the model is checked. If no model or no query LiveData
            // exists, the typed text is dropped and nothing is stored.
            String text = TextViewBindingAdapter.getTextString(searchInput);
            SearchViewModel viewModel = searchState;
            if (viewModel != null) {
                MutableLiveData<String> viewModelQuery = viewModel.getQuery();
                if (viewModelQuery != null) {
                    viewModelQuery.setValue(text);
                }
            }
        }
    };
    // Dirty bits 0-6 track the view model's LiveData fields, bit 7 the view model itself, bit 8 a full rebind.
    private long mDirtyFlags = -1L;
    /**
     * Kept here because the superclass constructor takes no parameter for it. It comes from
     * bindings[5].
     */
    @NonNull
    private final ProgressBar progressBar;

    public SearchViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy and fills an array of 12 slots. Each view carrying
        // a binding tag goes into its tagged slot, and each id listed in sViewsWithIds goes into
        // slot 9, 10 or 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SearchViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData slots this binding observes. They are indices 0 to 6, the
        // same ones used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 7
            , (CardView) bindings[9]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[11]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[10]
            , (ImageView) bindings[1]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[8]
            , (ConstraintLayout) bindings[0]
            );
        this.progressBar = (ProgressBar) bindings[5];
        // The layout's binding tags exist only so mapBindings can locate these views, so they are
        // cleared once the views are captured.
        this.progressBar.setTag(null);
        this.clearIcon.setTag(null);
        this.searchInput.setTag(null);
        this.searchHint.setTag(null);
        this.backIcon.setTag(null);
        this.searchIcon.setTag(null);
        this.resultsHint.setTag(null);
        this.resultsList.setTag(null);
        this.footerLayout.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Forces a full first pass. It is the only pass that attaches the text watcher, because
        // that step tests bit 0x100 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed. Every mask in executeBindings contains 0x100, so this
                // one bit already covers any per-field bits that were pending.
                mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings instead of running it here, so several changes made in a row
        // are applied in a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true between construction and the first pass, because the constructor calls
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 33 is handled, and it goes to setSearchState. Any other id returns
        // false to tell the caller it was not applied.
        if (33 == variableId) {
            setSearchState((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchState(@Nullable SearchViewModel SearchState) {
        // The model is stored before the bit is set, so a pass triggered by the flag reads the new
        // model.
        this.searchState = SearchState;
        synchronized(this) {
            // Every mask in executeBindings includes 0x80. The next pass therefore re-reads all
            // seven LiveData values from the new model and moves each observer to them, or drops
            // each observer when the model is null.
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding's own properties that variable 33 changed.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateLiveDataRegistration: 0 query, 1
        // selected route, 2 message, 3 loading, 4 hint, 5 the value from getSearchActive, and 6
        // state. Returning true makes the base class request a rebind. An unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchTextQuery((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeItemSelectedRoute((MutableLiveData<MapItem>) object, fieldId);
            case 2 :
                return onChangeTitleMessage((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeHint((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeState((MutableLiveData<SearchViewModel.SearchState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchTextQuery(MutableLiveData<String> SearchTextQuery, int fieldId) {
        // A LiveData change is reported with fieldId 0. Any other fieldId sets no bit and returns
        // false, so no rebind follows. The six handlers below follow the same rule, each with its
        // own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeState(MutableLiveData<SearchViewModel.SearchState> State, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x40 is part of masks 0x1c8 and 0x1c0. A state change therefore refreshes
                    // the progress bar, the clear icon and the state icon.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSelectedRoute(MutableLiveData<MapItem> ItemSelectedRoute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is part of masks 0x182 and 0x1a2. A route change therefore updates the
                    // results hint as well as the input, hint and navigation icon.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(MutableLiveData<Boolean> Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x20 is part of masks 0x1a2 and 0x1a0. A change to the search-active value
                    // therefore also updates the results list and the footer.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleMessage(MutableLiveData<String> TitleMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(MutableLiveData<Boolean> Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x8 appears only in mask 0x1c8. A loading change therefore rewrites only the
                    // progress bar, although the state is re-read to decide its visibility.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHint(MutableLiveData<String> Hint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is copied and cleared under the lock. A change that arrives during the pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SearchViewModel viewModel = this.searchState;
        String query;
        LiveData selectedRouteData;
        MapItem selectedRoute;
        boolean hasSelectedRoute;
        int selectedRouteVisibility;
        String message;
        String hintValue;
        boolean searchActive;
        boolean searchInactive;
        SearchViewModel.SearchState state;
        boolean isIdleState;
        boolean isFailedState;
        String selectedRouteTitle;
        int resultsVisibility;
        // If none of the nine stored bits is set, every value keeps its default. All setter masks
        // below lie within 0x1ff, so no view is touched.
        if ((dirtyFlags & 0x1ffL) != 0L) {
            if ((dirtyFlags & 0x181L) != 0L) {
                LiveData queryData;
                if (viewModel != null) {
                    queryData = viewModel.getQuery();
                } else {
                    queryData = null;
                }
                // Registering on slot 0 replaces any observer left on an older query LiveData.
                // Passing null only removes it.
                updateLiveDataRegistration(0, queryData);
                if (queryData != null) {
                    query = (String) queryData.getValue();
                } else {
                    query = null;
                }
            } else {
                query = null;
            }
            long routeFlags = dirtyFlags & 0x182L;
            if (routeFlags != 0L) {
                if (viewModel != null) {
                    selectedRouteData = viewModel.getSelectedRoute();
                } else {
                    selectedRouteData = null;
                }
                updateLiveDataRegistration(1, selectedRouteData);
                if (selectedRouteData != null) {
                    selectedRoute = (MapItem) selectedRouteData.getValue();
                } else {
                    selectedRoute = null;
                }
                if (selectedRoute != null) {
                    selectedRouteTitle = selectedRoute.getTitle();
                } else {
                    selectedRouteTitle = null;
                }
                // The result is recorded as bit 0x10000000 when a route is selected, or 0x8000000
                // when none is.
                hasSelectedRoute = selectedRoute != null;
                if (routeFlags != 0L) {
                    if (hasSelectedRoute) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x800000000L) != 0L) {
                    dirtyFlags |= hasSelectedRoute ? 0x4000000000L : 0x2000000000L;
                }
                // A non-null route gives the results hint the route's title and VISIBLE. A null
                // route gives it null text and GONE.
                selectedRouteVisibility = hasSelectedRoute ? View.VISIBLE : View.GONE;
            } else {
                // These defaults are never shown, because the results hint is written only under
                // mask 0x182, which is the branch that computes them.
                selectedRouteVisibility = View.VISIBLE;
                selectedRouteData = null;
                selectedRoute = null;
                selectedRouteTitle = null;
                hasSelectedRoute = false;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                LiveData messageData;
                if (viewModel != null) {
                    messageData = viewModel.getMessage();
                } else {
                    messageData = null;
                }
                updateLiveDataRegistration(2, messageData);
                if (messageData != null) {
                    message = (String) messageData.getValue();
                } else {
                    message = null;
                }
            } else {
                message = null;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                LiveData hintData;
                if (viewModel != null) {
                    hintData = viewModel.getHint();
                } else {
                    hintData = null;
                }
                updateLiveDataRegistration(4, hintData);
                if (hintData != null) {
                    hintValue = (String) hintData.getValue();
                } else {
                    hintValue = null;
                }
            } else {
                hintValue = null;
            }
            long activeFlags = dirtyFlags & 0x1a2L;
            if (activeFlags != 0L) {
                LiveData searchActiveData;
                if (viewModel != null) {
                    searchActiveData = viewModel.getSearchActive();
                } else {
                    searchActiveData = null;
                }
                updateLiveDataRegistration(5, searchActiveData);
                // safeUnbox turns a null Boolean into false. A missing model or an unset value
                // therefore counts as search inactive.
                searchActive = ViewDataBinding.safeUnbox(searchActiveData != null ? (Boolean) searchActiveData.getValue() : null);
                if (activeFlags != 0L) {
                    // Active search sets 0x100000 and 0x20000, while inactive search sets
                    // 0x800000000. The selected-route step after this block tests these bits to
                    // choose how input and hint visibility are derived.
                    dirtyFlags |= searchActive ? 0x100000L : 0x80000L;
                }
                searchInactive = !searchActive;
                if ((dirtyFlags & 0x1a0L) != 0L) {
                    dirtyFlags |= searchActive ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x1a2L) != 0L) {
                    if (searchActive) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                if ((dirtyFlags & 0x1a2L) != 0L) {
                    dirtyFlags |= searchInactive ? 0x40000L : 0x20000L;
                }
                // The results list is GONE when search is inactive and VISIBLE when it is active.
                // The same test drives the footer's clickable and focusable state.
                if ((dirtyFlags & 0x1a0L) != 0L && !searchActive) {
                    resultsVisibility = View.GONE;
                } else {
                    resultsVisibility = View.VISIBLE;
                }
            } else {
                searchActive = false;
                searchInactive = false;
                resultsVisibility = View.VISIBLE;
            }
            long stateFlags = dirtyFlags & 0x1c8L;
            if (stateFlags != 0L) {
                LiveData stateData;
                if (viewModel != null) {
                    stateData = viewModel.getSearchState();
                } else {
                    stateData = null;
                }
                updateLiveDataRegistration(6, stateData);
                if (stateData != null) {
                    state = (SearchViewModel.SearchState) stateData.getValue();
                } else {
                    state = null;
                }
                // Bit 0x200000000 records a non-idle state. Only then is the state later tested
                // for ShowingState.
                isIdleState = state instanceof SearchViewModel.SearchState.IdleState;
                if (stateFlags != 0L) {
                    if (isIdleState) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // FailedState is tested only when the state, the model or the full-rebind bit
                // changed. A loading-only change leaves isFailedState false, and the state icon is
                // not rewritten then either.
                long failedFlags = dirtyFlags & 0x1c0L;
                if (failedFlags != 0L) {
                    isFailedState = state instanceof SearchViewModel.SearchState.FailedState;
                    if (failedFlags != 0L) {
                        if (isFailedState) {
                            dirtyFlags |= 0x4000L;
                        } else {
                            dirtyFlags |= 0x2000L;
                        }
                    }
                } else {
                    isFailedState = false;
                }
            } else {
                state = null;
                isFailedState = false;
                isIdleState = false;
            }
        } else {
            state = null;
            isFailedState = false;
            query = null;
            selectedRouteVisibility = View.VISIBLE;
            searchActive = false;
            message = null;
            hintValue = null;
            searchInactive = false;
            resultsVisibility = View.VISIBLE;
            selectedRouteData = null;
            selectedRouteTitle = null;
            selectedRoute = null;
            hasSelectedRoute = false;
            isIdleState = false;
        }
        int inputVisibility;
        int hintTextVisibility;
        // Re-reads the selected route whenever the search-active block ran. Input visibility, hint
        // visibility and the navigation icon depend on the route even when only the search-active
        // value changed, and in that case the route block above was skipped.
        if ((dirtyFlags & 0x800120000L) != 0L) {
            if (viewModel != null) {
                selectedRouteData = viewModel.getSelectedRoute();
            }
            updateLiveDataRegistration(1, selectedRouteData);
            if (selectedRouteData != null) {
                selectedRoute = (MapItem) selectedRouteData.getValue();
            }
            long inputFlags = 0x100000L & dirtyFlags;
            if (inputFlags != 0L) {
                boolean noSelectedRoute = selectedRoute == null;
                if (inputFlags != 0L) {
                    dirtyFlags |= noSelectedRoute ? 0x1000L : 0x800L;
                }
                // While search is active, the input is INVISIBLE when a route is selected and
                // VISIBLE when none is.
                if (!noSelectedRoute) {
                    inputVisibility = View.INVISIBLE;
                } else {
                    inputVisibility = View.VISIBLE;
                }
            } else {
                inputVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x800020000L) != 0L) {
                hasSelectedRoute = selectedRoute != null;
                if ((dirtyFlags & 0x182L) != 0L) {
                    dirtyFlags |= hasSelectedRoute ? 0x10000000L : 0x8000000L;
                }
                if ((dirtyFlags & 0x800000000L) != 0L) {
                    dirtyFlags |= hasSelectedRoute ? 0x4000000000L : 0x2000000000L;
                }
                // While search is inactive, the hint text is INVISIBLE when a route is selected
                // and VISIBLE otherwise.
                if ((dirtyFlags & 0x800000000L) != 0L && hasSelectedRoute) {
                    hintTextVisibility = View.INVISIBLE;
                } else {
                    hintTextVisibility = View.VISIBLE;
                }
            } else {
                hintTextVisibility = View.VISIBLE;
            }
        } else {
            inputVisibility = View.VISIBLE;
            hintTextVisibility = View.VISIBLE;
        }
        // PromptState is tested only when the state is not FailedState (bit 0x2000). The failed
        // case is folded in just below, so the flag means Prompt or Failed.
        boolean isPromptOrFailedState = (dirtyFlags & 0x2000L) != 0L ? state instanceof SearchViewModel.SearchState.PromptState : false;
        boolean isShowingState;
        if ((dirtyFlags & 0x200000000L) != 0L) {
            // Reached only for a non-idle state. For an idle state the flag stays false, but
            // isIdleOrShowingState still becomes true through isIdleState.
            isShowingState = state instanceof SearchViewModel.SearchState.ShowingState;
        } else {
            isShowingState = false;
        }
        long promptFlags = dirtyFlags & 0x1c0L;
        if (promptFlags != 0L) {
            if (isFailedState) {
                isPromptOrFailedState = true;
            }
            if (promptFlags != 0L) {
                if (isPromptOrFailedState) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            isPromptOrFailedState = false;
        }
        long navigationFlags = dirtyFlags & 0x1a2L;
        Drawable navigationDrawable;
        if (navigationFlags != 0L) {
            // The menu icon shows when search is inactive or a route is selected. The back arrow
            // shows only while search is active with no route.
            boolean showMenuIcon = hasSelectedRoute;
            if (searchInactive) {
                showMenuIcon = true;
            }
            // These two overrides finish the choice of visibility. For example, active search with
            // no route gives input VISIBLE, hint GONE and a back arrow. Inactive search with a
            // route gives input GONE, hint INVISIBLE and the menu icon.
            if (!searchActive) {
                inputVisibility = View.GONE;
            }
            if (searchActive) {
                hintTextVisibility = View.GONE;
            }
            if (navigationFlags != 0L) {
                dirtyFlags |= showMenuIcon ? 0x400000L : 0x200000L;
            }
            // The drawable is resolved through backIcon's own context, so it follows that view's
            // theme.
            navigationDrawable = AppCompatResources.getDrawable(this.backIcon.getContext(),
                    showMenuIcon ? R.drawable.ic_menu_black_24dp : R.drawable.ic_arrow_back_black_24px);
        } else {
            navigationDrawable = null;
            inputVisibility = View.VISIBLE;
            hintTextVisibility = View.VISIBLE;
        }
        // The clear icon is visible only in IdleState or ShowingState. A null state hides it.
        long clearFlags = dirtyFlags & 0x1c8L;
        boolean isIdleOrShowingState;
        int clearIconVisibility;
        if (clearFlags != 0L) {
            if (isIdleState) {
                isIdleOrShowingState = true;
            } else {
                isIdleOrShowingState = isShowingState;
            }
            if (clearFlags != 0L) {
                if (isIdleOrShowingState) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0L) {
                dirtyFlags |= isIdleOrShowingState ? 0x100000000L : 0x80000000L;
            }
            clearIconVisibility = (dirtyFlags & 0x1c0L) != 0L && !isIdleOrShowingState ? View.GONE : View.VISIBLE;
        } else {
            clearIconVisibility = View.VISIBLE;
            isIdleOrShowingState = false;
        }
        boolean loading;
        // Loading is read and registered only while the state is Idle or Showing. In any other
        // state the progress bar is hidden whatever loading holds.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            LiveData loadingData;
            if (viewModel != null) {
                loadingData = viewModel.getLoading();
            } else {
                loadingData = null;
            }
            updateLiveDataRegistration(3, loadingData);
            loading = ViewDataBinding.safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null);
        } else {
            loading = false;
        }
        if ((dirtyFlags & 0x200L) != 0L) {
            // Repeats the ShowingState test for the case where the state is neither Prompt nor
            // Failed. When both tests run they give the same result.
            isShowingState = state instanceof SearchViewModel.SearchState.ShowingState;
        }
        long stateIconFlags = dirtyFlags & 0x1c0L;
        int stateIconVisibility;
        if (stateIconFlags != 0L) {
            // The state icon is shown for Prompt, Failed or Showing, and hidden for Idle or a
            // null state.
            boolean showStateIcon = isShowingState;
            if (isPromptOrFailedState) {
                showStateIcon = true;
            }
            if (stateIconFlags != 0L) {
                dirtyFlags |= showStateIcon ? 0x4000000L : 0x2000000L;
            }
            if (!showStateIcon) {
                stateIconVisibility = View.GONE;
            } else {
                stateIconVisibility = View.VISIBLE;
            }
        } else {
            stateIconVisibility = View.VISIBLE;
        }
        long progressFlags = dirtyFlags & 0x1c8L;
        int progressVisibility;
        if (progressFlags != 0L) {
            if (!isIdleOrShowingState) {
                loading = false;
            }
            if (progressFlags != 0L) {
                // Worked example: ShowingState with loading true gives VISIBLE, while FailedState
                // with loading true gives GONE.
                dirtyFlags |= loading ? 0x1000000L : 0x800000L;
            }
            progressVisibility = loading ? View.VISIBLE : View.GONE;
        } else {
            progressVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x1c8L) != 0L) {
            // Each setter below runs only when one of its inputs, the model or the full-rebind bit
            // changed. A change elsewhere leaves the view untouched.
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0L) {
            this.clearIcon.setVisibility(clearIconVisibility);
            this.searchIcon.setVisibility(stateIconVisibility);
        }
        if ((dirtyFlags & 0x1a2L) != 0L) {
            this.searchInput.setVisibility(inputVisibility);
            this.searchHint.setVisibility(hintTextVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.backIcon, navigationDrawable);
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            // The model's query is pushed into the field. User edits reach the model through
            // searchTextListener.
            TextViewBindingAdapter.setText(this.searchInput, query);
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            // The field's hint comes from getMessage, while the separate searchHint text comes
            // from getHint.
            this.searchInput.setHint(message);
        }
        if ((dirtyFlags & 0x100L) != 0L) {
            // Attached only on a full rebind, and the three null callbacks leave
            // searchTextListener as the sole listener. The query therefore follows user edits only
            // after the first pass has run.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, searchTextListener);
        }
        if ((dirtyFlags & 0x190L) != 0L) {
            TextViewBindingAdapter.setText(this.searchHint, hintValue);
        }
        if ((dirtyFlags & 0x182L) != 0L) {
            TextViewBindingAdapter.setText(this.resultsHint, selectedRouteTitle);
            this.resultsHint.setVisibility(selectedRouteVisibility);
        }
        if ((dirtyFlags & 0x1a0L) != 0L) {
            this.resultsList.setVisibility(resultsVisibility);
            // The footer accepts clicks and focus only while search is active.
            this.footerLayout.setClickable(searchActive);
            this.footerLayout.setFocusable(searchActive);
        }
    }
}
