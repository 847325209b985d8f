/*
 * Upgrades the default SharedPreferences through a chain of one-shot steps keyed by the stored
 * last-migrated version code. Each step runs only when that code equals the previous step's marker
 * (-1, then 3911, 3912, 3913) and ends by writing the next marker. Old data can therefore pass
 * through every remaining step in one call, while already-migrated data skips them. apply()
 * updates the in-memory preferences at once, so each later check already sees the marker just
 * written. The steps move old favourites into the favourite stores and turn string-valued settings
 * into ints.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Iterator;

import it.solnolia.webus.database.room.extra.favourite.FavouriteBusStopsUtilsKt;
import it.solnolia.webus.database.room.extra.favourite.FavouriteTrainStopsUtilsKt;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class PreferencesMigrationKt {
    // Each step upgrades the preferences left by the previous step and records the reached version code
    public static final void migratePreferences(@NotNull Context context, int versionCode) {
        if (SharedPreferencesExtensionsKt.getLastMigratedVersionCode(PreferenceManager.getDefaultSharedPreferences(context)) == -1) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String favouriteStops = preferences.getString("Fermate Preferite", "[]");
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String favouriteStations = preferences.getString("Stazioni Preferite", "[]");
            // Old favourites were stored as JSON text: only their ids are extracted
            Regex idRegex = new Regex("\"id\":([\\d]+)");
            // A missing or null old value becomes "[]", which has no matches. Nothing is added,
            // but the old keys are still removed and the marker still advances to 3911.
            if (favouriteStops == null) {
                favouriteStops = "[]";
            }

            // Lazily matches every "id":digits pair, parses each into a stop and keeps the first
            // occurrence of each id. For [{"id":7},{"id":7},{"id":9}] only stops 7 and 9 are
            // added, in that order.
            Iterator iterator = kotlin.sequences.SequencesKt.distinctBy(kotlin.sequences.SequencesKt.map(idRegex.findAll(favouriteStops, 0), FavoriteStopParser.INSTANCE), FavoriteStopIdMapper.INSTANCE).iterator();

            while(iterator.hasNext()) {
                OldFavouriteStop stop = (OldFavouriteStop)iterator.next();
                FavouriteBusStopsUtilsKt.addBusStopToFavourite(context, stop.getId(), null);
            }

            if (favouriteStations == null) {
                favouriteStations = "[]";
            }

            iterator = kotlin.sequences.SequencesKt.distinctBy(kotlin.sequences.SequencesKt.map(idRegex.findAll(favouriteStations, 0), FavoriteStationParser.INSTANCE), FavoriteStationIdMapper.INSTANCE).iterator();

            while(iterator.hasNext()) {
                FavouriteStationId station = (FavouriteStationId)iterator.next();
                FavouriteTrainStopsUtilsKt.addTrainStopToFavourite(context, station.getStationId(), null);
            }

            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The old keys are removed only after both loops finish, so a parse failure above
            // leaves the old data and the -1 marker in place.
            preferences.edit().remove("Fermate Preferite").remove("Stazioni Preferite").apply();
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putInt("lastMigratedVersionCode", 3911).apply();
        }

        SharedPreferences currentPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (SharedPreferencesExtensionsKt.getLastMigratedVersionCode(currentPreferences) == 3911) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String refreshFrequencyKey = PreferenceKeys.Companion.getRefreshFrequencyKey();
            // Reads the old string value. After this step the key holds an int, and reading it
            // again with getString would throw ClassCastException; the marker check prevents that.
            String refreshFrequency = preferences.getString(refreshFrequencyKey, "60");
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().remove(PreferenceKeys.Companion.getRefreshFrequencyKey()).apply();
            // "30" becomes 30. A missing value (default "60") or text that is not an int, such as
            // "abc", becomes 60.
            Integer parsedFrequency = StringsKt.toIntOrNull(refreshFrequency != null ? refreshFrequency : "60");
            Object newFrequency;
            if (parsedFrequency == null) {
                newFrequency = 60;
            } else {
                newFrequency = parsedFrequency;
            }

            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putInt(PreferenceKeys.Companion.getRefreshFrequencyKey(), ((Number)newFrequency).intValue()).apply();
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putInt("lastMigratedVersionCode", 3912).apply();
        }

        currentPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (SharedPreferencesExtensionsKt.getLastMigratedVersionCode(currentPreferences) == 3912) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String defaultTabKey = PreferenceKeys.Companion.getSettingsDefaultTabKey();
            // A missing value defaults to "1", which the mapping below turns into tab 2.
            String defaultTab = preferences.getString(defaultTabKey, "1");
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().remove(PreferenceKeys.Companion.getSettingsDefaultTabKey()).apply();
            Integer parsedTab;
            if (defaultTab == null) {
                parsedTab = null;
            } else {
                // toIntOrNull returns null for non-numeric text, which then falls into the last
                // branch and yields tab 1.
                parsedTab = StringsKt.toIntOrNull(defaultTab);
            }

            // Old tab 0 stays 0, old tab 1 becomes 2, anything else becomes 1
            int newTab;
            if (parsedTab != null && parsedTab == 0) {
                newTab = 0;
            } else if (parsedTab != null && parsedTab == 1) {
                newTab = 2;
            } else {
                newTab = 1;
            }

            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putInt(PreferenceKeys.Companion.getSettingsDefaultTabKey(), newTab).apply();
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putInt("lastMigratedVersionCode", 3913).apply();
        }

        currentPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (SharedPreferencesExtensionsKt.getLastMigratedVersionCode(currentPreferences) == 3913) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String defaultShortcutKey = PreferenceKeys.Companion.getSettingsDefaultShortcutKey();
            String defaultShortcut = preferences.getString(defaultShortcutKey, "1");
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().remove(PreferenceKeys.Companion.getSettingsDefaultShortcutKey()).apply();
            Integer parsedShortcut;
            if (defaultShortcut == null) {
                parsedShortcut = null;
            } else {
                parsedShortcut = StringsKt.toIntOrNull(defaultShortcut);
            }

            // Same conversion for the default shortcut: only "0" stays 0, while "1", a missing
            // value, other numbers or non-numeric text all become 1.
            int newShortcut;
            if (parsedShortcut != null && parsedShortcut == 0) {
                newShortcut = 0;
            } else if (parsedShortcut != null && parsedShortcut == 1) {
                newShortcut = 1;
            } else {
                newShortcut = 1;
            }

            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putInt(PreferenceKeys.Companion.getSettingsDefaultShortcutKey(), newShortcut).apply();
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // 3914 is the last marker here, so with 3914 stored no step runs.
            preferences.edit().putInt("lastMigratedVersionCode", 3914).apply();
        }

    }
}
