/*
 * Declares an abstract binding base class for a search bar layout. It holds twelve final view
 * references and a bindable SearchViewModel. The constructor only stores the views it is given and
 * passes the other arguments to ViewDataBinding. The view model field is protected so that a
 * subclass can assign it and bind its values to these views.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.viewmodel.SearchViewModel;
import it.solnolia.webus.views.SearchViewDimLayout;

public abstract class SearchViewBinding extends ViewDataBinding {

    /**
     * Protected and not final, so a subclass can replace the model it binds from.
     */
    @Bindable
    protected SearchViewModel mViewModel;

    @NonNull
    public final LinearLayout searchRoot;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView clearButton;

    @NonNull
    public final CardView searchCard;

    @NonNull
    public final RecyclerView suggestionsList;

    /**
     * Typed as EditText, so callers can read and edit the user's text directly through this
     * reference.
     */
    @NonNull
    public final EditText searchInput;

    /**
     * A project view class, SearchViewDimLayout, rather than a framework layout.
     */
    @NonNull
    public final SearchViewDimLayout dimLayout;

    @NonNull
    public final TextView noResults;

    @NonNull
    public final LinearLayout resultsContainer;

    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final ImageView menuButton;

    @NonNull
    public final ConstraintLayout dummyLayout;

    /**
     * Assigns each view from its matching parameter. Several parameters share a type, such as
     * ImageView, LinearLayout or ConstraintLayout, so an argument in the wrong position compiles
     * but binds the wrong view.
     */
    protected SearchViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                LinearLayout searchRoot, ImageView backButton, ImageView clearButton, CardView searchCard,
                                RecyclerView suggestionsList, EditText searchInput, SearchViewDimLayout dimLayout, TextView noResults,
                                LinearLayout resultsContainer, ConstraintLayout innerLayout, ImageView menuButton, ConstraintLayout dummyLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchRoot = searchRoot;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.searchCard = searchCard;
        this.suggestionsList = suggestionsList;
        this.searchInput = searchInput;
        this.dimLayout = dimLayout;
        this.noResults = noResults;
        this.resultsContainer = resultsContainer;
        this.innerLayout = innerLayout;
        this.menuButton = menuButton;
        this.dummyLayout = dummyLayout;
    }
}
