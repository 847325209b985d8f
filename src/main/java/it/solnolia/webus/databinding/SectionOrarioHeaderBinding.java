/*
 * Wraps the section_orario_header layout, which holds a ConstraintLayout container, a TextView
 * label and one bindable TimetableSection named mHeader. Callers create it with either inflate
 * overload, pass the section in with setHeader, and can read it back with getHeader.
 */
package it.solnolia.webus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;
import it.solnolia.webus.timetable.TimetableSection;

public abstract class SectionOrarioHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView label;

  @Bindable
  protected TimetableSection mHeader;

  protected SectionOrarioHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.label = label;
  }

  public abstract void setHeader(@Nullable TimetableSection header);

  @Nullable
  public TimetableSection getHeader() {
    return mHeader;
  }

  @NonNull
  public static SectionOrarioHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so both overloads end in the same
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionOrarioHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates section_orario_header. When attachToRoot is false, root only supplies layout
    // parameters, and the caller must add the returned root view to a parent itself.
    return ViewDataBinding.<SectionOrarioHeaderBinding>inflateInternal(inflater, R.layout.section_orario_header, root, attachToRoot, component);
  }
}
