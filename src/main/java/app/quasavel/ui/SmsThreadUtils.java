/*
 * Wraps the provider's thread lookup so that a rejected recipient gives 0 instead of an exception.
 */
package app.quasavel.ui;

import android.content.Context;
import android.provider.Telephony;

/**
 * Thread ids of the message provider.
 */
public class SmsThreadUtils {
    /**
     * The id of the thread with this recipient, made when there is none yet; 0 when the provider
     * has none to give.
     */
    public static long getOrCreateThreadId(Context context, String recipient) {
        try {
            return Telephony.Threads.getOrCreateThreadId(context, recipient);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught, and callers must treat 0 as "no thread".
            e.printStackTrace();
            return 0;
        }
    }
}
