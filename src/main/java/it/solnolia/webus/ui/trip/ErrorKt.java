/*
 * Derives the text, color and retry visibility of the trip error banner from an optional route
 * result and an optional generic-error flag.
 */
package it.solnolia.webus.ui.trip;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.solnolia.webus.R;
import it.solnolia.webus.busroute.result.BusRouteResult;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorKt {

    public static final @NonNull String errorMessage(
            @Nullable BusRouteResult newResult,
            @Nullable Boolean isGenericError,
            @NonNull Context context
    ) {
        // A result supplies its own message first. Only when it is missing or gives null are the
        // flag and the fallbacks consulted.
        String errorMessage = newResult != null
            ? newResult.getErrorMessage(context)
            : null;
        // Any non-null flag, TRUE or FALSE, selects the generic error string. A null flag gives an
        // empty string.
        return errorMessage == null
            ? isGenericError != null
                ? context.getString(R.string.generic_error)
            : ""
        : errorMessage;
    }

    public static final int errorColor(
            @Nullable BusRouteResult newResult,
            @Nullable Boolean isGenericError,
            @NonNull Context context
    ) {
        // The colour depends only on whether a result is present: warning when it is, error when
        // it is null.
        return ContextCompat.getColor(context,
                newResult != null
                    ? R.color.warning
                : R.color.error
        );
    }

    public static final boolean shouldShowRetry(
            @Nullable BusRouteResult newResult,
            @Nullable Boolean isGenericError
    ) {
        // Retry shows for a result that is present and not successful, or when the flag is exactly
        // TRUE. A null flag counts as false.
        return (newResult != null && !newResult.isSuccess()) ||
                (Intrinsics.areEqual(isGenericError, Boolean.TRUE));
    }
}
