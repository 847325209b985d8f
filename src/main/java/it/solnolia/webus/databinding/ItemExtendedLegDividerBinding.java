/*
 * Gives typed access to the guideline and the start and end icons of the item_extended_leg_divider
 * layout, stored once by the constructor in final fields. No bindable variables are declared, so
 * there is nothing to rebind. inflate resolves the default component and forwards the parent and
 * attach choice to inflateInternal.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

public abstract class ItemExtendedLegDividerBinding extends ViewDataBinding {
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView startIcon;
    @NonNull
    public final ImageView endIcon;

    protected ItemExtendedLegDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Guideline guideline, ImageView startIcon, ImageView endIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    @NonNull
    public static ItemExtendedLegDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the new view is added to root at once. With false, root only
        // supplies layout parameters, which suits list items that an adapter attaches later.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemExtendedLegDividerBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemExtendedLegDividerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_extended_leg_divider, root, attachToRoot, component);
    }
}
