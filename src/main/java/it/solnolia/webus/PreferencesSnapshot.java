/*
 * Copies every entry of the default shared preferences once, at construction, so later edits are
 * not seen; toStringMap turns that copy into strings.
 */
package it.solnolia.webus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps a snapshot of shared preferences
 */

public class PreferencesSnapshot {

    private HashMap<String, ?> preferences;

    public PreferencesSnapshot(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        preferences = new HashMap<>(pref.getAll());
    }

    public LinkedHashMap<String, String> toStringMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        // Values become their toString() form, and the order follows the HashMap's iteration, not
        // the order in which the preferences were written.
        for (Map.Entry<String, ?> entry : preferences.entrySet())
            map.put(entry.getKey(), entry.getValue().toString());
        return map;
    }
}
