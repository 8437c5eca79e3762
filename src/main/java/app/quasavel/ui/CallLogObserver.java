/*
 * Watches content changes and debounces them into delayed Handler messages. A call-log change
 * cancels pending 101 and 100 messages and schedules 101 after 1000 ms; a contacts change cancels
 * and reschedules only 100. A burst of changes within a second therefore yields one message per
 * kind, and a call-log change also supersedes a pending contacts message.
 */
package app.quasavel.ui;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

/**
 * 通话记录与联系人变化监听，变化后延迟通知 Handler
 */
public class CallLogObserver extends ContentObserver {
    private Handler mHandler;
    private static final String TAG = CallLogObserver.class.getSimpleName();
    public CallLogObserver(Handler handler) {
        super(handler);
        this.mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // The test is whether the changed URI's text is contained in the call-log URI text, so a
        // URI equal to it or a prefix of it matches.
        if(CallLog.Calls.CONTENT_URI.toString().contains(uri.toString())){
            // 通话记录
            Logger.d(TAG, "------>onChange: 通话记录");
            mHandler.removeMessages(101);
            mHandler.removeMessages(100);
            mHandler.sendEmptyMessageDelayed(101, 1000);
        } else if(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString().contains(uri.toString())){
            // 联系人
            Logger.d(TAG, "------>onChange: 联系人");
            mHandler.removeMessages(100);
            mHandler.sendEmptyMessageDelayed(100, 1000);
        }
    }


}
