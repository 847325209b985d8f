/*
 * Global helpers that sit between Android screens and the app's stored data: they check location
 * permission, GPS and the state of the local stop database, and they read and write lists of
 * favourite and recently viewed stops and stations as Gson JSON in the default SharedPreferences.
 * Database helpers call isDatabaseAvailable first, which opens and closes the database as a probe,
 * and then reopen it for their own query. Favourite writers rebuild the full list with
 * read-modify-write and then call initOrLoadShortcuts. Snackbar helpers, screen-size helpers and
 * database invalidation complete the set, and invalidation resets the stored version to "0" so
 * later availability checks fail.
 */
package it.solnolia.webus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteException
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import com.google.android.material.snackbar.Snackbar
import android.util.Log
import android.view.View
import android.widget.Toast

import com.crashlytics.android.Crashlytics
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.model.RealTime.Avvisi.AvvisiResultSuccess
import it.solnolia.webus.model.fermate.BusStop
import it.solnolia.webus.model.fermate.GenericStop
import it.solnolia.webus.model.fermate.TrainStop
import it.solnolia.webus.util.QuickUtils

import net.ralphpina.permissionsmanager.PermissionsManager

/**
 * Funzioni globali
 */


/* == Permessi e controlli sullo stato del telefono == */

// Permessi
// Wrapper interno a chiediPermessiLocation
fun checkLocationPermission() = PermissionsManager.get().isLocationGranted

/**
 * Does nothing when permission is already granted. The first time, it shows the runtime request.
 * Once the app has asked before, it opens this app's system details page instead, with a package:
 * URI built from the activity's package name, so the user can grant the permission by hand.
 */
fun chiediPermessiLocation(activity: Activity) {
    if(!checkLocationPermission()) {
        logd("Location not granted")
        if (!PermissionsManager.get().hasAskedForLocationPermission()) {
            logd("Never asked before, prompting request")
            PermissionsManager.get().requestLocationPermission()
        } else {
            logd("Asked before, going to settings")
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri

            activity.startActivity(intent)
        }
    }
}

/**
 * Without location permission this returns false at once and never queries the LocationManager.
 * With permission it reports only whether the GPS provider is on, not network location.
 */
fun checkGpsEnabled(context: Context): Boolean {
    return if (checkLocationPermission()) {
        val gps = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps_enabled = gps.isProviderEnabled(LocationManager.GPS_PROVIDER)
        gps_enabled
    } else
        false
}

/**
 * Returns true only when a version other than "0" is stored and the database opens without
 * throwing. The probe connection is closed again, so callers must open their own.
 */
fun isDatabaseAvailable(context: Context?): Boolean {
    logd("isDatabaseAvailable")
    // A null context counts as "no database", so fragments that are already detached get false.
    if (context == null){
        return false
    }
    val instance = DatabaseAccess.getInstance(context)
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    val currentVersion = preferences.currentDatabaseVersion

    var flag = false

    logd("currentVersion == 0: " + (preferences.currentDatabaseVersion == "0").toString())
    var opened = false

    // The version "0" is written by invalidateDatabase and means there is no usable database. In
    // that case the file is never touched and the result is false.
    if (currentVersion != "0") {
        try {
            opened = instance.open()
            logd("opened = " + opened.toString())
        } catch (e: SQLiteCantOpenDatabaseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (opened) {
            instance.close()
            flag = true
        }
    }
    logd("flag = " + flag.toString())

    return flag
}

/**
 * A missing file reads as length 0, so the check passes only when the byte count on disk equals
 * the expected size exactly.
 */
fun checkDatabaseIntegrity(context: Context, supposedFileLength: Int): Boolean {
    val checkFile = context.getDatabasePath("webus.db")
    return checkFile.length() == supposedFileLength.toLong()
}

/* == Gestione delle fermate e del database == */

// Gestione delle fermate e del database
fun getFermateVicine(context: Context, location: Location?): ArrayList<GenericStop> {
    // Returns an empty list when the database is unavailable or the location is null. A query
    // error is logged to Crashlytics and also leaves the list empty.
    val list = ArrayList<GenericStop>()

    if (isDatabaseAvailable(context)) {
        val instance = DatabaseAccess.getInstance(context)
        // isDatabaseAvailable closed its probe connection, so the database has to be opened again
        // here before the query.
        instance.open()

        if (location != null) {
            try {
                list.addAll(instance.getNearbyStops(location.latitude, location.longitude))
            } catch (e: Exception) {
                Crashlytics.log(Log.ERROR, "UTILS", "E' stata catturata un'eccezione nel cercare le fermate vicine: " + e.message)
            }

        }

        instance.close()
    }

    return list
}

fun getStazioniVicine(context: Context, location: Location?): ArrayList<GenericStop> {
    val list = ArrayList<GenericStop>()

    if (isDatabaseAvailable(context)) {
        // use closes the DatabaseAccess when the block ends, even if the block throws.
        DatabaseAccess.getInstance(context).use { access ->
            access.open()
            if (location != null) {
                try {
                    list.addAll(access.getNearbyStations(location.latitude, location.longitude))
                } catch (e: Exception) {
                    Crashlytics.log(Log.ERROR, "UTILS", "E' stata catturata un'eccezione nel cercare le fermate vicine: " + e.message)
                }
            }

            access.close()
        }

    }

    return list
}

/** The same lists, read from the receiver context: context.getFermatePreferite(). */
@JvmName("getFermatePreferiteOf")
fun Context.getFermatePreferite(): ArrayList<GenericStop> = getFermatePreferite(this)

/**
 * Both the extension and the top-level function compile to a static method that takes a Context,
 * so distinct JVM names are needed to avoid a signature clash.
 */
@JvmName("getStazioniPreferiteOf")
fun Context.getStazioniPreferite(): ArrayList<GenericStop> = getStazioniPreferite(this)

fun getFermatePreferite(context: Context): ArrayList<GenericStop> {

    val list = ArrayList<GenericStop>()

    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    val gson = Gson()
    // If the key is missing, getString gives null, Gson returns null for null input, and the
    // function returns an empty list. The stops are decoded as BusStop and widened to GenericStop.
    val stops = gson.fromJson<ArrayList<BusStop>>(preferences.getString("Fermate Preferite", null), object : TypeToken<ArrayList<BusStop>>() {
    }.type)

    if (stops != null) {
        list.addAll(stops)
    }
    return list
}

fun getStazioniPreferite(context: Context): ArrayList<GenericStop> {
    logd("getStazioniPreferite()")

    val list = ArrayList<GenericStop>()

    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    val gson = Gson()
    val stazioniJson = preferences.getString("Stazioni Preferite", null)
    // The element type TrainStop must match what salvaStazionePreferita serialises, or Gson builds
    // the wrong objects.
    val type = object : TypeToken<ArrayList<TrainStop>>() {}.type

    if (stazioniJson != null) {
        logd(stazioniJson)
        list.addAll(gson.fromJson<ArrayList<TrainStop>>(stazioniJson, type))
    }

    for (fermata in list) {
        logd(fermata.toString())
    }

    return list
}

fun getFermateHistory(context: Context): ArrayList<GenericStop> {
    val list = ArrayList<GenericStop>()

    val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    // A missing key yields an empty history rather than a parse of null.
    if (preferences.contains(SharedPreferenceUtils.historyStopsKey)) {

        val gson = Gson()
        val fermate = gson.fromJson<ArrayList<BusStop>>(
                preferences.getString(SharedPreferenceUtils.historyStopsKey, null),
                object : TypeToken<ArrayList<BusStop>>() {}.type
        )

        if (fermate != null) {
            list.addAll(fermate)
        }
    }

    return list
}

fun getStazioniHistory(context: Context): ArrayList<GenericStop> {
    val list = ArrayList<GenericStop>()

    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    val gson = Gson()
    // Same read path as the bus history, but the JSON is decoded as TrainStop under the stations
    // history key.
    val stopsJson = preferences.getString(SharedPreferenceUtils.historyStationsKey, null)
    val type = object : TypeToken<ArrayList<TrainStop>>() {}.type

    if (stopsJson != null) {
        list.addAll(gson.fromJson<ArrayList<TrainStop>>(stopsJson, type))
    }

    return list
}

fun getFermateByQuery(context: Context, query: String): ArrayList<BusStop> {
    val list = ArrayList<BusStop>()
    var instance: DatabaseAccess? = null

    // Every Throwable is caught and printed, so a failed search returns an empty list instead of
    // crashing. The finally block closes the database only if getInstance succeeded.
    try {
        instance = DatabaseAccess.getInstance(context)
        instance.open()
        list.addAll(instance.searchStopByNameOrId(query))
    } catch (e: NullPointerException) {
        e.printStackTrace()
    } catch (e: SQLiteException) {
        e.printStackTrace()

    } catch (e: Exception) {
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
    } finally {
        instance?.close()
    }

    return list
}

fun getStazioniByQuery(context: Context, query: String): ArrayList<TrainStop> {
    val list = ArrayList<TrainStop>()
    // There is no catch here, so query errors reach the caller after use has closed the access
    // object.
    DatabaseAccess.getInstance(context).use { list.addAll(it.searchStationByNameOrId(query)) }

    return list
}

fun salvaFermataNellaHistory(context: Context, busStop: BusStop) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    val storicoFermate = getFermateHistory(context)
    // History is kept most-recent-first with at most 5 entries, and duplicates are found through
    // BusStop equality. For example, adding F to [A,B,C,D,E] drops E and gives [F,A,B,C,D], while
    // re-adding C gives [C,A,B,D,E].
    if (storicoFermate.contains(busStop)) {
        storicoFermate.remove(busStop)
    } else if (storicoFermate.size == 5) {
        storicoFermate.removeAt(4)
    }
    storicoFermate.add(0, busStop)

    val gson = Gson()
    val json = gson.toJson(storicoFermate)

    val editor = preferences.edit()
    editor.putString(SharedPreferenceUtils.historyStopsKey, json)
    editor.apply()
}

fun salvaStazioneNellaHistory(context: Context, trainStop: TrainStop) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    val storicoStazioni = getStazioniHistory(context)
    // Same most-recent-first rule with a cap of 5 as the bus stop history. An existing station
    // moves to the front instead of appearing twice.
    if (storicoStazioni.contains(trainStop)) {
        storicoStazioni.remove(trainStop)
    } else if (storicoStazioni.size == 5) {
        storicoStazioni.removeAt(4)
    }
    storicoStazioni.add(0, trainStop)

    val gson = Gson()
    val json = gson.toJson(storicoStazioni)

    val editor = preferences.edit()
    editor.putString(SharedPreferenceUtils.historyStationsKey, json)
    editor.apply()
}

/**
 * Aggiunge la fermata specificata all'elenco dei preferiti
 * @param context
 * @param busStop
 */
fun salvaFermataPreferita(context: Context, busStop: GenericStop) {
    // Arguments that are not a BusStop are ignored without any message. An equal stop is not added
    // twice, but the list is still rewritten and the shortcuts rebuilt.
    if (busStop is BusStop) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val preferiti = getFermatePreferite(context)
        if (!preferiti.contains(busStop)) {
            preferiti.add(busStop)
        }

        val gson = Gson()
        val json = gson.toJson(preferiti)

        val editor = preferences.edit()
        editor.putString(SharedPreferenceUtils.favStopsKey, json)
        editor.apply()

        initOrLoadShortcuts(context)
    }
}

fun salvaFermatePreferite(context: Context, fermate: ArrayList<GenericStop>) {
    // Each stop goes through a full read, write and shortcut rebuild. apply updates the in-memory
    // preferences at once, so the next iteration reads the previous addition.
    val busStops = fermate.filterIsInstance<BusStop>()
    busStops.forEach { salvaFermataPreferita(context, it) }
}

fun overrideFermatePreferite(context: Context,  fermate: ArrayList<GenericStop>) {
    // The list is cleared first, so the result is exactly the given bus stops, in order and
    // without duplicates.
    clearFermatePreferite(context)
    val busStops = fermate.filterIsInstance<BusStop>()
    busStops.forEach { salvaFermataPreferita(context, it) }
}

fun removeFermataFromPreferiti(context: Context, fermata: GenericStop) {
    if (fermata is BusStop) {
        val preferiti = getFermatePreferite(context)
        if (preferiti.contains(fermata)) {
            preferiti.remove(fermata)
            Log.d("NOTIFY", "Fermata " + fermata.name + " rimossa dai preferiti")
        }

        // The remaining list is written back by clearing the key and re-adding each stop. If no
        // stops remain, only the key removal happens.
        clearFermatePreferite(context)
        salvaFermatePreferite(context, preferiti)
    }
}

fun clearFermatePreferite(context: Context) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    val editor = preferences.edit()
    // Only the bus favourites key is removed. Station favourites and history are left alone.
    editor.remove(SharedPreferenceUtils.favStopsKey)
    editor.apply()
}

/**
 * Aggiunge la fermata specificata all'elenco dei preferiti
 * @param context
 * @param trainStop
 */
fun salvaStazionePreferita(context: Context, trainStop: GenericStop) {
    // Mirrors salvaFermataPreferita for TrainStop, under the stations favourites key.
    if (trainStop is TrainStop) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val preferiti = getStazioniPreferite(context)
        if (!preferiti.contains(trainStop)) {
            preferiti.add(trainStop)
        }

        val gson = Gson()
        val json = gson.toJson(preferiti)

        val editor = preferences.edit()
        editor.putString(SharedPreferenceUtils.favStationsKey, json)
        editor.apply()

        initOrLoadShortcuts(context)
    }
}

fun salvaStazioniPreferite(context: Context, fermate: ArrayList<GenericStop>) {
    val trainStops = fermate.filterIsInstance<TrainStop>()
    trainStops.forEach { salvaStazionePreferita(context, it) }
}

fun overrideStazioniPreferite(context: Context,  fermate: ArrayList<GenericStop>) {
    // The list is replaced rather than merged, because it is cleared before the stations are
    // re-added.
    clearStazioniPreferite(context)
    val trainStops = fermate.filterIsInstance<TrainStop>()
    trainStops.forEach { salvaStazionePreferita(context, it) }
}

fun removeStazioneFromPreferiti(context: Context, fermata: GenericStop) {
    if (fermata is TrainStop) {
        val preferiti = getStazioniPreferite(context)
        if (preferiti.contains(fermata)) {
            preferiti.remove(fermata)
            Log.d("NOTIFY", "Fermata " + fermata.name + " rimossa dai preferiti")
        }

        // Rebuilds the stored list from what remains, one station at a time, which also refreshes
        // the shortcuts for each one.
        clearStazioniPreferite(context)
        salvaStazioniPreferite(context, preferiti)
    }
}

fun clearStazioniPreferite(context: Context) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    val editor = preferences.edit()
    editor.remove(SharedPreferenceUtils.favStationsKey)
    editor.apply()
}

/**
 * Mostra una snackbar
 * @param rootView la vista corrente
 * @param snackbarText il testo di informazione
 * @param actionText il testo della call to action
 * @param snackbarLength la durata della snackbar
 * @param callback il callback che verrà eseguito in caso di pressione della CTA
 */
fun showSnackbar(rootView: View, snackbarText: String, actionText: String,
                 snackbarLength: Int, callback: SnackbarCallback) {
    val snackbar = Snackbar.make(rootView, snackbarText, snackbarLength)
    // The action first dismisses the snackbar and then runs the callback, so the callback can show
    // a new snackbar without stacking.
    snackbar.setAction(actionText) { v ->
        snackbar.dismiss()
        callback.invoca()
    }

    snackbar.show()
}

fun showShortSnackbar(rootView: View, snackbarText: String, actionText: String,
                      callback: SnackbarCallback) {
    showSnackbar(rootView, snackbarText, actionText, Snackbar.LENGTH_SHORT,
            callback)
}

fun showLongSnackbar(rootView: View, snackbarText: String, actionText: String,
                     callback: SnackbarCallback) {
    showSnackbar(rootView, snackbarText, actionText, Snackbar.LENGTH_LONG,
            callback)
}

fun showIndefiniteSnackbar(rootView: View, snackbarText: String, actionText: String,
                           callback: SnackbarCallback) {
    showSnackbar(rootView, snackbarText, actionText, Snackbar.LENGTH_INDEFINITE,
            callback)
}

fun showShortSnackbar(rootView: View, snackbarText: String, actionText: String,
                      callback: SnackbarCallback, condition: Boolean) {
    // When the condition is already true, no snackbar appears and the callback runs at once.
    if (condition) {
        callback.invoca()
    } else {
        showShortSnackbar(rootView, snackbarText, actionText, callback)
    }
}

fun showLongSnackbar(rootView: View, snackbarText: String, actionText: String,
                     callback: SnackbarCallback, condition: Boolean) {
    if (condition) {
        callback.invoca()
    } else {
        showLongSnackbar(rootView, snackbarText, actionText, callback)
    }
}

fun showIndefiniteSnackbar(rootView: View, snackbarText: String, actionText: String,
                           callback: SnackbarCallback, condition: Boolean) {
    if (condition) {
        callback.invoca()
    } else {
        showIndefiniteSnackbar(rootView, snackbarText, actionText, callback)
    }
}

fun showNetworkSnackbar(context: Context, rootView: View, callback: SnackbarCallback) {
    // If the network is available the callback runs straight away. Otherwise an indefinite
    // snackbar offers a retry that runs the same callback.
    showIndefiniteSnackbar(rootView, context.getString(R.string.networkNotAvailable), context.getString(R.string.riprova),
            callback, QuickUtils.isNetworkAvailable(context))
}



/**
 * Controlla se la versione di Android è almeno quella specificata
 * @param versionNumber il numero di versione in formato API
 * @return true se la versione di Android è almeno quella specificata
 */
fun checkAtLeastSdkVersion(versionNumber: Int): Boolean {
    return Build.VERSION.SDK_INT >= versionNumber
}

fun getAdViewHeightInDP(context: Context): Int {
    val deviceHeightInDP = getScreenHeightInDP(context)

    // Maps the screen height in dp to a fixed height: under 400 gives 32, 400 to 720 inclusive
    // gives 50, and anything above gives 90. For example, a 640 dp screen gets 50.
    if (deviceHeightInDP < 400) {
        // Small Portrait
        return 32
    } else if (400 <= deviceHeightInDP && 720 >= deviceHeightInDP) {
        // Medium Portrait
        return 50
    } else {
        // Large Portrait
        return 90
    }
}

// Restituisce l'altezza dello schermo in dp
fun getScreenHeightInDP(context: Context): Int {
    val r = context.resources
    val config = r.displayMetrics
    // Converts pixels to dp by dividing by density and rounding. For example, 1920 px at density
    // 3.0 gives 640.
    return Math.round(config.heightPixels / config.density)
}

fun checkDatabaseException(e: SQLiteException, context: Context) {
    val est = e.message // get exception description

    // Only a "no such table" message triggers invalidation. Every other SQLite error, and a null
    // message, is ignored here.
    if (est != null && est.contains("no such table")) {
        invalidateDatabase(context)

        logd("Database invalidated")
    }
}

fun invalidateDatabase(context: Context) {
    val databaseFile = context.getDatabasePath("webus.db")
    // Deletes the database file and stores version "0", so isDatabaseAvailable reports false until
    // a new version is recorded.
    databaseFile.delete()

    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    val editor = preferences.edit()
    editor.putString(SharedPreferenceUtils.databaseCurrentVersionKey, "0")
    editor.apply()
}

/**
 * Mostra un Toast più lungo (Toast.LENGTH_LONG) solo se la modalità Sviluppatore è attiva, se la si vuole utilizzare
 * nelle build di produzione basta usare un semplice Toast
 * @param context
 * @param message
 */
fun longToastIfDev(context: Context, message: String) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    // The toast appears only when the developer options flag is set. A missing flag counts as
    // false.
    if (preferences.getBoolean(SharedPreferenceUtils.showDevOptionsKey, false)) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}

fun checkPlayServicesAvailable(context: Context): Boolean {
    // Any status other than SUCCESS, including one that could be resolved by an update, counts as
    // unavailable.
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}

fun cleanupReadNotices(avvisi: AvvisiResultSuccess) {
    // TODO: scrivere
}
