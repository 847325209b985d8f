/*
 * Binds one trip stop row to its views. Each setter stores a value, sets its bit in a dirty mask
 * and asks for a rebind. executeBindings takes and clears that mask under the object's lock, works
 * out texts, visibilities, colours and pipe drawables from the stored values, and writes only to
 * views whose inputs changed. Expanded drives the footer background, the arrow and whether the row
 * can be clicked. The stop number compared with the trip stop's sequence drives selection, and
 * lineWidth compared with that sequence picks the tint and the time text. The two click listeners
 * call back into _internalCallbackOnClick with source ids 1 and 2, which forward to the
 * RouteStopSelectionListener.
 */
package it.solnolia.webus.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import it.solnolia.webus.R;
import it.solnolia.webus.busroute.result.BusStopTime;
import it.solnolia.webus.callbacks.RouteStopSelectionListener;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.ui.trip.StopPipeDrawablesKt;

public class TripStopItemBindingImpl extends ItemTripStopBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts two guidelines and the routes RecyclerView in slots 12, 13 and 14 of the array that
        // mapBindings fills, and the constructor casts those slots back to the same types.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_trip_stop_icon_guideline, 12);
        sViewsWithIds.put(R.id.item_trip_stop_routes_guideline, 13);
        sViewsWithIds.put(R.id.item_trip_stop_routes_recyclerView, 14);
    }
    // pending rebind flags, one bit per variable
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.ImageView iconStart;
    @NonNull
    private final android.widget.ImageView iconBottom;
    @NonNull
    private final android.widget.ImageView iconTop;
    @NonNull
    private final android.widget.ImageView iconTint;
    /**
     * Source id 1: set on rootLayout in executeBindings, and it toggles the stop selection in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener iconClickListener;
    /**
     * Source id 2: set on actionButton, and it passes the stop id to selectStop.
     */
    @Nullable
    private final android.view.View.OnClickListener rowClickListener;

    public TripStopItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is sized 15 because the highest slot read is 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private TripStopItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the superclass constructor expects at that position, so
        // the slot order here must match that parameter order, or a ClassCastException is thrown.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Tags are cleared once the views have been found, so the views do not keep the binding
        // tags.
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout.setTag(null);
        this.timeView.setTag(null);
        this.actionButton.setTag(null);
        this.contentLayout.setTag(null);
        this.durationView.setTag(null);
        this.iconStart = (android.widget.ImageView) bindings[10];
        this.iconStart.setTag(null);
        this.iconBottom = (android.widget.ImageView) bindings[6];
        this.iconBottom.setTag(null);
        this.iconTop = (android.widget.ImageView) bindings[7];
        this.iconTop.setTag(null);
        this.iconTint = (android.widget.ImageView) bindings[8];
        this.iconTint.setTag(null);
        this.footerLayout.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        iconClickListener = new ClickListener(this, 1);
        rowClickListener = new ClickListener(this, 2);
        // Marks everything dirty, so the first executeBindings pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the bit above the eight variable bits 0x1 to 0x80, and every mask that
                // executeBindings builds from variable bits includes it. So assigning it alone is
                // enough to refresh all views.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any setter or invalidateAll has set a bit that executeBindings has not
            // yet taken.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids come from the generated BR class
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Sends the id to the matching typed setter. An unknown id returns false and leaves every
        // field as it was, and a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (7 == variableId) {
            setExpanded((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setStopNumber((java.lang.Integer) variable);
        }
        else if (34 == variableId) {
            setLineWidth((java.lang.Integer) variable);
        }
        else if (10 == variableId) {
            setHighlighted((java.lang.Boolean) variable);
        }
        else if (27 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (31 == variableId) {
            setLineColor((java.lang.Integer) variable);
        }
        else if (4 == variableId) {
            setTripStop((BusStopTime) variable);
        }
        else if (17 == variableId) {
            setStop((RouteStopSelectionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores its value and ORs in its own bit: expanded 0x1, stopNumber 0x2, lineWidth
     * 0x4, highlighted 0x8, selected 0x10, lineColor 0x20, tripStop 0x40, stop 0x80. It then
     * notifies with the same id setVariable uses and requests a rebind.
     */
    @Override
    public void setExpanded(@Nullable java.lang.Boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            // The bit is set under the lock because executeBindings reads and clears the mask
            // under the same lock, so a bit set during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setStopNumber(@Nullable java.lang.Integer StopNumber) {
        this.mStopNumber = StopNumber;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setLineWidth(@Nullable java.lang.Integer LineWidth) {
        this.mLineWidth = LineWidth;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(@Nullable java.lang.Boolean Highlighted) {
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setLineColor(@Nullable java.lang.Integer LineColor) {
        this.mLineColor = LineColor;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setTripStop(@Nullable BusStopTime TripStop) {
        this.mTripStop = TripStop;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setStop(@Nullable RouteStopSelectionListener Stop) {
        // No mask in executeBindings includes 0x80, so setting the listener alone writes no view.
        // The listener is only read when a click arrives.
        this.mStop = Stop;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The mask is copied and cleared together, so setters called while this pass runs mark
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Each field is read once, so the whole pass works from one set of values.
        java.lang.Boolean expanded = mExpanded;
        java.lang.Integer stopNumber = mStopNumber;
        java.lang.Integer lineWidth = mLineWidth;
        java.lang.Boolean highlighted = mHighlighted;
        java.lang.Boolean selected = mSelected;
        java.lang.Integer lineColor = mLineColor;
        BusStopTime tripStop = mTripStop;
        // 8 is View.GONE. It is the visibility the duration view gets when durationHidden stays
        // true.
        int durationHiddenVisibility = 8;

        // 0x101 means expanded changed or everything was invalidated.
        long expandedDirty = dirtyFlags & 0x101L;
        boolean expandedIsNull;
        int backgroundColor;
        int imageVisibility;
        if (expandedDirty != 0L) {
            // safeUnbox turns null into false, so a null expanded gets the card background and a
            // hidden arrow. It differs from false only in clickability below.
            boolean expandedValue = ViewDataBinding.safeUnbox(expanded);
            expandedIsNull = expanded == null;
            if (expandedDirty != 0L) {
                // The high bits ORed in throughout this method record which branch a condition
                // took. Of these, only 0x8000, 0x10000, 0x40000, 0x80000000 and 0x100000000 are
                // tested later.
                dirtyFlags |= expandedIsNull ? 4096L : 2048L;
            }
            boolean notExpanded = !expandedValue;
            if ((dirtyFlags & 0x101L) != 0L) {
                dirtyFlags |= expandedValue ? 4194304L : 2097152L;
            }
            if ((dirtyFlags & 0x101L) != 0L) {
                dirtyFlags |= notExpanded ? 17179869184L : 8589934592L;
            }
            if (expandedValue) {
                backgroundColor = ViewDataBinding.getColorFromResource(footerLayout, R.color.whiteBackground);
            } else {
                backgroundColor = ViewDataBinding.getColorFromResource(footerLayout, R.color.cardBackgroundColor);
            }
            // The arrow image is visible (0) only when expanded is true.
            imageVisibility = notExpanded ? 8 : 0;
        } else {
            // These placeholders are never written to views, because the writes that use them are
            // guarded by the same 0x101 mask.
            backgroundColor = 0;
            imageVisibility = 0;
            expandedIsNull = false;
        }

        String defaultDurationText = null;
        int lineColorValue;
        boolean beforeLineWidth;
        int stopId;
        String codeText;
        String stopName;
        Drawable startDrawable;
        int lineWidthValue;
        int contentVisibility;
        Drawable topDrawable;
        int iconStartVisibility;
        int arrowRotation;
        Drawable bottomDrawable;
        int iconTopVisibility;
        int iconBottomVisibility;
        // 0x166 covers stopNumber, lineWidth, lineColor, tripStop and the all bit.
        if ((dirtyFlags & 0x166L) != 0L) {
            int stopNumberValue = ViewDataBinding.safeUnbox(stopNumber);
            lineWidthValue = ViewDataBinding.safeUnbox(lineWidth);
            lineColorValue = ViewDataBinding.safeUnbox(lineColor);
            if (tripStop != null) {
                // stopId holds the stop's sequence, not getStopId. With no trip stop it is 0.
                stopId = tripStop.getStopSequence();
            } else {
                stopId = 0;
            }
            // 0x164 leaves out stopNumber, because the start pipe and the tint do not depend on
            // it.
            if ((dirtyFlags & 0x164L) != 0L) {
                // For example, sequence 2 with lineWidth 5 gives true. That stop is then tinted
                // grey_shade, and if highlighted it shows its absolute time.
                beforeLineWidth = stopId < lineWidthValue;
                startDrawable = StopPipeDrawablesKt.createFullPipeDrawable(getRoot().getContext(),
                        ViewDataBinding.getColorFromResource(iconStart, R.color.grey_shade), lineColorValue, stopId, lineWidthValue);
                if ((dirtyFlags & 0x8000L) != 0L) {
                    if (beforeLineWidth) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                if ((dirtyFlags & 0x164L) != 0L) {
                    if (beforeLineWidth) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
            } else {
                startDrawable = null;
                beforeLineWidth = false;
            }
            // The top pipe also takes the stop number, while the bottom pipe below takes only
            // whether this stop is the selected one.
            topDrawable = StopPipeDrawablesKt.createTopPipeDrawable(getRoot().getContext(),
                    ViewDataBinding.getColorFromResource(iconTop, R.color.grey_shade), lineColorValue, stopId, lineWidthValue,
                    stopNumberValue, true);
            // For example, stopNumber 3 and sequence 3 give true: the arrow turns 180 degrees and
            // contentLayout becomes visible. A null stopNumber unboxes to 0, which matches the
            // sequence 0 used for a null trip stop.
            boolean selectedStop = stopNumberValue == stopId;
            if ((dirtyFlags & 0x142L) != 0L) {
                if (selectedStop) {
                    dirtyFlags |= 0x4000000L;
                    dirtyFlags |= 1073741824L;
                } else {
                    dirtyFlags |= 0x2000000L;
                    dirtyFlags |= 536870912L;
                }
            }
            bottomDrawable = StopPipeDrawablesKt.createBottomPipeDrawable(getRoot().getContext(),
                    ViewDataBinding.getColorFromResource(iconBottom, R.color.grey_shade), lineColorValue, stopId, lineWidthValue,
                    selectedStop, true);
            // 0x142 means stopNumber or tripStop changed, or everything did.
            if ((dirtyFlags & 0x142L) != 0L) {
                arrowRotation = selectedStop ? 180 : 0;
                contentVisibility = selectedStop ? 0 : 8;
            } else {
                contentVisibility = 0;
                arrowRotation = 0;
            }
            // 0x140 means tripStop changed or everything did.
            long tripStopDirty = dirtyFlags & 0x140L;
            if (tripStopDirty != 0L) {
                boolean last;
                int code;
                boolean first;
                if (tripStop != null) {
                    first = tripStop.isFirst();
                    code = tripStop.getStopId();
                    stopName = tripStop.getStopName();
                    last = tripStop.isLast();
                } else {
                    stopName = null;
                    first = false;
                    code = 0;
                    last = false;
                }
                boolean notFirst = !first;
                // A stop id of 1234 gives "#1234". A null trip stop gives "#0" and a null name.
                codeText = "#" + code;
                boolean notLast = !last;
                if (tripStopDirty != 0L) {
                    dirtyFlags |= first ? 268435456L : 134217728L;
                }
                if ((dirtyFlags & 0x140L) != 0L) {
                    dirtyFlags |= notFirst ? 16384L : 8192L;
                }
                if ((dirtyFlags & 0x140L) != 0L) {
                    dirtyFlags |= notLast ? 1048576L : 524288L;
                }
                // The first stop hides the bottom and start icons, and the last stop hides the top
                // icon. A stop that is both first and last hides all three.
                iconBottomVisibility = notFirst ? 0 : 8;
                iconTopVisibility = notLast ? 0 : 8;
                iconStartVisibility = first ? 8 : 0;
            } else {
                // This branch is reached when only stopNumber, lineWidth or lineColor changed.
                // These values go unused because the text and icon writes are guarded by the same
                // 0x140 mask.
                codeText = null;
                stopName = null;
                iconStartVisibility = 0;
                iconBottomVisibility = 0;
                iconTopVisibility = 0;
            }
        } else {
            codeText = null;
            stopName = null;
            topDrawable = null;
            bottomDrawable = null;
            startDrawable = null;
            iconStartVisibility = 0;
            arrowRotation = 0;
            iconBottomVisibility = 0;
            iconTopVisibility = 0;
            contentVisibility = 0;
            beforeLineWidth = false;
            lineWidthValue = 0;
            lineColorValue = 0;
            stopId = 0;
        }

        // 0x14c covers highlighted, lineWidth, tripStop and the all bit, which are the inputs of
        // the duration view.
        long highlightedDirty = dirtyFlags & 0x14cL;
        boolean notHighlighted;
        boolean highlightedValue;
        if (highlightedDirty != 0L) {
            boolean unboxedHighlighted = ViewDataBinding.safeUnbox(highlighted);
            notHighlighted = !unboxedHighlighted;
            highlightedValue = unboxedHighlighted;
            if (highlightedDirty != 0L) {
                // 0x10000 (not highlighted) later allows reading the absolute time. 0x8000
                // (highlighted) allows the lineWidth comparison and the relative time branch.
                if (notHighlighted) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x14cL) != 0L) {
                // 0x40000 is set in the same cases as 0x8000, and it is what lets the duration
                // stay hidden below.
                if (highlightedValue) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
        } else {
            highlightedValue = false;
            notHighlighted = false;
        }

        // 0x110 means selected changed or everything did.
        long selectedDirty = dirtyFlags & 0x110L;
        boolean durationHidden;
        int actionButtonVisibility;
        if (selectedDirty != 0L) {
            boolean selectedValue = ViewDataBinding.safeUnbox(selected);
            // durationHidden starts true on both paths, and only the later steps can clear it.
            durationHidden = true;
            if (selectedDirty != 0L) {
                dirtyFlags |= selectedValue ? 1024L : 512L;
            }
            // The action button shows only when selected is true. Null counts as false and hides
            // it.
            actionButtonVisibility = !selectedValue ? 8 : 0;
        } else {
            durationHidden = true;
            actionButtonVisibility = 0;
        }

        // a missing value keeps the row clickable
        boolean clickable;
        // When the mask is clean, clickable stays false but is not used, since the listener write
        // is guarded by 0x101.
        if ((dirtyFlags & 0x101L) != 0L) {
            if (expandedIsNull) {
                clickable = true;
            } else {
                clickable = expanded;
            }
        } else {
            clickable = false;
        }

        // lineWidth is unboxed again here because lineWidthValue and stopId stay 0 when the 0x166
        // block was skipped, for example when only highlighted changed.
        long stopReachedDirty = dirtyFlags & 0x48000L;
        int currentLineWidth = stopReachedDirty != 0L ? ViewDataBinding.safeUnbox(lineWidth) : lineWidthValue;
        String absoluteTime;
        if ((dirtyFlags & 0x58000L) != 0L) {
            // The absolute time is fetched here only for a row that is not highlighted and has a
            // trip stop.
            if ((dirtyFlags & 0x10000L) != 0L && tripStop != null) {
                absoluteTime = tripStop.getAbsoluteStopTime();
            } else {
                absoluteTime = null;
            }
            if (stopReachedDirty != 0L) {
                int currentStopId = tripStop != null ? tripStop.getStopSequence() : stopId;
                long timeDirty = dirtyFlags & 0x8000L;
                if (timeDirty != 0L) {
                    // Recomputed for highlighted rows from the values read just above, so the time
                    // choice uses real numbers even when the 0x164 block did not run.
                    beforeLineWidth = currentStopId < currentLineWidth;
                    if (timeDirty != 0L) {
                        if (beforeLineWidth) {
                            dirtyFlags |= 0x100000000L;
                        } else {
                            dirtyFlags |= 0x80000000L;
                        }
                    }
                    if ((dirtyFlags & 0x164L) != 0L) {
                        if (beforeLineWidth) {
                            dirtyFlags |= 0x1000000000L;
                        } else {
                            dirtyFlags |= 0x800000000L;
                        }
                    }
                }
                // The duration stays hidden only for a highlighted row whose sequence equals
                // lineWidth. For example, lineWidth 4 and sequence 4 hide it, while sequence 3
                // shows it.
                if ((dirtyFlags & 0x40000L) == 0L || currentLineWidth != currentStopId) {
                    durationHidden = false;
                }
            } else {
                // Rows that are not highlighted always show the duration.
                durationHidden = false;
            }
        } else {
            absoluteTime = null;
            durationHidden = false;
        }

        long durationDirty = dirtyFlags & 0x14cL;
        int durationVisibility;
        if (durationDirty != 0L) {
            // This repeats the rule that only highlighted rows can hide the duration.
            if (!highlightedValue) {
                durationHidden = false;
            }
            if (durationDirty != 0L) {
                dirtyFlags |= durationHidden ? 16777216L : 8388608L;
            }
            durationVisibility = !durationHidden ? 0 : durationHiddenVisibility;
        } else {
            durationVisibility = 0;
        }
        // The relative time is read only when the row is highlighted and its sequence is not below
        // lineWidth.
        String relativeTime = (dirtyFlags & 0x80000000L) != 0L && tripStop != null ? tripStop.getRelativeStopTime() : null;
        // A highlighted row below lineWidth gets its absolute time here instead.
        if ((dirtyFlags & 0x100000000L) != 0L && tripStop != null) {
            absoluteTime = tripStop.getAbsoluteStopTime();
        }
        long iconStartDirty = dirtyFlags & 0x164L;
        if (iconStartDirty != 0L) {
            // Stops whose sequence is below lineWidth get the grey_shade tint instead of lineColor.
            if (beforeLineWidth) {
                lineColorValue = ViewDataBinding.getColorFromResource(iconTint, R.color.grey_shade);
            }
        } else {
            // Zero is never applied, because the tint write is guarded by the same 0x164 mask.
            lineColorValue = 0;
        }
        // Without the highlighted bit, the relative time is dropped. Below lineWidth it takes the
        // absolute time, so both sources agree on what the duration view shows.
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (beforeLineWidth) {
                relativeTime = absoluteTime;
            }
        } else {
            relativeTime = null;
        }
        long durationTextDirty = dirtyFlags & 0x14cL;
        // A non-highlighted row shows the absolute time. A highlighted row shows the absolute time
        // when the stop sequence is below lineWidth, and the relative time otherwise.
        String durationText = durationTextDirty != 0L ? notHighlighted ? absoluteTime : relativeTime : defaultDurationText;

        if ((dirtyFlags & 0x101L) != 0) {
            // Views are written only under the mask of the inputs they depend on, so a change to
            // one variable leaves the other views untouched.
            this.imageView.setVisibility(imageVisibility);
            this.rootLayout.setFocusable(clickable);
            // The row uses iconClickListener and becomes clickable and focusable only when
            // clickable is true.
            ViewBindingAdapter.setOnClick(this.rootLayout, iconClickListener, clickable);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.footerLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0x142L) != 0) {
            // Rotation is applied only when the build SDK level is 11 or higher.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.imageView.setRotation(arrowRotation);
            }
            this.contentLayout.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // titleView shows the "#" plus stop id text and timeView shows the stop name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, codeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, stopName);
            this.iconStart.setVisibility(iconStartVisibility);
            this.iconBottom.setVisibility(iconBottomVisibility);
            this.iconTop.setVisibility(iconTopVisibility);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // The listener field is final, so it is attached only on a full invalidation.
            this.actionButton.setOnClickListener(rowClickListener);
        }
        if (durationTextDirty != 0) {
            // Visibility and text share the 0x14c mask, so they always change together.
            this.durationView.setVisibility(durationVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationView, durationText);
        }
        if (iconStartDirty != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconStart, startDrawable);
            // setImageTintList needs SDK level 21 or higher. On lower levels the start pipe is
            // still set but iconTint gets no tint.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconTint.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(lineColorValue));
            }
        }
        if ((dirtyFlags & 0x166L) != 0) {
            // Both pipes depend on the stop number as well as the line values, hence the wider
            // 0x166 mask.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconBottom, bottomDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconTop, topDrawable);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The source id is the number given to the ClickListener for each view: 1 for the row and
        // 2 for the action button.
        switch(sourceId) {
            case 1: {
                // The fields are read at click time, so the click acts on the latest values set,
                // even if no rebind has run yet.
                RouteStopSelectionListener stopListener = mStop;
                java.lang.Integer stopNumber = mStopNumber;
                BusStopTime busStop = mTripStop;
                if (stopListener != null && busStop != null) {
                    // With stopNumber 5, tapping the stop with sequence 5 sends -1, while sequence
                    // 6 sends 6.
                    int stopId = busStop.getStopSequence();
                    // selecting the already selected stop clears the selection
                    if (stopNumber.intValue() == stopId) {
                        stopListener.onStopClick(-1);
                    } else {
                        stopListener.onStopClick(stopId);
                    }
                }
                break;
            }
            case 2: {
                RouteStopSelectionListener stopListener = mStop;
                BusStopTime busStop = mTripStop;
                if (stopListener != null && busStop != null) {
                    // selectStop receives getStopId, not the sequence that onStopClick gets.
                    stopListener.selectStop(busStop.getStopId());
                }
                break;
            }
        }
    }
}
