/*
 * Non-cancellable prompt offering a database update. On creation it reads the developer-mode flag
 * from the default shared preferences and, only outside developer mode, the stored token with a
 * default fallback. On OK it starts a DatabaseDownloadRequest with the application, the host
 * activity as requester, a fresh progress dialog and the mode flag, while Cancel just dismisses.
 */
package it.solnolia.webus.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.interfacce.requester.DatabaseDownloadRequester;
import it.solnolia.webus.requests.DatabaseDownloadRequest;
import it.solnolia.webus.util.QuickUtils;

import org.jetbrains.annotations.NotNull;

public class DatabaseUpdateDialogFragment extends DialogFragment {

    private SharedPreferences sharedPrefs;
    private String token;
    private boolean mode;

    private ProgressDialogFragment progressDialogFragment;

    @Override
    public @NotNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // Developer mode defaults to false when the key was never saved.
        mode = sharedPrefs.getBoolean(SharedPreferenceUtils.Companion.getDevModeKey(), false);
        token = mode ? null : sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.webus_databaseUpdate_available_title);

        builder.setMessage(R.string.webus_databaseUpdate_available_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.webus_okButton_title, (dialog, id) -> {
            // The host activity must implement DatabaseDownloadRequester, or this cast throws
            // ClassCastException when OK is pressed.
            DatabaseDownloadRequester databaseDownloadRequester = (DatabaseDownloadRequester) getActivity();
            // A new progress dialog is created for each click and stored in the field, replacing
            // any earlier one.
            progressDialogFragment = new ProgressDialogFragment();
            new DatabaseDownloadRequest((WeBusApplication) getActivity().getApplication(), databaseDownloadRequester, progressDialogFragment, mode).execute();
        });

        builder.setNegativeButton(R.string.webus_cancelButton_title, (dialog, which) -> dialog.dismiss());

        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Touches outside are blocked on the dialog too, alongside the builder's
        // setCancelable(false) and the isCancelable override.
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }
}
