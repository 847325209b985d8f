/*
 * Kotlin extensions and helpers for density conversion, range remapping, logging, view visibility,
 * distances, day counts, status bar height, launcher shortcuts for favourite stops, and a file
 * copy with progress and optional backup. Every remap variant normalizes through remap to 0..1,
 * bends that fraction, then maps it out again with remap. Shortcut building and copyTo report
 * through logd, and copyTo calls itself to write the backup before the main copy.
 */
package it.solnolia.webus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import android.util.Log
import android.view.View
import it.solnolia.webus.activity.ui.StopDetailActivity
import it.solnolia.webus.activity.ui.StationDetailActivity
import it.solnolia.webus.model.fermate.BusStop
import it.solnolia.webus.model.fermate.GenericStop
import it.solnolia.webus.model.fermate.TrainStop
import it.solnolia.webus.util.QuickUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Treats the receiver as pixels and divides by screen density, truncating toward zero: 300 at
 * density 2.625 gives 114.
 */
val Int.dp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Multiplies by density and truncates: 10 at density 2.625 is 26.25, returned as 26; the Float
 * forms below keep the fraction.
 */
val Int.px: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.dp: Float get() = (this / Resources.getSystem().displayMetrics.density)

val Float.px: Float get() = (this * Resources.getSystem().displayMetrics.density)

/**
 * Linear map from start1..stop1 onto start2..stop2 without clamping: 5 in 0..10 onto 100..200
 * gives 150, and 15 gives 250. Equal start1 and stop1 divide by zero and give an infinite or NaN
 * float.
 */
fun Float.remap(start1: Float, stop1: Float, start2: Float, stop2: Float): Float {
    return start2 + (stop2 - start2) * ((this - start1) / (stop1 - start1))
}

/**
 * Normalizes to 0..1, squares, then maps out, so values ease in: 5 in 0..10 onto 100..200 becomes
 * 0.5, then 0.25, giving 125; the cube form below gives 112.5.
 */
fun Float.squaredRemap(start1: Float, stop1: Float, start2: Float, stop2: Float): Float {
    return (this.remap(start1, stop1, 0f, 1f) * this.remap(start1, stop1, 0f, 1f)).remap(0f, 1f, start2, stop2)
}

fun Float.cubeRemap(start1: Float, stop1: Float, start2: Float, stop2: Float): Float {
    return (this.remap(start1, stop1, 0f, 1f) * this.remap(start1, stop1, 0f, 1f) *
            this.remap(start1, stop1, 0f, 1f)).remap(0f, 1f, start2, stop2)
}

/**
 * Raises the normalized fraction to pow in double precision, so pow 2 follows the same curve as
 * squaredRemap.
 */
fun Float.powRemap(start1: Float, stop1: Float, start2: Float, stop2: Float, pow: Int): Float {
    return Math.pow(this.remap(start1, stop1, 0f, 1f).toDouble(), pow.toDouble()).toFloat().remap(0f, 1f, start2, stop2)
}

fun String.and(string: String): String {
    return this + string
}

fun String.logd(tag: String = "DEBUG", prefix: String? = null) {
    Log.d(tag, if (prefix != null) prefix.and(": ").and(this) else this)
}

fun Any.logd(tag: String = "DEBUG", prefix: String? = null) {
    Log.d(tag, if (prefix != null) prefix.and(": ").and(this.toString()) else this.toString())
}

/**
 * The call form without a receiver: logd(value), logd(value, tag) or logd(value, tag, text), with the
 * text written before the value as "text: value".
 */
@JvmName("logdValue")
fun logd(value: Any?, tag: String = "DEBUG", text: String? = null) {
    Log.d(tag, if (text != null) text.and(": ").and(value.toString()) else value.toString())
}

fun <T : View> T.show() {
    this.visibility = View.VISIBLE
}

fun <T : View> T.hide() {
    this.visibility = View.INVISIBLE
}

fun <T : View> T.gone() {
    this.visibility = View.GONE
}

fun distanceFromTwoPoints(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    return sqrt(((x2 - x1).toDouble().pow(2.0)).toFloat() + ((y2 - y1).toDouble().pow(2.0)).toFloat()).toFloat()
}

/**
 * Counts calendar days between the two dates using only year and day-of-year, so time of day is
 * ignored and the result is never negative whichever argument is later. Both are cloned so that
 * the loop's add calls never change the caller's calendars.
 */
fun daysBetween(day1: Calendar, day2: Calendar): Int {
    var calendar1 = day1.clone() as Calendar
    var calendar2 = day2.clone() as Calendar
    var calendar: Calendar
    var toReturn = 0
    if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) {
        toReturn = Math.abs(calendar1.get(Calendar.DAY_OF_YEAR) - calendar2.get(Calendar.DAY_OF_YEAR))
    } else {
        // Across years the later calendar becomes calendar1. Its day-of-year is kept, it steps
        // back a year at a time adding the length of each year reached, and the earlier
        // day-of-year is subtracted. For example, with the later date on day 2 and the earlier on
        // day 364 of a 365-day year: 365 − 364 + 2 = 3.
        if (calendar2.get(Calendar.YEAR) > calendar1.get(Calendar.YEAR)) {
            //swap them
            calendar = calendar1
            calendar1 = calendar2
            calendar2 = calendar
        }
        val y2day = calendar1.get(Calendar.DAY_OF_YEAR)
        while (calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR)) {
            calendar1.add(Calendar.YEAR, -1)
            toReturn += calendar1.getActualMaximum(Calendar.DAY_OF_YEAR)
        }
        toReturn -= calendar2.get(Calendar.DAY_OF_YEAR)
        toReturn += y2day
    }
    return toReturn
}

fun Activity.getStatusBarHeight(): Int {
    val rectangle: Rect = Rect()
    window.decorView.getWindowVisibleDisplayFrame(rectangle)
    return rectangle.top
}

/**
 * On API 25 and above, replaces the app's dynamic shortcuts with up to four favourite stops; below
 * that it does nothing. The default-shortcut preference decides the source, and typeOverride
 * replaces it only when it is "0" or "1". "0" picks favourite stations with the train icon, and
 * any other value picks favourite bus stops.
 */
fun initOrLoadShortcuts(context: Context, typeOverride: String? = null) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        var useTrains = prefs.getString(SharedPreferenceUtils.settingsDefaultShortcutKey, "1")

        if (typeOverride == "0" || typeOverride == "1") useTrains = typeOverride

        val listaFermate: ArrayList<GenericStop> = if (useTrains == "0") context.getStazioniPreferite() else context.getFermatePreferite()
        val shortcutInfoList = ArrayList<ShortcutInfo>()

        var iconShortcut: Icon? = null
        if (useTrains == "0") {
            // If the drawable cannot be turned into a bitmap, the function returns before touching
            // the existing shortcuts.
            iconShortcut = Icon.createWithBitmap(QuickUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_train_shortcut)) ?: return)
        } else {
            iconShortcut = Icon.createWithBitmap(QuickUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_bus_shortcut)) ?: return)
        }
        for (itItem in listaFermate) {
            var pendingIntent: Intent? = null
            // Each stop type opens its own detail activity with the stop id as extra, started in a
            // cleared new task; stops of any other type get no shortcut.
            if (itItem is BusStop) {
                pendingIntent = Intent(context, StopDetailActivity::class.java).apply {
                    action = "SHORTCUT"
                    putExtra("stop_id", itItem.id)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            } else if (itItem is TrainStop) {
                pendingIntent = Intent(context, StationDetailActivity::class.java).apply {
                    action = "SHORTCUT"
                    putExtra("stop_id", itItem.id)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }

            if (pendingIntent != null) {
                shortcutInfoList.add(
                        ShortcutInfo.Builder(context, itItem.id.toString())
                                .setShortLabel("#${itItem.id} ${itItem.name}")
                                .setLongLabel("#${itItem.id} ${itItem.name}")
                                .setIcon(iconShortcut)
                                .setIntent(pendingIntent)
                                .build()
                )
                ("Aggiunta shrtct ${itItem.name}").logd()
            }
            // Checked after each stop, so at most four shortcuts are built and the remaining
            // favourites are not visited.
            if (shortcutInfoList.size == 4) break
        }
        // The list is reversed before publishing, so the first favourite ends up last in the list
        // given to ShortcutManager.
        shortcutInfoList.reverse()
        shortcutManager!!.setDynamicShortcuts(shortcutInfoList)
    }
}

/**
 * Copies this file over dst in 4096-byte reads and returns whether the copy finished, plus the
 * backup file when backupCopy.first is true. When that flag is set and dst is an existing file,
 * dst is first copied to a temp file whose prefix is backupCopy.second, or backup when that is
 * empty.
 */
fun File.copyTo(dst: File, callback: (lastBlockSize: Int, totalSize: Int, totalSizeLong: Long) -> Unit, backupCopy: Pair<Boolean, String>? = Pair(false, ""), bufferSize: Int = 4096): Pair<Boolean, File?> {
    var returnStatus = false
    var backupFileLocation = createTempFile(if (backupCopy != null && backupCopy.second != "") backupCopy.second else "backup")
    if (!((backupCopy != null && backupCopy.first) && dst.exists() && dst.isFile)) { // se non c'è il file da backuppare
        backupFileLocation.delete()
    } else {
        // The nested call passes Pair(false, "") so that backing up dst does not start another
        // backup.
        dst.copyTo(backupFileLocation, { lastBlockSize: Int, totalSize: Int, totalSizeLong: Long ->
            ("Written $lastBlockSize bytes for BACKUP ($totalSize/$totalSizeLong)").logd()
        }, Pair(false, ""))
    }
    var inStream: InputStream? = null
    var outStream: BufferedOutputStream? = null
    try {
        inStream = this.inputStream()
        // Opening with append false truncates dst, so a copy that fails part way leaves dst
        // partial; the backup, if one was made, keeps the previous contents.
        outStream = BufferedOutputStream(FileOutputStream(dst, false))

        val buffer = ByteArray(4096)
        var bytesTotalCopy = 0
        // the callback also receives the final -1 read
        do {
            val bytes = inStream.read(buffer)
            if (bytes != -1) {
                bytesTotalCopy += bytes
                outStream.write(buffer, 0, bytes)
            }

            // totalSize counts the bytes read so far, while totalSizeLong is dst's length on disk,
            // which leaves out bytes still held in the output buffer.
            callback(bytes, bytesTotalCopy, dst.length())
        } while (bytes != -1)
        outStream.flush()
        outStream.close()
        inStream.close()
        returnStatus = true
    } catch (e: NullPointerException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            outStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            inStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return Pair(returnStatus, if (backupCopy?.first == true) backupFileLocation else null)
}
