/*
 * Binds a trip leg and a stop-detail view model to a layout of realtime passage views: a progress
 * bar, a status text, a stops list, a route-info container and two text lines. Setters and
 * LiveData observers only set bits in mDirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits, reads the current values, and writes to a view only when a bit
 * that feeds it is set. Bits 0 to 6 are listed in the flag table at the end; higher bits are set
 * only inside executeBindings, to record which branch each derived value took. Every access to
 * mDirtyFlags is synchronized on the binding, so a setter or LiveData callback that races a rebind
 * cannot lose a bit.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import it.solnolia.webus.R;
import it.solnolia.webus.model.passage.RealTimeBusResult;
import it.solnolia.webus.openapi.client.model.Leg;
import it.solnolia.webus.viewmodel.StopDetailViewModel;
import it.solnolia.webus.util.UtilsKt;
import it.solnolia.webus.ui.trip.TripTextKt;

public class StopDetailRealtimeBinding extends ItemNavigationLegBusTimesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The title layout and the barrier carry no expressions, so they are found by id and take
        // slots 7 and 8; slots 0 to 6 hold the views located by their binding tags.
        sViewsWithIds.put(it.solnolia.webus.R.id.stop_detail_realtime_title_constraintLayout, 7);
        sViewsWithIds.put(it.solnolia.webus.R.id.stop_detail_realtime_actions_barrier, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StopDetailRealtimeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills an array of 9 views, using tags for slots
        // 0 to 6 and the id table for slots 7 and 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private StopDetailRealtimeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData registration slots, matching localFieldIds 0 to 3 in
        // onFieldChange. The array entries follow the parent constructor's parameter order, not
        // slot order.
        super(bindingComponent, root, 4
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each located view has its binding tag reset to null.
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.durationText.setTag(null);
        this.stopsRecyclerView.setTag(null);
        this.routeInfoLayout.setTag(null);
        this.secondTimeText.setTag(null);
        this.firstTimeText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 0x40 is enough, because every view-write mask in
                // executeBindings includes 0x40. It also replaces the all-ones starting value.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit, including one set by a LiveData change, waits for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 20 selects leg and id 41 selects times; any other id leaves state untouched and
        // returns false.
        if (20 == variableId) {
            setLeg((Leg) variable);
        }
        else if (41 == variableId) {
            setTimes((StopDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeg(@Nullable Leg Leg) {
        this.leg = Leg;
        synchronized(this) {
            // Bit 0x10 only refreshes the scheduled-place text, since the leg feeds no other view.
            mDirtyFlags |= 0x10L;
        }
        // Uses the same id 20 as setVariable to tell this binding's observers that leg changed.
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setTimes(@Nullable StopDetailViewModel Times) {
        this.times = Times;
        synchronized(this) {
            // Bit 0x20 makes every value derived from the view model be recomputed and its
            // LiveData be read and registered again against the new instance.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 loading, 1 updated, 2
        // stop detail, 3 the alert slot. An unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTimesLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTimesUpdating((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeTimesRealtimeInfo((androidx.lifecycle.MutableLiveData<RealTimeBusResult>) object, fieldId);
            case 3 :
                return onChangeTimesAlert((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTimesLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TimesLoading, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports. Only then is bit 0x1 set and
        // true returned, which makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimesUpdating(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TimesUpdating, int fieldId) {
        // Same pattern for slot 1, setting bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimesRealtimeInfo(androidx.lifecycle.MutableLiveData<RealTimeBusResult> TimesRealtimeInfo, int fieldId) {
        // Same pattern for slot 2, setting bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimesAlert(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TimesAlert, int fieldId) {
        // Same pattern for slot 3, setting bit 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Leg leg = this.leg;
        StopDetailViewModel times = this.times;
        // 0x50 is leg or invalidate all.
        String scheduledPlaceString = (dirtyFlags & 0x50L) != 0
                ? TripTextKt.getScheduledPlaceText(getRoot().getContext(), leg) : null;
        LiveData<Boolean> timesLoading;
        Boolean timesLoadingGetValue;
        boolean loading;
        int timesContainerVisibility;
        boolean updating;
        RealTimeBusResult realtimeInfo;
        boolean success;
        boolean hasRealtimeInfo;
        String realtimeType;
        boolean hasRealtimeType;

        // 0x6f is every input bit except leg, so a change to leg alone skips reading the view
        // model.
        if ((dirtyFlags & 0x6fL) != 0) {
            // 0x61 covers loading, times and invalidate all. The route-info container is hidden
            // while loading is true; a null times or a null value unboxes to false, which gives
            // VISIBLE.
            if ((dirtyFlags & 0x61L) != 0) {
                if (times != null) {
                    timesLoading = times.getLoading();
                } else {
                    timesLoading = null;
                }
                updateLiveDataRegistration(0, timesLoading);
                if (timesLoading != null) {
                    timesLoadingGetValue = timesLoading.getValue();
                } else {
                    timesLoadingGetValue = null;
                }
                loading = ViewDataBinding.safeUnbox(timesLoadingGetValue);
                if (loading) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
                timesContainerVisibility = loading ? View.GONE : View.VISIBLE;
            } else {
                loading = false;
                timesLoading = null;
                timesLoadingGetValue = null;
                timesContainerVisibility = 0;
            }
            // 0x67 adds the updated and stop-detail bits; updating feeds both the progress bar and
            // the status text.
            if ((dirtyFlags & 0x67L) != 0) {
                LiveData<Boolean> timesUpdating;
                if (times != null) {
                    timesUpdating = times.getUpdated();
                } else {
                    timesUpdating = null;
                }
                updateLiveDataRegistration(1, timesUpdating);
                updating = ViewDataBinding.safeUnbox(timesUpdating != null ? timesUpdating.getValue() : null);
                if ((dirtyFlags & 0x8000067L) != 0) {
                        if (updating) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                }
            } else {
                updating = false;
            }
            LiveData<RealTimeBusResult> timesRealtimeInfo;
            if (times != null) {
                // Read and registered in slot 2 on each pass through this block, since status,
                // title, stops and first text all depend on the result.
                timesRealtimeInfo = times.getStopDetail();
            } else {
                timesRealtimeInfo = null;
            }
            updateLiveDataRegistration(2, timesRealtimeInfo);
            if (timesRealtimeInfo != null) {
                realtimeInfo = timesRealtimeInfo.getValue();
            } else {
                realtimeInfo = null;
            }
            if ((dirtyFlags & 0x67L) != 0) {
                // success is false both for a null result and for one whose getSuccess is false.
                success = realtimeInfo != null && realtimeInfo.getSuccess();
                if (success) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            } else {
                success = false;
            }
            // 0x6c covers stop detail, alert, times and invalidate all. Bits 0x100 and 0x80 record
            // whether a result exists; 0x1000000 means a result exists and the first text must be
            // refreshed.
            if ((dirtyFlags & 0x6cL) != 0) {
                hasRealtimeInfo = realtimeInfo != null;
                if (hasRealtimeInfo) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    if (hasRealtimeInfo) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            } else {
                hasRealtimeInfo = false;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (realtimeInfo != null) {
                    realtimeType = realtimeInfo.getType();
                } else {
                    realtimeType = null;
                }
                hasRealtimeType = realtimeType != null;
                // Bit 0x40000 marks a non-null type, so the color comes from colorForStatus;
                // 0x20000 leads to the red fallback below.
                if (hasRealtimeType) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            } else {
                realtimeType = null;
                hasRealtimeType = false;
            }
        } else {
            loading = false;
            timesLoading = null;
            timesLoadingGetValue = null;
            timesContainerVisibility = 0;
            realtimeInfo = null;
            realtimeType = null;
            updating = false;
            success = false;
            hasRealtimeInfo = false;
            hasRealtimeType = false;
        }

        boolean realtimeFailed;
        // Only when a result exists (0x100) is realtimeFailed taken as the negation of success.
        // With no result it stays false, so a missing result alone is not treated as a failure
        // here.
        if ((dirtyFlags & 0x100L) != 0) {
            if (realtimeInfo != null) {
                success = realtimeInfo.getSuccess();
            }
            if ((dirtyFlags & 0x67L) != 0) {
                if (success) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            realtimeFailed = !success;
        } else {
            realtimeFailed = false;
        }
        // The result's error message becomes the first text only when a result exists; the
        // no-result case is filled from a string resource further down.
        CharSequence realtimeText = (dirtyFlags & 0x1000000L) != 0 && realtimeInfo != null
                ? realtimeInfo.errorMessage(getRoot().getContext()) : null;
        // Bit 0x4000 means updating is true, so loading is read again, from the LiveData if
        // present and otherwise from the earlier value, to form the combined flag below.
        if ((dirtyFlags & 0x4000L) != 0) {
            if (times != null) {
                timesLoading = times.getLoading();
            }
            updateLiveDataRegistration(0, timesLoading);
            loading = ViewDataBinding.safeUnbox(timesLoading != null ? timesLoading.getValue() : timesLoadingGetValue);
            if ((dirtyFlags & 0x61L) != 0) {
                dirtyFlags |= loading ? 0x40000000L : 0x20000000L;
            }
        }
        int realtimeTextColor = (dirtyFlags & 0x40000L) != 0
                ? UtilsKt.colorForStatus(realtimeType, getRoot().getContext()) : 0;
        // realtimeFailed is cleared when no result exists. 0x400 means failed and 0x200 means not
        // failed, and only the not-failed branch reads the alert slot.
        if ((dirtyFlags & 0x6cL) != 0) {
            if (!hasRealtimeInfo) {
                realtimeFailed = false;
            }
            if (realtimeFailed) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        } else {
            realtimeFailed = false;
        }
        int pbVisibility;
        // Example: loading true and updating false gives false after this step, so the progress
        // bar is GONE and the status shows the update time. With both true, the bar is VISIBLE and
        // the status shows the loading message.
        if ((dirtyFlags & 0x67L) != 0) {
            // from here on, loading holds "loading and updating"
            if (!updating) {
                loading = false;
            }
            if (loading) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            if ((dirtyFlags & 0x63L) != 0) {
                dirtyFlags |= loading ? 0x4000000L : 0x2000000L;
            }
            // When only the stop-detail bit is dirty, 0x63 is clear and pbVisibility stays
            // VISIBLE, but the progress bar is not written below.
            if ((dirtyFlags & 0x63L) != 0 && !loading) {
                pbVisibility = View.GONE;
            } else {
                pbVisibility = View.VISIBLE;
            }
        } else {
            loading = false;
            pbVisibility = 0;
        }
        // With no type the color falls back to the red_500 resource, and with no result the text
        // becomes the alert error string, overriding what was computed earlier.
        if ((dirtyFlags & 0x64L) != 0) {
            if (!hasRealtimeType) {
                realtimeTextColor = ViewDataBinding.getColorFromResource(firstTimeText, R.color.red_500);
            }
            if (!hasRealtimeInfo) {
                realtimeText = firstTimeText.getResources().getString(R.string.settings_support_alert_error_message);
            }
        } else {
            realtimeTextColor = 0;
            realtimeText = null;
        }
        String statusText;
        // Bit 0x8000 (not both loading and updating) builds the status from the "aggiornato_alle"
        // string, a space and the result's formatted update time.
        if ((dirtyFlags & 0x8000L) != 0) {
            String formattedUpdated = realtimeInfo != null ? realtimeInfo.formattedUpdated(getRoot().getContext()) : null;
            statusText = durationText.getResources().getString(R.string.aggiornato_alle) + " " + formattedUpdated;
        } else {
            statusText = null;
        }
        boolean alert;
        // Read only when the result is not marked failed; the LiveData taken here is registered in
        // slot 3, so its changes set bit 0x8.
        if ((dirtyFlags & 0x200L) != 0) {
            LiveData<Boolean> timesAlert;
            if (times != null) {
                timesAlert = times.getLoading();
            } else {
                timesAlert = null;
            }
            updateLiveDataRegistration(3, timesAlert);
            alert = ViewDataBinding.safeUnbox(timesAlert != null ? timesAlert.getValue() : null);
        } else {
            alert = false;
        }
        int statusVisibility;
        if ((dirtyFlags & 0x67L) != 0) {
            // The status line shows when the result succeeded or when loading and updating are
            // both true, and is GONE otherwise.
            boolean showStatus = success || loading;
            dirtyFlags |= showStatus ? 0x1000L : 0x800L;
            statusVisibility = showStatus ? View.VISIBLE : View.GONE;
        } else {
            statusVisibility = 0;
        }
        int titleVisibility;
        int stopsVisibility;
        if ((dirtyFlags & 0x6cL) != 0) {
            // A failed result forces the alert state. The first text line is then shown and the
            // stops list hidden, and otherwise the reverse, so exactly one of the two is visible.
            // Example: a result with getSuccess false shows its error message and hides the stops.
            if (realtimeFailed) {
                alert = true;
            }
            dirtyFlags |= alert ? 0x100000L : 0x80000L;
            titleVisibility = alert ? View.VISIBLE : View.GONE;
            boolean showStops = !alert;
            if ((dirtyFlags & 0x6cL) != 0) {
                dirtyFlags |= showStops ? 0x400000L : 0x200000L;
            }
            stopsVisibility = showStops ? View.VISIBLE : View.GONE;
        } else {
            stopsVisibility = 0;
            titleVisibility = 0;
        }
        if ((dirtyFlags & 0x67L) != 0) {
            // The loading message replaces the update-time status whenever loading and updating
            // are both true.
            if (loading) {
                statusText = durationText.getResources().getString(R.string.realtime_loading);
            }
        } else {
            statusText = null;
        }

        // Each view is written only if one of its input bits is dirty: 0x63 progress bar, 0x67
        // status, 0x6c stops and first-text visibility, 0x61 container, 0x50 second text, 0x64
        // first-text content and color.
        if ((dirtyFlags & 0x63L) != 0) {
            progressBar.setVisibility(pbVisibility);
        }
        if ((dirtyFlags & 0x67L) != 0) {
            TextViewBindingAdapter.setText(durationText, statusText);
            durationText.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x6cL) != 0) {
            stopsRecyclerView.setVisibility(stopsVisibility);
            firstTimeText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            routeInfoLayout.setVisibility(timesContainerVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(secondTimeText, scheduledPlaceString);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(firstTimeText, realtimeText);
            firstTimeText.setTextColor(realtimeTextColor);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): times.Loading
        flag 1 (0x2L): times.Updating
        flag 2 (0x4L): times.RealtimeInfo
        flag 3 (0x8L): times.Alert
        flag 4 (0x10L): leg
        flag 5 (0x20L): times
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
