/*
 * Binds the timetable layout to its views and two variables. The static table gives fifteen view
 * ids slots 1 to 15; the public constructor has mapBindings fill a sixteen-slot array from the
 * root, and the private one passes slots 1 to 15 to the superclass and keeps slot 0, the
 * CoordinatorLayout root. Each setter stores its variable, raises its own dirty bit and requests a
 * rebind. executeBindings then takes and clears the bits under the same lock, so setters and the
 * binding pass share mDirtyFlags.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_orari_previsti, the timetable of a stop. OrariPrevistiActivity sets the
 * TimetableViewModel and itself and fills the lists, the date pager and the bottom sheet; no view
 * reads the variables.
 */
public class ActivityOrariPrevistiBinding extends OrariPrevistiBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number must match the index cast in the private constructor; for example the
        // fab id goes to slot 4, and bindings[4] is cast to FloatingActionButton, so renumbering
        // one side alone breaks the casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_bottom_sheet_constraintLayout, 1);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_bottom_sheet_cardView, 2);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_dates_viewPager, 3);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_fab, 4);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_fab_bottom_sheet, 5);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_bottom_sheet_empty_textView, 6);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_bottom_sheet_divider_view, 7);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_header_cardView, 8);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_shortcuts_recyclerView, 9);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_bottom_sheet_spacer_view, 10);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_recyclerView, 11);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_bottom_sheet_icon_imageView, 12);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_bottom_sheet_footer_constraintLayout, 13);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_bottom_sheet_title_textView, 14);
        sViewsWithIds.put(it.solnolia.webus.R.id.orari_previsti_bottom_sheet_subtitle_textView, 15);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityOrariPrevistiBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 16 is slot 0 for the root plus the fifteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityOrariPrevistiBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.view.View) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so bits 0 and 1 are dropped and only bit 2, tied to no
                // variable, stays set; that is still enough for hasPendingBindings to report true.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the initial all-ones value before the constructor runs
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 24 and 21 are the same ones passed to notifyPropertyChanged in the setters; any
        // other id returns false, telling the caller this binding has no such variable.
        if (24 == variableId) {
            setSchedule((it.solnolia.webus.viewmodel.TimetableViewModel) variable);
        }
        else if (21 == variableId) {
            setActivity((it.solnolia.webus.activity.ui.OrariPrevistiActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSchedule(@Nullable it.solnolia.webus.viewmodel.TimetableViewModel Schedule) {
        // The field is written outside the lock; only the dirty bit update is synchronized.
        this.mSchedule = Schedule;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable it.solnolia.webus.activity.ui.OrariPrevistiActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields registered, no change ever needs a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter that runs after this sets its
            // bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No expression of the layout reads the variables; they are kept for the screen.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): schedule
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/
}
