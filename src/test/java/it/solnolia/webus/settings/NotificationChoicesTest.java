package it.solnolia.webus.settings;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.activity.viewmodel.SettingsViewModel;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.util.PreferenceKeys;
import it.solnolia.webus.util.SharedPreferencesExtensionsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Clock;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J57: the notification choices of the settings screen go through its view model to the server
 * (postSettingsChanges) and come back from it (checkSettings, run on every resume).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationChoicesTest {
    private TransitServer server;

    @Before
    public void start() throws Exception {
        server = Screens.server(Clock.systemDefaultZone());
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
        SettingsViewModel viewModel = new SettingsViewModel(app);

        // The transport dialog's switches: bus on, trains off; each toggle saves at once.
        viewModel.setNotifyBus(true);
        viewModel.setNotifyTrain(false);
        viewModel.postSettingsChanges();
        String tokenKey = SharedPreferencesExtensionsKt.getTokenKey(prefs);
        waitFor(() -> prefs.getString(tokenKey, null) != null);
        assertTrue("the server issued a token", prefs.getString(tokenKey, null) != null);

        // The local copy is lost; the screen's resume reads the choices back from the server.
        prefs.edit().putBoolean(PreferenceKeys.Companion.getNotifyBusKey(), false)
                .putBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), true).commit();
        viewModel.checkSettings();
        waitFor(() -> prefs.getBoolean(PreferenceKeys.Companion.getNotifyBusKey(), false)
                && !prefs.getBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), true)
                && Boolean.TRUE.equals(viewModel.getNotifyBus().getValue())
                && Boolean.FALSE.equals(viewModel.getNotifyTrain().getValue()));

        assertTrue(prefs.getBoolean(PreferenceKeys.Companion.getNotifyBusKey(), false));
        assertEquals(false, prefs.getBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), true));
        assertEquals(Boolean.TRUE, viewModel.getNotifyBus().getValue());
        assertEquals(Boolean.FALSE, viewModel.getNotifyTrain().getValue());
    }
}
