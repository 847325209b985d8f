/*
 * Abstract binding for a routes screen layout. It holds final references to a coordinator, two
 * cards, two RecyclerViews and three header views. It also declares two bindable variables, a
 * MarkerCallback and a RouteListViewModel, whose setters subclasses must implement.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.callbacks2.MarkerCallback;
import it.solnolia.webus.viewmodel.RouteListViewModel;

public abstract class RoutesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView title;

  @NonNull
  public final CardView footerCard;

  @NonNull
  public final RecyclerView detailList;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView badge;

  @Bindable
  protected MarkerCallback nearby;

  @Bindable
  protected RouteListViewModel routes;

  /**
   * Views must arrive already cast and in this parameter order. _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected RoutesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinator, CardView headerCard, RecyclerView listView, TextView title,
      CardView footerCard, RecyclerView detailList, TextView caption, ImageView badge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.headerCard = headerCard;
    this.listView = listView;
    this.title = title;
    this.footerCard = footerCard;
    this.detailList = detailList;
    this.caption = caption;
    this.badge = badge;
  }

  /**
   * Abstract, so each concrete binding decides how a new value reaches the views.
   */
  public abstract void setRoutes(@Nullable RouteListViewModel routes);

  public abstract void setNearby(@Nullable MarkerCallback nearby);
}
