/*
 * Debug-log helpers: with prefix "id" and value 5 the line reads "id: 5", and with no prefix just
 * "5"; logMessage always logs without a prefix.
 */
package it.solnolia.webus.util

import android.util.Log

fun Any.logDebugObject(tag: String = "DEBUG", prefix: String? = null) {
    Log.d(tag, prefix?.plus(": ")?.plus(this.toString()) ?: toString())
}

fun String.logDebugText(tag: String = "DEBUG", prefix: String? = null) {
    Log.d(tag, prefix?.plus(": ")?.plus(this) ?: this)
}

fun logMessage(message: String, tag: String) = message.logDebugText(tag)
