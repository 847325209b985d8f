/*
 * Shows alert dialogs on the UI thread. showAlert wraps the context in the custom alert theme,
 * lets the caller's init function configure the builder, then shows it. showGenericError reuses
 * that path with the preset generic-error configuration.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import org.jetbrains.anko.AsyncKt;
import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AlertDialogsKt {

    public static final void showGenericError(@NotNull Context context) {
        showAlert(context, GenericErrorDialogInit.INSTANCE);
    }

    public static final void showAlert(@NotNull Context context, @NotNull Function1<? super AlertDialog.Builder, Unit> init) {
        try {
            // The dialog is built and shown on the main thread
            AsyncKt.runOnUiThread(context, new Function1<Context, Unit>() {
                public final void showDialog(@NotNull Context ctx) {
                    // init runs before show(), so everything it sets is part of the displayed
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, it.solnolia.webus.R.style.WeBusTheme_AlertDialog_Custom));
                    init.invoke(builder);
                    builder.show();
                }

                @Override
                public Unit invoke(Context ctx) {
                    this.showDialog(ctx);
                    return Unit.INSTANCE;
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
