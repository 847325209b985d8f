package it.solnolia.webus.main;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.activity.ui.AvvisiActivity;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.database.room.data.model.StopBase;
import it.solnolia.webus.services.DBService;
import it.solnolia.webus.services.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs from the launcher, on the stand-in server's data, after the intro. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private TransitServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new TransitServer(0, TransitServer.defaultDataFile(), TransitServerContractTest.CLOCK);
        server.start();
        System.setProperty("webus.apiBaseUrl", server.baseUrl());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("firstStart", false).putBoolean("gdprAgreed", true).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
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

    /** The server has a newer timetable: the dialog's update button downloads and installs it. */
    @Test
    public void aNewerTimetableIsOfferedAndInstalled() throws Exception {
        Launcher.launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        runService(DBService.class);
        await(() -> "3".equals(installedVersion()));
    }

    /** With the location allowed, a fix lists the bus stops near it, the nearest first. */
    @Test
    public void aLocationFixLoadsTheNearbyStops() throws Exception {
        Robolectric.buildService(DBService.class, new Intent(DBService.ACTION_DB_DOWNLOAD).putExtra("explicit", false)).create().startCommand(0, 1);
        await(() -> "3".equals(installedVersion()));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = (MainActivity) Launcher.launch();
        runService(LocationService.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.4901);
        fix.setLongitude(11.3501);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        await(() -> activity.mainViewModel.getNearbyBusStops().getValue() != null);
        List<StopBase> stops = activity.mainViewModel.getNearbyBusStops().getValue();
        assertEquals(104, stops.get(0).getId());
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
