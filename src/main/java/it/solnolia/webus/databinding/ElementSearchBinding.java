/*
 * Abstract binding base for a search-result row. It holds the five views of element_search as
 * final fields and the bound SearchItem in the protected search field. A subclass supplies
 * setSearch, which is where the item is stored and pushed onto these views; getSearch returns
 * whatever was stored last. inflate builds the binding through ViewDataBinding.inflateInternal,
 * using the element_search layout id and DataBindingUtil's default component.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.search.SearchItem;

/**
 * Binding for element_search: one search result; variable search.
 */
public abstract class ElementSearchBinding extends ViewDataBinding {

    @NonNull
    public final TextView queryTextView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView hintTextView;
    @NonNull
    public final ImageView iconImageView;
    @NonNull
    public final TextView clearTextView;

    /**
     * Protected so a subclass's setSearch can store into it directly; it stays null until
     * setSearch runs.
     */
    @Bindable
    protected SearchItem search;

    protected ElementSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView queryTextView,
            ConstraintLayout container,
            TextView hintTextView,
            ImageView iconImageView,
            TextView clearTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.queryTextView = queryTextView;
        this.container = container;
        this.hintTextView = hintTextView;
        this.iconImageView = iconImageView;
        this.clearTextView = clearTextView;
    }

    public abstract void setSearch(@Nullable SearchItem search);

    @Nullable
    public SearchItem getSearch() {
        return search;
    }

    @NonNull
    public static ElementSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ElementSearchBinding>inflateInternal(inflater, R.layout.element_search, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
