/*
 * Picks the bell icon for a list of notices, with the outline variant tinted.
 */
package it.solnolia.webus.ui.trip;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.extra.entity.Notice2;

import java.util.List;

public final class NoticeIconKt {
    public static final @Nullable Drawable getNoticeIcon(
            @NonNull Context context,
            @NonNull List<Notice2> notices
    ) {
        // getDrawable can return null, which is why the tint below is guarded. A non-empty list
        // keeps the filled bell's own colors.
        Drawable drawable = notices.isEmpty()
                ? ContextCompat.getDrawable(context, R.drawable.ic_bell_o_white)
                : ContextCompat.getDrawable(context, R.drawable.ic_bell_white);

        // Only the empty case is tinted with colorPrimary, so the outline bell stands out.
        if (notices.isEmpty()) {
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }

        return drawable;
    }
}
