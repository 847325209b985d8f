/*
 * Exports the user's favourite bus and train stops into a file in the app's cache directory.
 * exportFavourites gets its text from encodeFavourites. That text is the Gson JSON of a
 * FavouriteFile built by buildFavouriteFile, encoded as Base64. It is then written as UTF-8 bytes
 * to a file named after the current local time. Only stop ids are carried over: each favourite's
 * stopId becomes the id of a FavouriteStop (bus) or a Station (train).
 */
package it.solnolia.webus.util

import android.content.Context
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import it.solnolia.webus.database.room.extra.favourite.getAllFavouriteBusStops
import it.solnolia.webus.database.room.extra.favourite.getAllFavouriteTrainStops
import it.solnolia.webus.openapi.client.model.FavouriteFile
import it.solnolia.webus.openapi.client.model.FavouriteStop
import it.solnolia.webus.openapi.client.model.Station
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "ExportUtils"

/** Costruisce il FavouriteFile, lo converte in JSON, lo codifica in Base64 e lo salva nella cache */
fun Context.exportFavourites(): File? {
    val base64 = encodeFavourites(this)
    Log.d(TAG, "Base64: $base64")

    // The name has second precision, so two exports within the same second get the same name, and
    // the second write replaces the first file's contents.
    val timestamp = SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.getDefault()).format(Date())
    return File(cacheDir, "$timestamp.wbfav").also {
        try {
            org.apache.commons.io.FileUtils.writeByteArrayToFile(it, base64.toByteArray(Charsets.UTF_8))
        } catch (e: IOException) {
            // This return sits inside the inline also block, so it exits exportFavourites itself
            // and the caller gets null instead of the File.
            return null
        }
    }
}

/** Costruisce il FavouriteFile, lo converte in JSON e lo codifica in Base64 */
private fun encodeFavourites(context: Context) =
    Base64.encodeToString(toJson2(context).also { Log.d(TAG, "JSON: $it") }.toByteArray(Charsets.UTF_8), Base64.DEFAULT)

private fun toJson2(context: Context): String {
    val favouritesFile = buildFavouriteFile(context)
    var g: Gson = Gson()
    return g.toJson(favouritesFile)
}

/**
 * The header carries a fixed schema version of 1, the export time in epoch milliseconds and the OS
 * tag, followed by the two stop lists.
 */
private fun buildFavouriteFile(context: Context): FavouriteFile {

    return FavouriteFile().apply {
        setSchemaVersion(1L)
        setExportDate(System.currentTimeMillis())
        setOs(FavouriteFile.OsEnum.ANDROID)
        setAppVersion("4019")
        setFavouriteStops(buildLineItems(context))
        setFavouriteStations(buildStationItems(context))
    }
}

/**
 * Keeps the order in which getAllFavouriteBusStops returns the favourites; no sorting or
 * de-duplication is done here.
 */
private fun buildLineItems(context: Context) =
    context.getAllFavouriteBusStops().map { lineFavourite ->
        FavouriteStop().apply {
            id = lineFavourite.stopId.toLong()
        }
    }

private fun buildStationItems(context: Context) =
    context.getAllFavouriteTrainStops().map { trainFavourite ->
        Station().apply {
            id = trainFavourite.stopId.toLong()
        }
    }
