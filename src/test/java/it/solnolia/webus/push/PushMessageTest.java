/*
 * Runs the push-message service under Robolectric and checks what each incoming message turns
 * into. The helper deliver clears all notifications and builds a new FCMWeBusService. It hands the
 * service a message whose data holds only a "tipo" entry and returns the intent wrapped by the
 * first posted notification's content intent, so each test reads the routing as a plain Intent.
 * The tests cover routing per tipo, the broadcast sent instead while WeBusApplication's companion
 * flags the main screen as resumed, the timetable download handed to DBService, the update dialog
 * and the token exchange. Tests that start a TransitServer clear the webus.apiBaseUrl property and
 * stop the server in finally, even when an assertion fails.
 */
package it.solnolia.webus.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.AvvisiActivity;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.database.room.data.WeBusRoomDatabase;
import it.solnolia.webus.services.DBService;
import it.solnolia.webus.services.FCMWeBusService;
import it.solnolia.webus.util.PreferenceKeys;
import it.solnolia.webus.util.SharedPreferencesExtensionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Clock;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message handed to the push service becomes a notification opening the screen its "tipo" names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageTest {

    /** Delivers a message with that tipo and returns the intent its notification opens (null: none). */
    private static Intent deliver(String tipo) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes index 0 below this message's notification, not one left by an
        // earlier call.
        manager.cancelAll();
        // A fresh service for every message; create() runs its onCreate before the message
        // arrives.
        FCMWeBusService service = Robolectric.buildService(FCMWeBusService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Map.of("tipo", tipo), new RemoteMessage.Notification("Avviso", "Testo")));
        // get(0) throws if nothing was posted, so every tipo must still post a notification, db
        // and the resumed app_update included; a null return means that notification has no
        // content intent.
        Notification last = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent unwraps the Intent that the PendingIntent would start.
        return last.contentIntent == null ? null : shadowOf(last.contentIntent).getSavedIntent();
    }

    @Test
    public void busMessageOpensTheBusNotices() throws Exception {
        Intent intent = deliver("bus");
        assertEquals(AvvisiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bus", intent.getStringExtra("avvisi_mode"));
        // A treni message a second later: tapping the bus notification still opens the bus notices.
        Notification bus = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The second message arrives one second later on the shadow clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Delivered directly rather than through deliver, whose cancelAll would remove the bus
        // notification before it is tapped.
        Robolectric.buildService(FCMWeBusService.class).create().get().onMessageReceived(new RemoteMessage(Map.of("tipo", "treni"), new RemoteMessage.Notification("Avviso", "Testo")));
        // Firing the saved PendingIntent records the started activity; the check fails if the
        // later treni notification replaced the extras of the bus one.
        bus.contentIntent.send();
        assertEquals("bus", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("avvisi_mode"));
    }

    /** treni and all open the notices (all with no mode); db opens nothing; app_update opens the main screen, or is a broadcast while it is resumed; others open the main screen. */
    @Test
    public void eachTipoGoesWhereTheCodeSendsIt() {
        Intent all = deliver("all");
        assertEquals(AvvisiActivity.class.getName(), all.getComponent().getClassName());
        assertNull(all.getStringExtra("avvisi_mode"));
        assertEquals("treni", deliver("treni").getStringExtra("avvisi_mode"));
        assertNull(deliver("db"));
        // The resumed flag is static state on the companion; with false, app_update goes to
        // MainActivity and carries its tipo as an extra.
        WeBusApplication.Companion.setMainActivityResumed(false);
        Intent update = deliver("app_update");
        assertEquals(MainActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("app_update", update.getStringExtra("tipo"));
        WeBusApplication.Companion.setMainActivityResumed(true);
        // With the flag true, the notification gets no content intent and the update is announced
        // by broadcast instead.
        assertNull(deliver("app_update"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, since the list may also hold earlier broadcasts from
        // the run.
        assertEquals("it.solnolia.webus.ACTION_SHOW_APP_UPDATE", broadcasts.get(broadcasts.size() - 1).getAction());
        // Cleared so that the promo delivery, a tipo with no case of its own, takes the
        // notification path.
        WeBusApplication.Companion.setMainActivityResumed(false);
        assertEquals(MainActivity.class.getName(), deliver("promo").getComponent().getClassName());
    }

    /** db starts DBService's download-available action, which downloads and installs the server's newer timetable. */
    @Test
    @Config(application = WeBusApplication.class)
    public void dbMessageInstallsTheNewTimetable() throws Exception {
        // Starts a local transit server for the DBService download to reach.
        TransitServer server = Screens.server(Clock.systemDefaultZone());
        try {
            deliver("db");
            // The delivery itself starts DBService; getNextStartedService returns the first
            // recorded start.
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DBService.ACTION_DB_DOWNLOAD_AVAILABLE, start.getAction());
            // Robolectric only records started services, so the test builds DBService from that
            // intent and runs startCommand with flags 0 and start id 1.
            Robolectric.buildService(DBService.class, start).create().startCommand(0, 1);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            // The install is done when the stored version reaches "3", the server's timetable, and
            // the Room database is enabled again; waitFor polls because the download finishes
            // later.
            waitFor(() -> "3".equals(prefs.getString("databaseCurrentVersion", null)) && !WeBusRoomDatabase.Companion.isDisabled());
        } finally {
            System.clearProperty("webus.apiBaseUrl");
            server.stop();
        }
    }

    /** The dialog the main screen shows for an app update: its button opens the store page as the drawer's Rate does. */
    private static void updateDialogOpensTheStore(MainActivity main) throws Exception {
        // Matches a showing dialog whose message view holds the app_update_available text, so
        // other dialogs are ignored.
        java.util.function.Predicate<android.app.Dialog> update = d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && main.getString(R.string.app_update_available).equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The dialog can appear after the call returns, hence the wait before picking it.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(update));
        // It is an appcompat AlertDialog, which gives access to its positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(update).findFirst().get();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click handler run before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=it.solnolia.webus", store.getDataString());
    }

    /** app_update: the resumed main screen hears the broadcast; otherwise the notification's MainActivity shows it. */
    @Test
    @Config(application = WeBusApplication.class)
    public void appUpdateIsToldByTheMainScreen() throws Exception {
        TransitServer server = Screens.server(Clock.systemDefaultZone());
        try {
            Screens.pastOnboarding();
            // The running MainActivity counts as resumed: the delivery right after launch returns
            // null, the broadcast path.
            MainActivity main = (MainActivity) Launcher.launch();
            // The broadcast reaches the running main screen, which shows the update dialog.
            assertNull(deliver("app_update"));
            updateDialogOpensTheStore(main);
            WeBusApplication.Companion.setMainActivityResumed(false);
            // With the flag cleared, the notification's intent starts a new MainActivity, which
            // shows the same dialog from its tipo extra.
            updateDialogOpensTheStore(Robolectric.buildActivity(MainActivity.class, deliver("app_update")).setup().get());
        } finally {
            System.clearProperty("webus.apiBaseUrl");
            server.stop();
        }
    }

    @Test
    public void newTokenIsKeptAndSentToTheServer() throws Exception {
        TransitServer server = Screens.server(Clock.systemDefaultZone());
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            // The token key comes from a preferences extension, so it is looked up rather than
            // written out.
            String tokenKey = SharedPreferencesExtensionsKt.getTokenKey(prefs);
            // commit writes at once, so "old" is in place before the service runs.
            prefs.edit().putString(tokenKey, "old").commit();
            Robolectric.buildService(FCMWeBusService.class).create().get().onNewToken("fcm-1");
            // The new id is stored before onNewToken returns, so no wait is needed here.
            assertEquals("fcm-1", prefs.getString(PreferenceKeys.Companion.getFirebaseIdKey(), null));
            // Using "old" as the default means a removed key does not count as a new token; only a
            // value written after the server exchange ends the wait.
            waitFor(() -> !"old".equals(prefs.getString(tokenKey, "old")));
            assertTrue(!"old".equals(prefs.getString(tokenKey, "old")));
        } finally {
            System.clearProperty("webus.apiBaseUrl");
            server.stop();
        }
    }
}
