/*
 * Seeds the default preferences in an old layout, runs migratePreferences once and checks the
 * result. The favourites JSON list must land in the extra database with its ids and order, and the
 * old key must be gone. The string refresh rate, default tab and shortcut type must come back as
 * ints, with the tab renumbered.
 */
package it.solnolia.webus.settings;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop;
import it.solnolia.webus.database.room.extra.favourite.FavouriteBusStopsUtilsKt;
import it.solnolia.webus.util.PreferenceKeys;
import it.solnolia.webus.util.PreferencesMigrationKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The preferences of an old version, migrated at start as WeBusApplication.onCreate does:
 * favourites kept as JSON text go to webus_extra, settings kept as strings become numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceMigrationTest {

    @Test
    public void oldPreferencesAreMigrated() throws Exception {
        // Resets shared singletons so the extra database opens for this test's Application.
        SettingsScreenTest.freshApp();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The second entry has only an id, so migration must accept a favourite without a name;
        // commit makes the values readable before migration starts.
        prefs.edit().putString("Fermate Preferite", "[{\"id\":101,\"nome\":\"Stazione Centrale\"},{\"id\":103}]")
                .putString(PreferenceKeys.Companion.getRefreshFrequencyKey(), "30")
                .putString(PreferenceKeys.Companion.getSettingsDefaultTabKey(), "1")
                .putString(PreferenceKeys.Companion.getSettingsDefaultShortcutKey(), "0").commit();

        PreferencesMigrationKt.migratePreferences(app, 4019);

        // The favourites are written after the call returns, so the test polls until both exist.
        waitFor(() -> FavouriteBusStopsUtilsKt.getAllFavouriteBusStops(app).size() == 2);
        List<Integer> ids = new ArrayList<>();
        for (FavouriteBusStop f : FavouriteBusStopsUtilsKt.getAllFavouriteBusStops(app)) ids.add(f.getStopId());
        // Sorted because the order the database returns them in is not checked; their order is
        // checked through getOrder below.
        ids.sort(null);
        assertEquals(List.of(101, 103), ids);
        // The old list's order stays: each favourite takes the next place.
        assertEquals(1, FavouriteBusStopsUtilsKt.getFavouriteBusStopByStopId(app, 101).getOrder());
        assertEquals(2, FavouriteBusStopsUtilsKt.getFavouriteBusStopByStopId(app, 103).getOrder());
        assertFalse(prefs.contains("Fermate Preferite"));
        assertEquals(30, prefs.getInt(PreferenceKeys.Companion.getRefreshFrequencyKey(), -1));
        // The old tab 1 is tab 2 now; the shortcut type 0 stays 0.
        assertEquals(2, prefs.getInt(PreferenceKeys.Companion.getSettingsDefaultTabKey(), -1));
        assertEquals(0, prefs.getInt(PreferenceKeys.Companion.getSettingsDefaultShortcutKey(), -1));
    }
}
