/*
 * Immutable snapshot of a download: bytes read so far, the total length, and whether the transfer
 * has finished. All fields are final, so one instance can be handed between threads unchanged.
 */
package app.quasavel.ui;

/**
 * One download progress report, handed from the network thread to a ProgressListener.
 */
public class ProgressInfo {
    private final long bytesRead;
    private final long contentLength;
    private final boolean done;

    public ProgressInfo(long bytesRead, long contentLength, boolean done) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
