/*
 * Exercises the settings screen row by row and supplies the helpers the other settings tests
 * import. Rows are found by their title text: find walks the view tree depth first, and tap clicks
 * the match or its parent, then idles the main looper so any dialog is showing. value reads the
 * text beside the title, and choose checks an option in the latest dialog and presses OK. Each
 * test starts its own TransitServer and calls freshApp first, then clears the webus.apiBaseUrl
 * property and stops the server afterwards. Some tests drive the screen, while others call the
 * mapping code directly through RefreshRate.factory and fillSettingsRequest.
 */
package it.solnolia.webus.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.api.requests.SettingsRequestsKt;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.openapi.client.model.SettingsRequest;
import it.solnolia.webus.database.room.extra.favourite.FavouriteBusStopsUtilsKt;
import it.solnolia.webus.database.room.extra.favourite.FavouriteTrainStopsUtilsKt;
import it.solnolia.webus.favourites.FavouritesManagerTest;
import it.solnolia.webus.util.SharedPreferencesExtensionsKt;
import it.solnolia.webus.util.UiHelpersKt;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.SettingsActivity;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase;
import it.solnolia.webus.model.label.RefreshRate;
import it.solnolia.webus.model.label.StopListLabel;
import it.solnolia.webus.model.label.TabLabel;
import it.solnolia.webus.model.label.TransportLabel;
import it.solnolia.webus.services.DBService;
import it.solnolia.webus.util.PreferenceKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Clock;
import java.util.ArrayList;
import java.util.List;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each row of the settings screen tapped, what its dialog saves or starts, and the value the row then shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsScreenTest {
    /**
     * Started before each test and stopped after it; serverSettings queries it.
     */
    private TransitServer server;
    /**
     * Set by each test that opens the screen.
     */
    private SettingsActivity activity;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        server = Screens.server(Clock.systemDefaultZone());
        freshApp();
        Application app = RuntimeEnvironment.getApplication();
        // The default preferences of this test's Application, the ones the screen reads and
        // writes.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * The settings screen as the drawer's Settings entry starts it, once the server has issued the
     * token that its first check of the notification choices asks for.
     */
    static ActivityController<SettingsActivity> open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume, as a normal start would.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // serverSettings and the screen's first settings check both need the token, so the helper
        // returns only once one is stored.
        waitFor(() -> prefs.getString(SharedPreferencesExtensionsKt.getTokenKey(prefs), null) != null);
        return controller;
    }

    /** Taps the row whose title is the given text. */
    public static void tap(android.app.Activity activity, int title) {
        // Matches the title text anywhere in the window; if that text view is not clickable, the
        // click goes to its parent row.
        View text = find(activity.getWindow().getDecorView(), activity.getString(title));
        (text.isClickable() ? text : (View) text.getParent()).performClick();
        // Idling runs the click handlers, so a dialog the row opens is already showing when tap
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The value shown under the row's title. */
    static String value(android.app.Activity activity, int title) {
        View text = find(activity.getWindow().getDecorView(), activity.getString(title));
        // Relies on the row layout: the title's parent holds the value as its second child.
        return ((TextView) ((ViewGroup) text.getParent()).getChildAt(1)).getText().toString();
    }

    @After
    public void stop() {
        System.clearProperty("webus.apiBaseUrl");
        server.stop();
    }

    /**
     * AndroidViewModelFactory.getInstance and the webus_extra database keep the first Application
     * they were given; each test has its own, whose preferences and files a later test must use.
     */
    public static void freshApp() throws Exception {
        // The factory keeps its instance in a private static field; clearing it by reflection
        // makes the next getInstance build one for the current Application.
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Clearing the extra database instance makes the next access open it for the current
        // Application.
        WeBusExtraDatabase.Companion.setInstance(null);
    }

    /** The view under view (a window or a dialog's window) whose text is the given one. */
    public static View find(View view, CharSequence text) {
        // contentEquals compares characters only, so styled text still matches plain text; a
        // matching parent is returned before its children are searched.
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // null when no view in the subtree has the text.
        return null;
    }

    /** Checks the dialog's option with that label and presses OK. */
    private void choose(String label) {
        // Relies on the preceding tap having opened the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CompoundButton) find(dialog.getWindow().getDecorView(), label)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the OK handler save the choice before the caller checks the preferences.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Launcher, drawer, Settings: the refresh rate row shows the rate, a new choice is saved and shown; the arrow goes back. */
    @Test
    @Config(application = WeBusApplication.class)
    public void refreshRateChoiceIsSavedAndShown() throws Exception {
        // Reaches the screen as a user would: the launcher, then the drawer entry drawer_main_v1.
        activity = Screens.fromTheDrawer(R.id.drawer_main_v1, SettingsActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A minute is the rate shown before any choice is made.
        assertEquals(RefreshRate.MinuteRate.INSTANCE.getLabel(activity), value(activity, R.string.settings_general_refreshRate));

        tap(activity, R.string.settings_general_refreshRate);
        choose(RefreshRate.SecondsRate.INSTANCE.getLabel(activity));
        // The seconds rate is stored as 30, the value that refreshRateValues maps back to it.
        assertEquals(30, prefs.getInt(PreferenceKeys.Companion.getRefreshFrequencyKey(), -1));
        // The row's text updates after the preference is saved, hence the wait.
        waitFor(() -> value(activity, R.string.settings_general_refreshRate).equals(RefreshRate.SecondsRate.INSTANCE.getLabel(activity)));

        ArrayList<View> back = new ArrayList<>();
        // The back arrow is found by its content description, the drawer_settings text.
        activity.getWindow().getDecorView().findViewsWithText(back, activity.getString(R.string.drawer_settings), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The stored refresh value reads back as its rate: 0 never, 30 seconds, anything else a minute. */
    @Test
    public void refreshRateValues() {
        assertEquals(RefreshRate.NeverRefresh.INSTANCE, RefreshRate.factory.of(0));
        assertEquals(RefreshRate.SecondsRate.INSTANCE, RefreshRate.factory.of(30));
        // 45 is neither of the two special values, so it reads as a minute.
        assertEquals(RefreshRate.MinuteRate.INSTANCE, RefreshRate.factory.of(45));
    }

    /** Switching Bologna off posts the place FE: the server keeps notices of Ferrara only, and the row says Ferrara. */
    @Test
    public void cityChoiceIsPostedToTheServer() throws Exception {
        activity = open().get();
        tap(activity, R.string.settings_notifications_place);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CompoundButton) find(dialog.getWindow().getDecorView(), "Bologna")).setChecked(false);
        // serverSettings answers notify_bo true when the request fails, so a failed GET keeps the
        // wait going instead of ending it.
        waitFor(() -> !serverSettings(server, prefs).get("notify_bo").getAsBoolean());
        JsonObject saved = serverSettings(server, prefs);
        assertFalse(saved.get("notify_bo").getAsBoolean());
        // Only Bologna was switched off, so Ferrara stays on.
        assertTrue(saved.get("notify_fe").getAsBoolean());
        // The row lists the cities left on.
        waitFor(() -> value(activity, R.string.settings_notifications_place).equals("Ferrara"));
    }

    /** The settings the server keeps for the app's current token. */
    static JsonObject serverSettings(TransitServer server, SharedPreferences prefs) {
        try {
            // Asks the test server for the stored settings, identifying the app by the token
            // header.
            HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + "/settings").openConnection();
            get.setRequestProperty("token", SharedPreferencesExtensionsKt.getToken(prefs));
            return JsonParser.parseReader(new InputStreamReader(get.getInputStream())).getAsJsonObject();
        } catch (Exception e) {
            // Any failure yields notify_bo true, the state the city test waits to see change; this
            // fallback holds no other key.
            JsonObject none = new JsonObject();
            none.addProperty("notify_bo", true);
            return none;
        }
    }

    /** Type and place sent: both switches on give ALL, one gives its own, none gives NONE. */
    @Test
    public void notificationTypeAndPlaceSent() {
        // The first flag of each pair sets both bus and Bologna, the second both train and
        // Ferrara; for example {false, true} means trains and Ferrara only, so the type is TRENI
        // and the place FE.
        boolean[][] cases = {{true, true}, {false, true}, {true, false}, {false, false}};
        String[] types = {"ALL", "TRENI", "BUS", "NONE"};
        String[] places = {"ALL", "FE", "BO", "NONE"};
        for (int i = 0; i < cases.length; i++) {
            prefs.edit().putBoolean(PreferenceKeys.Companion.getNotifyBusKey(), cases[i][0])
                    .putBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), cases[i][1])
                    .putBoolean(PreferenceKeys.Companion.getNotifyBoKey(), cases[i][0])
                    .putBoolean(PreferenceKeys.Companion.getNotifyFeKey(), cases[i][1]).commit();
            // fillSettingsRequest reads the four flags from the preferences, so neither the screen
            // nor the server is involved.
            SettingsRequest request = SettingsRequestsKt.fillSettingsRequest(new SettingsRequest(), prefs);
            assertEquals(types[i], request.getType().name());
            assertEquals(places[i], request.getPlace().name());
        }
    }

    @Test
    public void showFirstChoiceIsSaved() throws Exception {
        activity = open().get();
        tap(activity, R.string.showBefore);
        choose(activity.getString(R.string.nearby_stops_and_stations));
        // The chosen label is stored as the index of the nearby-stops list.
        assertEquals(StopListLabel.NearbyStopsTab.INSTANCE.getIndex(), prefs.getInt(PreferenceKeys.Companion.getDisplayOnTopKey(), -1));
    }

    @Test
    public void openingTabChoiceIsSaved() throws Exception {
        activity = open().get();
        tap(activity, R.string.settings_general_openingTab);
        choose(activity.getString(R.string.webus_tab_map_title));
        // The map tab label is stored as its tab index.
        assertEquals(TabLabel.MapTab.INSTANCE.getIndex(), prefs.getInt(PreferenceKeys.Companion.getSettingsDefaultTabKey(), -1));
    }

    /** The shortcut type chosen is saved; the app's start publishes the favourites of that type as shortcuts. */
    @Test
    public void shortcutTypeChoiceIsSavedAndUsed() throws Exception {
        FavouritesManagerTest.installTimetable();
        Application app = RuntimeEnvironment.getApplication();
        // One favourite of each transport, so the shortcut list shows which type was used.
        FavouriteBusStopsUtilsKt.addBusStopToFavourite(app, 101, 1);
        FavouriteTrainStopsUtilsKt.addTrainStopToFavourite(app, 501, 1);
        // The favourites are added asynchronously; the screen opens only after both are stored.
        waitFor(() -> FavouriteTrainStopsUtilsKt.getAllFavouriteTrainStops(app).size() == 1
                && FavouriteBusStopsUtilsKt.getAllFavouriteBusStops(app).size() == 1);
        activity = open().get();
        tap(activity, R.string.settings_shortcut_type);
        choose(activity.getString(R.string.webus_train));
        int type = prefs.getInt(PreferenceKeys.Companion.getSettingsDefaultShortcutKey(), -1);
        assertEquals(TransportLabel.TrainLabel.INSTANCE.getIndex(), type);
        // Called directly with the saved type, as the app's start does.
        UiHelpersKt.updateShortcuts(app, type);
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        // The train favourite 501 is the only shortcut; the bus stop 101 is left out.
        assertEquals("501", shortcuts.get(0).getId());
    }

    /** A sync of the day before reads "yesterday". */
    @Test
    public void aSyncOfTheDayBeforeReadsYesterday() throws Exception {
        // Version "0" with a sync a full day ago makes the row use the yesterday text.
        prefs.edit().putString(PreferenceKeys.Companion.getDatabaseCurrentVersionKey(), "0")
                .putLong(PreferenceKeys.Companion.getLastUpdatedTimestampKey(), System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
        activity = open().get();
        assertEquals(activity.getString(R.string.last_update_date_time, activity.getString(R.string.ieri)), value(activity, R.string.settings_database));
    }

    /** The database row shows the last sync; its check finds a newer version and offers the download. */
    @Test
    public void databaseCheckOffersTheDownload() throws Exception {
        // The sync time is now, so the row reads today; version "0" is older than the server's, so
        // the check offers a download.
        prefs.edit().putString(PreferenceKeys.Companion.getDatabaseCurrentVersionKey(), "0")
                .putLong(PreferenceKeys.Companion.getLastUpdatedTimestampKey(), System.currentTimeMillis()).commit();
        activity = open().get();
        assertEquals(activity.getString(R.string.last_update_date_time, activity.getString(R.string.oggi)), value(activity, R.string.settings_database));
        tap(activity, R.string.settings_database);
        // The offer comes as an appcompat AlertDialog, not the framework kind ShadowAlertDialog
        // returns, so the latest dialog of any kind is polled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming the offer starts DBService with the DB_DOWNLOAD action.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DBService.class.getName(), service.getComponent().getClassName());
        assertEquals("it.solnolia.webus.DB_DOWNLOAD", service.getAction());
    }

    @Test
    public void favouritesBackupIsShared() throws Exception {
        activity = open().get();
        tap(activity, R.string.save_load_favourites);
        // Item 0 of the save or load list is the backup share.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file travels as EXTRA_STREAM inside the intent that the chooser wraps.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The backup is offered under the app's file provider authority, with the .wbfav
        // extension.
        assertEquals("it.solnolia.webus.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".wbfav"));
    }

    /** Without the permission the row asks for it (request 9000); with it, it says so. */
    @Test
    public void locationRowAsksForThePermission() throws Exception {
        activity = open().get();
        tap(activity, R.string.location_request_title);
        assertEquals(9000, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Once the permission is granted, the same tap shows a dialog instead of asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(activity, R.string.location_request_title);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(find(dialog.getWindow().getDecorView(), activity.getString(R.string.location_already_ok)) != null);
    }
}
