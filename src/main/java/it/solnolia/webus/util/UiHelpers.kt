/*
 * Holds small UI helpers used across the app: view visibility and alpha toggles, keyboard control,
 * label and text builders, search-result styling, a debug dump of the UI state stack, distance
 * formatting and launcher shortcut publishing. Most helpers are independent and stateless. The
 * search-item icon helper is the exception: it fills DrawableCache lazily and reuses those
 * drawables on later calls. updateShortcuts reads favourites and preferences and then replaces the
 * app's dynamic shortcuts.
 */
package it.solnolia.webus.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.preference.PreferenceManager
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.R
import it.solnolia.webus.activity.ui.StationDetailActivity
import it.solnolia.webus.activity.ui.StopDetailActivity
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.database.room.data.model.TrainStop
import it.solnolia.webus.database.room.data.markers.getBusStopById
import it.solnolia.webus.database.room.data.markers.getTrainStopById
import it.solnolia.webus.database.room.extra.favourite.getAllFavouriteBusStops
import it.solnolia.webus.database.room.extra.favourite.getAllFavouriteTrainStops
import it.solnolia.webus.model.Action.PositionAction.SetPositionAction
import it.solnolia.webus.model.BusStopEntry
import it.solnolia.webus.model.FeatureAction
import it.solnolia.webus.model.MapLocation
import it.solnolia.webus.model.ResetAction
import it.solnolia.webus.model.TrainStopEntry
import it.solnolia.webus.model.UiState
import it.solnolia.webus.model.label.TransportLabel
import it.solnolia.webus.model.label.TransportLabel.BusLabel
import it.solnolia.webus.model.label.TransportLabel.TrainLabel
import org.jetbrains.anko.sp
import it.solnolia.webus.pelias.feature.Layer
import it.solnolia.webus.search.SearchItem
import java.util.ArrayDeque
import java.util.GregorianCalendar

fun <T : View> T.hide() {
    visibility = View.GONE
}

/**
 * Only restores full opacity; a view hidden with hide stays GONE until makeVisible is called,
 * since the two pairs touch different properties.
 */
fun <T : View> T.show() {
    alpha = 1f
}

fun <T : View> T.makeTransparent() {
    alpha = 0f
}

fun <T : View> T.makeVisible() {
    visibility = View.VISIBLE
}

fun Context.getCopyright(): String {
   // The year comes from a new GregorianCalendar on each call, so the text follows the device
   // clock.
   return getString(R.string.webus_copyright, CalendarUtilsKt.formatYear(GregorianCalendar()))
}

/**
 * The parenthesised suffix is added only when the dev-mode option is on; a missing preference
 * counts as off.
 */
fun Context.getVersionLabel(): String {

    val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
    val showVersion = sharedPref.getBoolean(PreferenceKeys.Companion.optionsDevModeKey, false)
    if(showVersion){
        return "v. 2.1.7 (4019)"
    } else {
        return "v. 2.1.7"
    }
}

fun Activity.getStatusBarHeight(): Int {
    val rect = Rect()
    // The top edge of the visible display frame is where app content starts below the status bar,
    // so that offset is returned as the height.
    window.decorView.getWindowVisibleDisplayFrame(rect)
    return rect.top
}

fun AppCompatActivity.showKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When nothing has focus, a new View is used so the call still has a view to take a window
    // token from.
    val view: View = currentFocus ?: View(this)
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Uses the system display density, not this context's, and truncates. For example, 10 dp at
 * density 2.75 gives 27.5, returned as 27.
 */
fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

fun Context.buildSelectLineLabel(): SpannableString {
    val iconPlaceholder = "*"
    // A space and a "*" placeholder follow the label text. The placeholder is passed to
    // applyImagePlaceholder with the arrow drawable and a 14sp size; if the drawable cannot be
    // loaded, that call is skipped and the "*" stays.
    val spannable = SpannableString("${getString(R.string.seleziona_una_linea)} $iconPlaceholder")

    val drawable = ContextCompat.getDrawable(this, R.drawable.ic_keyboard_arrow_up_white)
    drawable?.let {
        spannable.applyImagePlaceholder(iconPlaceholder, it, this.sp(14))
    }

    return spannable
}

fun valueOrDefault(value: Int, default: Int = 1): Int {
    // Only zero is replaced: valueOrDefault(0) gives 1 and valueOrDefault(5) gives 5, while
    // negative values pass through unchanged.
    return if (value == 0) default else value
}

fun mapRange(value: Float, inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float {
    // Linear and unclamped: value 5 in 0..10 mapped to 100..200 gives 100 + 100 * 0.5 = 150, and
    // value 20 extrapolates to 300. Equal inMin and inMax divide by zero and yield Infinity or
    // NaN.
    return outMin + (outMax - outMin) * ((value - inMin) / (inMax - inMin))
}

fun getSearchItemBackground(context: Context, item: SearchItem): Drawable? {
    val isAction = item.searchElementType is ResetAction
    // mutate gives this drawable its own state, so the tint below does not spread to other
    // drawables loaded from the same resource. ResetAction items get a gray circle and all other
    // items get the primary colour.
    val bg = context.let { ContextCompat.getDrawable(it, R.drawable.circle_background_primary) }?.mutate()
    if (bg != null) {
        val colorId = if(isAction) R.color.gray_100 else R.color.colorPrimary
        bg.setTint(context.let { ContextCompat.getColor(it, colorId) })
    }
    return bg
}

fun getSearchItemIcon(context: Context, item: SearchItem): Drawable? {

    // Bus stops, train stops and feature results load their icon once into a DrawableCache field
    // and then return that same instance for every later item. Other types load a fresh drawable
    // on each call.
    return when(item.searchElementType) {
        is BusStopEntry -> {
            if(DrawableCache.pinGreen == null) DrawableCache.pinGreen = context.let { ContextCompat.getDrawable(it, R.drawable.ic_bus) }
            DrawableCache.pinGreen
        }
        is TrainStopEntry -> {
            if(DrawableCache.pinRed == null) DrawableCache.pinRed = context.let { ContextCompat.getDrawable(it, R.drawable.ic_train) }
            DrawableCache.pinRed
        }
        is FeatureAction -> {
            val layer = (item.searchElementType as FeatureAction).feature.properties.layer
            when (layer) {
                Layer.VENUE -> {
                    if(DrawableCache.bigTicketMarker == null) DrawableCache.bigTicketMarker = context.let { ContextCompat.getDrawable(it, R.drawable.ic_venue) }
                    DrawableCache.bigTicketMarker
                }
                Layer.ADDRESS -> {
                    // ADDRESS, LOCALITY and all other layers load the same resource, each into its
                    // own cache field.
                    if(DrawableCache.iosMarker == null) DrawableCache.iosMarker = context.let { ContextCompat.getDrawable(it, R.drawable.ic_location_on_red) }
                    DrawableCache.iosMarker
                }
                Layer.LOCALITY -> {
                    if(DrawableCache.smallBusMarker == null) DrawableCache.smallBusMarker = context.let { ContextCompat.getDrawable(it, R.drawable.ic_location_on_red) }
                    DrawableCache.smallBusMarker
                }
                else -> {
                    if(DrawableCache.bigBusMarker == null) DrawableCache.bigBusMarker = context.let { ContextCompat.getDrawable(it, R.drawable.ic_location_on_red) }
                    DrawableCache.bigBusMarker
                }
            }
        }
        else -> {
            // SetPositionAction shows a radio-button icon; every other remaining type shows the
            // search icon.
            val res = if(item.searchElementType is SetPositionAction) R.drawable.ic_radio_button_checked else R.drawable.ic_search
            context.let { ContextCompat.getDrawable(it, res) }
        }
    }
}

fun getSearchItemColor(context: Context, item: SearchItem): Int {
    val isAction = item.searchElementType is ResetAction
    // ResetAction text is dark gray and all other text is white, matching the backgrounds chosen
    // in getSearchItemBackground.
    return if(isAction) {
        ContextCompat.getColor(context, R.color.gray_700)
    } else {
        Color.WHITE
    }
}

fun ArrayList<MapLocation>.mapAll(): ArrayList<MapLocation> {
    // Returns a new list holding copy() of each element in the same order, so adding or removing
    // items in the result leaves the receiver unchanged.
    val result = ArrayList<MapLocation>()
    this.iterator().forEach {
        result.add(it.copy())
    }
    return result
}

fun String.concat(appended: String): String = this + appended

/**
 * Draws a text box whose inner width is the longest line plus 4. Each line is centred between
 * blank rows, and any odd leftover space goes to the right. For example, with a longest line of 10
 * and an entry of 7, the 7 spare columns split into 3 on the left and 4 on the right. With a null
 * state and an empty deque, only two 4-dash borders are produced.
 */
fun ArrayDeque<UiState>.buildStateDump(currentState: String?): String {
    val stringList = ArrayList<String>()
    currentState?.let { stringList.add("CurrentState: $it") }
    this.forEach {
        stringList.add(it.name())
    }
    val maxLength = stringList.map { it.length }.maxOrNull() ?: 0
    var result = "\nCURRENT STATE STORE\n"
    result += "|${"-".repeat(maxLength+4)}|\n"
    stringList.forEach {
        result += "|${" ".repeat(maxLength+4)}|\n"
        result += "|${" ".repeat(((maxLength+4)-it.length)/2)}$it${" ".repeat(((maxLength+4)-it.length)/2+(((maxLength+4)-it.length)%2))}|\n"
        result += "|${" ".repeat(maxLength+4)}|\n"
    }
    result += "|${"-".repeat(maxLength+4)}|"

    return result
}

fun formatDistance(userPosition: LatLng, latitude: Double, longitude: Double): String {
    val distance = com.androidmapsextensions.utils.LatLngUtils.distanceBetween(userPosition, LatLng(latitude, longitude))
    val unitOfMeasurement = if(distance < 1000f) "m" else "km"
    // Below 1000 the value is shown as whole metres, truncated. From 1000 up it is truncated to
    // one decimal in km: 1234.5 becomes 12.345, then 12, then 1.2, giving "1.2 km".
    val roundedDistance = if(distance < 1000f) distance.toInt() else distance.div(100).toInt().toFloat().div(10)

    return "${roundedDistance} ${unitOfMeasurement}"
}

fun updateShortcuts(
    context: Context,
    transportLabel: Int?
) {
    // Dynamic shortcuts need API 25 (N_MR1); on older versions the function does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        // An explicit label is used only if it is 0 or 1. A null or any other value falls back to
        // the stored default-shortcut preference, which itself defaults to 1.
        val selectedShortcut = if(transportLabel != null && (transportLabel == 0 || transportLabel == 1)) {
            TransportLabel.factory.of(transportLabel)
        } else {
            val sharedPrefs: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            val defaultPrefValue = sharedPrefs.getInt(PreferenceKeys.Companion.settingsDefaultShortcutKey, 1)
            TransportLabel.factory.of(defaultPrefValue)
        }

        // Favourites are sorted by their order field and resolved to full stops; ids with no
        // matching stop are dropped by mapNotNull.
        val allBusFavourites = context.getAllFavouriteBusStops().sortedBy { it.order }.mapNotNull {  context.getBusStopById(it.stopId) }
        val allTrainFavourites = context.getAllFavouriteTrainStops().sortedBy { it.order }.mapNotNull {  context.getTrainStopById(it.stopId) }

        val shortcutList = ArrayList<ShortcutInfo>()
        val bitmapUnwrapped = Utils.toBitmap(
            if(selectedShortcut is TrainLabel)
                ContextCompat.getDrawable(context, R.drawable.ic_train_shortcut)
            else
                ContextCompat.getDrawable(context, R.drawable.ic_bus_shortcut)
        )

        // If the icon cannot be turned into a bitmap, nothing is published and the existing
        // dynamic shortcuts stay as they were.
        if (bitmapUnwrapped != null) {
            val icon = Icon.createWithBitmap(bitmapUnwrapped)
            val targetList = ArrayList<StopBase>()

            // Only one transport type is included. A label that is neither BusLabel nor TrainLabel
            // leaves the list empty, which clears the dynamic shortcuts below.
            when(selectedShortcut) {
                is BusLabel -> targetList.addAll(allBusFavourites)
                is TrainLabel -> targetList.addAll(allTrainFavourites)
            }

            for (stop in targetList) {
                val intent = when(stop) {
                    is BusStop -> {
                        // NEW_TASK with CLEAR_TASK opens the detail screen in a fresh task. The
                        // action must be set because ShortcutInfo rejects intents without one.
                        Intent(context, StopDetailActivity::class.java).apply {
                            putExtra("stop_id", stop.id)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            action = "SHORTCUT"
                        }
                    }
                    is TrainStop -> {
                        Intent(context, StationDetailActivity::class.java).apply {
                            putExtra("stop_id", stop.id)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            action = "SHORTCUT"
                        }
                    }
                    else -> null
                }
                intent?.let {
                    // The stop id is used as the shortcut id, so republishing the same stop
                    // updates its shortcut instead of adding a duplicate.
                    val busShortcut =
                        ShortcutInfo.Builder(context, stop.id.toString())
                            .setShortLabel("#${stop.id} ${stop.name}")
                            .setLongLabel("#${stop.id} ${stop.name}")
                            .setIcon(icon)
                            .setIntent(it)
                            .build()

                    shortcutList.add(busShortcut)

                    "Aggiunta shrtct ${stop.name}".logDebugText()
                }

                // Stops once four shortcuts are built, so only the first four favourites by order
                // are published.
                if(shortcutList.size == 4) break
            }

            // After reversing, the fourth favourite comes first in the published list.
            shortcutList.reverse()

            // setDynamicShortcuts replaces every existing dynamic shortcut with this list, so
            // favourites no longer present disappear.
            shortcutManager!!.dynamicShortcuts = shortcutList
        }
    }
}
