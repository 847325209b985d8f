/*
 * Checks that the transport choice for notifications makes a round trip through the test server.
 * Each test starts its own TransitServer and resets shared singletons with
 * SettingsScreenTest.freshApp; afterwards it clears the webus.apiBaseUrl property and stops the
 * server. The test switches trains off and waits until the server reports bus on and train off. It
 * then overwrites the local preferences with the opposite values, pauses and resumes the screen,
 * and waits until both the preferences and the row show the server's values again.
 */
package it.solnolia.webus.settings;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.SettingsActivity;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.util.PreferenceKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Clock;

import static it.solnolia.webus.details.Screens.waitFor;
import static it.solnolia.webus.settings.SettingsScreenTest.find;
import static it.solnolia.webus.settings.SettingsScreenTest.serverSettings;
import static it.solnolia.webus.settings.SettingsScreenTest.tap;
import static it.solnolia.webus.settings.SettingsScreenTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The notification types chosen on the settings screen go to the server, and come back from it
 * when the screen resumes (checkSettings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationChoicesTest {
    private TransitServer server;

    @Before
    public void start() throws Exception {
        server = Screens.server(Clock.systemDefaultZone());
        // Resets the view-model factory and the extra database so they bind to this test's
        // Application.
        SettingsScreenTest.freshApp();
    }

    @After
    public void stop() {
        System.clearProperty("webus.apiBaseUrl");
        server.stop();
    }

    @Test
    public void busOnlyChoiceIsPostedAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // open returns only once a token exists, and serverSettings sends that token with its
        // request.
        ActivityController<SettingsActivity> controller = SettingsScreenTest.open();
        SettingsActivity activity = controller.get();

        // The transport dialog's switches: trains off, bus stays on; each toggle saves at once.
        tap(activity, R.string.settings_notifications_type);
        // The latest alert dialog is the transport dialog the tap just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CompoundButton) find(dialog.getWindow().getDecorView(), activity.getString(R.string.webus_train))).setChecked(false);
        // Each poll sends a fresh GET, since the toggle is posted asynchronously.
        waitFor(() -> serverSettings(server, prefs).get("notify_bus").getAsBoolean()
                && !serverSettings(server, prefs).get("notify_train").getAsBoolean());

        // The local copy is lost; leaving the screen and coming back reads the choices from the server.
        prefs.edit().putBoolean(PreferenceKeys.Companion.getNotifyBusKey(), false)
                .putBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), true).commit();
        // The view model's preference listener has to outlive a collection.
        System.gc();
        // Pausing then resuming runs the resume-time check that reads the choices back from the
        // server.
        controller.pause().resume();
        // The defaults are the opposite of the expected values, so a missing key cannot satisfy
        // the wait; the row must also read bus only.
        waitFor(() -> prefs.getBoolean(PreferenceKeys.Companion.getNotifyBusKey(), false)
                && !prefs.getBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), true)
                && value(activity, R.string.settings_notifications_type).equals(activity.getString(R.string.webus_bus)));

        assertTrue(prefs.getBoolean(PreferenceKeys.Companion.getNotifyBusKey(), false));
        assertEquals(false, prefs.getBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), true));
        assertEquals(activity.getString(R.string.webus_bus), value(activity, R.string.settings_notifications_type));
    }
}
