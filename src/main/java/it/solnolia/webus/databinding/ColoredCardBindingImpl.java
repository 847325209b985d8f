/*
 * Binds one Route to a small colored card. The route's short name goes into nameText, and its
 * text, border and background color strings become the text color and the card's stroke and
 * background. Each setter stores its variable, sets a dirty bit under the instance lock and
 * requests a rebind. executeBindings later takes and clears those bits and updates only the views
 * whose mask they hit. A click on the card reaches _internalCallbackOnClick, which passes the
 * current route to the RouteViewModel if one is set.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ColoredCardBindingImpl extends ItemRouteSmallBinding implements it.solnolia.webus.listeners.ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks the root and fills a three-slot array, which the private constructor
     * unpacks: slot 0 is the root ConstraintLayout, slot 1 the MaterialCardView and slot 2 the
     * name TextView.
     */
    public ColoredCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedLayouts, sViewsWithIds));
    }
    private ColoredCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.nameText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.card.MaterialCardView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new it.solnolia.webus.listeners.ClickListener(this, 1);
        // invalidateAll replaces the all-ones starting value of mDirtyFlags with 0x4. Both masks
        // in executeBindings include 0x4 (0x5 & 0x4 and 0x4 & 0x4 are non-zero), so the first pass
        // binds every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any other id leaves variableSet false, so the caller learns that this layout has no such
        // variable; a value of the wrong class fails its cast.
        boolean variableSet = true;
        if (30 == variableId) {
            setRouteInfo((it.solnolia.webus.database.room.data.model.Route) variable);
        }
        else if (21 == variableId) {
            setRouteViewModel((it.solnolia.webus.callbacks.RouteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRouteInfo(@Nullable it.solnolia.webus.database.room.data.model.Route RouteInfo) {
        this.stopInfo = RouteInfo;
        synchronized(this) {
            // The route is kept in the stopInfo field, which both executeBindings and the click
            // handler read. Bit 0x1 lies inside the 0x5 mask, so a new route refreshes the name
            // and all three colors on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setRouteViewModel(@Nullable it.solnolia.webus.callbacks.RouteViewModel RouteViewModel) {
        this.routeViewModel = RouteViewModel;
        synchronized(this) {
            // Bit 0x2 is in neither 0x5 nor 0x4, so a new view model changes no view; it only
            // matters when a click reads the field.
            mDirtyFlags |= 0x2L;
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
            // The bits are snapshotted and cleared under the lock, so a setter running after this
            // point marks the fresh mDirtyFlags and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        it.solnolia.webus.database.room.data.model.Route stopInfo = this.stopInfo;
        java.lang.String stopInfoShortName = null;
        int _boundView0JavaLangStringStopInfoTextColorForegroundColor = 0;
        int _boundView1JavaLangStringStopInfoBorderColorStrokeColor = 0;
        int foregroundColorStopInfoBackgroundColorBackgroundColor = 0;
        java.lang.String stopInfoTextColor = null;
        java.lang.String stopInfoBorderColor = null;
        java.lang.String stopInfoBackgroundColor = null;

        // Runs for a new route (0x1) or a full invalidate (0x4). Color.parseColor turns each hex
        // string into an ARGB int, for example "#FF0000" gives 0xFFFF0000.
        if ((dirtyFlags & 0x5L) != 0) {

                if (stopInfo != null) {
                    // read stopInfo.shortName
                    stopInfoShortName = stopInfo.getShortName();
                    // read stopInfo.textColor
                    stopInfoTextColor = stopInfo.getTextColor();
                    // read stopInfo.borderColor
                    stopInfoBorderColor = stopInfo.getBorderColor();
                    // read stopInfo.backgroundColor
                    stopInfoBackgroundColor = stopInfo.getBackgroundColor();
                }

                // read Color.parseColor(stopInfo.textColor)
                _boundView0JavaLangStringStopInfoTextColorForegroundColor = android.graphics.Color.parseColor(stopInfoTextColor);
                // read Color.parseColor(stopInfo.borderColor)
                _boundView1JavaLangStringStopInfoBorderColorStrokeColor = android.graphics.Color.parseColor(stopInfoBorderColor);
                // read Color.parseColor(stopInfo.backgroundColor)
                foregroundColorStopInfoBackgroundColorBackgroundColor = android.graphics.Color.parseColor(stopInfoBackgroundColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, stopInfoShortName);
                this.nameText.setTextColor(_boundView0JavaLangStringStopInfoTextColorForegroundColor);
            this.mboundView1.setStrokeColor(_boundView1JavaLangStringStopInfoBorderColorStrokeColor);
            this.mboundView1.setCardBackgroundColor(foregroundColorStopInfoBackgroundColorBackgroundColor);
        }
        // Only invalidateAll sets 0x4, so the listener is reattached only on full invalidations,
        // never after a plain setter.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // stopInfo
        it.solnolia.webus.database.room.data.model.Route stopInfo = this.stopInfo;
        // routeViewModel
        it.solnolia.webus.callbacks.RouteViewModel routeViewModel = this.routeViewModel;
        // routeViewModel != null
        boolean routeViewModelJavaLangObjectNull = false;

        // Without a view model the click is dropped. With one, the route read at click time is
        // passed on, and it can be null if none was set.
        routeViewModelJavaLangObjectNull = (routeViewModel) != (null);
        if (routeViewModelJavaLangObjectNull) {
            routeViewModel.onRouteSelected(stopInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
