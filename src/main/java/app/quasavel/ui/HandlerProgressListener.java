/*
 * ProgressListener that moves progress updates from any thread to the main thread. postProgress
 * wraps a ProgressInfo in a Message with what 1. The main-looper ProgressHandler calls back into
 * handleMessage, which unpacks it and calls onProgress.
 */
package app.quasavel.ui;

import android.os.Looper;
import android.os.Message;

public abstract class HandlerProgressListener extends ProgressListener {
    protected ProgressHandler handler = new ProgressHandler(this, Looper.getMainLooper());

    protected void postProgress(ProgressInfo progress) {
        handler.obtainMessage(1, progress).sendToTarget();
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ProgressInfo progress = (ProgressInfo) msg.obj;
                this.onProgress(progress.getBytesRead(), progress.getContentLength(), progress.isDone());
            default:
        }
    }
}
