/*
 * Declares the abstract data-binding class for the item_avvisi layout. It keeps thirteen view
 * references, from cards, icons and text to a TransparentClickRecyclerView. Three bindable
 * variables feed the layout: a Notice2 entry, a nullable Boolean for the expanded state, and a
 * NoticeCallbacks object. The concrete subclass fills these through the three abstract setters.
 * inflate wraps the deprecated inflateWithParentAndComponent, passing the default binding
 * component, and that method delegates to ViewDataBinding.inflateInternal with this layout id.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks2.NoticeCallbacks;
import it.solnolia.webus.database.room.extra.entity.Notice2;
import it.solnolia.webus.views.TransparentClickRecyclerView;

public abstract class NoticeItemBinding extends ViewDataBinding {

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TransparentClickRecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final ImageView iconEnd;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final MaterialCardView detailCard;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final MaterialCardView actionCard;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView bodyText;

    /**
     * Holds the value given to setNotice, for the subclass that implements the setter.
     */
    @Bindable
    protected Notice2 mNotice;


    /**
     * Declared as a boxed Boolean, so it can be null as well as true or false. How null is shown
     * depends on the subclass and the layout.
     */
    @Bindable
    protected Boolean mExpanded;

    /**
     * Holds the callbacks object given to setNoticeItem, despite the field's name.
     */
    @Bindable
    protected NoticeCallbacks mNoticeItem;

    /**
     * Stores the thirteen located views in the order the parameters arrive. A subclass must pass
     * them in this same order, since several share a type and a swap would still compile.
     */
    protected NoticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                CardView cardView, ImageView iconView, TransparentClickRecyclerView recyclerView, ConstraintLayout contentContainer,
                                ImageView iconEnd, ConstraintLayout rootLayout, ImageView leftIcon, MaterialCardView detailCard,
                                ImageView rightIcon, ConstraintLayout contentLayout, MaterialCardView actionCard, TextView titleText, TextView bodyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.iconView = iconView;
        this.recyclerView = recyclerView;
        this.contentContainer = contentContainer;
        this.iconEnd = iconEnd;
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.detailCard = detailCard;
        this.rightIcon = rightIcon;
        this.contentLayout = contentLayout;
        this.actionCard = actionCard;
        this.titleText = titleText;
        this.bodyText = bodyText;
    }

    /**
     * Implemented by the concrete binding; a null notice is permitted.
     */
    public abstract void setNotice(@Nullable Notice2 notice);

    /**
     * Takes a boxed Boolean, so callers may pass null as well as true or false.
     */
    public abstract void setExpanded(@Nullable Boolean expanded);

    public abstract void setNoticeItem(@Nullable NoticeCallbacks noticeItem);

    /**
     * Uses DataBindingUtil's default component. When attachToRoot is false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithParentAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NoticeItemBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast to NoticeItemBinding relies on item_avvisi being the layout passed to
        // inflateInternal.
        return (NoticeItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_avvisi, root, attachToRoot, component);
    }
}
