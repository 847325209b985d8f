package it.solnolia.webus.callbacks

/**
 * Receives the timetable-database download events of DBService (DBService.registerCallback).
 * The names are the ones DBService calls; every member does nothing unless overridden, so each
 * screen overrides only what it shows.
 */
interface DbDownloadListener {
    /** Bytes received so far out of the total. */
    fun onProgress(dbSize: Int, dbProgress: Int) {}

    /** True while the downloaded zip is unpacked and installed, false when that is done. */
    fun showZipping(zipping: Boolean) {}

    /** The download failed; the cause when known. */
    fun onDownloadError(error: Throwable?) {}

    /** The download was cancelled on request. */
    fun onDownloadCancelled() {}

    /** No download started within the service's wait. */
    fun onDownloadNotStarted() {}

    /** The service finished its work and stops. */
    fun onCancel() {}

    fun onDownloadStarted() {}

    fun onDownloadFinished() {}

    fun onSuccess() {}

    fun onDBReady() {}

    fun onDBComplete() {}

    fun navigateToNext() {}
}
