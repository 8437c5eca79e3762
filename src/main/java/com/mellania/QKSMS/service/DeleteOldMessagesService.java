/*
 * startIfEnabled reads the preference on the caller's thread and starts the service only when it
 * is true. onHandleIntent then runs a single delete on the IntentService worker thread, and the
 * service stops when that returns.
 */
package com.mellania.QKSMS.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Telephony;

/**
 * While auto delete is on, deletes the messages older than the kept days. Locked messages stay.
 */
public class DeleteOldMessagesService extends IntentService {
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604800000. The L suffix keeps the
     * product a long.
     */
    private static final long KEEP = 7L * 24 * 60 * 60 * 1000;
    private static final String AUTO_DELETE = "pref_key_auto_delete";

    public DeleteOldMessagesService() {
        super("DeleteOldMessagesService");
    }

    /**
     * Starts a clean-up when auto delete is on.
     */
    public static void startIfEnabled(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AUTO_DELETE, false)) {
            context.startService(new Intent(context, DeleteOldMessagesService.class));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The cutoff is now minus KEEP, compared against the date column in milliseconds. Only the
        // SMS provider's rows are affected.
        getContentResolver().delete(Telephony.Sms.CONTENT_URI, "locked=0 AND date<?",
                new String[]{String.valueOf(System.currentTimeMillis() - KEEP)});
    }
}
