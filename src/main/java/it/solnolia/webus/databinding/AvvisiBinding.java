/*
 * Binds an AvvisiViewModel and an AvvisiCallback to a layout that has an app bar, a logo image, a
 * close image, a title and a swipe-to-refresh list, using the androidx data binding dirty-flag
 * scheme. Setters and LiveData change callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings then snapshots and clears those bits and pushes only the affected values to the
 * views. The filter LiveData drives the title text, the title visibility, the logo tint and the
 * logo visibility, while the loading LiveData drives the refresh spinner. Clicks and
 * pull-to-refresh go through numbered listeners to whatever callback object is held when the event
 * arrives.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.AvvisiFilter;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.listeners.RefreshListener;
import it.solnolia.webus.viewmodel.AvvisiViewModel;
import it.solnolia.webus.ui.avvisi.AvvisiCallback;

/**
 * Acts as the target of its own click and refresh listeners, which tell the binding which view
 * fired by the number each was built with.
 */
public class AvvisiBinding extends MainContentBinding implements RefreshListener.RefreshCallback, ClickListener.ClickHandler {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no bound expressions go to fixed slots 5 to 8 of the bindings
        // array. Slots 0 to 4 hold the views the layout marks for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avvisi_appBarLayout, 5);
        sViewsWithIds.put(R.id.stop_detail_toolbar_constraintLayout, 6);
        sViewsWithIds.put(R.id.stop_detail_toolbar_title_textView, 7);
        sViewsWithIds.put(R.id.avvisi_recyclerView, 8);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    // listeners
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener;
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;

    public AvvisiBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 to 8, the highest index read by the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludedLayouts, sViewsWithIds));
    }
    private AvvisiBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the filter LiveData and slot 1
        // for the loading LiveData, the same ids used by updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // Clearing each bound view's tag removes the marker that mapBindings used to find it, so
        // it is not left on the live view.
        this.logoImage.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.swipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4];
        this.swipeRefreshLayout.setTag(null);
        this.closeImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        refreshListener = new RefreshListener(this, 3);
        this.firstClickListener = new ClickListener(this, 1);
        this.secondClickListener = new ClickListener(this, 2);
        // Replaces the all-ones initial flags with only bit 0x10, which makes the first pass
        // attach the listeners and compute every view value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. It is part of both the 0x15 filter mask and the
                // 0x16 loading mask, so one pass recomputes everything.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, including 0x8 from setSearchModel, counts as pending even when it
            // updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 1 and 21, telling the caller the variable does not
        // belong to this layout.
        boolean variableSet = true;
        if (1 == variableId) {
            setDetailsModel((AvvisiViewModel) variable);
        }
        else if (21 == variableId) {
            setSearchModel((AvvisiCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; any other slot is ignored
        // and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDetailsModelAvvisi((MutableLiveData<AvvisiFilter>) object, fieldId);
            case 1 :
                return onChangeDetailsModelRefreshing((MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailsModelAvvisi(MutableLiveData<AvvisiFilter> DetailsModelAvvisi, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, marks the filter bit 0x1 and
        // reports a change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailsModelRefreshing(MutableLiveData<java.lang.Boolean> DetailsModelRefreshing, int fieldId) {
        // Same pattern for slot 1: a value change of the loading LiveData marks bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setDetailsModel(@Nullable AvvisiViewModel DetailsModel) {
        // Bit 0x4 is in both the filter and loading masks, so both LiveData objects are fetched
        // again from the new model, and registered again, in the next pass.
        this.detailsModel = DetailsModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSearchModel(@Nullable AvvisiCallback SearchModel) {
        // Bit 0x8 is in none of the masks that executeBindings tests, so no view changes. The
        // callback is read straight from the field when a click or refresh arrives.
        this.searchModel = SearchModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means that changes arriving while views are
        // updated set fresh bits and schedule another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AvvisiViewModel detailsModel = this.detailsModel;
        // Starts true so that a route filter keeps it true without running the notices check
        // below.
        boolean isRouteOrNoticesFilter = true;
        AvvisiFilter detailsModelAvvisiGetValue;
        boolean isRouteFilter;
        int logoImageTint;
        boolean detailsModelRefreshingUnboxed;
        java.lang.String detailsModelVisibilityLabel;
        int titleTextVisibility;

        // 0x17 is the union of every bit that affects a view value: filter change, loading change,
        // new model and full refresh.
        if ((dirtyFlags & 0x17L) != 0) {
            // 0x15 selects filter change, new model and full refresh; a loading change alone skips
            // this block.
            long avvisiDirtyFlags = dirtyFlags & 0x15L;
            if (avvisiDirtyFlags != 0) {
                LiveData<AvvisiFilter> detailsModelAvvisi = null;
                if (detailsModel != null) {
                    detailsModelAvvisi = detailsModel.getVisibility();
                }
                // Registers slot 0 on whatever LiveData the current model returns; passing null
                // when there is no model drops the previous observation.
                updateLiveDataRegistration(0, detailsModelAvvisi);
                detailsModelAvvisiGetValue = null;
                if (detailsModelAvvisi != null) {
                    detailsModelAvvisiGetValue = detailsModelAvvisi.getValue();
                }
                boolean isAllFilter = detailsModelAvvisiGetValue instanceof AvvisiFilter.AllFilter;
                isRouteFilter = detailsModelAvvisiGetValue instanceof AvvisiFilter.RouteFilter;
                if (avvisiDirtyFlags != 0) {
                    if (isAllFilter) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                    }
                }
                // Bit 0x200 marks a value that is not a route filter. That is the condition the
                // notices check after this block tests before evaluating its instanceof.
                if ((dirtyFlags & 0x15L) != 0) {
                    if (isRouteFilter) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
                detailsModelVisibilityLabel = null;
                if (detailsModel != null) {
                    // The model builds the label from the current filter value, which may be null.
                    detailsModelVisibilityLabel = detailsModel.getVisibilityLabel(detailsModelAvvisiGetValue);
                }
                // Example: a null filter value fails every instanceof test, so the title is
                // VISIBLE, the logo is tinted colorPrimary, and, being neither a route nor a
                // notices filter, the logo stays VISIBLE.
                titleTextVisibility = isAllFilter ? View.GONE : View.VISIBLE;
                if (isAllFilter) {
                    logoImageTint = getColorFromResource(this.logoImage, R.color.grey_deselected);
                }
                else {
                    logoImageTint = getColorFromResource(this.logoImage, R.color.colorPrimary);
                }
            }
            else {
                // Placeholders only: the filter mask is clear here, so none of these values
                // reaches a view.
                detailsModelAvvisiGetValue = null;
                detailsModelVisibilityLabel = null;
                logoImageTint = 0;
                isRouteFilter = false;
                titleTextVisibility = 0;
            }
            // 0x16 selects loading change, new model and full refresh, so a filter change alone
            // does not read the loading LiveData again.
            if ((dirtyFlags & 0x16L) != 0) {
                LiveData<java.lang.Boolean> detailsModelRefreshing = null;
                if (detailsModel != null) {
                    detailsModelRefreshing = detailsModel.getLoading();
                }
                updateLiveDataRegistration(1, detailsModelRefreshing);
                java.lang.Boolean detailsModelRefreshingGetValue = null;
                if (detailsModelRefreshing != null) {
                    detailsModelRefreshingGetValue = detailsModelRefreshing.getValue();
                }
                // safeUnbox turns a null Boolean into false, so the spinner is off while the
                // loading LiveData holds no value.
                detailsModelRefreshingUnboxed = safeUnbox(detailsModelRefreshingGetValue);
            }
            else {
                detailsModelRefreshingUnboxed = false;
            }
        }
        else {
            detailsModelAvvisiGetValue = null;
            detailsModelVisibilityLabel = null;
            detailsModelRefreshingUnboxed = false;
            logoImageTint = 0;
            isRouteFilter = false;
            titleTextVisibility = 0;
        }
        // the notices check is only evaluated when the value is not a route filter
        boolean isNoticesFilter = (dirtyFlags & 0x200L) != 0 ? detailsModelAvvisiGetValue instanceof AvvisiFilter.NoticesFilter : false;
        long filterDirtyFlags = dirtyFlags & 0x15L;
        int logoImageVisibility;
        if (filterDirtyFlags != 0) {
            // A route filter keeps the flag true. Otherwise it takes the notices result, so only a
            // route or a notices filter hides the logo.
            if (!isRouteFilter) {
                isRouteOrNoticesFilter = isNoticesFilter;
            }
            if (filterDirtyFlags != 0) {
                dirtyFlags |= isRouteOrNoticesFilter ? 0x40L : 0x20L;
            }
            logoImageVisibility = isRouteOrNoticesFilter ? View.GONE : View.VISIBLE;
        }
        else {
            logoImageVisibility = 0;
        }

        // Listeners are attached only on a full refresh, because the listener objects are final
        // and never change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.logoImage.setOnClickListener(secondClickListener);
            this.swipeRefreshLayout.setOnRefreshListener(refreshListener);
            this.closeImage.setOnClickListener(firstClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // setImageTintList exists only from API 21, so older devices keep the logo's default
            // tint.
            if (getBuildSdkInt() >= 21) {
                this.logoImage.setImageTintList(Converters.convertColorToColorStateList(logoImageTint));
            }
            this.logoImage.setVisibility(logoImageVisibility);
            TextViewBindingAdapter.setText(this.titleText, detailsModelVisibilityLabel);
            this.titleText.setVisibility(titleTextVisibility);
        }
        // Only a loading change, a new model or a full refresh touches the spinner.
        if ((dirtyFlags & 0x16L) != 0) {
            this.swipeRefreshLayout.setRefreshing(detailsModelRefreshingUnboxed);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // Source 1 comes from closeImage and calls onDismiss; source 2 comes from logoImage and
        // calls onRetry. Any other id, or a null callback, does nothing.
        boolean searchModelNotNull = false;

        switch(sourceId) {
            case 1: {
                searchModelNotNull = (searchModel) != (null);
                if (searchModelNotNull) {

                    searchModel.onDismiss();
                }
                break;
            }
            case 2: {
                searchModelNotNull = (searchModel) != (null);
                if (searchModelNotNull) {

                    searchModel.onRetry();
                }
                break;
            }
        }
    }
    /**
     * The source id is not checked, since the only refresh listener is the one built with id 3.
     * Nothing happens while no callback is set.
     */
    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {

        boolean searchModelNotNull = false;
        searchModelNotNull = (searchModel) != (null);
        if (searchModelNotNull) {


            searchModel.onRefresh();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
