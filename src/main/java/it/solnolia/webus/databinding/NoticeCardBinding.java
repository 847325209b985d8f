/*
 * Binds a Notice2, a nullable Boolean expanded state and a NoticeCallbacks handler to a notice
 * card. The notice supplies colours, icons, title and body text through NoticeStylesKt, makes the
 * card clickable only when it has a link, and picks which bus and train badges show. The expanded
 * state decides the arrow's visibility and rotation, and whether the body, list and badges are
 * shown. Setters mark bits 0x1 handler, 0x2 notice and 0x4 expanded, and invalidateAll marks 0x8.
 * executeBindings takes and clears these bits under the lock, derives further bits to pick which
 * values to compute, then writes only the view groups whose masks match. Clicks come back through
 * ClickListener ids 1 and 2 to _internalCallbackOnClick, which forwards them to the handler.
 */
package it.solnolia.webus.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.extra.entity.Notice2;
import it.solnolia.webus.listeners.ClickListener;
import it.solnolia.webus.util.NoticeStylesKt;
import it.solnolia.webus.callbacks2.NoticeCallbacks;

public class NoticeCardBinding extends NoticeItemBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the parent layout is looked up by id, at slot 15 of the sixteen-slot array;
        // mapBindings finds the views for slots 0 to 14 itself.
        sViewsWithIds.put(R.id.avvisi_recyclerVie_parent_constraintLayout, 15);
    }
    // views
    @NonNull
    private final TextView mOldFieldInfoLayout;
    @NonNull
    private final TextView mOldDrawable;
    @NonNull
    private final ConstraintLayout mOldDrawableIn;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public NoticeCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private NoticeCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of this array decides which view each superclass field receives; slots 10, 12
        // and 14 are kept instead in this class's own fields, set below.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (it.solnolia.webus.views.TransparentClickRecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.cardView.setTag(null);
        this.iconView.setTag(null);
        this.recyclerView.setTag(null);
        this.rightIcon.setTag(null);
        this.rootLayout.setTag(null);
        this.iconEnd.setTag(null);
        this.detailCard.setTag(null);
        this.leftIcon.setTag(null);
        this.contentLayout.setTag(null);
        this.actionCard.setTag(null);
        TextView _oldFieldInfoLayout = (TextView) bindings[10];
        this.mOldFieldInfoLayout = _oldFieldInfoLayout;
        this.mOldFieldInfoLayout.setTag(null);
        TextView _oldDrawable = (TextView) bindings[12];
        this.mOldDrawable = _oldDrawable;
        this.mOldDrawable.setTag(null);
        ConstraintLayout _oldDrawableIn = (ConstraintLayout) bindings[14];
        this.mOldDrawableIn = _oldDrawableIn;
        this.mOldDrawableIn.setTag(null);
        this.bodyText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        // Ids 1 and 2 select the branch in _internalCallbackOnClick. Both listeners exist before invalidateAll,
        // so the first bind can attach them.
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside every top-level mask tested in executeBindings (0xa, 0xe and
                // 0xc), so a full pass recomputes and writes all views.
                mDirtyFlags = 0x8L;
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
        // Ids 21, 2 and 16 map to the handler, the notice and the expanded state; other ids return
        // false.
        if (21 == variableId) {
            setNoticeItem((NoticeCallbacks) variable);
        }
        else if (2 == variableId) {
            setNotice((Notice2) variable);
        }
        else if (16 == variableId) {
            setExpanded((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoticeItem(@Nullable NoticeCallbacks NoticeItem) {
        // The handler's bit, 0x1, is in none of the view masks, so this rebind redraws nothing;
        // the handler is read only when a click arrives.
        this.mNoticeItem = NoticeItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setNotice(@Nullable Notice2 Notice) {
        this.mNotice = Notice;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setExpanded(@Nullable java.lang.Boolean Expanded) {
        // Null is a valid state: it hides the arrow, keeps the whole card shown and leaves the
        // toggle area unclickable.
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so bits set during binding survive for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        Notice2 notice = mNotice;
        Boolean expanded = mExpanded;
        // notice.getLink()
        String noticeLink = null;
        int badgeBackgroundColor;
        int badgeTextColor;
        int backgroundColor;
        Drawable iconDrawable;
        int textColor;
        int titleColor;
        String noticeText;
        Drawable toppingDrawable;
        String noticeTitle;
        // notice.getLink() != null
        boolean hasLink;
        // styling and texts that depend only on the notice
        if ((dirtyFlags & 0xaL) != 0L) {
            // Runs when the notice (0x2) or everything (0x8) is dirty; each style helper receives
            // the notice even when it is null, along with the root view's context.
            badgeBackgroundColor = NoticeStylesKt.getNoticeBadgeBackgroundColor(notice, getRoot().getContext());
            badgeTextColor = NoticeStylesKt.getNoticeBadgeTextColor(notice, getRoot().getContext());
            backgroundColor = NoticeStylesKt.getNoticeBackgroundColor(notice, getRoot().getContext());
            iconDrawable = NoticeStylesKt.getNoticeIconDrawable(notice, getRoot().getContext());
            textColor = NoticeStylesKt.getNoticeTextColor(notice, getRoot().getContext());
            toppingDrawable = NoticeStylesKt.getCardToppingBackground(notice, getRoot().getContext());
            titleColor = NoticeStylesKt.getNoticeTitleColor(notice, getRoot().getContext());
            // A null notice leaves link, text and title null, so hasLink is false and the card
            // gets no click listener.
            if (notice != null) {
                noticeLink = notice.getLink();
                noticeText = notice.getText();
                noticeTitle = notice.getTitle();
            } else {
                noticeText = null;
                noticeTitle = null;
            }
            hasLink = noticeLink != null;
            if ((dirtyFlags & 0x4000L) != 0L) {
                if (hasLink) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        } else {
            iconDrawable = null;
            noticeText = null;
            noticeTitle = null;
            toppingDrawable = null;
            backgroundColor = 0;
            badgeBackgroundColor = 0;
            badgeTextColor = 0;
            titleColor = 0;
            textColor = 0;
            hasLink = false;
        }
        // 0xe joins the notice, expanded and invalidate bits, because the collapsed state below
        // also gates the notice-driven badges, so a change to the notice alone must still
        // recompute it.
        long expandedDirty = dirtyFlags & 0xeL;
        // expanded != null
        boolean expandedSet;
        int expandArrowVisibility;
        if (expandedDirty != 0L) {
            // Bits 0x200 and 0x100 record whether expanded is non-null; later blocks test 0x200
            // before reading its value.
            expandedSet = expanded != null;
            if (expandedSet) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            if ((dirtyFlags & 0xcL) != 0L) {
                if (expandedSet) {
                    dirtyFlags = dirtyFlags | 0x8000000L | 0x80000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4000000L | 0x40000000L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0L) {
                // The arrow shows only when an expanded state exists; this value is written only
                // under 0xc, so a notice-only change never touches it.
                expandArrowVisibility = expandedSet ? View.VISIBLE : View.GONE;
            } else {
                expandArrowVisibility = 0;
            }
        } else {
            expandedSet = false;
            expandArrowVisibility = 0;
        }
        // expanded is set and false
        boolean collapsed;
        int arrowRotation;
        // Example: expanded TRUE sets 0x200 and, under 0xc, 0x80000000, so the rotation is -90 and
        // collapsed is false; FALSE gives a rotation of 90 and collapsed true.
        if ((dirtyFlags & 0x80000200L) != 0L) {
            boolean expandedValue = ViewDataBinding.safeUnbox(expanded);
            if ((dirtyFlags & 0x80000000L) != 0L) {
                if (expandedValue) {
                    dirtyFlags |= 0x2000L;
                    arrowRotation = -90;
                } else {
                    dirtyFlags |= 0x1000L;
                    arrowRotation = 90;
                }
            } else {
                arrowRotation = 0;
            }
            if ((dirtyFlags & 0x200L) != 0L) {
                collapsed = !expandedValue;
            } else {
                collapsed = false;
            }
        } else {
            arrowRotation = 0;
            collapsed = false;
        }
        int collapsedVisibility;
        if (expandedDirty != 0L) {
            // A null expanded state never counts as collapsed, so the full card stays visible.
            if (!expandedSet) {
                collapsed = false;
            }
            // Only an open card gets the 0x10, 0x400, 0x4000 and 0x400000 bits, which unlock the
            // badge, train, link and bus work below; a collapsed card gets the other set.
            if (collapsed) {
                dirtyFlags = dirtyFlags | 0x20L | 0x800L | 0x8000L | 0x800000L;
            } else {
                dirtyFlags = dirtyFlags | 0x10L | 0x400L | 0x4000L | 0x400000L;
            }
            if ((dirtyFlags & 0xcL) != 0L) {
                dirtyFlags |= collapsed ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0xcL) != 0L) {
                collapsedVisibility = collapsed ? View.GONE : View.VISIBLE;
            } else {
                collapsedVisibility = 0;
            }
        } else {
            collapsedVisibility = 0;
            collapsed = false;
        }
        // Rotation is kept only when the arrow block ran and a state exists; a null expanded state
        // resets it to 0, matching the hidden arrow.
        if ((dirtyFlags & 0xcL) == 0L || !expandedSet) {
            arrowRotation = 0;
        }
        int linkVisibility;
        boolean isBus;
        int busVisibility;
        int trainVisibility;
        boolean isTrain;
        // 0x404410 is the union of the four open-card bits, so a collapsed card skips reading
        // link, bus and train and leaves their visibilities at 0, which are later overridden to
        // GONE.
        if ((dirtyFlags & 0x404410L) != 0L) {
            if ((dirtyFlags & 0x4000L) != 0L) {
                // The link is read again from the notice; with a null notice, noticeLink is null
                // as well, so the link icon goes GONE.
                hasLink = (notice != null ? notice.getLink() : noticeLink) != null;
                if (hasLink) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
                linkVisibility = hasLink ? View.VISIBLE : View.GONE;
            } else {
                linkVisibility = 0;
            }
            if ((dirtyFlags & 0x400010L) != 0L) {
                if (notice != null) {
                    isBus = notice.getBus();
                } else {
                    isBus = false;
                }
                if ((dirtyFlags & 0x400000L) != 0L) {
                    dirtyFlags |= isBus ? 0x20000L : 0x10000L;
                }
                if ((dirtyFlags & 0x10L) != 0L) {
                    if (isBus) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // View.VISIBLE is 0, so a bus notice falls through to 0 and shows the bus card,
                // while a non-bus notice gets GONE.
                if ((dirtyFlags & 0x400000L) != 0L && !isBus) {
                    busVisibility = View.GONE;
                } else {
                    busVisibility = 0;
                }
            } else {
                isBus = false;
                busVisibility = 0;
            }
            if ((dirtyFlags & 0x400L) != 0L) {
                if (notice != null) {
                    // The train card follows notice.getTrain() and is GONE for a null notice.
                    isTrain = notice.getTrain();
                } else {
                    isTrain = false;
                }
                if (isTrain) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
                trainVisibility = isTrain ? View.VISIBLE : View.GONE;
            } else {
                trainVisibility = 0;
                isTrain = false;
            }
        } else {
            linkVisibility = 0;
            isBus = false;
            busVisibility = 0;
            trainVisibility = 0;
            isTrain = false;
        }
        // everything but the title is hidden while collapsed
        int trainCardVisibility;
        int busCardVisibility;
        int linkIconVisibility;
        if (expandedDirty != 0L) {
            // While the card is collapsed, all three badge-row views are forced to GONE whatever
            // the notice says.
            trainCardVisibility = collapsed ? View.GONE : trainVisibility;
            busCardVisibility = collapsed ? View.GONE : busVisibility;
            linkIconVisibility = collapsed ? View.GONE : linkVisibility;
        } else {
            busCardVisibility = 0;
            linkIconVisibility = 0;
            trainCardVisibility = 0;
        }
        // 0x1000000 is set only for an open card whose notice is not a bus; the train flag is read
        // again so the badge test below sees it.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            if (notice != null) {
                isTrain = notice.getTrain();
            }
            if ((dirtyFlags & 0x400L) != 0L) {
                if (isTrain) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
        }
        int badgesVisibility;
        if ((dirtyFlags & 0x10L) != 0L) {
            // Example: bus false and train true gives hasBadge true, so the badge layout is
            // VISIBLE unless the card is collapsed.
            boolean hasBadge = isBus || isTrain;
            dirtyFlags |= hasBadge ? 0x80000L : 0x40000L;
            badgesVisibility = hasBadge ? View.VISIBLE : View.GONE;
        } else {
            badgesVisibility = 0;
        }
        if (expandedDirty != 0L) {
            if (collapsed) {
                badgesVisibility = View.GONE;
            }
        } else {
            badgesVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0L) {
            // Colours, icons and texts are written only when the notice or everything changed; a
            // change to expanded alone skips this block.
            this.cardView.setCardBackgroundColor(backgroundColor);
            ImageViewBindingAdapter.setImageDrawable(this.rightIcon, iconDrawable);
            this.rootLayout.setFocusable(hasLink);
            // The whole card is focusable and clickable only when the notice has a link, and its
            // clicks go to callback 1.
            ViewBindingAdapter.setOnClick(this.rootLayout, mCallback1, hasLink);
            ImageViewBindingAdapter.setImageDrawable(this.iconEnd, toppingDrawable);
            this.detailCard.setCardBackgroundColor(badgeBackgroundColor);
            this.actionCard.setCardBackgroundColor(badgeBackgroundColor);
            this.mOldFieldInfoLayout.setTextColor(badgeTextColor);
            this.mOldDrawable.setTextColor(badgeTextColor);
            TextViewBindingAdapter.setText(this.bodyText, noticeText);
            this.bodyText.setTextColor(textColor);
            TextViewBindingAdapter.setText(this.titleText, noticeTitle);
            this.titleText.setTextColor(titleColor);
            // setImageTintList needs API 21, so on older devices both icons stay untinted.
            if(ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(textColor));
                this.leftIcon.setImageTintList(Converters.convertColorToColorStateList(textColor));
            }
        }
        if (expandedDirty != 0L) {
            // These visibilities depend on both the notice and the collapsed state, hence the 0xe
            // gate.
            this.iconView.setVisibility(linkIconVisibility);
            this.detailCard.setVisibility(busCardVisibility);
            this.contentLayout.setVisibility(badgesVisibility);
            this.actionCard.setVisibility(trainCardVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            this.recyclerView.setVisibility(collapsedVisibility);
            this.leftIcon.setVisibility(expandArrowVisibility);
            // The toggle area is focusable and clickable only when an expanded state exists, and
            // its clicks go to callback 2.
            this.mOldDrawableIn.setFocusable(expandedSet);
            ViewBindingAdapter.setOnClick(this.mOldDrawableIn, mCallback2, expandedSet);
            this.bodyText.setVisibility(collapsedVisibility);
            // setRotation needs API 11.
            if(ViewDataBinding.getBuildSdkInt() >= 11) {
                this.leftIcon.setRotation(arrowRotation);
            }
        }
    }
    // callback impls: 1 is a click on the notice, 2 toggles the expanded state
    @Override
    public final void _internalCallbackOnClick(int sourceId , @Nullable android.view.View view) {
        // localize variables for thread safety
        NoticeCallbacks noticeItem = mNoticeItem;
        Notice2 notice = mNotice;
        java.lang.Boolean expanded = mExpanded;

        // The fields are read at click time, so the latest values are used even while a rebind is
        // pending; with no handler set, every click does nothing.
        switch(sourceId) {
            case 1: {
                if (noticeItem != null) {
                    // The current notice, which may be null, is forwarded to onNoticeRemoved.
                    noticeItem.onNoticeRemoved(notice);
                }
                break;
            }
            case 2: {
                if (noticeItem != null) {
                    // The requested state is NoticeStylesKt.negate applied to the current,
                    // possibly null, expanded value; this method leaves mExpanded unchanged, so
                    // the arrow and body change only when setExpanded runs.
                    noticeItem.onNoticeToggled(notice, NoticeStylesKt.negate(expanded));
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * No observable fields were registered, so there is no field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
