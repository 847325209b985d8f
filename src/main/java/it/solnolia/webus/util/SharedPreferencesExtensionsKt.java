/*
 * Static helpers over SharedPreferences. They keep a growing log text under a key, read and write
 * the access token, read mode flags and the refresh rate, and turn notification toggles into
 * SettingsRequest filters. The token entry is chosen on every call by the apiDevMode flag through
 * getBuildMode and getTokenKey. setToken and getToken therefore act on whichever entry matches the
 * flag at that moment, and nothing is copied between the two entries when the flag changes.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import it.solnolia.webus.model.AppMode;
import it.solnolia.webus.openapi.client.model.SettingsRequest;

public final class SharedPreferencesExtensionsKt {

    /**
     * Bit 2 of mask replaces key with "preferences_log", and bit 4 forces append to true; marker
     * is ignored. For example, mask 6 appends to "preferences_log", while mask 0 uses key and
     * append as given.
     */
    public static void appendLogWithDefaults(SharedPreferences preferences, String message, String key, boolean append, int mask, Object marker) {
        appendLog(preferences, message, (mask & 2) != 0 ? "preferences_log" : key, (mask & 4) != 0 ? true : append);
    }

    public static final void appendLog(SharedPreferences preferences, String message, String key, boolean append) {
        String currentContent = preferences.getString(key, "");
        // On an empty or absent entry, appending gives "\n" + message, so the stored text begins
        // with a newline. When append is false, the old content is replaced.
        String updatedContent = append ? currentContent + "\n" + message : message;
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the new text.
        preferences
                .edit()
                .putString(key, updatedContent)
                .apply();
        Log.d("SHARED: " + key, message);
    }

    public static final void setToken(SharedPreferences preferences, String newToken) {
        preferences
                .edit()
                .putString(getTokenKey(preferences), newToken)
                .apply();
    }

    public static final boolean getIsDemoMode(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return getIsDemoMode(pref);
    }

    public static final boolean getIsDemoMode(SharedPreferences preferences) {
        return preferences.getBoolean(PreferenceKeys.Companion.getDemoModeKey(), false);
    }

    public static final int getLastMigratedVersionCode(SharedPreferences preferences) {
        // Returns -1 when no migration version has been stored.
        return preferences.getInt("lastMigratedVersionCode", -1);
    }

    public static final Integer getRefreshFrequency(SharedPreferences preferences) {
        // Reads 60 when the key is absent. A stored value of zero or below yields null rather than
        // a number, for example 0 becomes null.
        Integer frequency = Integer.valueOf(preferences.getInt(PreferenceKeys.Companion.getRefreshFrequencyKey(), 60));
        return frequency.intValue() > 0 ? frequency : null;
    }

    public static final SettingsRequest.PlaceEnum getPlaceFilter(SharedPreferences preferences) {
        // Both flags default to true. Bo on and Fe on gives ALL, Bo off and Fe on gives FE, Bo on
        // and Fe off gives BO, and both off gives NONE. Each flag is read again in every branch
        // rather than cached.
        return preferences
                .getBoolean(PreferenceKeys.Companion.getNotifyBoKey(), true)
                &&
                preferences
                        .getBoolean(PreferenceKeys.Companion.getNotifyFeKey(), true)
                ? SettingsRequest.PlaceEnum.ALL
                : (
                !preferences
                        .getBoolean(PreferenceKeys.Companion.getNotifyBoKey(), true)
                        &&
                        preferences
                                .getBoolean(PreferenceKeys.Companion.getNotifyFeKey(), true)
                        ? SettingsRequest.PlaceEnum.FE
                        : (
                        preferences
                                .getBoolean(PreferenceKeys.Companion.getNotifyBoKey(), true)
                                &&
                                !preferences
                                        .getBoolean(PreferenceKeys.Companion.getNotifyFeKey(), true)
                                ? SettingsRequest.PlaceEnum.BO
                                : SettingsRequest.PlaceEnum.NONE));
    }

    public static final SettingsRequest.TypeEnum getTypeFilter(SharedPreferences preferences) {
        // Same pattern as getPlaceFilter, with both flags defaulting to true. Bus on and train on
        // gives ALL, only train gives TRENI, only bus gives BUS, and neither gives NONE.
        return preferences
                .getBoolean(PreferenceKeys.Companion.getNotifyBusKey(), true)
                &&
                preferences
                        .getBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), true)
                ? SettingsRequest.TypeEnum.ALL
                : (
                !preferences
                        .getBoolean(PreferenceKeys.Companion.getNotifyBusKey(), true)
                        &&
                        preferences
                                .getBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), true)
                        ? SettingsRequest.TypeEnum.TRENI
                        : (
                        preferences
                                .getBoolean(PreferenceKeys.Companion.getNotifyBusKey(), true)
                                &&
                                !preferences
                                        .getBoolean(PreferenceKeys.Companion.getNotifyTrainKey(), true)
                                ? SettingsRequest.TypeEnum.BUS
                                : SettingsRequest.TypeEnum.NONE));
    }

    public static final AppMode getBuildMode(SharedPreferences preferences) {
        boolean devMode = preferences.getBoolean(PreferenceKeys.Companion.getApiDevModeKey(), false);
        // An absent apiDevMode flag means RELEASE_MODE.
        return devMode ? AppMode.DEV_MODE : AppMode.RELEASE_MODE;
    }

    public static final String getToken(SharedPreferences preferences) {
        String token = preferences
                .getString(
                        getTokenKey(preferences),
                        Utils.DEFAULT_TOKEN
                );
        // Utils.DEFAULT_TOKEN comes back both when the mode's entry is absent and when it reads as
        // null.
        return token == null ? Utils.DEFAULT_TOKEN : token;
    }

    public static final String getTokenKey(SharedPreferences preferences) {
        return getBuildMode(preferences) == AppMode.DEV_MODE
                ? PreferenceKeys.Companion.getDevTokenRequestKey()
                : PreferenceKeys.Companion.getTokenRequestKey();
    }
}
