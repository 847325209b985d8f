/*
 * Derives display colors and icons for a Notice2 from its type and icon strings. Six color
 * functions share one shape: a type of "success", "info", "error" or "warning" picks a matching
 * color resource, resolved through ContextCompat.getColor. A null or any other type returns a
 * fixed fallback color int without touching resources. The icon drawable and the card topping
 * background both reuse getNoticeIconColor, so a notice's icon and topping share one tint. negate
 * is a separate null-preserving Boolean helper.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.extra.entity.Notice2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoticeStylesKt {
    @ColorInt
    public static final int getNoticeBackgroundColor(@NotNull Notice2 avviso, @NotNull Context context) {
        String type = avviso.getType();
        // The null check must come before the switch, because a Java switch on a null String
        // throws NullPointerException.
        if (type != null) {
            int colorRes;
            switch (type) {
                case "success":
                    colorRes = R.color.item_notice_success_backgroundColor;
                    break;
                case "info":
                    colorRes = R.color.item_notice_info_backgroundColor;
                    break;
                case "error":
                    colorRes = R.color.item_notice_error_backgroundColor;
                    break;
                case "warning":
                    colorRes = R.color.item_notice_warning_backgroundColor;
                    break;
                default:
                    return -1;
            }
            // Reached only after one of the four cases has set colorRes, so each known type costs
            // one resource lookup and unknown types cost none.
            return ContextCompat.getColor(context, colorRes);
        }

        return -1;
    }

    @ColorInt
    public static final int getNoticeTextColor(@NotNull Notice2 avviso, @NotNull Context context) {
        String type = avviso.getType();
        if (type != null) {
            int colorRes;
            switch (type) {
                case "success":
                    colorRes = R.color.item_notice_success_textColor;
                    break;
                case "info":
                    colorRes = R.color.item_notice_info_textColor;
                    break;
                case "error":
                    colorRes = R.color.item_notice_error_textColor;
                    break;
                case "warning":
                    colorRes = R.color.item_notice_warning_textColor;
                    break;
                default:
                    return -12303292;
            }
            return ContextCompat.getColor(context, colorRes);
        }

        return -12303292;
    }

    @ColorInt
    public static final int getNoticeTitleColor(@NotNull Notice2 avviso, @NotNull Context context) {
        String type = avviso.getType();
        if (type != null) {
            int colorRes;
            switch (type) {
                case "success":
                    colorRes = R.color.item_notice_success_titleColor;
                    break;
                case "info":
                    colorRes = R.color.item_notice_info_titleColor;
                    break;
                case "error":
                    colorRes = R.color.item_notice_error_titleColor;
                    break;
                case "warning":
                    colorRes = R.color.item_notice_warning_titleColor;
                    break;
                default:
                    return -3355444;
            }
            return ContextCompat.getColor(context, colorRes);
        }

        return -3355444;
    }

    @ColorInt
    public static final int getNoticeBadgeBackgroundColor(@NotNull Notice2 avviso, @NotNull Context context) {
        String type = avviso.getType();
        if (type != null) {
            int colorRes;
            switch (type) {
                case "success":
                    colorRes = R.color.item_notice_success_badgeBackgroundColor;
                    break;
                case "info":
                    colorRes = R.color.item_notice_info_badgeBackgroundColor;
                    break;
                case "error":
                    colorRes = R.color.item_notice_error_badgeBackgroundColor;
                    break;
                case "warning":
                    colorRes = R.color.item_notice_warning_badgeBackgroundColor;
                    break;
                default:
                    return -7829368;
            }
            return ContextCompat.getColor(context, colorRes);
        }

        return -7829368;
    }

    @ColorInt
    public static final int getNoticeBadgeTextColor(@NotNull Notice2 avviso, @NotNull Context context) {
        String type = avviso.getType();
        if (type != null) {
            int colorRes;
            switch (type) {
                case "success":
                    colorRes = R.color.item_notice_success_badgeTextColor;
                    break;
                case "info":
                    colorRes = R.color.item_notice_info_badgeTextColor;
                    break;
                case "error":
                    colorRes = R.color.item_notice_error_badgeTextColor;
                    break;
                case "warning":
                    colorRes = R.color.item_notice_warning_badgeTextColor;
                    break;
                default:
                    return -7829368;
            }
            return ContextCompat.getColor(context, colorRes);
        }

        return -7829368;
    }

    @ColorInt
    public static final int getNoticeIconColor(@NotNull Notice2 avviso, @NotNull Context context) {
        String type = avviso.getType();
        if (type != null) {
            int colorRes;
            switch (type) {
                case "success":
                    colorRes = R.color.item_notice_success_iconColor;
                    break;
                case "info":
                    colorRes = R.color.item_notice_info_iconColor;
                    break;
                case "error":
                    colorRes = R.color.item_notice_error_iconColor;
                    break;
                case "warning":
                    colorRes = R.color.item_notice_warning_iconColor;
                    break;
                default:
                    return -3355444;
            }
            return ContextCompat.getColor(context, colorRes);
        }

        return -3355444;
    }

    @Nullable
    public static final Drawable getNoticeIconDrawable(@NotNull Notice2 avviso, @NotNull Context context) {
        Drawable result = null;
        Drawable icon;
        String iconName = avviso.getIcon();
        if (iconName != null) {
            switch (iconName) {
                case "fa-info-circle":
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_info_white);
                    break;
                case "fa-check-circle":
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_success_white);
                    break;
                case "fa-times-circle":
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_error_white);
                    break;
                case "fa-exclamation-triangle":
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_warning_white);
                    break;
                default:
                    icon = null;
                    break;
            }
        } else {
            icon = null;
        }

        if (icon != null) {
            // mutate() gives this drawable its own state, so the tint is not shared with other
            // drawables loaded from the same resource.
            icon = icon.mutate();
            icon.setTint(getNoticeIconColor(avviso, context));
            result = icon;
        }

        return result;
    }

    @Nullable
    public static final Drawable getCardToppingBackground(@NotNull Notice2 avviso, @NotNull Context context) {
        Drawable background = ContextCompat.getDrawable(context, R.drawable.avvisi_card_topping_background);
        if (background != null) {
            background.setColorFilter(new PorterDuffColorFilter(getNoticeIconColor(avviso, context), PorterDuff.Mode.SRC_ATOP));
        }

        return background;
    }

    @Nullable
    public static final Boolean negate(@Nullable Boolean value) {
        Boolean result;
        if (value == null) {
            result = null;
        } else {
            result = !value;
        }

        return result;
    }
}
