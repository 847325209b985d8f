@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package it.solnolia.webus.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs a coroutine task on Dispatchers.IO and returns its result.
 */
suspend fun <T> withIOContext(
    block: suspend CoroutineScope.() -> T
): T {
    // The caller suspends until the block finishes, and exceptions from the block reach the
    // caller.
    return withContext(Dispatchers.IO) { block() }
}

/**
 * Runs a coroutine task on Dispatchers.Main (the UI thread) and returns its result.
 */
suspend fun <T> withUiContext(
    block: suspend CoroutineScope.() -> T
): T {
    return withContext(Dispatchers.Main) { block() }
}
