package com.mellania.QKSMS.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Telephony;

/**
 * Deletes the messages older than the kept days (unread and read messages each have their own
 * number of days), at most once a day and only while auto delete is on. Locked messages stay.
 */
public class DeleteOldMessagesService extends IntentService {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String AUTO_DELETE = "pref_key_auto_delete";
    private static final String UNREAD_DAYS = "pref_key_delete_old_unread_messages";
    private static final String READ_DAYS = "pref_key_delete_old_read_messages";
    private static final String LAST_RUN = "pref_key_delete_old_messages_last_run";

    public DeleteOldMessagesService() {
        super("DeleteOldMessagesService");
    }

    /**
     * Starts a clean-up when auto delete is on and the last one is a day old.
     */
    public static void cm(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean(AUTO_DELETE, false) && System.currentTimeMillis() - prefs.getLong(LAST_RUN, 0) >= DAY) {
            context.startService(new Intent(context, DeleteOldMessagesService.class));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long now = System.currentTimeMillis();
        deleteOlderThan("read=0", now - Integer.parseInt(prefs.getString(UNREAD_DAYS, "7")) * DAY);
        deleteOlderThan("read=1", now - Integer.parseInt(prefs.getString(READ_DAYS, "7")) * DAY);
        prefs.edit().putLong(LAST_RUN, now).apply();
    }

    private void deleteOlderThan(String read, long cutoff) {
        getContentResolver().delete(Telephony.Sms.CONTENT_URI, read + " AND locked=0 AND date<?",
                new String[]{String.valueOf(cutoff)});
    }
}
