/*
 * Lazily created singleton that answers connectivity queries on each read of isConnected. Nothing
 * is cached between reads.
 */
package it.solnolia.webus.util

import android.content.Context
import android.net.ConnectivityManager

/** Tells whether the device has a connected network, from Android's ConnectivityManager. */
class ConnectivityHelper private constructor(private val context: Context) {

    @Suppress("DEPRECATION")
    val isConnected: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing ConnectivityManager or no active network gives null through the safe
            // calls, and "== true" turns that null into false.
            return manager?.activeNetworkInfo?.isConnected == true
        }

    companion object {
        @Volatile
        private var instance: ConnectivityHelper? = null

        @JvmStatic
        fun getInstance(context: Context): ConnectivityHelper =
            instance ?: synchronized(this) {
                // Checked a second time inside the lock so that two racing callers still create
                // only one instance. It keeps the application context, so the context of the first
                // caller is the one used.
                instance ?: ConnectivityHelper(context.applicationContext).also { instance = it }
            }
    }
}
