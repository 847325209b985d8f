/*
 * Null-tolerant boolean checks, where a null Boolean matches neither TRUE nor FALSE.
 */
package it.solnolia.webus.ui.trip;

import android.os.Build;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FlagKt {
    public static final boolean shouldShowPrompt(
            Boolean shouldShowRationale,
            Boolean notificationsEnabled
    ) {
        // True only when notifications are TRUE, the rationale is FALSE and the device runs API 28
        // or later.
        return Intrinsics.areEqual(notificationsEnabled, Boolean.TRUE) &&
               Intrinsics.areEqual(shouldShowRationale, Boolean.FALSE) &&
               Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1;
    }
    
    public static final boolean isFalse(@Nullable Boolean flag) {
        return Intrinsics.areEqual(flag, Boolean.FALSE);
    }
    
}
