/*
 * Names the keys under which the app stores settings and state in SharedPreferences, and offers a
 * few readers of the default preferences. Each key is reachable in two ways: as a public static
 * field, or through a getter on the Companion singleton of the nested Keys class. Every getter
 * returns one of the fields, so both ways address the same stored entry. Several fields share one
 * stored name: DATABASE_VERSION, dbVersionKey and databaseCurrentVersionKey, for example. Changing
 * any string here stops the app from reading data already saved under the old name.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.solnolia.webus.model.label.TabLabel;

public final class PreferenceKeys {
    /**
     * Keys and preference readers are reached only through this singleton. Its class is named Keys:
     * a nested class named Companion would hide this field from Kotlin callers.
     */
    public final static Keys Companion = new Keys(null);
    private final static float fadeFactor = 0.99f;

    /**
     * Holds no state of its own. Each reader below opens the default SharedPreferences again on
     * every call, so it always sees the latest applied value.
     */
    public final static class Keys {
        private Keys() {

        }

        /**
         * The marker argument is ignored; Companion is built by passing null.
         */
        public Keys(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        
        public final String getTokenRequestKey() { return tokenRequestKey; }
        public final String getRemoveAdsKey() { return removeAdsKey; }
        public final String getLastUpdatedTimestampKey() { return lastUpdatedTimestampKey; }
        public final String getAllowBannedRoutesKey() { return allowBannedRoutesKey; }
        public final String getDatabaseFutureVersionKey() { return databaseFutureVersionKey; }
        public final String getDemoModeKey() { return demoModeKey; }
        public final String getDatabaseCurrentVersionKey() { return databaseCurrentVersionKey; }
        public final String getApiDevModeKey() { return apiDevModeKey; }
        public final String getOptionsDevModeKey() { return optionsDevModeKey; }
        public final String getDevTokenRequestKey() { return devTokenRequestKey; }

        public final String getFirstStartKey() { return firstStartKey; }
        public final String getGdprAgreedKey() { return gdprAgreedKey; }
        public final String getFirebaseIdKey() { return firebaseIdKey; }

        public final String getNotifyBusKey() { return notifyBusKey; }
        public final String getNotifyBoKey() { return notifyBoKey; }
        public final String getNotifyTrainKey() { return notifyTrainKey; }
        public final String getNotifyFeKey() { return notifyFeKey; }
        /**
         * The getter's name differs from its field, but it returns settingsRefreshFrequencyKey,
         * which stores the same name as the static field refreshFrequencyKey.
         */
        public final String getRefreshFrequencyKey() { return settingsRefreshFrequencyKey; }
        public final String getSettingsDefaultShortcutKey() { return settingsDefaultShortcutKey; }

        public final String getSettingsDefaultTabKey() { return settingsDefaultTabKey; }
        public final String getDisplayOnTopKey() { return displayOnTopKey; }

        public final String getMapShowStopMarkersKey() { return mapShowStopMarkersKey; }
        public final String getMapShowStationMarkersKey() { return mapShowStationMarkersKey; }
        public final String getMapShowResellerMarkersKey() { return mapShowResellerMarkersKey; }

        /** The stored timetable-database version (a string), under the name the settings screen uses. */
        public final String getDbVersionKey() { return databaseCurrentVersionKey; }
        /** The developer-options flag, under the name the settings screen uses. */
        public final String getDebugModeKey() { return showDevOptionsKey; }

        // SharedPreferences
        public final String getFirebaseId(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // When the key is absent, the placeholder "Unknown" comes back instead of a real id.
            // Callers that must tell the two apart should check hasFirebaseId first.
            String savedId = prefs.getString(PreferenceKeys.Companion.getFirebaseIdKey(), "Unknown");
            String id = savedId == null ? "" : savedId;

            return id;
        }

        public final String getTokenRequest(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // When the key is absent, a fixed placeholder string is returned. A null result is
            // turned into the empty string on the next line.
            String savedId = prefs.getString(PreferenceKeys.Companion.getTokenRequestKey(), "UnkownKey");
            String id = savedId == null ? "" : savedId;

            return id;
        }

        public final int getSettingsDefaultTab(Context context) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                // The map tab's index is used both when the key is absent and, through the catch,
                // when getInt fails. For instance, getInt throws ClassCastException if the value
                // was stored as another type.
                return prefs.getInt(PreferenceKeys.Companion.getSettingsDefaultTabKey(), TabLabel.MapTab.INSTANCE.getIndex());
            } catch (Exception e) {
                return TabLabel.MapTab.INSTANCE.getIndex();
            }
        }

        public final boolean hasFirebaseId(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // True whenever the key has been stored, whatever its value.
            return prefs.contains(PreferenceKeys.Companion.getFirebaseIdKey());
        }

        public final boolean isFirstStart(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to true, so a fresh install reads as a first start until the key is stored
            // as false.
            return prefs.getBoolean(PreferenceKeys.Companion.getFirstStartKey(), true);
        }
    }

    /*
     * Kotlin callers name these keys as PreferenceKeys.xKey: Kotlin reads PreferenceKeys.Companion
     * as the nested class, not as the field, so it reaches the keys only as public static fields.
     * The fields below give the names those callers use to keys stored under other names.
     */
    /** The stored timetable-database version, as WeBusRoomDatabase names it. */
    public final static String DATABASE_VERSION = "databaseCurrentVersion";
    /** The stored timetable-database version (a string), as the settings screen names it. */
    public final static String dbVersionKey = "databaseCurrentVersion";
    /** The developer-options flag, as the settings screen names it. */
    public final static String debugModeKey = "showDevOptions";
    /** The refresh-rate setting, under its getter's name. */
    public final static String refreshFrequencyKey = "settingsRefreshFrequency";

    /** Whether trip searches may use special (banned) routes, as the planner names it. */
    public static String getTripOptionsKey() { return allowBannedRoutesKey; }

    // Keys
    public final static String tokenRequestKey = "tokenRequest";
    /**
     * getBuildMode reads this flag, and getTokenKey uses it to choose between tokenRequestKey and
     * devTokenRequestKey.
     */
    public final static String apiDevModeKey = "apiDevMode";
    public final static String optionsDevModeKey = "optionsDevMode";
    /**
     * Keeps the dev-mode token apart from the release one, so turning apiDevMode on or off
     * switches between two stored tokens.
     */
    public final static String devTokenRequestKey = "devTokenRequest";
    /**
     * These stored names contain spaces and are used verbatim as keys. Renaming them would hide
     * lists that are already saved.
     */
    public final static String favouriteStopsKey = "Fermate Preferite";
    public final static String favouriteStationsKey = "Stazioni Preferite";
    public final static String stopHistoryKey = "fermateHistory";
    public final static String stationHistoryKey = "stazioniHistory";

    public final static String adsCostKey = "adsCost";
    public final static String removeAdsKey = "remove_ads";
    public final static String appVersionKey = "appVersion";
    public final static String firstStartKey = "firstStart";
    public final static String gdprAgreedKey = "gdprAgreed";
    public final static String firebaseIdKey = "firebaseId";
    public final static String firebaseIdOldKey = "firebaseIdOld";

    public final static String readNoticesKey = "read_notices";
    public final static String databaseDownloadInterruptedKey = "databaseDownloadInterrupted";
    public final static String databaseDownloadInterruptedSuccessValueKey = "databaseDownloadInterruptedSuccessValue";
    public final static String databaseCurrentVersionKey = "databaseCurrentVersion";
    public final static String databaseFutureVersionKey = "databaseFutureVersion";

    // Settings
    public final static String showDevOptionsKey = "showDevOptions";

    /**
     * Each of these four flags defaults to true when read. getPlaceFilter and getTypeFilter
     * combine them into server filter values.
     */
    public final static String notifyBusKey = "notify_bus";
    public final static String notifyBoKey = "notify_bo";
    public final static String notifyTrainKey = "notify_train";
    public final static String notifyFeKey = "notify_fe";
    public final static String settingsDefaultShortcutKey = "settingsDefaultShortcut";
    public final static String settingsDefaultTabKey = "settingsDefaultTab";
    public final static String settingsRefreshFrequencyKey = "settingsRefreshFrequency";
    /**
     * Also returned by getTripOptionsKey and by Keys.getAllowBannedRoutesKey.
     */
    public final static String allowBannedRoutesKey = "allowBannedRoutes";
    public final static String displayOnTopKey = "displayOnTop";
    /**
     * getIsDemoMode reads this flag, defaulting to false.
     */
    public final static String demoModeKey = "demoMode";
    public final static String dbBroadcastStarterServiceRunningKey = "dbBroadcastStarterServiceRunning";

    public final static String mapShowStopMarkersKey = "map_show_stop_markers";
    public final static String mapShowStationMarkersKey = "map_show_station_markers";
    public final static String mapShowResellerMarkersKey = "map_show_reseller_markers";

    public final static String lastUpdatedTimestampKey = "lastUpdatedTimestamp";
}
