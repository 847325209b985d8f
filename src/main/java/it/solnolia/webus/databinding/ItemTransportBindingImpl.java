/*
 * Binds a SearchItem to a six-view layout; apart from imageView, the view fields belong to the
 * ElementSearchBinding superclass. setSearch stores the item, sets flag 0x1 and requests a rebind.
 * executeBindings then derives the title, subtitle, id hint, icon, background, tint color and
 * visibilities through the UiHelpersKt and SearchFilterKt helpers and writes them to the views.
 * Bits above 0x3 are set only on a local copy of the flags during a pass, to record which branch
 * each condition took. Of those, only 0x800 is read back, and it guards the subtitle emptiness
 * check.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.solnolia.webus.R;

public class ItemTransportBindingImpl extends ElementSearchBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageView imageView;

    public ItemTransportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the 6 tagged views. Five are passed to the superclass constructor,
        // and index 2, an ImageView, is kept here as imageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemTransportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.imageView = (android.widget.ImageView) bindings[2];
        this.imageView.setTag(null);
        this.queryTextView.setTag(null);
        this.container.setTag(null);
        this.hintTextView.setTag(null);
        this.iconImageView.setTag(null);
        this.clearTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "null" flag. Because it lies inside the 0x3 mask, it forces every
                // value to be recomputed on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
        boolean variableSet = true;
        // 32 is the generated id of the search variable; any other id returns false.
        if (32 == variableId) {
            setSearch((it.solnolia.webus.search.SearchItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearch(@Nullable it.solnolia.webus.search.SearchItem Search) {
        this.search = Search;
        synchronized(this) {
            // OR-ing in 0x1 keeps any pending 0x2 full invalidation.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits set by a concurrent
            // setSearch survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String searchTitle = null;
        android.graphics.drawable.Drawable searchBackground = null;
        int searchTransportVISIBLEGONE = 0;
        it.solnolia.webus.search.SearchItem search = this.search;
        int searchColor = 0;
        java.lang.String hintTextViewAndroidStringHashSearchId = null;
        boolean searchTransport = false;
        java.lang.String searchId = null;
        android.graphics.drawable.Drawable searchDrawable = null;
        int searchIdNotNullVISIBLEGONE = 0;
        boolean searchIdNotNull = false;
        java.lang.String searchSubtitleText = null;
        boolean searchSubtitleNotNull = false;
        boolean searchSubtitleNotEmpty = false;
        int searchSubtitleNotEmptyVISIBLEGONE = 0;
        java.lang.String searchSubtitle = null;

        // The four helper calls receive search without a null check, unlike the getters below,
        // which are read only when search is non-null.
        if ((dirtyFlags & 0x3L) != 0) {



                // read UiHelpersKt.getSearchItemBackground(context, search)
                searchBackground = it.solnolia.webus.util.UiHelpersKt.getSearchItemBackground(getRoot().getContext(), search);
                // read SearchFilterKt.hasTransportFilter(search)
                searchTransport = it.solnolia.webus.ui.trip.SearchFilterKt.hasTransportFilter(search);
                // read UiHelpersKt.getSearchItemIcon(context, search)
                searchDrawable = it.solnolia.webus.util.UiHelpersKt.getSearchItemIcon(getRoot().getContext(), search);
                // read UiHelpersKt.getSearchItemColor(context, search)
                searchColor = it.solnolia.webus.util.UiHelpersKt.getSearchItemColor(getRoot().getContext(), search);


                // With a null search, the title, id and subtitle all stay null.
                if (search != null) {
                    // read search.getTitle()
                    searchTitle = search.getTitle();
                    // read search.getId()
                    searchId = search.getId();
                    // read search.getSubtitle()
                    searchSubtitle = search.getSubtitle();
                }


            // The hint is the R.string.hash text followed by the id. For a null id, Java
            // concatenation appends "null", but searchIdNotNull is then false, so hintTextView is
            // hidden.
            hintTextViewAndroidStringHashSearchId = (((hintTextView.getResources().getString(R.string.hash)) + (searchId)));
            // read (search.getId() != null)
            searchIdNotNull = (searchId) != (null);
            // read (search.getSubtitle() != null)
            searchSubtitleNotNull = (searchSubtitle) != (null);
            // These branch bits record which side of each ternary applies. 0x200/0x100 and
            // 0x20/0x10 are never read again in this method.
            if((dirtyFlags & 0x3L) != 0) {
                if(searchTransport) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            if((dirtyFlags & 0x3L) != 0) {
                if(searchIdNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // A non-null subtitle sets 0x800, which is the only way into the isEmpty call below. A
            // null subtitle sets 0x400 instead, so isEmpty is never called on null.
            if((dirtyFlags & 0x3L) != 0) {
                if(searchSubtitleNotNull) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            }


                // read SearchFilterKt.hasTransportFilter(search) ? View.VISIBLE : View.GONE
                searchTransportVISIBLEGONE = ((searchTransport) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (search.getId() != null) ? View.VISIBLE : View.GONE
                searchIdNotNullVISIBLEGONE = ((searchIdNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

            // Reached only when the subtitle is non-null, because only that case set 0x800.
            if ((dirtyFlags & 0x800L) != 0) {
                    // read search.getSubtitle() != ""
                    searchSubtitleNotEmpty = !searchSubtitle.isEmpty();
            }

        // Examples: a null subtitle gives text "" and notEmpty false, so queryTextView is GONE. ""
        // also gives GONE. A subtitle such as "abc" gives that text and VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            // read (search.getSubtitle() != null) ? search.getSubtitle() : ""
            searchSubtitleText = ((searchSubtitleNotNull) ? (searchSubtitle) : (""));
            // read (search.getSubtitle() != null) && (search.getSubtitle() != "")
            searchSubtitleNotEmpty = ((searchSubtitleNotNull) ? (searchSubtitleNotEmpty) : (false));
            if((dirtyFlags & 0x3L) != 0) {
                if(searchSubtitleNotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                searchSubtitleNotEmptyVISIBLEGONE = ((searchSubtitleNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // imageView is shown only when SearchFilterKt.hasTransportFilter reports a transport
            // filter on the item.
            this.imageView.setVisibility(searchTransportVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.queryTextView, searchSubtitleText);
            this.queryTextView.setVisibility(searchSubtitleNotEmptyVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintTextView, hintTextViewAndroidStringHashSearchId);
            this.hintTextView.setVisibility(searchIdNotNullVISIBLEGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.iconImageView, searchBackground);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconImageView, searchDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clearTextView, searchTitle);
            // setImageTintList exists only from API 21, so on older builds the icon keeps its
            // drawable untinted.
            if(getBuildSdkInt() >= 21) {
                this.iconImageView.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(searchColor));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): search
        flag 1 (0x2L): null
        flag 2 (0x4L): (search.getSubtitle() != null) && (search.getSubtitle() != "") ? View.VISIBLE : View.GONE
        flag 3 (0x8L): (search.getSubtitle() != null) && (search.getSubtitle() != "") ? View.VISIBLE : View.GONE
        flag 4 (0x10L): (search.getId() != null) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): (search.getId() != null) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): (search.getSubtitle() != null) ? search.getSubtitle() : ""
        flag 7 (0x80L): (search.getSubtitle() != null) ? search.getSubtitle() : ""
        flag 8 (0x100L): SearchFilterKt.hasTransportFilter(search) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): SearchFilterKt.hasTransportFilter(search) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): (search.getSubtitle() != null) && (search.getSubtitle() != "")
        flag 11 (0x800L): (search.getSubtitle() != null) && (search.getSubtitle() != "")
    flag mapping end*/
}
