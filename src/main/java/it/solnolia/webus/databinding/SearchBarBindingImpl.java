/*
 * Connects a search bar layout to a SearchViewModel in both directions. Reads from the model are
 * driven by a bitmask of dirty flags. setViewModel, invalidateAll and the three observed LiveData
 * values each set a bit, and executeBindings later takes a snapshot of the mask and updates only
 * the views whose inputs changed. The pending query controls the visibility and text of the
 * no-results view, the query fills the text field, and the search-active flag shows or hides the
 * suggestions list. Text typed into the field flows back into the model's query through an inverse
 * listener that is attached after a full invalidation.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import it.solnolia.webus.R;

public class SearchBarBindingImpl extends SearchViewBinding  {

    /**
     * There are no included layouts. The sparse array maps each view id that has no binding
     * expression to its slot in the bindings array (slots 4 to 12). That leaves slots 0 to 3 for
     * the root and the three bound views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.searchview_main_layout, 4);
        sViewsWithIds.put(R.id.toolbar_dim_layout, 5);
        sViewsWithIds.put(R.id.dummy_layout, 6);
        sViewsWithIds.put(R.id.search_card_layout, 7);
        sViewsWithIds.put(R.id.icon_up, 8);
        sViewsWithIds.put(R.id.webus_searchview_cross_constraintLayout, 9);
        sViewsWithIds.put(R.id.webus_searchview_cross_imageView, 10);
        sViewsWithIds.put(R.id.webus_searchview_speech_constraintLayout, 11);
        sViewsWithIds.put(R.id.imageView14, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mainLayout;
    // Writes the edited search text back into the view model's query
    private InverseBindingListener searchTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getQuery()
            //         is viewModel.getQuery().setValue(text)
            java.lang.String text = TextViewBindingAdapter.getTextString(searchInput);
            // localize variables for thread safety
            // viewModel
            it.solnolia.webus.viewmodel.SearchViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getQuery()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelQuery = null;
            // viewModel.getQuery() != null
            boolean viewModelQueryJavaLangObjectNull = false;



            // If either the view model or its query is null the edit is dropped, so text typed
            // before setViewModel never reaches a model and nothing fails.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuery = viewModel.getQuery();

                viewModelQueryJavaLangObjectNull = (viewModelQuery) != (null);
                if (viewModelQueryJavaLangObjectNull) {




                    // Setting the query notifies the observer in slot 1. That sets bit 0x2 and
                    // schedules a rebind that writes the same text back into the field.
                    viewModelQuery.setValue(((java.lang.String) text));
                }
            }
        }
    };

    /**
     * Maps thirteen slots (0 to 12) from the root's view tree before delegating. The count must
     * cover the highest slot used in sViewsWithIds.
     */
    public SearchBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SearchBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData observer slots (0, 1 and 2) later passed to
        // updateLiveDataRegistration. Each cast must match the view type found at that slot, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (it.solnolia.webus.views.SearchViewDimLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            );
        this.mainLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags on the root and the bound views removes the markers used to find them
        // during mapping. setRootTag then records this binding on the root view.
        this.mainLayout.setTag(null);
        this.suggestionsList.setTag(null);
        this.searchInput.setTag(null);
        this.noResults.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, which also attaches the text watcher.
        invalidateAll();
    }

    /**
     * The mask is replaced with 0x10 rather than OR-ed with it. Nothing is lost, because 0x10 is
     * part of every mask tested in executeBindings, so all views refresh and the watcher is
     * reattached.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * The mask starts with every bit set, so this reports true even before the constructor's
     * invalidateAll narrows it to 0x10. After that, any of bits 0x1 to 0x10 counts as pending
     * work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than the view model's returns false, which tells the caller this binding
        // does not hold that variable.
        boolean variableSet = true;
        // 33 is the binding id of the view model variable
        if (33 == variableId) {
            setViewModel((it.solnolia.webus.viewmodel.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is part of every section mask in executeBindings. A new view model therefore rereads
     * all three LiveData values and moves each observer slot over to the new model's LiveData.
     */
    public void setViewModel(@Nullable it.solnolia.webus.viewmodel.SearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration: 0 holds pendingQuery, 1
     * holds query and 2 holds searchActive. A true result tells the base class to schedule a
     * rebind, and false ignores the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onQueryChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Handles slot 0, which executeBindings registers with pendingQuery. A value change (fieldId
     * 0) sets bit 0x1, which the 0x19 mask tests for the no-results view.
     */
    private boolean onTitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 1, the query LiveData. It sets bit 0x2, which the 0x1a mask tests to refill the
     * text field.
     */
    private boolean onQueryChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelQuery, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 2, the searchActive LiveData. It sets bit 0x4, which the 0x1c mask tests to set
     * the visibility of the suggestions list.
     */
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSearchActive, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock. A change that arrives while the views are
        // being updated then sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field viewModel
        it.solnolia.webus.viewmodel.SearchViewModel viewModel = mViewModel;
        // field suggestionsList visibility
        int suggestionsListVisibility = 0;
        // field viewModel.pendingQuery
        androidx.lifecycle.LiveData<java.lang.String> viewModelPendingQuery = null;
        // field viewModel.pendingQuery.getValue()
        java.lang.String viewModelPendingQueryGetValue = null;
        // field viewModel.query
        androidx.lifecycle.LiveData<java.lang.String> viewModelQuery = null;
        // field viewModel.query.getValue()
        java.lang.String viewModelQueryGetValue = null;
        // field noResultsVisibility
        int noResultsVisibility = 0;
        // field viewModel.searchActive
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSearchActive = null;
        // field viewModel.searchActive.getValue()
        java.lang.Boolean viewModelSearchActiveGetValue = null;
        // field safeUnbox(viewModel.searchActive.getValue())
        boolean searchActive = false;
        // field noResultsText
        java.lang.String noResultsText = null;
        // field viewModel.pendingQuery != null
        boolean viewModelPendingQueryJavaLangObjectNull = false;

        // 0x1f is the union of all five bits. Each inner block tests its own mask made of 0x10
        // (full refresh), 0x8 (new view model) and the bit of one LiveData; for example, 0x19 =
        // 0x10 | 0x8 | 0x1.
        if ((dirtyFlags & 0x1fL) != 0) {
                    
                    
                    if((dirtyFlags & 0x19L) != 0) {
                        if(viewModel != null) {
                            // read viewModel.pendingQuery
                            viewModelPendingQuery = viewModel.getPendingQuery();
                        }
                        // Registration runs even when the LiveData is null, so switching to a null
                        // view model drops the observer left on the old one.
                        updateLiveDataRegistration(0, viewModelPendingQuery);


                        if (viewModelPendingQuery != null) {
                            // read viewModel.pendingQuery.getValue()
                            viewModelPendingQueryGetValue = viewModelPendingQuery.getValue();
                        }

                        // read viewModel.pendingQuery != null
                        viewModelPendingQueryJavaLangObjectNull = (viewModelPendingQueryGetValue) != (null);
                        if((dirtyFlags & 0x19L) != 0) {
                            if(viewModelPendingQueryJavaLangObjectNull) {
                                    dirtyFlags |= 0x40L;
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x20L;
                                    dirtyFlags |= 0x200L;
                            }
                        }
                        // Example: a pendingQuery holding "bus 12" makes the no-results view
                        // VISIBLE with that text. A null value, a null LiveData or a null view
                        // model makes it GONE.
                        if(viewModelPendingQueryJavaLangObjectNull) {
                            noResultsVisibility = android.view.View.VISIBLE;
                        } else {
                            noResultsVisibility = android.view.View.GONE;
                        }
                    }

                    if ((dirtyFlags & 0x1aL) != 0) {
                                if(viewModel != null) {
                                    // read viewModel.query
                                    viewModelQuery = viewModel.getQuery();
                                }
                                updateLiveDataRegistration(1, viewModelQuery);


                                if (viewModelQuery != null) {
                                    // read viewModel.query.getValue()
                                    viewModelQueryGetValue = viewModelQuery.getValue();
                                }
                    }
                    if ((dirtyFlags & 0x1cL) != 0) {
                            if(viewModel != null) {
                                // read viewModel.searchActive
                                viewModelSearchActive = viewModel.getSearchActive();
                            }
                            updateLiveDataRegistration(2, viewModelSearchActive);


                            if (viewModelSearchActive != null) {
                                // read viewModel.searchActive.getValue()
                                viewModelSearchActiveGetValue = viewModelSearchActive.getValue();
                            }
                            // safeUnbox turns a null Boolean into false, so the suggestions list
                            // stays GONE until searchActive holds true.
                            searchActive = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSearchActiveGetValue);
                        if((dirtyFlags & 0x1cL) != 0) {
                            if(searchActive) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }
                        if(searchActive) {
                            suggestionsListVisibility = android.view.View.VISIBLE;
                        } else {
                            suggestionsListVisibility = android.view.View.GONE;
                        }
                    }
        }

        // When pendingQuery has no value the text falls back to the empty string, so the
        // no-results view is never given null text here.
        if ((dirtyFlags & 0x19L) != 0) {

            if(viewModelPendingQueryJavaLangObjectNull) {
                noResultsText = viewModelPendingQueryGetValue;
            }
            else {
                noResultsText = "";
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.suggestionsList.setVisibility(suggestionsListVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelQueryGetValue);
        }
        // Only a full invalidation (0x10) installs the watcher, since setViewModel sets only 0x8.
        // The listener reads mViewModel each time it fires, so it follows whichever view model is
        // current.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchTextListener);
        }
        // Visibility and text of the no-results view are set together, both derived from the same
        // pendingQuery read.
        if ((dirtyFlags & 0x19L) != 0) {

            this.noResults.setVisibility(noResultsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noResults, noResultsText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
