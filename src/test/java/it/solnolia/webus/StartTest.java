/*
 * Starts a transit server on the fixed contract clock, launches the app through Launcher, and
 * checks that the activity left running is MainActivity with its app bar shown.
 */
package it.solnolia.webus;

import android.app.Activity;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.details.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher intent starts SplashActivity, which hands on to MainActivity and its layout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        // Screens.server starts the server on a free port and sets webus.apiBaseUrl to its
        // address; the finally block clears both again.
        TransitServer server = Screens.server(TransitServerContractTest.CLOCK);
        try {
            Activity activity = Launcher.launch();
            assertEquals(MainActivity.class, activity.getClass());
            assertTrue(activity.findViewById(R.id.main_appbar_layout).isShown());
        } finally {
            // Clearing the property here, even when an assertion fails, keeps this server's
            // address from reaching a later test in the same JVM.
            System.clearProperty("webus.apiBaseUrl");
            server.stop();
        }
    }
}
