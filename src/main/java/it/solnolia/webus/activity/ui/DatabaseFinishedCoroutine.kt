/*
 * Checks off the main thread that the Room database opens and its stop DAO returns at least one
 * first-stop id, and only then posts a zoom action. After a 1.5 s pause it always posts a refresh
 * request, even when the zoom was skipped.
 */
package it.solnolia.webus.activity.ui

import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.viewmodel.MapViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.DatabaseFinishedCoroutine() {
    // Zoom only when the database exists and already holds stops
    val start = withContext(Dispatchers.Default) {
        val db = WeBusRoomDatabase.getDatabase(
            this@DatabaseFinishedCoroutine
        )
        // A null database, null DAO or null list all count as zero stops, so the zoom is skipped.
        val presence = WeBusRoomDatabase.getDatabase(this@DatabaseFinishedCoroutine)?.stopDao()?.firstStopId?.size ?: 0
        return@withContext db != null && presence > 0
    }
    if (start) let {
        mainViewModel.debugState.postValue(MapViewModel.MapAction.ZoomAction.INSTANCE)
    }
    delay(1500)
    mainViewModel.shouldRefresh.postValue(true)
}
