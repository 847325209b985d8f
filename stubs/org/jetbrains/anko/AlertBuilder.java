// Stand-in for anko (org.jetbrains.anko, not served by Maven Central): only the members this app calls.
package org.jetbrains.anko;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds an alert dialog. Written in Java so that Kotlin callers can use both the property form
 * ({@code title = x}) and the setter form ({@code setTitle(x)}).
 *
 * @param <D> the type of dialog {@link #show()} returns
 */
public interface AlertBuilder<D extends DialogInterface> {

    /** The context the dialog and its custom views are built in. */
    Context getCtx();

    CharSequence getTitle();

    void setTitle(CharSequence title);

    CharSequence getMessage();

    void setMessage(CharSequence message);

    boolean isCancelable();

    void setCancelable(boolean cancelable);

    View getCustomView();

    void setCustomView(View view);

    void positiveButton(String buttonText, Function1<? super DialogInterface, Unit> onClicked);

    void positiveButton(int buttonTextResource, Function1<? super DialogInterface, Unit> onClicked);

    void negativeButton(String buttonText, Function1<? super DialogInterface, Unit> onClicked);

    void negativeButton(int buttonTextResource, Function1<? super DialogInterface, Unit> onClicked);

    void neutralPressed(String buttonText, Function1<? super DialogInterface, Unit> onClicked);

    /** Builds and shows the dialog. */
    D show();
}
