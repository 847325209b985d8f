/*
 * Holds the views of webus_search_layout, including an EditText and a results RecyclerView, plus
 * one bindable variable, a SearchViewModel in searchState. Callers inflate it through the static
 * methods, which load that layout and return the concrete subclass. They then supply the state
 * through setSearchState, so the subclass can update the views.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.viewmodel.SearchViewModel;

public abstract class WebusSearchBinding extends ViewDataBinding {
  @NonNull
  public final CardView searchCard;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final LinearLayout searchBox;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView searchHint;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView resultsHint;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final ConstraintLayout footerLayout;

  @Bindable
  protected SearchViewModel searchState;

  /**
   * Each view lands in a final field in parameter order. The three ImageView parameters, or the
   * two ConstraintLayout ones, can be swapped without a compile error.
   */
  protected WebusSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView searchCard, ImageView searchIcon, LinearLayout searchBox, EditText searchInput,
      TextView searchHint, ConstraintLayout searchLayout, ImageView clearIcon, ImageView backIcon,
      TextView resultsHint, RecyclerView resultsList, ConstraintLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchCard = searchCard;
    this.searchIcon = searchIcon;
    this.searchBox = searchBox;
    this.searchInput = searchInput;
    this.searchHint = searchHint;
    this.searchLayout = searchLayout;
    this.clearIcon = clearIcon;
    this.backIcon = backIcon;
    this.resultsHint = resultsHint;
    this.resultsList = resultsList;
    this.footerLayout = footerLayout;
  }

  /**
   * No getter is declared, so the current state is visible only to subclasses and to code in this
   * package.
   */
  public abstract void setSearchState(@Nullable SearchViewModel searchState);

  @NonNull
  public static WebusSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil.getDefaultComponent(), so callers need not use the deprecated
    // component argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebusSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id and the generic type are fixed together, so a change to webus_search_layout
    // must still yield a WebusSearchBinding.
    return ViewDataBinding.<WebusSearchBinding>inflateInternal(inflater, R.layout.webus_search_layout, root, attachToRoot, component);
  }
}
