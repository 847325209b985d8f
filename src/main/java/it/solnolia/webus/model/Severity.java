/*
 * Maps each message severity to a white icon drawable loaded from app resources.
 */
package it.solnolia.webus.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.solnolia.webus.R;

public enum Severity {
    INFO,
    SUCCESS,
    WARNING,
    ERROR;

    @Nullable
    public final Drawable getDrawable(@NonNull Context context){
        int d;
        switch (this) {
            case INFO:
                d = R.drawable.ic_info_white;break;
            case SUCCESS:
                d = R.drawable.ic_success_white;break;
            case WARNING:
                d = R.drawable.ic_warning_white;break;
            case ERROR:
                d = R.drawable.ic_error_white;break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return ContextCompat.getDrawable(context,d);
    }
}
