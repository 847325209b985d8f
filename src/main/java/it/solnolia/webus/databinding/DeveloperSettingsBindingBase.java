/*
 * Declares the view references and the two bindable variables of the developer settings layout and
 * leaves their setters to a concrete binding. The subclass maps the inflated layout, passes each
 * view to this constructor in a fixed order, and implements setViewState and setClickHandler to
 * store the value, mark it dirty and request a rebind.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.callbacks2.ItemSelectListener;
import it.solnolia.webus.viewmodel.SettingsViewModel;

public abstract class DeveloperSettingsBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout apiModeLayout;

  @NonNull
  public final Switch apiModeSwitch;

  @NonNull
  public final TextView apiModeTitle;

  @NonNull
  public final TextView apiModeStatus;

  @NonNull
  public final ConstraintLayout demoModeLayout;

  @NonNull
  public final Switch demoModeSwitch;

  @NonNull
  public final TextView demoModeTitle;

  @NonNull
  public final TextView demoModeStatus;

  @NonNull
  public final ConstraintLayout sharedPreferencesLayout;

  @NonNull
  public final ImageView sharedPreferencesGoImage;

  @NonNull
  public final TextView sharedPreferencesTitle;

  @NonNull
  public final ImageView demoGoImage;

  /**
   * Read by the subclass both when rebinding, to fetch the devMode and demoMode LiveData, and
   * inside the switches' inverse listeners; null is allowed and leaves both switches off.
   */
  @Bindable
  protected SettingsViewModel mViewState;

  /**
   * Read only when a click is dispatched, so it may be set or swapped after the layout is bound;
   * null turns the clicks into no-ops.
   */
  @Bindable
  protected ItemSelectListener mClickHandler;

  /**
   * _localFieldCount is how many observable slots the base class tracks; the concrete binding
   * passes 2. The view arguments are positional, so a swapped pair of the same type would compile
   * and store the wrong view.
   */
  protected DeveloperSettingsBindingBase(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout apiModeLayout, Switch apiModeSwitch,
      TextView apiModeTitle, TextView apiModeStatus, ConstraintLayout demoModeLayout,
      Switch demoModeSwitch, TextView demoModeTitle, TextView demoModeStatus,
      ConstraintLayout sharedPreferencesLayout, ImageView sharedPreferencesGoImage,
      TextView sharedPreferencesTitle, ImageView demoGoImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apiModeLayout = apiModeLayout;
    this.apiModeSwitch = apiModeSwitch;
    this.apiModeTitle = apiModeTitle;
    this.apiModeStatus = apiModeStatus;
    this.demoModeLayout = demoModeLayout;
    this.demoModeSwitch = demoModeSwitch;
    this.demoModeTitle = demoModeTitle;
    this.demoModeStatus = demoModeStatus;
    this.sharedPreferencesLayout = sharedPreferencesLayout;
    this.sharedPreferencesGoImage = sharedPreferencesGoImage;
    this.sharedPreferencesTitle = sharedPreferencesTitle;
    this.demoGoImage = demoGoImage;
  }

  public abstract void setViewState(@Nullable SettingsViewModel viewState);

  public abstract void setClickHandler(@Nullable ItemSelectListener clickHandler);
}
