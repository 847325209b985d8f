/*
 * Holds a list view and an icon from its layout, plus one bindable BaseMarker named mItems that is
 * filled through the abstract setItems. It declares no inflate method and no getter, so instances
 * come from a subclass, and the stored marker can be read only by subclasses or classes in the
 * same package.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.callbacks2.BaseMarker;

public abstract class RecyclerImageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView icon;

  @Bindable
  protected BaseMarker mItems;

  protected RecyclerImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.icon = icon;
  }

  public abstract void setItems(@Nullable BaseMarker items);
}
