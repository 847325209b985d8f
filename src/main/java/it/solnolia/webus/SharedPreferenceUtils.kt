/*
 * Central access to the app's default SharedPreferences. The companion holds the key names and
 * helpers that read the token, the Firebase id and settings, and it wipes preferences while
 * keeping a fixed set of keys. Top-level extension properties read single values with fixed
 * fallbacks. Read notice ids are stored as a JSON array of ints under readNoticesKey. Every change
 * parses the whole array, edits it in memory and writes it back as a new JSON string.
 */
package it.solnolia.webus

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import it.solnolia.webus.model.RealTime.Avvisi.AvvisiResultSuccess
import it.solnolia.webus.model.RealTime.Notice

import java.util.ArrayList

class SharedPreferenceUtils {
  companion object {
    //==========     METHODS    ===========
    val ADS_PRICE: Float = 0.99f

    fun setGlobalHttpCode(applicationContext: Context, code: Int) {
      val editor = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
      editor.putInt("httpCode", code).apply()
    }

    /**
     * Removes every key except the database versions, dev mode, app version, proxy flag, both
     * tokens and the Firebase id, then shows a toast. The kept keys are literal strings rather
     * than the constants below, so renaming a constant alone would stop that key surviving.
     */
    fun deleteAllPreferences(context: Context) {
      val refsToDelete = PreferenceManager.getDefaultSharedPreferences(context)
      val allPrefsKeys: Set<String> = refsToDelete.all.keys
      val editor = refsToDelete.edit()

      //Rimuove tutte le chiavi tranne quelle da preservare
      allPrefsKeys.filter {s ->
        s != "databaseCurrentVersion"
            && s != "databaseFutureVersion"
            && s != "apiDevMode"
            && s != "appVersion"
            && s != "proxyEnabled"
            && s != "devTokenRequest"
            && s != "tokenRequest"
            && s != "firebaseId"
      }.forEach {
        editor.remove(it)
      }
      // All removals are committed by this one apply, so readers in the same process see the
      // cleared values at once.
      editor.apply()
      Toast.makeText(context, "Preferenze eliminate", Toast.LENGTH_SHORT).show()
    }

    /**
     * A stricter reset than deleteAllPreferences: only the two database version keys and the
     * Firebase id survive, so tokens, dev mode and app version are cleared too.
     */
    fun hardResetPreferencesWithoutDatabase(context: Context) {
      val refsToDelete = PreferenceManager.getDefaultSharedPreferences(context)
      val allPrefsKeys: Set<String> = refsToDelete.all.keys
      val editor = refsToDelete.edit()

      //Rimuove tutte le chiavi tranne quelle da preservare
      allPrefsKeys.filter {s ->
        s != "databaseCurrentVersion"
            && s != "databaseFutureVersion"
            && s != "firebaseId"
      }.forEach {
        editor.remove(it)
      }
      editor.apply()
      Toast.makeText(context, "Preferenze eliminate", Toast.LENGTH_SHORT).show()
    }

    //==========    KEYS    ===========
    val devModeKey = "apiDevMode"
    val tokenKey = "tokenRequest"
    val devTokenKey = "devTokenRequest"
    val favStopsKey = "Fermate Preferite"
    val favStationsKey = "Stazioni Preferite"
    val historyStopsKey = "fermateHistory"
    val historyStationsKey = "stazioniHistory"
    val updateIntervalKey = "settingsRefreshFrequency"
    val adsCostKey = "adsCost"
    val firstStartKey = "firstStart"

    val databaseCurrentVersionKey = "databaseCurrentVersion"

    val adsRemoveKey = "remove_ads"
    val appVersionKey = "appVersion"

    val notifyBus = "notify_bus"
    val notifyTrain = "notify_train"
    val notifyBo = "notify_bo"
    val notifyFe = "notify_fe"



    val firebaseIdKey = "firebaseId"
    val firebaseOldIdKey = "firebaseIdOld"

    //TRACK LETTI
    val readNoticesKey = "read_notices"


    //Key per evitare aggiornamenti interrotti
    val databaseDownloadInterruptedKey = "databaseDownloadInterrupted"
    val databaseInterruptedSuccessValueKey = "databaseDownloadInterruptedSuccessValue"
    val databaseFutureVersionKey = "databaseFutureVersion"

    //Favourite tab
    val settingsDefaultTabKey = "settingsDefaultTab"
    val showDevOptionsKey = "showDevOptions"

    val gdprAgreedKey = "gdprAgreed"

    val settingsDefaultShortcutKey = "settingsDefaultShortcut"


    fun getToken(context: Context): String {
      val prefs = PreferenceManager.getDefaultSharedPreferences(context)
      // Returns the literal "UnkownKey" when no token is stored; the !! holds because a non-null
      // default is passed.
      return prefs.getString(tokenKey, "UnkownKey")!!
    }

    fun isShowAds(context: Context): Boolean {
      return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(adsRemoveKey, false)
    }

    fun hasFirebaseId(context: Context): Boolean {
      // Checks only that the key exists; the stored value is not inspected.
      return PreferenceManager.getDefaultSharedPreferences(context).contains(firebaseIdKey)
    }

    fun getStaticFirebaseId(context: Context): String {
      return PreferenceManager.getDefaultSharedPreferences(context).getString(firebaseIdKey, "Unknown")!!
    }

    fun getFavouriteTab(context: Context): Int {
      // The tab is stored as a string and parsed here. The default "1" gives tab 1, while a
      // non-numeric value makes parseInt throw NumberFormatException.
      return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(settingsDefaultTabKey, "1")!!)
    }

    fun isFirstStart(context: Context): Boolean {
      // Defaults to true, so a missing key counts as a first start.
      return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(firstStartKey, true)
    }

  }
}

/**
 * Always returns tokenKey, never devTokenKey, and logs each access.
 */
val currentTokenKey: String get() {
  Log.d("FLOW", "GetCurrentTokenKey: I will return ${SharedPreferenceUtils.tokenKey}")
  return SharedPreferenceUtils.tokenKey
}

/**
 * Null when no id is stored, unlike getStaticFirebaseId, which returns "Unknown".
 */
val SharedPreferences.firebaseId
  get() = this.getString(SharedPreferenceUtils.firebaseIdKey, null)

val SharedPreferences.firebaseOldId
  get() = this.getString(SharedPreferenceUtils.firebaseOldIdKey, null)

val SharedPreferences.currentDatabaseVersion
  get() = this.getString(SharedPreferenceUtils.databaseCurrentVersionKey, "0")!!

val SharedPreferences.isDatabaseDownloadInterrupted
  get() = this.getBoolean(SharedPreferenceUtils.databaseDownloadInterruptedKey, false)

val SharedPreferences.isDatabaseDownloadInterruptedButSuccess
  get() = this.getBoolean(SharedPreferenceUtils.databaseInterruptedSuccessValueKey, false)


/**
 * Parses the stored JSON into a new list on each access, and a missing key gives an empty list.
 * Callers may change the result, but must write it back to persist it.
 */
val SharedPreferences.readNotices: ArrayList<Int>
  get() = Gson().fromJson<ArrayList<Int>>(this.getString(SharedPreferenceUtils.readNoticesKey, "[]"), object: TypeToken<ArrayList<Int>>() {}.type)

/**Function used to add a notice when i read that notice**/
fun SharedPreferences.addReadNotice(notice: Notice) {
  val currentReadNotices = this.readNotices

  // Writes only when the id is new, so the stored array never holds duplicates.
  if (!currentReadNotices.contains(notice.id)){
    currentReadNotices.add(notice.id)
    // Two separate apply calls: the key is removed, then rewritten with the updated array.
    edit().remove(SharedPreferenceUtils.readNoticesKey).apply()
    edit().putString(SharedPreferenceUtils.readNoticesKey, Gson().toJson(currentReadNotices)).apply()
  }
}

fun SharedPreferences.removeReadNotice(id: Int) {
  val currentReadNotices = this.readNotices

  if (currentReadNotices.contains(id)){
    currentReadNotices.remove(id)
    edit().remove(SharedPreferenceUtils.readNoticesKey).apply()
    edit().putString(SharedPreferenceUtils.readNoticesKey, Gson().toJson(currentReadNotices)).apply()
  }
}

/**Method to clean up the list every time and remove notices not found in the current list**/
private fun SharedPreferences.cleanUpReadNotices(currentNotices: ArrayList<Notice>){
  // Keeps only the ids still present in currentNotices. For example, stored [3, 7] with current
  // notice ids 7 and 9 leaves [7]. The key is rewritten even when nothing was removed.
  val currentIds = this.readNotices

  //Ok ora rimuovo gli ID non più esistenti
  val idsToRemove = ArrayList<Int>()

  for (id in currentIds){
    if (id !in currentNotices.map { notice -> notice.id }){
      idsToRemove.add(id)
    }
  }

  // Removal happens after the scan because removing from currentIds while iterating it would throw
  // ConcurrentModificationException.
  for (id in idsToRemove) currentIds.remove(id)

  //Ora riscrivo
  edit().remove(SharedPreferenceUtils.readNoticesKey).apply()
  edit().putString(SharedPreferenceUtils.readNoticesKey, Gson().toJson(currentIds)).apply()
}

private fun SharedPreferences.cleanUpReadNoticesWithId(readNoticesId: ArrayList<Int>){

}
/**Method to clean up the list every time and remove notices not found in the current list**/
fun SharedPreferences.cleanUpReadNotices(noticeResult: AvvisiResultSuccess){
  // Merges the bus, treni and fermate notices into one list, skipping null groups. It drops equal
  // duplicates with distinct, then passes the result to the private overload.
  val currentIds = this.readNotices
  val currentNotices = ArrayList<Notice>()

  noticeResult.notices?.bus?.let { currentNotices.addAll(it) }
  noticeResult.notices?.treni?.let { currentNotices.addAll(it) }
  noticeResult.notices?.fermate?.let { currentNotices.addAll(it) }

  val distinctNotices = ArrayList<Notice>()
  distinctNotices.addAll(currentNotices.distinct())
  this.cleanUpReadNotices(distinctNotices)
}
