/*
 * Opens the SQLite database webus.db through SQLiteAssetHelper, which copies a prebuilt copy from
 * the app's assets when it first opens it.
 */
package it.solnolia.webus.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "webus.db";

    public DatabaseOpenHelper(Context context){
        // A null cursor factory gives the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

}
