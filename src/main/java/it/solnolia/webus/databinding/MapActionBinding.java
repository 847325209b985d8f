/*
 * Holds typed references to the three views of a search-result row (a constraint layout, an icon
 * and a text), so callers reach them without findViewById. An instance comes from inflate, which
 * passes the layout resource to ViewDataBinding.inflateInternal together with DataBindingUtil's
 * default binding component; the concrete subclass then hands the views to the protected
 * constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

/**
 * Binding for element_search_scegli_mappa_action: the choose-on-map row of the search results.
 */
public abstract class MapActionBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout mapActionLayout;
    @NonNull
    public final ImageView searchElementScegliMappaActionIconImageView;
    @NonNull
    public final TextView searchElementScegliMappaActionTextTextView;

    /**
     * Only subclasses call this. The three views arrive already located inside _root and are
     * stored as given.
     */
    protected MapActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout mapActionLayout,
            ImageView searchElementScegliMappaActionIconImageView,
            TextView searchElementScegliMappaActionTextTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mapActionLayout = mapActionLayout;
        this.searchElementScegliMappaActionIconImageView = searchElementScegliMappaActionIconImageView;
        this.searchElementScegliMappaActionTextTextView = searchElementScegliMappaActionTextTextView;
    }

    @NonNull
    public static MapActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the row takes root's layout params but is not added to it,
        // which leaves attaching to the caller, as a list adapter needs.
        return ViewDataBinding.<MapActionBinding>inflateInternal(inflater, R.layout.element_search_scegli_mappa_action, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
