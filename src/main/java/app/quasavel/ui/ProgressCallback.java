/*
 * Receives transfer progress: bytes read so far, the total length, and whether the transfer is
 * done.
 */
package app.quasavel.ui;

public interface ProgressCallback {
    void onProgress(long bytesRead, long contentLength, boolean done);

}
