/*
 * Singleton builder configuration that showGenericError hands to showAlert. It sets the generic
 * error title and message, plus an OK button whose click only dismisses the dialog.
 */
package it.solnolia.webus.util;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import it.solnolia.webus.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class GenericErrorDialogInit extends Lambda implements Function1 {
    public static final GenericErrorDialogInit INSTANCE = new GenericErrorDialogInit();

    private static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    GenericErrorDialogInit() {
        super(1);
    }

    public final void configure(@NotNull AlertDialog.Builder $this$wbAlert) {
        $this$wbAlert.setTitle(R.string.generic_error_title);
        $this$wbAlert.setMessage(R.string.generic_error);
        $this$wbAlert.setPositiveButton(it.solnolia.webus.R.string.webus_okButton_title,  GenericErrorDialogInit::dismissDialog);
    }

    @Override
    public Object invoke(Object builder) {
        this.configure((AlertDialog.Builder)builder);
        return Unit.INSTANCE;
    }
}
