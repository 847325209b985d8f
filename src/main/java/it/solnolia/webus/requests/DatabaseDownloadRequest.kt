/*
 * Downloads a database file over HTTP on a background thread and streams it into a temp file in
 * the cache directory, reporting progress in kilobytes to a dialog. It then copies the file onto
 * the app database path and records the copy it displaced as a single backup entry in default
 * shared preferences. The fields carry state from doInBackground to the UI-thread callbacks: cause
 * and errorMessage explain a failure, and fileLength scales the progress bar. onPreExecute shows
 * the dialog and onProgressUpdate moves it. onPostExecute dismisses it, promotes
 * databaseFutureVersion to databaseCurrentVersion on success and reports the outcome to the
 * requester.
 */
package it.solnolia.webus.requests

import android.os.AsyncTask
import android.preference.PreferenceManager
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import it.solnolia.webus.R
import it.solnolia.webus.SharedPreferenceUtils
import it.solnolia.webus.api.ApiUtils
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.copyTo
import it.solnolia.webus.currentTokenKey
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.fragment.ProgressDialogFragment
import it.solnolia.webus.getDatabaseDownloadRequest
import it.solnolia.webus.interfacce.HTTPCodeManager
import it.solnolia.webus.interfacce.requester.DatabaseDownloadRequester
import it.solnolia.webus.model.DatabaseBackupList
import it.solnolia.webus.model.DatabaseBackupStructure
import it.solnolia.webus.util.QuickUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.OkHttpClient

/**
 * Implements HTTPCodeManager so that status codes seen in doInBackground reach the requester,
 * which also supplies the fragment manager used to show the dialog.
 */
class DatabaseDownloadRequest(val application: WeBusApplication,
                              val requester: DatabaseDownloadRequester,
                              val progressDialogFragment: ProgressDialogFragment,
                              val mode: Boolean): AsyncTask<String, Int, Boolean>(), HTTPCodeManager {
    /**
     * Localized text handed to the requester on failure; it stays null for the 401 case, which
     * sets only cause.
     */
    private var errorMessage: String? = null
    private var httpResponseCode = 0
    /**
     * Response length in bytes, or -1 when unknown; it is later overwritten with the temp file
     * size so the copy phase uses the same scale.
     */
    private var fileLength = -1L
    /**
     * Set only by the catch blocks in doInBackground and passed to databaseDownloaded on failure;
     * it holds UNKNOWN_ERROR (-1) until then.
     */
    private var cause = -1

    companion object {
        const val DOWNLOAD_OK = 0
        const val NOT_ENOUGH_SPACE = 1
        const val HTTP_ERROR = 2
        const val IO_EXCEPTION_CLOSING = 3
        const val HTTP_ERROR_UNAUTHORIZED = 4
        const val FILE_NOT_FOUND = 5

        const val UNKNOWN_ERROR = -1
    }

    /**
     * Every status is forwarded to the requester; the listed client and server errors also cancel
     * the task, and AsyncTask then calls onCancelled instead of onPostExecute.
     */
    override fun manageHttpResponseCode(code: Int) {
        when(code) {
            200 -> {
                requester.settingsErrorManagement(code)
            }
            400, 401, 403, 404, 500, 503 -> {
                requester.settingsErrorManagement(code)
                cancel(true)
            }
            else -> {
                requester.settingsErrorManagement(code)
            }
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // Starts indeterminate because the content length is not known until the response headers
        // arrive.
        progressDialogFragment.setIndeterminate(true)
        progressDialogFragment.show(requester.supportFragmentManager, "progDialog")
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        // values[0] is kilobytes done, and values[1] is the phase constant from
        // ProgressDialogFragment (DOWNLOAD or TRANSFER), which is passed to setProgress as
        // maxSize.
        val progress = values[0]

        if (progress != null) {
        val maxSize = values[1] ?: -1
            progressDialogFragment.setIndeterminate(false)
            // Max is recomputed from fileLength on every update, so resetting fileLength before
            // the copy rescales the bar; for example, 5,242,880 bytes gives a max of 5120.
            progressDialogFragment.setMax((fileLength / 1024).toInt())
            progressDialogFragment.setProgress(progress, maxSize)
        }
    }

    override fun doInBackground(vararg params: String): Boolean {
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(
                application)
        val devMode = defaultPrefs.getBoolean(SharedPreferenceUtils.devModeKey, false)
        // databaseFutureVersion names both the file to request and the temp file prefix; if it is
        // missing, checkNotNull throws IllegalStateException, which ends in the generic catch.
        val databaseName = PreferenceManager.getDefaultSharedPreferences(application).getString("databaseFutureVersion", null)

        val currentToken = PreferenceManager.getDefaultSharedPreferences(application).getString(currentTokenKey, QuickUtils.DEFAULT_TOKEN)

        try {
            val okHttpClient = OkHttpClient()
            val request = getDatabaseDownloadRequest(currentToken!!, checkNotNull(databaseName), ApiUtils.getIntMode(devMode))

            if (request != null) {
                val response = okHttpClient.newCall(request).execute()
                httpResponseCode = response.code()
                // Called before the success check so the requester sees the code even when the
                // request failed.
                manageHttpResponseCode(httpResponseCode)
                if (!response.isSuccessful) {
                    response.close()
                    // Handled by the HTTPErrorCodeException catch below, which treats 401
                    // separately from other codes.
                    throw HTTPErrorCodeException(httpResponseCode)
                }

                val inputStream = response.body()?.byteStream()
                // contentLength is -1 when the server sends no length, which suppresses progress
                // updates during the download.
                fileLength = response.body()?.contentLength() ?: -1

                // A null suffix makes the name end in .tmp, and a prefix shorter than three
                // characters makes temp file creation throw IllegalArgumentException.
                val tmpFile = createTempFile(databaseName, null, application.cacheDir)

                val bis = BufferedInputStream(inputStream)
                val fos = FileOutputStream(tmpFile)
                // The finally closes both streams and the response even when a read or write
                // throws partway through.
                try {

                var readBytes = 0
                var totalReadBytes = 0
                val buffer = ByteArray(4096)

                // Copies in 4 KB chunks; for a 10,000-byte body read as 4096, 4096 and 1808 bytes,
                // progress is published as 4, 8 and 9 KB, and the read of -1 breaks the loop.
                do {
                    readBytes = bis.read(buffer)
                    if (readBytes == -1) {
                        break
                    }
                    totalReadBytes += readBytes
                    fos.write(buffer, 0, readBytes)

                    if (fileLength > 0) {
                        publishProgress(totalReadBytes / 1024, ProgressDialogFragment.DOWNLOAD)
                    }

                } while (readBytes != -1)

                fos.flush()
                fos.close()
                bis.close()
                inputStream?.close()
                } finally {
                    fos.close()
                    bis.close()
                    response.close()
                }

                // Switches the dialog to the copy phase, starting again from zero.
                publishProgress(0, ProgressDialogFragment.TRANSFER)

                val databaseFile = application.getDatabasePath(
                        "webus.db")

                // Uses the bytes actually written, so the copy phase has a max even when the
                // server sent no length.
                fileLength = tmpFile.length()


                // Backup del vecchio file se esiste e salvataggio del path su cui runna
                val fileCopy = tmpFile.copyTo(databaseFile,
                        { _, j, _ -> publishProgress(j / 1024, ProgressDialogFragment.TRANSFER) },
                        Pair(true, "databaseBkp"),
                        4 * 1024)

                // Controllo sull'esistenza di backup da rimuovere
                // Implementiamo la gestione dei backup con GSON
                val gson = Gson()
                // The backup list is stored as JSON under databaseBackupFile; Gson returns null
                // for the empty-string default, hence the fallback to an empty list.
                var backupList = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(application).getString("databaseBackupFile", ""), DatabaseBackupList::class.java)
                if (backupList == null) {
                    backupList = DatabaseBackupList(arrayListOf())
                }
                // Keeps at most one older backup: the first entry's file is deleted, and the list
                // is cleared if that succeeds or the file is already gone; if deletion fails, the
                // old entry stays and the new one is appended after it.
                if (backupList.backups.isNotEmpty()) {
                    // Allora abbiamo un backup delle versioni precedenti a quella corrente
                    val backup = backupList.backups[0]
                    val fileBackup = File(backup.path)
                    if (fileBackup.exists() && fileBackup.isFile) {
                        if (fileBackup.delete()) backupList.backups.clear()
                    } else {
                        backupList.backups.clear()
                    }
                }

                // When copyTo returns a displaced file, its path is stored with the current time
                // as the newest backup.
                if (fileCopy.second != null) {
                    backupList.backups.add(
                            DatabaseBackupStructure(System.currentTimeMillis(),
                                    fileCopy.second?.absolutePath ?: ""
                            )
                    )
                }

                // The list is saved before the database open below, so it persists even if that
                // open throws.
                PreferenceManager.getDefaultSharedPreferences(application).edit()?.putString("databaseBackupFile", gson.toJson(backupList))?.apply()

                try {
                    // Failures here are only printed and do not change the task result; the temp
                    // file is removed only when copyTo reports success in first and open did not
                    // throw first.
                    val databaseAccess = DatabaseAccess.getInstance(application)
                    databaseAccess.open()

                    // Elimina il file tmp
                    if (fileCopy.first) tmpFile.delete()

                    databaseAccess.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (nllPtrExcp: NullPointerException) {
            // Covers, for example, the token's !!; this catch and the IOException catch both
            // report the generic unknown-error message.
            nllPtrExcp.printStackTrace()
            cause = UNKNOWN_ERROR
            errorMessage = application.applicationContext.getString(R.string.database_unknown_error_message)
            return false
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            cause = UNKNOWN_ERROR
            errorMessage = application.applicationContext.getString(R.string.database_unknown_error_message)
            return false
        } catch (httpCode: HTTPErrorCodeException) {
            // A 401 gives the requester HTTP_ERROR_UNAUTHORIZED with no message; other statuses
            // get the HTTP error text with the code appended, such as "(code 503)".
            Log.e("DATABASE ERROR", "HttpError")
            Crashlytics.log(Log.ERROR, "HTTP", httpCode.message)

            when(httpCode.errorCode) {
                401 -> {
                    cause = HTTP_ERROR_UNAUTHORIZED
                    return false
                }
                else -> {
                    cause = HTTP_ERROR
                    errorMessage = application.applicationContext.getString(R.string.database_http_error_message) + "(code $httpResponseCode)"
                    return false
                }
            }
        } catch (e: Exception) {
            // Anything else, including the checkNotNull and temp-file failures, is logged to
            // Crashlytics and reported as unknown.
            Log.e("DATABASE ERROR", "Unknown error: ${e.localizedMessage}")
            Crashlytics.log(Log.ERROR, "DATABASE", "${e.localizedMessage}")
            cause = UNKNOWN_ERROR
            errorMessage = application.applicationContext.getString(R.string.database_unknown_error_message)
            return false
        }

        if (cause != IO_EXCEPTION_CLOSING) {
            return true
        } else {
            return false
        }
    }

    /**
     * The version is promoted before the dialog is dismissed, so the requester callback already
     * sees the new current version.
     */
    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        if (result == true) {
            setVersion()
            Log.d("DATABASE", "Database version set from task")
        } else {
            Log.e("DATABASE", "Task couldn't set version")

        }

        // dismiss throws IllegalStateException once the host's state has been saved, and the catch
        // then also skips the requester callback.
        try {
            progressDialogFragment.dismiss()
            if (result == true) {
                requester.databaseDownloaded(
                        true,
                        DOWNLOAD_OK,
                        null
                )
            } else {
                requester.databaseDownloaded(false, cause, errorMessage)
                Log.e("DATABASE ERROR", "result == false")
            }
        } catch (e: IllegalStateException) {
            Log.e("DATABASE ERROR", "Illegal: ${e.localizedMessage}")
            Crashlytics.log(Log.ERROR, "DATABASE", "IllegalStateError: ${e.localizedMessage}")
        }
    }

    /**
     * Copies databaseFutureVersion into databaseCurrentVersion, using "0" when no future version
     * is stored.
     */
    private fun setVersion() {
        val newVersion = PreferenceManager.getDefaultSharedPreferences(application).getString("databaseFutureVersion", "0")
        PreferenceManager.getDefaultSharedPreferences(application).edit()?.putString("databaseCurrentVersion", newVersion)?.apply()
    }

    /**
     * Both sizes are in bytes; the MB getters divide by 1024 twice and truncate, so 1,572,864
     * bytes reads as 1 MB.
     */
    inner class FileTooLargeException(
            private val freeBytes: Long,
            private val fileLength: Int
    ) : IOException() {
        fun getFreeSpaceInMB(): Int {
            return (freeBytes / 1024).toInt() / 1024
        }

        fun getFileLengthInMB(): Int {
            return fileLength / 1024 / 1024
        }

        override val message: String?
            get() = "Non c'\u00e8 abbastanza spazio nel dispositivo. Byte disponibili: $freeBytes; Dimensione del file: $fileLength"
    }

    /**
     * Carries the status code so the catch in doInBackground can branch on it; it has no message
     * of its own.
     */
    inner class HTTPErrorCodeException(
            val errorCode: Int
    ) : Exception()
}
