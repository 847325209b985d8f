/*
 * Checks that the local Room database opens and holds route data; the result is true only if both
 * a database instance and a non-empty route id list exist.
 */
package it.solnolia.webus.activity.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics
import it.solnolia.webus.database.room.data.WeBusRoomDatabase

/**
 * Database locale.
 */
suspend fun databaseCheckJob(activity: MainActivity): Boolean {
    val instance = WeBusRoomDatabase.getDatabase(activity)
    val instanceCheck = instance != null

    val roomCheck: Boolean = try {
        FirebaseCrashlytics.getInstance().log("Stop per chiedere il size del risultato di isDatabaseAliveSync")
        val routes = WeBusRoomDatabase.getDatabase(activity)?.routeDao()?.getAllIds()
        // A null database or DAO counts as zero routes, so the check fails.
        val areRoutesAvailable = ((routes?.size ?: 0) > 0)
        areRoutesAvailable
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        false
    }
    return roomCheck && instanceCheck
}
