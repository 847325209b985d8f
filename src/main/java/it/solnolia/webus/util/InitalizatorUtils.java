/*
 * Seeds the default shared preferences with the ads cost from SharedPreferenceUtils on the first
 * run and leaves any value already stored alone on later calls.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.solnolia.webus.SharedPreferenceUtils;

public class InitalizatorUtils {
    //Stores the default ads cost if it has not been saved yet
    public static void createSharedPreferences(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if(!sharedPreferences.contains(SharedPreferenceUtils.Companion.getAdsCostKey())){
            editor.putFloat(SharedPreferenceUtils.Companion.getAdsCostKey(), SharedPreferenceUtils.Companion.getADS_PRICE());
        }

        // apply writes asynchronously; when the key already exists the editor holds no changes and
        // this does nothing.
        editor.apply();
    }
}
