package it.solnolia.webus.ui.trip;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.joda.time.DateTime;

import it.solnolia.webus.R;
import it.solnolia.webus.util.CalendarUtilsKt;
import it.solnolia.webus.util.PreferenceKeys;

import java.util.GregorianCalendar;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class VersionKt {

    public static final @NonNull String versionLabel(@NonNull Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The developer option is read from the default preferences and counts as off when it has
        // never been stored.
        boolean isDevModeEnabled = sharedPref.getBoolean(
                PreferenceKeys.Companion.getOptionsDevModeKey(),
                false
        );
        // In developer mode the label also carries the build number in parentheses.
        if (isDevModeEnabled) {
            return "v. 2.1.7 (4019)";
        } else {
            return "v. 2.1.7";
        }
    }

    public static final @Nullable String lastUpdateText(
            @NonNull Context context,
            @Nullable Long lastUpdate
    ) {
        // A missing timestamp yields null rather than a placeholder string.
        if (lastUpdate == null) return null;

        // The Long is taken as epoch milliseconds and placed in the default time zone.
        DateTime currentDateTime = new DateTime(lastUpdate);

        // The checks run in this order: same date first, then the previous day. Anything else is
        // formatted with the device's default Locale.
        if (CalendarUtilsKt.isSameDate(currentDateTime)) {
            return context.getString(
                    R.string.last_update_date_time,
                    context.getString(R.string.oggi)
            );
        } else if (new org.joda.time.LocalDate(currentDateTime).equals(new org.joda.time.LocalDate().minusDays(1))) {
            return context.getString(
                    R.string.last_update_date_time,
                    context.getString(R.string.ieri)
            );
        } else {
            return context.getString(
                    R.string.last_update_date_time,
                    currentDateTime.toString(org.joda.time.format.DateTimeFormat.mediumDateTime().withLocale(Locale.getDefault()))
            );
        }
    }

    public static final @NonNull String directionLabel(
            @NonNull Context context,
            @Nullable Boolean containsBusFlag,
            @Nullable Boolean containsTrainFlag
    ) {
        // Bus alone gives the first literal, train alone the second, and both give the "all"
        // string. Every other case gives "none", including null flags, because the trailing
        // branches differ only in order.
        return  Intrinsics.areEqual(containsBusFlag, Boolean.TRUE) && !Intrinsics.areEqual(containsTrainFlag, Boolean.TRUE) ? "Bologna" : !Intrinsics.areEqual(containsBusFlag, Boolean.TRUE) && Intrinsics.areEqual(containsTrainFlag, Boolean.TRUE) ? "Ferrara" : Intrinsics.areEqual(containsBusFlag, Boolean.TRUE) && Intrinsics.areEqual(containsTrainFlag, Boolean.TRUE) ? context.getString(R.string.all) : Intrinsics.areEqual(containsBusFlag, Boolean.TRUE) ? context.getString(R.string.none) : Intrinsics.areEqual(containsTrainFlag, Boolean.TRUE) ? context.getString(R.string.none) : context.getString(R.string.none);
    }

    public static final @NonNull String routeTypeLabel(
            @NonNull Context context,
            @Nullable Boolean containsBusFlag,
            @Nullable Boolean containsTrainFlag
    ) {
        // Same decision table as directionLabel, choosing the bus, train, "all" or "none" strings.
        // For example, bus TRUE with train null gives the bus string.
        return  Intrinsics.areEqual(containsBusFlag, Boolean.TRUE) && !Intrinsics.areEqual(containsTrainFlag, Boolean.TRUE) ? context.getString(R.string.webus_bus) : !Intrinsics.areEqual(containsBusFlag, Boolean.TRUE) && Intrinsics.areEqual(containsTrainFlag, Boolean.TRUE) ? context.getString(R.string.webus_train) : Intrinsics.areEqual(containsBusFlag, Boolean.TRUE) && Intrinsics.areEqual(containsTrainFlag, Boolean.TRUE) ? context.getString(R.string.all) : Intrinsics.areEqual(containsBusFlag, Boolean.TRUE) ? context.getString(R.string.none) : Intrinsics.areEqual(containsTrainFlag, Boolean.TRUE) ? context.getString(R.string.none) : context.getString(R.string.none);
    }

    public static final @NonNull String copyrightText(@NonNull Context context) {
        // The year comes from a calendar created at call time, so the text follows the device
        // clock.
        return context.getString(
                R.string.webus_copyright,
                CalendarUtilsKt.formatYear(new GregorianCalendar())
        );
    }

}
