// Stand-in for anko (org.jetbrains.anko, not served by Maven Central): only the members this app calls.
package org.jetbrains.anko;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** {@link AlertBuilder} on top of {@link android.app.AlertDialog.Builder}; show() returns the shown AlertDialog. */
public class AndroidAlertBuilder implements AlertBuilder<DialogInterface> {

    private final Context ctx;
    private final AlertDialog.Builder builder;
    /**
     * Title, message, cancelable and custom view are also kept here, so each getter returns the
     * last value set (null, or true for cancelable, before any call), whereas anko's own
     * AndroidAlertBuilder only forwards them to the builder and its getters for these properties
     * throw.
     */
    private CharSequence title;
    private CharSequence message;
    private boolean cancelable = true;
    private View customView;

    public AndroidAlertBuilder(Context ctx) {
        this.ctx = ctx;
        this.builder = new AlertDialog.Builder(ctx);
    }

    @Override
    public Context getCtx() {
        return ctx;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        builder.setTitle(title);
    }

    @Override
    public CharSequence getMessage() {
        return message;
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        builder.setMessage(message);
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        builder.setCancelable(cancelable);
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public void setCustomView(View view) {
        this.customView = view;
        builder.setView(view);
    }

    @Override
    public void positiveButton(String buttonText, Function1<? super DialogInterface, Unit> onClicked) {
        builder.setPositiveButton(buttonText, (dialog, which) -> onClicked.invoke(dialog));
    }

    @Override
    public void positiveButton(int buttonTextResource, Function1<? super DialogInterface, Unit> onClicked) {
        builder.setPositiveButton(buttonTextResource, (dialog, which) -> onClicked.invoke(dialog));
    }

    @Override
    public void negativeButton(String buttonText, Function1<? super DialogInterface, Unit> onClicked) {
        builder.setNegativeButton(buttonText, (dialog, which) -> onClicked.invoke(dialog));
    }

    @Override
    public void negativeButton(int buttonTextResource, Function1<? super DialogInterface, Unit> onClicked) {
        builder.setNegativeButton(buttonTextResource, (dialog, which) -> onClicked.invoke(dialog));
    }

    @Override
    public void neutralPressed(String buttonText, Function1<? super DialogInterface, Unit> onClicked) {
        builder.setNeutralButton(buttonText, (dialog, which) -> onClicked.invoke(dialog));
    }

    @Override
    public DialogInterface show() {
        return builder.show();
    }
}
