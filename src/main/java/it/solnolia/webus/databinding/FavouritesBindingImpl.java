/*
 * Binds the favourites screen: a root coordinator, two card, title and list sections, and a badge
 * image whose clicks go to the MarkerCallback held in nearby. No LiveData or other observable is
 * tracked, so executeBindings has one task: attaching the badge listener on a full rebind. The
 * click handler reads nearby when the click happens, so the callback can be swapped without a
 * rebind.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.solnolia.webus.R;
import it.solnolia.webus.generated.callback.OnClickListener;
import it.solnolia.webus.viewmodel.RouteListViewModel;
import it.solnolia.webus.callbacks2.MarkerCallback;

public class FavouritesBindingImpl extends RoutesFragmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with only an id get slots 2 to 7; slots 0 and 1 go to the two views whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.favourite_stops_cardView, 2);
        sViewsWithIds.put(R.id.favourite_stops_title_textView, 3);
        sViewsWithIds.put(R.id.favourite_stops_recyclerView, 4);
        sViewsWithIds.put(R.id.favourite_stations_cardView, 5);
        sViewsWithIds.put(R.id.favourite_stations_title_textView, 6);
        sViewsWithIds.put(R.id.favourite_stations_recyclerView, 7);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FavouritesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FavouritesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 local fields nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.coordinator.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        // The handler ignores the source id, since this is the only callback.
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that executeBindings tests.
                mDirtyFlags = 0x4L;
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
        if (21 == variableId) {
            // Ids other than these two return false, so a caller can tell this layout does not use
            // the variable.
            setNearby((MarkerCallback) variable);
        }
        else if (9 == variableId) {
            setRoutes((RouteListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoutes(@Nullable RouteListViewModel Routes) {
        // The value is stored without a dirty bit or a rebind, because executeBindings never reads
        // routes.
        this.routes = Routes;
    }

    @Override
    public void setNearby(@Nullable MarkerCallback Nearby) {
        this.nearby = Nearby;
        synchronized(this) {
            // Bit 0x1 is set, but executeBindings tests only 0x4, so a new nearby changes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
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
            // The bits are taken and cleared under the lock, so changes during the bind wait for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener never changes, so it is attached only on a full rebind.
            this.badge.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // nearby != null
        boolean nearbyJavaLangObjectNull = false;
        // nearby
        MarkerCallback nearby = this.nearby;

        // If nearby is null, the click does nothing.
        nearbyJavaLangObjectNull = (nearby) != (null);
        if (nearbyJavaLangObjectNull) {
            nearby.onDismiss();
        }
    }
    // dirty flags: 0x1L nearby changed, 0x4L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
