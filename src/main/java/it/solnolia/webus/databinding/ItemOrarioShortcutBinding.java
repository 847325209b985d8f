/*
 * Abstract binding for the timetable shortcut item layout: it exposes the single text view and a
 * bindable TimetableSection, and inflates that layout through the data-binding machinery.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.timetable.TimetableSection;

public abstract class ItemOrarioShortcutBinding extends ViewDataBinding {
  @NonNull
  public final TextView shortcutText;

  /**
   * Set through setShortcutViewModel; how the section reaches shortcutText is up to the concrete
   * subclass.
   */
  @Bindable
  protected TimetableSection mShortcutViewModel;

  protected ItemOrarioShortcutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView shortcutText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shortcutText = shortcutText;
  }

  public abstract void setShortcutViewModel(@Nullable TimetableSection shortcutViewModel);

  @NonNull
  public static ItemOrarioShortcutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the component registered with DataBindingUtil.setDefaultComponent, which may be null,
    // so callers without their own component share the app-wide one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For callers supplying their own component; with a non-null root and attachToRoot true, the
   * inflated view is also added to that parent.
   */
  @Deprecated
  @NonNull
  public static ItemOrarioShortcutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes the binding type. Inflating another layout through this method would not
    // yield a ItemOrarioShortcutBinding.
    return ViewDataBinding.<ItemOrarioShortcutBinding>inflateInternal(inflater, R.layout.item_orario_shortcut, root, attachToRoot, component);
  }
}
