/*
 * Singleton that shows a Snackbar with one action button. onSnackbarShown runs before the Snackbar
 * is built, and onUndo runs only when the user taps the action. length is passed straight to
 * Snackbar.make, so it takes that method's duration values.
 */
package it.solnolia.webus.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarHelper {
    public final static SnackbarHelper INSTANCE = new SnackbarHelper();

    private SnackbarHelper() { }

    public final void showUndoSnackbar(final View parent, final String message, String actionText, int length, final UndoableCallback undoableCallback) {
        undoableCallback.onSnackbarShown();
        Snackbar
                .make(parent, message, length)
                .setAction(actionText, view -> onUndoClick(undoableCallback, view))
                .show();
    }

    private static final void onUndoClick(UndoableCallback undoableCallback, View v) {
        undoableCallback.onUndo();
    }

    public interface UndoableCallback {
        void onUndo();
        void onSnackbarShown();
    }
}
