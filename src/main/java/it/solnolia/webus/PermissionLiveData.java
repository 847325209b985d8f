/*
 * Reports a permission as LiveData, checking it only when observers become active and posting
 * Granted or Denied. Nothing listens for changes, so a new grant shows up only after observers go
 * inactive and come back.
 */
package it.solnolia.webus;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

public final class PermissionLiveData extends LiveData<PermissionState> {

    private final Context context;
    private final String permission;

    public PermissionLiveData(Context context, String permissionToListen) {
        super();
        this.context = context;
        this.permission = permissionToListen;
    }

    private void checkPermission() {
        postValue((ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
                ? PermissionState.Granted.INSTANCE
                : PermissionState.Denied.INSTANCE);
    }

    @Override
    protected void onActive() {
        checkPermission();
    }

}
