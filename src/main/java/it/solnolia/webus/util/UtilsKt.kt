/*
 * Small helpers shared across the app: location permission and Play Services checks,
 * status-to-color mapping, and coordinate formatting and parsing. It also covers a one-shot
 * vibration and inline images placed over text placeholders in a SpannableString. The span helpers
 * change the string they receive and return that same instance, so they can be chained.
 */
@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package it.solnolia.webus.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.ralphpina.permissionsmanager.PermissionsManager

fun hasLocationPermission(): Boolean {
    return PermissionsManager.get().isLocationGranted()
}

/**
 * Any status other than ConnectionResult.SUCCESS, such as missing, outdated or disabled services,
 * counts as unavailable.
 */
fun isPlayServicesAvailable(context: Context): Boolean {
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}

/**
 * Does nothing once the permission is granted. The first call shows the system prompt; any later
 * call opens this app's page in system settings instead of prompting again.
 */
fun requestLocationPermission(activity : Activity) {
    if (!PermissionsManager.get().isLocationGranted()) {
        if(!PermissionsManager.get().hasAskedForLocationPermission()) {
            "Never asked before, prompting request".logDebugText()
            PermissionsManager.get().requestLocationPermission();
        }
        else {
            "Asked before, going to settings".logDebugText()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package scheme with this app's package name makes the settings screen open on
            // this app's details.
            val uri =  Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        }
    }
}

fun String.colorForStatus(context: Context): Int {
    // Matching is exact and case-sensitive. danger and error share the same red, and any other
    // string falls back to black.
    return when (this) {
        "success" -> ContextCompat.getColor(context, R.color.green_500)
        "danger" -> ContextCompat.getColor(context, R.color.red_500)
        "info" -> ContextCompat.getColor(context, R.color.blue_500)
        "error" -> ContextCompat.getColor(context, R.color.red_500)
        "warning" -> ContextCompat.getColor(context, R.color.yellow_500)
        else -> ContextCompat.getColor(context, android.R.color.black)
    }
}

fun Context?.isDatabaseAvailable(): Boolean {
    "isDatabaseAvailable".logDebugText()
    // Only checks that the context is non-null, and logs on every call.
    return this != null
}

/**
 * True when the developer switch "demoMode" is on: the name callers import for
 * SharedPreferencesExtensionsKt.getIsDemoMode.
 */
fun isDemoMode(context: Context): Boolean = SharedPreferencesExtensionsKt.getIsDemoMode(context)

/**
 * Runs the lambda with the value as its receiver, e.g. 3.transformWith { this * 2 } returns 6.
 */
fun <T, R> T.transformWith(transform: T.() -> R): R = transform()

/**
 * Adds a new image in place of @param placeholder
 */
fun SpannableString.applyImagePlaceholder(
    placeholder: String,
    drawable: Drawable,
    imageSize: Int?): SpannableString {
        // Only the first occurrence of the placeholder is covered.
        if (indexOf(placeholder) != -1) {
            val placeholderIndexStart = indexOf(placeholder)
            val placeholderIndexEnd = placeholderIndexStart + placeholder.length
            if (placeholderIndexStart >= 0) {
                // The bounds are always square: imageSize for both sides, or the intrinsic width
                // used as the height too.
                drawable.setBounds(0, 0, imageSize ?: drawable.intrinsicWidth, imageSize ?: drawable.intrinsicWidth)
                setSpan(ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), placeholderIndexStart, placeholderIndexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    return this
}

/**
 * Replaces emoji placeholders with the corresponding emoji image
 */
fun SpannableString.replaceEmojiPlaceholders(context: Context, imageSize: Int): SpannableString {
    // Returns the string untouched when none of the tags occurs.
    if (indexOfAny(MapSettings.INSTANCE.emojiTags) == -1) {
        return this
    }
    MapSettings.INSTANCE.emojiTags.forEach {
        val drawableId: Int
        val placeholderLen: Int
        // Only these two tags have images, and any other tag is skipped. Each length literal
        // equals its tag's character count, so renaming a tag means updating its number.
        when (it) {
            "{wb-emoji-triste}" -> {
                drawableId = R.drawable.emoji_triste
                placeholderLen = 17
            }
            "{wb-emoji-arrabbiata}" -> {
                drawableId = R.drawable.emoji_arrabbiata
                placeholderLen = 21
            }
            else -> return@forEach
        }
        // Only the first occurrence of each tag gets an image.
        val placeholderIndexStart = indexOf(it)
        val placeholderIndexEnd = placeholderIndexStart + placeholderLen
        if (placeholderIndexStart >= 0) {
            // A drawable that cannot be loaded skips only that tag.
            val drawable = ContextCompat.getDrawable(context, drawableId) ?: return@forEach
            drawable.setBounds(0, 0, imageSize, imageSize)
            setSpan(ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), placeholderIndexStart, placeholderIndexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
    return this
}

fun LatLng.format(): String {
    // String.format uses the default locale, which may write a comma as the decimal separator, so
    // commas are turned back into dots. For example, 45.1234567 and 9.1 become "45.12346,
    // 9.10000".
    return "${String.format("%.5f", latitude).replace(",", ".")}, ${String.format("%.5f", longitude).replace(",", ".")}"
}

fun List<Double>.toLatLng(areFlipped: Boolean): LatLng? {
    // areFlipped reads the list as longitude first, e.g. [9.19, 45.46] becomes LatLng(45.46,
    // 9.19). Lists of any size other than two give null.
    if (size == 2) {
        return if (areFlipped) LatLng(this[1], this[0]) else LatLng(this[0], this[1])
    } else {
        return null
    }
}

fun Context.vibrate(milliseconds: Long) {
    try {
        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (v.hasVibrator()) {
            // From Android O, a one-shot VibrationEffect at default amplitude is used; older
            // versions take the plain duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                v.vibrate(milliseconds)
            }
        }
    } catch (e: Exception) {
        // Any failure while getting or using the vibrator is printed and swallowed, so a failed
        // vibration never reaches the caller.
        e.printStackTrace()
    }
}
