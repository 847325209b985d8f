/*
 * Takes a snapshot of the default SharedPreferences when constructed, and later returns it with
 * every value turned into its string form. Changes made to the preferences after construction are
 * therefore not reflected.
 */
package it.solnolia.webus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SharedObject {

    private HashMap<String, ?> preferences;

    public SharedObject(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preferences = new HashMap<>(prefs.getAll());
    }

    public LinkedHashMap<String, String> getPreferences() {
        LinkedHashMap<String, String> stringStringHashMap = new LinkedHashMap<>();
        // The order of the result follows the HashMap's iteration order, not the order in which
        // the preferences were written.
        for(Map.Entry<String, ?> entry: preferences.entrySet()) {

            stringStringHashMap.put(entry.getKey(),entry.getValue().toString());
        }
        return stringStringHashMap;
    }
}
