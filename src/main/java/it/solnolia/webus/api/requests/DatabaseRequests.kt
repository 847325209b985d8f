/*
 * Extension functions on Context that ask the server about database status, download the database
 * archive, extract it, and keep version markers in the default shared preferences. checkDatabase
 * sends the stored current version. When the reply has needsUpdate and a version, it saves that
 * version as the future version, which downloadDatabase uses when no version is passed. Both
 * network calls build a fresh ApiClient with the saved token, base URL and 30-second timeouts. On
 * an ApiException they retry by recursing with a higher attempt count, and on a 401 they first
 * post user settings again. unzipDatabase deletes the downloaded archive after extraction and
 * renames the sibling ".unzipped" file onto its path.
 */
package it.solnolia.webus.api.requests

import android.content.Context
import android.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import it.solnolia.webus.api.ApiUrls.getBaseUrl
import it.solnolia.webus.api.mapper.StatusMapper
import it.solnolia.webus.model2.DatabaseResult
import it.solnolia.webus.openapi.client.ApiException
import it.solnolia.webus.openapi.client.DownloadProgressListener
import it.solnolia.webus.openapi.client.api.ApiClient
import it.solnolia.webus.openapi.client.model.ResponseStatusDto
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.appendLog
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getToken
import it.solnolia.webus.util.logDebugText
import it.solnolia.webus.util.withIOContext
import java.io.File
import java.io.IOException
import okhttp3.Call

/**
 * Each step is logged under the DB_DOWNLOAD tag. Any exception is logged, recorded in Crashlytics
 * and rethrown, so the caller still sees the failure.
 */
suspend fun Context.unzipDatabase(databaseFile: File) {
    try {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        appendLog(preferences, "Begin unzip", "DB_DOWNLOAD", true)
        val zipFilePath = databaseFile.absolutePath

        appendLog(preferences, "newName is $zipFilePath", "DB_DOWNLOAD", true)

        appendLog(preferences, "Decompressing and unzipping", "DB_DOWNLOAD", true)
        ZipExtractor(databaseFile).unzip()

        appendLog(preferences, "Done", "DB_DOWNLOAD", true)
        appendLog(preferences, "Deleting ${databaseFile.absolutePath}", "DB_DOWNLOAD", true)
        // Deleting the archive frees its path, so the rename below can move the extracted file
        // there. The boolean result of delete is ignored.
        databaseFile.delete()
        appendLog(preferences, "Deleted", "DB_DOWNLOAD", true)

        // The extracted content takes the place of the deleted archive
        val unzippedFile = File("$zipFilePath.unzipped")
        // This shadows the parameter and points at the same path as the archive that was just
        // deleted.
        val databaseFile = File(zipFilePath)

        appendLog(preferences, "Renaming $zipFilePath.unzipped to $zipFilePath", "DB_DOWNLOAD", true)
        // renameTo returns false instead of throwing, so a failed rename is only logged and the
        // function still returns normally.
        val renameSuccess = unzippedFile.renameTo(databaseFile)
        appendLog(preferences, "Success $renameSuccess", "DB_DOWNLOAD", true)

        appendLog(preferences, "Exists? ${databaseFile.exists()}", "DB_DOWNLOAD", true)
        appendLog(preferences, "Is Directory? ${databaseFile.isDirectory}", "DB_DOWNLOAD", true)
        appendLog(preferences, "Absolute Path: ${databaseFile.absolutePath}", "DB_DOWNLOAD", true)

        "renameSuccess $renameSuccess".logDebugText("FILEEE")
        "esiste? ${databaseFile.exists()}".logDebugText("FILEEE")
        "directory? ${databaseFile.isDirectory}".logDebugText("FILEEE")
        "absolutePath ${databaseFile.absolutePath}".logDebugText("FILEEE")
    } catch (e: IOException) {
        e.printStackTrace()
        appendLog(PreferenceManager.getDefaultSharedPreferences(this), "IOException in unzipDB", "DB_DOWNLOAD", true)
        FirebaseCrashlytics.getInstance().recordException(e)
        "Error unzipping archive file: $databaseFile".logDebugText()
        throw e
    } catch (e: Exception) {
        appendLog(PreferenceManager.getDefaultSharedPreferences(this), "Exception in unzipDB", "DB_DOWNLOAD", true)
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
        throw e
    }
}

@Suppress("unused", "RedundantSuspendModifier")
suspend fun Context.checkDatabase(
    attempts: Int? = 0,
    pendingError: ApiException? = null,
): Pair<DatabaseResult?, ApiException?> =
    withIOContext attempt@{
        // Attempts 0, 1 and 2 make requests. After three failures the recursive call with attempts
        // 3 returns (null, last ApiException).
        if ((attempts ?: 0) > 2) return@attempt Pair(null, pendingError)

        val apiClient = ApiClient()
        val token = getToken(PreferenceManager.getDefaultSharedPreferences(this@checkDatabase))
        apiClient.config.addDefaultHeader("token", token)
        apiClient.config.basePath = getBaseUrl(this@checkDatabase)
        apiClient.config.connectTimeout = 30000
        apiClient.config.readTimeout = 30000

        try {
            // "0" is sent when no current version has been saved yet.
            val currentVersion = PreferenceManager.getDefaultSharedPreferences(this@checkDatabase)
                .getString(PreferenceKeys.Companion.databaseCurrentVersionKey, "0") ?: "0"
            val status = apiClient.checkStatus("android", "2.1.7", currentVersion)
            try {
                // The future version is saved before the status is mapped, so it stays saved even
                // if mapping throws.
                status.version?.let {
                    if (status.needsUpdate == true)
                        saveFutureVersion(it)
                }
                return@attempt Pair(StatusMapper.toStatus(status), pendingError)
            } catch (e: Exception) {
                e.printStackTrace()
                // A mapping failure returns (null, null), which drops any pending error.
                return@attempt Pair(null, null)
            }

        } catch (c: ApiException) {
            // A non-401 error body is parsed as a status DTO and returned together with the
            // exception. If parsing fails, the request is retried.
            if (c.code != 401) {
                try {
                    val statusUnwrapped = com.google.gson.Gson()
                        .fromJson(c.responseBody, ResponseStatusDto::class.java)
                    return@attempt Pair(StatusMapper.toStatus(statusUnwrapped), c)
                } catch (exception: Exception) {
                    return@attempt checkDatabase((attempts ?: 0) + 1, c)
                }
            } else {
                // The next attempt reads the token from preferences again after settings are
                // posted.
                postUserSettings(this@checkDatabase, useAppUuid = true)
                return@attempt checkDatabase((attempts ?: 0) + 1, c)
            }
        }
    }

@Suppress("unused")
suspend fun Context.downloadDatabase(
    attempts: Int? = 0,
    listener: DownloadProgressListener<File>? = null,
    pendingError: ApiException? = null,
    version: String? = null,
    callback: ((Call) -> Unit)? = null,
): Pair<File?, ApiException?> =
    withIOContext attempt@{
        // This uses the same cap as checkDatabase: at most three requests, then (null, last
        // ApiException).
        if ((attempts ?: 0) > 2) return@attempt Pair(null, pendingError)

        val apiClient = ApiClient()
        val token = getToken(PreferenceManager.getDefaultSharedPreferences(this@downloadDatabase))
        apiClient.config.addDefaultHeader("token", token)
        apiClient.config.basePath = getBaseUrl(this@downloadDatabase)
        apiClient.config.connectTimeout = 30000
        apiClient.config.readTimeout = 30000

        try {
            // An explicit version takes priority. Otherwise the future version saved by
            // checkDatabase is used, or "0" if none is stored.
            val selectedVersion = if (version != null) {
                version
            } else {
                val futureVersion =
                    PreferenceManager.getDefaultSharedPreferences(this@downloadDatabase).getString(
                        PreferenceKeys.Companion.databaseFutureVersionKey,
                        "0"
                    )
                futureVersion ?: "0"
            }

            // With a listener, the Call is built first and passed to the callback before it runs,
            // so the caller holds it while progress is reported.
            val file = if (listener == null) {
                apiClient.downloadFile(selectedVersion)
            } else {
                // readResponse takes a reflected Type, so the File type comes from a TypeToken
                // subclass.
                val type = FileTypeToken().type
                val call = apiClient.createDownloadCall(selectedVersion, listener)
                callback?.invoke(call)
                apiClient.config.readResponse<File>(call, type, cacheDir).value
            }

            return@attempt Pair(file, pendingError)

        } catch (c: ApiException) {
            if (c.code != 401) {
                // Both branches retry with the same listener, version and callback, passing this
                // exception as the pending error.
                return@attempt downloadDatabase((attempts ?: 0) + 1, listener, c, version, callback)
            } else {
                postUserSettings(this@downloadDatabase, useAppUuid = true)
                return@attempt downloadDatabase((attempts ?: 0) + 1, listener, c, version, callback)
            }
        }
    }

@Suppress("unused")
fun Context.saveCurrentVersion(currentVersion: String) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(this)
    // Stores the version together with the current time in milliseconds; apply writes
    // asynchronously.
    preferences.edit()
        .putString(PreferenceKeys.Companion.databaseCurrentVersionKey, currentVersion)
        .putLong(PreferenceKeys.Companion.lastUpdatedTimestampKey, com.github.debop.kodatimes.now().millis)
        .apply()
}

/**
 * downloadDatabase reads this value when it is called without an explicit version.
 */
fun Context.saveFutureVersion(futureVersion: String) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(this)
    preferences.edit()
        .putString(PreferenceKeys.Companion.databaseFutureVersionKey, futureVersion)
        .apply()
}
