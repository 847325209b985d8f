/*
 * Saves a place, given as coordinates with a name and address, into the trip history of the extra
 * database.
 */
package it.solnolia.webus.database.room.extra.favourite

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import kotlinx.coroutines.runBlocking

suspend fun addPlaceToHistory(context: Context, latLng: LatLng, name: String, address: String) =
    runBlocking {
        // Yields null without inserting anything when the database cannot be obtained.
        val database = WeBusExtraDatabase.getDatabase(context) ?: return@runBlocking null
        database.getTripDao().insertPlace(latLng, name, address)
    }
