/*
 * Sets up the whole app and tracks activity state. onCreate registers the instance as its own
 * lifecycle listener, records whether Google Play services is available and initialises the
 * permissions manager. It then tags Crashlytics and Analytics with stored identifiers, seeds a
 * default database version preference, migrates preferences and refreshes launcher shortcuts. The
 * lifecycle callbacks keep a started-activity counter, which isInBackground reads, and a companion
 * flag telling whether MainActivity is resumed. The companion fields are process-wide state that
 * any caller can read or write.
 */
package it.solnolia.webus.app

import android.app.Activity
import android.app.Application
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.multidex.MultiDexApplication

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import it.solnolia.webus.activity.ui.MainActivity
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.PreferencesMigrationKt.migratePreferences
import it.solnolia.webus.util.updateShortcuts

import net.ralphpina.permissionsmanager.PermissionsManager

class WeBusApplication: MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    var firstRunDone = false
    //True se in background/distrutta, altrimenti falso
    val isInBackground: Boolean
        get() = startedActivityCount == 0
    var pendingTab = -1
    /**
     * Goes up in onActivityStarted and down in onActivityStopped. For example, one start followed
     * by one stop brings it back to 0, so isInBackground becomes true.
     */
    private var startedActivityCount = 0

    companion object {
        //Ultima posizione conosciuta
        var lastLocation: Location? = null
        //True se Google play services disponibile
        var playServicesAvailable = false
        //True se l'activity principale è in primo piano
        var mainActivityResumed = false
    }

    /**
     * Only MainActivity instances touch the flag, so pausing any other activity leaves it set.
     */
    override fun onActivityPaused(activity: Activity) {
        if (activity is MainActivity)
            mainActivityResumed = false
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity)
            mainActivityResumed = true
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
    }

    override fun onCreate() {
        super.onCreate()
        // Registered before any activity is created, so the counter sees every start and stop from
        // the beginning.
        registerActivityLifecycleCallbacks(this)
        playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        PermissionsManager.init(this)
        //Identificativi per Crashlytics e Analytics
        var crashlytics = FirebaseCrashlytics.getInstance()
        // The same stored token identifies the user in both Crashlytics and Analytics.
        crashlytics.setUserId(PreferenceKeys.Companion.getTokenRequest(this))
        // The FirebaseId custom key is set only when an id has already been stored.
        if(PreferenceKeys.Companion.hasFirebaseId(this))
            FirebaseCrashlytics.getInstance().setCustomKey("FirebaseId", PreferenceKeys.Companion.getFirebaseId(this))
        FirebaseAnalytics.getInstance(this).setUserId(PreferenceKeys.Companion.getTokenRequest(this))
        var sharedPreference = PreferenceManager.getDefaultSharedPreferences(this)
        // Writes "0" only when the key is missing, so a version that is already stored is never
        // overwritten.
        if(!sharedPreference.contains(PreferenceKeys.Companion.getDatabaseCurrentVersionKey())){
            val editor = sharedPreference?.edit()
            editor?.putString(PreferenceKeys.Companion.getDatabaseCurrentVersionKey(), "0")
            editor?.apply()
        }
        //Migra preferenze
        migratePreferences(this, 4019)
        //Aggiorna le scorciatoie dell'app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Launcher shortcuts are available from API 25 (N_MR1). If no count setting is stored,
            // 1 is used.
            val sharedPref= PreferenceManager.getDefaultSharedPreferences(this)
            val defaultShortcutCount = sharedPref.getInt(PreferenceKeys.Companion.getSettingsDefaultShortcutKey(), 1)
            updateShortcuts(this, defaultShortcutCount)
        }
    }
}
