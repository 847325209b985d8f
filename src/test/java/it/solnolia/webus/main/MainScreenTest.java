package it.solnolia.webus.main;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.content.pm.ShortcutManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.activity.ui.AvvisiActivity;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.activity.ui.StopDetailActivity;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.database.room.extra.favourite.FavouriteBusStopsUtilsKt;
import it.solnolia.webus.database.room.data.WeBusRoomDatabase;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.services.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs from the launcher, on the stand-in server's data, after the intro. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private TransitServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = Screens.server(TransitServerContractTest.CLOCK);
        Screens.pastOnboarding();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the service an intent started, as Android would. */
    private void runService(Class<? extends android.app.Service> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        while (!intent.getComponent().getClassName().equals(type.getName())) intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private String installedVersion() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("databaseCurrentVersion", null);
    }

    private void installTimetable() throws Exception {
        Robolectric.buildService(DBService.class, new Intent(DBService.ACTION_DB_DOWNLOAD).putExtra("explicit", false)).create().startCommand(0, 1);
        // The version is saved just before the database is enabled again.
        waitFor(() -> "3".equals(installedVersion()) && !WeBusRoomDatabase.Companion.isDisabled());
    }

    /** The server has a newer timetable: the dialog's update button downloads and installs it. */
    @Test
    public void aNewerTimetableIsOfferedAndInstalled() throws Exception {
        Launcher.launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        runService(DBService.class);
        waitFor(() -> "3".equals(installedVersion()) && !WeBusRoomDatabase.Companion.isDisabled());
    }

    /** At start the favourite stops become app shortcuts, each opening its stop. */
    @Test
    public void favouriteStopsBecomeShortcuts() throws Exception {
        installTimetable();
        FavouriteBusStopsUtilsKt.addBusStopToFavourite(app, 106, null);
        waitFor(() -> !FavouriteBusStopsUtilsKt.getAllFavouriteBusStops(app).isEmpty());
        app.onCreate();
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
                .filter(s -> s.getId().equals("106")).findFirst().get();
        assertEquals("#106 Parco Nord", shortcut.getShortLabel().toString());
        assertEquals(StopDetailActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
        assertEquals(106, shortcut.getIntent().getIntExtra("stop_id", -1));
    }

    /** A deep link's stop (second path segment) opens from the main screen the splash starts, once; the timetable installed. */
    @Test
    public void aDeepLinkOpensItsStop() throws Exception {
        installTimetable();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.transit.example/linea/103"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Robolectric.buildActivity(it.solnolia.webus.activity.ui.SplashActivity.class, link).setup().get()).getNextStartedActivity()).setup().get();
        Intent stop = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopDetailActivity.class.getName(), stop.getComponent().getClassName());
        assertEquals(103, stop.getIntExtra("stop_id", -1));
        assertEquals(-1, ((WeBusApplication) app).getPendingTab());
    }

    /** A notification's "tipo" passes through the splash to the notices of that kind. */
    @Test
    public void aNoticeNotificationOpensTheNotices() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("tipo", "treni");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class,
                shadowOf(Robolectric.buildActivity(it.solnolia.webus.activity.ui.SplashActivity.class, launch).setup().get()).getNextStartedActivity()).setup().get();
        Intent notices = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvvisiActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("treni", notices.getStringExtra("avvisi_mode"));
    }
}
