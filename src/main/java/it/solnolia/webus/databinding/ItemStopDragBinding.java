/*
 * Binds a draggable favourite stop row, built on ItemFavouriteStopBinding. Setting the stop marks
 * it dirty and requests a rebind, after which executeBindings writes the stop's id as "#" plus the
 * number, its location and its name into three text views. The view holder callback is only
 * stored, because no binding here reads it. The guideline and the drag handle are located by id
 * and are never bound.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks2.ViewHolderCallback;
import it.solnolia.webus.database.room.data.model.StopBase;

public class ItemStopDragBinding extends ItemFavouriteStopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The guideline and the drag handle carry ids but no bindings, so they are registered with
     * their slots 4 and 5 for mapBindings to find by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideline, 4);
        sViewsWithIds.put(R.id.dragHandler_imageView, 5);
    }

    public ItemStopDragBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 holds the container, 1 to 3 the name, time and distance texts, 4 the
        // guideline and 5 the drag handle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemStopDragBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (Guideline) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Binding tags are cleared once the views are captured; setRootTag then links the root
        // view to this binding.
        this.container.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        this.distanceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Invalidate-all bit; it falls inside the 0x5 mask, so the first pass writes all
                // three texts.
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
        // Id 39 selects the favourite stop and 21 the view model; any other id returns false.
        if (39 == variableId) {
            setFavouriteStop((StopBase) variable);
        }
        else if (21 == variableId) {
            setViewModel((ViewHolderCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFavouriteStop(@Nullable StopBase FavouriteStop) {
        this.mFavouriteStop = FavouriteStop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ViewHolderCallback ViewModel) {
        // No dirty bit and no rebind request, since executeBindings never reads the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StopBase favouriteStop = mFavouriteStop;
        String favouriteStopLocation = null;
        int favouriteStopId = 0;
        String favouriteStopName = null;
        String javaLangStringHashTagMFavouriteStopId = null;

        // Mask 0x5 covers the stop bit and the invalidate bit. Example: a stop with id 17 yields
        // "#17", while a null stop leaves the id at 0, giving "#0", and leaves both strings null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (favouriteStop != null) {
                    // read favouriteStop
                    favouriteStopLocation = favouriteStop.getLocation();
                    favouriteStopId = favouriteStop.getId();
                    favouriteStopName = favouriteStop.getName();
                }

                    // read ("#") + (favouriteStop.id)
                    javaLangStringHashTagMFavouriteStopId = ("#") + (favouriteStopId);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The concatenated id text, the location and the name are written in one step because
            // they all depend on the same stop.
            TextViewBindingAdapter.setText(this.nameText, javaLangStringHashTagMFavouriteStopId);
            TextViewBindingAdapter.setText(this.timeText, favouriteStopLocation);
            TextViewBindingAdapter.setText(this.distanceText, favouriteStopName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): favouriteStop
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
