/*
 * Builds the notice badge text and bell icon for the trip tabs from a list of notices joined with
 * their read state. Notices are split by their train and bus flags. Badge text counts only unread
 * notices, where a notice with no NoticeRead row counts as unread. The bell icons count every
 * notice, read or not. A null list counts as zero everywhere.
 */
package it.solnolia.webus.ui.trip;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.extra.entity.NoticeRead;
import it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops;
import it.solnolia.webus.model.Page;
import it.solnolia.webus.model.label.TabLabel;
import it.solnolia.webus.util.SharedPreferencesExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class BadgeKt {

    /**
     * Returns the number of unread notices for the active tab as badge text
     * ("9+" above nine), or null when no badge should be shown.
     */
    public static final @Nullable String badgeCountText(
            @Nullable List<NoticeWithRoutesAndStops> notices,
            @NonNull TabLabel openingTabSettings,
            @NonNull Context context
    ) {
        // In demo mode a fixed "2" is returned before the list is read, so the tab type is never
        // checked and no exception can follow.
        if (SharedPreferencesExtensionsKt.getIsDemoMode(context)) return "2";

        String value = null;
        if (openingTabSettings instanceof TabLabel.TrainTab) {
            int count = 0;
            if (notices != null) {
                for (NoticeWithRoutesAndStops n : notices) {
                    // Only notices flagged as train count for this tab. A missing NoticeRead and
                    // one whose read flag is false both add one.
                    if (n.getNotice().getTrain()) {
                        NoticeRead read = n.getNoticeRead();
                        boolean isRead = read != null && read.getRead();
                        if (!isRead) count++;
                    }
                }
            }
            // The count maps to text like this: 0 gives null, so no badge; 7 gives "7"; 12 gives
            // "9+".
            if (count >= 1 && count <= 9) value = String.valueOf(count);
            else if (count >= 10) value = "9+";
        } else if (openingTabSettings instanceof TabLabel.MapTab) {
            value = null; // the map tab shows no numeric badge
        } else if (openingTabSettings instanceof TabLabel.BusTab) {
            int count = 0;
            if (notices != null) {
                for (NoticeWithRoutesAndStops n : notices) {
                    if (n.getNotice().getBus()) {
                        NoticeRead read = n.getNoticeRead();
                        boolean isRead = read != null && read.getRead();
                        if (!isRead) count++;
                    }
                }
            }
            if (count >= 1 && count <= 9) value = String.valueOf(count);
            else if (count >= 10) value = "9+";
        } else {
            // Any TabLabel subtype other than train, map or bus ends up here and throws.
            throw new NoWhenBranchMatchedException();
        }
        return value;
    }

    /**
     * Returns the bell drawable for the given page: filled bell if the page
     * has notices, outline otherwise.
     */
    public static final Drawable bellDrawable(
            @Nullable List<NoticeWithRoutesAndStops> notices,
            Page tabLabel,
            @NonNull Context context
    ) {
        // Here the count covers every notice of the page's mode, read or unread, so a page whose
        // notices are all read still shows the filled bell.
        if (tabLabel instanceof Page.TrainPage) {
            int count = 0;
            if (notices != null) {
                List<NoticeWithRoutesAndStops> trainNotices = new ArrayList<>();
                for (NoticeWithRoutesAndStops n : notices) if (n.getNotice().getTrain()) trainNotices.add(n);
                count = trainNotices.size();
            }
            return ContextCompat.getDrawable(context, count > 0 ? R.drawable.ic_bell_white : R.drawable.ic_bell_o_white);
        } else if (tabLabel instanceof Page.BusPage) {
            int count = 0;
            if (notices != null) {
                List<NoticeWithRoutesAndStops> busNotices = new ArrayList<>();
                for (NoticeWithRoutesAndStops n : notices) if (n.getNotice().getBus()) busNotices.add(n);
                count = busNotices.size();
            }
            return ContextCompat.getDrawable(context, count > 0 ? R.drawable.ic_bell_white : R.drawable.ic_bell_o_white);
        }
        // Any page that is neither the train page nor the bus page gets the outline bell.
        return ContextCompat.getDrawable(context, R.drawable.ic_bell_o_white);
    }


    /**
     * Same count and text rules as the train branch of badgeCountText, without the demo shortcut
     * or any tab check.
     */
    public static String badgeText(@Nullable List<NoticeWithRoutesAndStops> notices) {
        int count = 0;
        if (notices != null) {
            for (NoticeWithRoutesAndStops n : notices) {
                if (n.getNotice().getTrain()) {
                    NoticeRead read = n.getNoticeRead();
                    boolean isRead = read != null && read.getRead();
                    if (!isRead) count++;
                }
            }
        }
        if (count >= 1 && count <= 9) return String.valueOf(count);
        if (count >= 10) return "9+";
        return null;
    }

    public static Drawable bellIcon(@Nullable List<NoticeWithRoutesAndStops> notices, @NonNull Context context) {
        // Filled bell whenever the list has any entry, whatever its flags or read state. A null or
        // empty list gives the outline.
        int resId = ((notices == null ? 0 : notices.size()) > 0) ? R.drawable.ic_bell_white : R.drawable.ic_bell_o_white;
        return ContextCompat.getDrawable(context, resId);
    }
}
