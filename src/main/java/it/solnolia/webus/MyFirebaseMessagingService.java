/*
 * Handles Firebase Cloud Messaging events for the app: it turns incoming messages into a local
 * notification, and it stores refreshed tokens and reports them to the server. onMessageReceived
 * first reads the data payload's "tipo" value to choose which activity a tap should open, and
 * wraps that intent in a PendingIntent. It then posts a notification only if the message also
 * carries a notification payload. onNewToken saves the new id in the default SharedPreferences.
 * When a token is already stored under getTokenKey(), it calls sendSettings, which builds request
 * parameters from the stored notification flags and sends them with SettingsRequest.
 */
package it.solnolia.webus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.solnolia.webus.activity.ui.AvvisiActivity;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.interfacce.requester.SettingsRequester;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;
import it.solnolia.webus.requests.SettingsRequest;
import it.solnolia.webus.util.QuickUtils;

import java.util.HashMap;
import java.util.Locale;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Stays null when there is no data payload, when there is no "tipo" value, or when an
        // app_update arrives while the main activity is resumed; the notification is then posted
        // without a tap action.
        PendingIntent pendingIntent = null;

        if(remoteMessage.getData().size()>0){
            // The keys and values are joined only for logging, and pairs are appended with no
            // separator between them.
            StringBuilder a = new StringBuilder();
            for(String key: remoteMessage.getData().keySet()){
                a.append(key).append(" | ").append(remoteMessage.getData().get(key));
            }
            Log.d("NOTIFICATION","Notification Payload: "+a.toString());

            //Se il messaggio aveva le informazioni giuste posso sceglere la pendingIntent
            if(remoteMessage.getData().containsKey("tipo") && remoteMessage.getData().get("tipo")!=null) {
                Intent notificationIntent;
                // Each known value picks a target screen; any other value falls to default, which
                // opens MainActivity in a new task.
                switch (remoteMessage.getData().get("tipo")) {
                    case "bus":
                        Log.d("NOTIFICATION","BUS");
                        notificationIntent = new Intent(getBaseContext(), AvvisiActivity.class);
                        notificationIntent.putExtra("avvisiMode", "bus");
                        break;
                    case "treni":
                        Log.d("NOTIFICATION","TRENI");
                        notificationIntent = new Intent(getBaseContext(), AvvisiActivity.class);
                        notificationIntent.putExtra("avvisiMode", "treni");
                        break;
                    case "all":
                        Log.d("NOTIFICATION","ALL");
                        notificationIntent = new Intent(getBaseContext(), AvvisiActivity.class);
                        //Leggo quale tab bisogna configurare
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // The default tab is stored as a string. "0" selects the trains tab, and
                        // any other number selects buses, including the default "1" when nothing
                        // is stored.
                        String value = preferences.getString(SharedPreferenceUtils.Companion.getSettingsDefaultTabKey(), "1");
                        try {
                            if (Integer.valueOf(value) == 0) {
                                notificationIntent.putExtra("avvisiMode", "treni");
                            } else {
                                notificationIntent.putExtra("avvisiMode", "bus");
                            }
                        }catch (NumberFormatException e){
                            // A non-numeric setting leaves the intent without an avvisiMode extra,
                            // so AvvisiActivity opens with no mode chosen here.
                            e.printStackTrace();
                        }
                        break;
                    case "db":
                        Log.d("NOTIFICATION","DB");
                        notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                        notificationIntent.putExtra("notification_data", "db");
                        break;
                    case "app_update":
                        Log.d("NOTIFICATION","APP_UPDATE");

                        // When WeBusApplication reports the main activity as resumed, the update
                        // is signalled through a broadcast instead, and no tap intent is built.
                        if(WeBusApplication.Companion.getMainActivityResumed()){
                            Intent i = new Intent();
                            i.setAction("ACTION_SHOW_APP_UPDATE");
                            sendBroadcast(i);
                            notificationIntent = null;
                        }else{
                            notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            notificationIntent.putExtra("tipo", "app_update");
                        }
                        break;
                    default:
                        notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        break;
                }
                if(notificationIntent!=null) {
                    // With request code 0 and FLAG_UPDATE_CURRENT, intents that differ only in
                    // extras share one PendingIntent, and the latest extras replace the earlier
                    // ones. For example, a "bus" message followed by a "treni" message leaves both
                    // taps opening treni.
                    pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
        }

        remoteMessage.getNotification();
        if (remoteMessage.getNotification() != null) {
            // The id is fixed, so each notification posted here replaces the previous one still on
            // screen instead of stacking beside it.
            int id = 213123;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(),
                    getString(R.string.default_notification_channel_id))
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorAccent))
                    .setSmallIcon(R.drawable.ic_notification_alpha)
                    .setAutoCancel(true); //Logo per la notifica

            if(pendingIntent != null) {
                mBuilder.setContentIntent(pendingIntent);
                Log.d("NOTIFICATION","PendingIntent != null");
            }else{
                Log.d("NOTIFICATION","PendingIntent == null");
            }

            Notification notification = mBuilder.build();
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // If getSystemService returns null, the notification is built but never posted.
            if (manager != null) {
                manager.notify(id,
                        notification);
            }
        }
    }

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        //ID FIREBASE

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Stored under the literal key "firebaseId"; sendSettings reads the id back through
        // getFirebaseIdKey().
        prefs.edit().putString("firebaseId", token).apply();

        Log.d("FIREBASEID","3");
        // Settings are sent only when a token is already stored under getTokenKey(); until then
        // the new id is just kept in preferences.
        if(prefs.contains(SharedPreferenceUtils.Companion.getTokenKey())){
            Log.d("FIREBASEID","3.1 SEND SETTINGS");
            sendSettings();
        }
    }

    private void sendSettings() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Stays QuickUtils.DEFAULT_TOKEN unless a token is stored under getTokenKey().
        String token = QuickUtils.DEFAULT_TOKEN;
        String lang = Locale.getDefault().getLanguage();
        String type = "all";
        String place = "all";
        // Becomes "" when no id has been saved under getFirebaseIdKey().
        String firebaseId = prefs.getString(SharedPreferenceUtils.Companion.getFirebaseIdKey(), "");

        if(prefs.contains(SharedPreferenceUtils.Companion.getTokenKey())) {
            token = prefs.getString(SharedPreferenceUtils.Companion.getTokenKey(), QuickUtils.DEFAULT_TOKEN);
        }

        // A missing flag reads as false. If neither key exists, or both flags are true, place
        // stays "all". For example, notify_bo=true with notify_fe=false gives "bo", and both false
        // gives "none".
        if(prefs.contains("notify_bo") || prefs.contains("notify_fe")) {
            if ((prefs.getBoolean("notify_bo", false)) && !prefs.getBoolean("notify_fe", false)) {
                place = "bo";
            } else if ((!prefs.getBoolean("notify_bo", false)) && prefs.getBoolean("notify_fe", false)) {
                place = "fe";
            } else if ((!prefs.getBoolean("notify_bo", false)) && (!prefs.getBoolean("notify_fe", false))) {
                place = "none";
            }
        }
        // The transport type follows the same rule: bus only gives "bus", train only gives
        // "treni", neither gives "none", and both flags or no keys keep "all".
        if(prefs.contains("notify_bus") || prefs.contains("notify_train"))  {
            if ((prefs.getBoolean("notify_bus", false)) && !prefs.getBoolean("notify_train", false)) {
                type = "bus";
            } else if ((!prefs.getBoolean("notify_bus", false)) && prefs.getBoolean("notify_train", false)) {
                type = "treni";
            } else if ((!prefs.getBoolean("notify_bus", false)) && (!prefs.getBoolean("notify_train", false))) {
                type = "none";
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("lang", lang);
        params.put("place", place);
        params.put("firebase_id", firebaseId);

        // Every callback has an empty body, so this service takes no action on the outcome. The
        // token is passed as its own argument, outside params.
        new SettingsRequest(new SettingsRequester() {
            @Override
            public void newUser() {
            }

            @Override
            public void settingsErrorManagement(int code) {
            }

            @Override
            public void saveSettings(SettingsResultSuccess settingsResultSuccess) {
            }

            @Override
            public void setSettingsRequestingPOST(boolean value) {
            }

            @Override
            public void checkUser() {
            }

            @Override
            public void checkDatabase() {
            }
        }, getApplicationContext(), params, token, 0).execute();
    }
}
