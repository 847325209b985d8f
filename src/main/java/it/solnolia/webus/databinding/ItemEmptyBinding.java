/*
 * Concrete binding for an empty-list placeholder that holds a message string and an icon drawable.
 * setText and setIcon each store their value, set bit 0x1 or 0x2 and request a rebind.
 * executeBindings writes the icon when bit 0x2 or the invalidation bit 0x4 is set, and the text
 * when bit 0x1 or 0x4 is set, so changing one never rewrites the other view. inflate builds the
 * binding through the data-binding runtime, using the default component unless a component is
 * given.
 */
package it.solnolia.webus.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

/**
 * Binding for R.layout.item_empty: an illustration and a message shown when a list has nothing to
 * show. Both come from the variables text and icon.
 */
public class ItemEmptyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView iconImageView;
    @NonNull
    public final TextView messageTextView;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Both fields start null, so if no setter runs first, the initial pass clears the icon and the
     * message.
     */
    @Bindable
    protected String mText;
    @Bindable
    protected Drawable mIcon;

    public ItemEmptyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views: the root, the icon and the message.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEmptyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root is kept privately as mboundView0 and is never bound to a value; only its tag is
        // cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.iconImageView = (ImageView) bindings[1];
        this.iconImageView.setTag(null);
        this.messageTextView = (TextView) bindings[2];
        this.messageTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both the 0x6 and 0x5 masks, so the next pass writes both the icon
                // and the text.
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
        // 43 is text and 12 is image, the icon. Other ids return false.
        if (43 == variableId) {
            setText((String) variable);
        }
        else if (12 == variableId) {
            setIcon((Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            // 0x1 & 0x6 = 0 and 0x1 & 0x5 = 0x1, so a text change leaves the icon untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Nullable
    public String getText() {
        return mText;
    }

    public void setIcon(@Nullable Drawable Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            // 0x2 & 0x6 = 0x2 and 0x2 & 0x5 = 0, so only the icon is rewritten.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public Drawable getIcon() {
        return mIcon;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and nothing here triggers
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock lets a setter called during this pass
            // mark bits for the next pass.
            mDirtyFlags = 0;
        }
        // Both values are read once into locals, so the writes below work from one snapshot of the
        // fields.
        java.lang.String text = mText;
        android.graphics.drawable.Drawable icon = mIcon;

        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconImageView, icon);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTextView, text);
        }
    }

    @NonNull
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.item_empty under root, attaching it only if
        // attachToRoot is true, and returns the binding typed as ItemEmptyBinding.
        return ViewDataBinding.<ItemEmptyBinding>inflateInternal(inflater, R.layout.item_empty, root, attachToRoot, component);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): icon
        flag 2 (0x4L): null
    flag mapping end*/
}
