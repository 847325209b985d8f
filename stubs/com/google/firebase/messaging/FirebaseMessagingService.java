// Stand-in for Firebase Cloud Messaging (not served by Maven Central): only the members this app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's messaging services. Nothing delivers messages here; a run or a test hands one
 * over by calling {@link #onMessageReceived(RemoteMessage)} or {@link #onNewToken(String)}.
 */
public class FirebaseMessagingService extends Service {

    /** Called for each incoming message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the registration token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
