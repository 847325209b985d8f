/*
 * Tests how LocationService passes location updates on, using Robolectric's shadow LocationManager
 * and service controllers. A simulated GPS location should reach every LocationCallback in the
 * static LocationService.Companion listener list and be stored as WeBusApplication's last
 * location. The service should post a foreground notification when started with no action, and
 * none when started with the no-background action. MainActivity, reached through SplashActivity,
 * should start the service and then stop it when destroyed. The listener list and the last
 * location are static, so they outlive a single test.
 */
package it.solnolia.webus.location;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.activity.ui.SplashActivity;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.services.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Clock;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location service hands each fix to WeBusApplication.lastLocation and its listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {

    /**
     * Stamps the location with the current wall-clock time so it carries a real timestamp rather
     * than zero.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void fixesReachTheAppAndItsListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the service is built, so the service runs with location
        // access already in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Location> seen = new ArrayList<>();
        LocationCallback listener = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                seen.add(result.getLastLocation());
            }
        };
        // The listener is registered before the service starts so that it catches the first
        // update. It is removed again before the assertions because the list is static and would
        // otherwise leak into later tests.
        LocationService.Companion.getListeners().add(listener);
        // The service is given no intent, so its start command has no action. The arguments are
        // flags 0 and start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // The shadow delivers the location to the requests registered with the system
        // LocationManager.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(44.49, 11.34));
        // Callbacks posted to the main looper only run once it is idled, so the checks come after
        // this.
        shadowOf(Looper.getMainLooper()).idle();
        LocationService.Companion.getListeners().remove(listener);
        // Exactly one entry: one simulated location must give one callback, not zero and not a
        // duplicate.
        assertEquals(1, seen.size());
        assertEquals(44.49, WeBusApplication.Companion.getLastLocation().getLatitude(), 1e-9);
        // Unlike the no-background test below, a start with no action must leave a foreground
        // notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }

    /** The main screen, with the permission, starts the service without background, and stops it when it is destroyed. */
    @Test
    @Config(application = WeBusApplication.class)
    public void theMainScreenStopsTheServiceItStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The server and the system property are released in the finally block even if an
        // assertion fails.
        TransitServer server = Screens.server(Clock.systemDefaultZone());
        try {
            Screens.pastOnboarding();
            // The launcher intent starts SplashActivity, and the intent it starts next is used to
            // build MainActivity.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(Robolectric.buildActivity(SplashActivity.class, launch).setup().get()).getNextStartedActivity()).setup();
            // Idled so that a service start posted during setup is recorded before it is checked.
            ShadowLooper.idleMainLooper();
            assertEquals("it.solnolia.webus.LOCATION_NO_BACKGROUND", shadowOf(app).getNextStartedService().getAction());
            main.pause().stop().destroy();
            assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        } finally {
            // System properties persist across tests in the same JVM, so this one is cleared here.
            System.clearProperty("webus.apiBaseUrl");
            server.stop();
        }
    }

    /** Without background the service shows no notification; the stop action ends it. */
    @Test
    public void noBackgroundAndStop() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class).setAction("it.solnolia.webus.LOCATION_NO_BACKGROUND"));
        // The controller delivers the intent it was built with, so this start command carries the
        // no-background action.
        service.create().startCommand(0, 1);
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
        // A second command, with start id 2, is sent directly to the running instance to check how
        // it handles the stop action.
        service.get().onStartCommand(new Intent(app, LocationService.class).setAction("it.solnolia.webus.LOCATION_STOP"), 0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
