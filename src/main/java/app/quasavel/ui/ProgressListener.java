/*
 * Base for progress listeners that route updates through a Handler. Subclasses post progress,
 * receive the resulting Message in handleMessage, and report through onProgress. ProgressHandler
 * forwards each Message that arrives on its Looper to its owner's handleMessage.
 */
package app.quasavel.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ProgressListener {
    protected abstract void postProgress(ProgressInfo progress);

    protected abstract void handleMessage(Message msg);

    public abstract void onProgress(long currentBytes, long totalBytes, boolean done);

    public static class ProgressHandler extends Handler {
        private ProgressListener owner;

        public ProgressHandler(ProgressListener owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        public void handleMessage(Message msg) {
            this.owner.handleMessage(msg);
        }
    }
}
