package it.solnolia.webus.openapi.client;

/**
 * Told how far a download has come: once when the answer starts, then after every read.
 *
 * @param <T> what the download produces
 */
public interface DownloadProgressListener<T> {
    void onStart(long bytesRead, long contentLength, boolean done);

    void onProgress(long bytesRead, long contentLength, boolean done);
}
