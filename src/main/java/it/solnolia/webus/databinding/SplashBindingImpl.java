/*
 * Shows or hides the splash root according to the MapViewModel's mapControls LiveData: true makes
 * it VISIBLE, and false or null makes it GONE. setViewModel and a LiveData change each set a dirty
 * bit and request a rebind. executeBindings then re-registers the observer on the current LiveData
 * and applies its value.
 */
package it.solnolia.webus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.R;
import it.solnolia.webus.viewmodel.MapViewModel;

public class SplashBindingImpl extends SplashBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_splash_logo_imageView, 1);
    sViewsWithIds.put(R.id.main_splash_logo_progressBar, 2);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public SplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: slot 0 is the root, found by its binding tag, and slots 1 and 2 are the logo
    // image and progress bar, found by their ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedLayouts, sViewsWithIds));
  }
  private SplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observable local field, slot 0, which executeBindings points at the
    // mapControls LiveData.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ProgressBar) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 lies inside the 0x7 mask, so a full invalidate always re-registers the LiveData and
        // recomputes visibility.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (22 == variableId) {
      setViewModel((MapViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable MapViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 also hits 0x7, so replacing the view model moves the observation to the new
      // model's LiveData on the next pass.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Only local field 0, the mapControls LiveData, is watched; any other id is ignored.
      case 0 :
        return onViewModelChanged((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onViewModelChanged(MutableLiveData<Boolean> ViewModelMapControls, int fieldId) {
    switch (fieldId) {
      // 0 stands for a change of the whole observed value
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        // Returning true tells ViewDataBinding the change needs a rebind, and bit 0x1 makes the
        // next pass reread the value.
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    it.solnolia.webus.viewmodel.MapViewModel viewModel = mViewModel;
    int viewModelMapControlsViewModelLiveDataGetValueViewGONEViewVISIBLE = 0;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMapControls = null;
    java.lang.Boolean viewModelMapControlsLiveDataValue = null;

    if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.mapControls
                    viewModelMapControls = viewModel.getMapControls();
                }
                // Called even when viewModelMapControls is null, in which case slot 0 no longer
                // observes anything.
                updateLiveDataRegistration(0, viewModelMapControls);

                if (viewModelMapControls != null) {
                    // read viewModel.mapControls.value
                    viewModelMapControlsLiveDataValue = viewModelMapControls.getValue();
                }

                // read !safeUnbox(viewModel.mapControls.value)
                viewModelMapControlsViewModelLiveDataGetValueViewGONEViewVISIBLE = ((!androidx.databinding.ViewDataBinding.safeUnbox(viewModelMapControlsLiveDataValue))) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        // Worked case: a value of true gives !true = false, so the root is VISIBLE. A value of
        // false, or a null value that safeUnbox reads as false, gives GONE.
        if ((dirtyFlags & 0x7L) != 0) {
          this.mboundView0.setVisibility(viewModelMapControlsViewModelLiveDataGetValueViewGONEViewVISIBLE);
        }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
