/*
 * Database download callbacks: handle an error code, supply a FragmentManager, report the end with
 * a success flag, an int and an error message that may be null, and signal that a download is
 * needed, with a Wi-Fi flag.
 */
package it.solnolia.webus.interfacce.requester;

import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.Nullable;

public interface DatabaseDownloadRequester {

    void settingsErrorManagement(int errorCode);
    FragmentManager getSupportFragmentManager();
    void databaseDownloaded(boolean successful, int test, @Nullable String errorMessage);
    void databaseToBeDownloaded(boolean wifi);

}
