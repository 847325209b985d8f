/*
 * Paints a route card with the route's short name and its text, border and background colours, and
 * sends clicks on the content area to a RouteViewModel. Each setter ORs a bit into mDirtyFlags and
 * requests a rebind; executeBindings then takes and clears those bits and updates only the views
 * whose inputs changed. The click listener is created once in the constructor and attached on the
 * first full pass. It reads the current route and view model only at click time, so later setter
 * calls take effect without attaching it again.
 */
package it.solnolia.webus.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;

import it.solnolia.webus.callbacks.RouteViewModel;
import it.solnolia.webus.database.room.data.model.Route;
import it.solnolia.webus.listeners.ClickListener;

public class ItemRouteCardBinding extends ItemRouteBinding implements ClickListener.ClickHandler {

    /**
     * No included layouts and no id-only views, so mapBindings locates all three bound views
     * through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final MaterialCardView cardView;
    @NonNull
    private final ConstraintLayout contentLayout;
    // listeners
    @Nullable
    private final View.OnClickListener clickCallback;

    public ItemRouteCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into three slots: 0 holds the card, 1 the content layout
        // and 2 the name text, as the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemRouteCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            );
        // Binding tags are cleared once the views are captured, and setRootTag then tags the root
        // with this binding so it can be found from the view.
        this.nameText.setTag(null);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new ClickListener(this, 1);
        // The first pass must be a full one, so that text, colours and the click listener are all
        // set before the card is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; it matches both the 0x5 mask for text and colours
                // and the 0x4 mask for the listener, so a full pass runs every step.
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
        // Ids 30 and 21 select route and routeViewModel; any other id returns false, telling the
        // caller this layout has no such variable.
        if (30 == variableId) {
            setRoute((Route) variable);
        }
        else if (21 == variableId) {
            setRouteViewModel((RouteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoute(@Nullable Route Route) {
        this.mRoute = Route;
        synchronized(this) {
            // Bit 0x1 marks the route; together with the invalidate bit it is the only thing that
            // triggers the text and colour updates.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setRouteViewModel(@Nullable RouteViewModel RouteViewModel) {
        this.mRouteViewModel = RouteViewModel;
        synchronized(this) {
            // Bit 0x2 is recorded, but no mask in executeBindings tests it, because the view model
            // is read only inside the click callback.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter that runs during binding
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Route route = mRoute;
        int cardViewCardBackgroundColorRouteGetBackgroundColorColor = 0;
        int nameTextTextColorRouteGetTextColorColor = 0;
        String routeTextColor = null;
        int cardViewStrokeColorRouteGetBorderColorColor = 0;
        String routeBorderColor = null;
        String routeShortName = null;
        String routeBackgroundColor = null;

        if ((dirtyFlags & 0x5L) != 0) {
                if (route != null) {
                    // read route
                    routeTextColor = route.getTextColor();
                    routeBorderColor = route.getBorderColor();
                    routeShortName = route.getShortName();
                    routeBackgroundColor = route.getBackgroundColor();
                }
                // Each colour string goes through Color.parseColor; for example "#1E88E5" becomes
                // the opaque int 0xFF1E88E5.
                nameTextTextColorRouteGetTextColorColor = Color.parseColor(routeTextColor);
                cardViewStrokeColorRouteGetBorderColorColor = Color.parseColor(routeBorderColor);
                cardViewCardBackgroundColorRouteGetBackgroundColorColor = Color.parseColor(routeBackgroundColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, routeShortName);
            this.nameText.setTextColor(nameTextTextColorRouteGetTextColorColor);
            this.cardView.setStrokeColor(cardViewStrokeColorRouteGetBorderColorColor);
            this.cardView.setCardBackgroundColor(cardViewCardBackgroundColorRouteGetBackgroundColorColor);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.contentLayout.setOnClickListener(clickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        RouteViewModel routeViewModel = mRouteViewModel;
        Route route = mRoute;
        boolean routeViewModelJavaLangObjectNull = false;

        // Only the view model is checked for null; the route is passed exactly as the field holds
        // it at click time.
        routeViewModelJavaLangObjectNull = (routeViewModel) != (null);
        if (routeViewModelJavaLangObjectNull) {
            routeViewModel.onRouteSelected(route);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): route
        flag 1 (0x2L): routeViewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
