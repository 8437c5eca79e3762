package app.quasavel.ui;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    /**
     * The blocked-number set splits the threads: one with a message from a blacklisted number is
     * spam, all others stay in the inbox; a removed number no longer counts.
     */
    @Test
    public void blockedNumbersSplitThreadsIntoSpamAndInbox() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, date INTEGER)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT)");
        db.execSQL("INSERT INTO threads VALUES (1, 10), (2, 20), (3, 30)");
        db.execSQL("INSERT INTO sms (thread_id, address) VALUES (1, '5551234'), (2, '5559999'), (3, '555 0000')");

        assertEquals("[3, 2, 1]", threads(db, prefs, false));
        assertEquals("[]", threads(db, prefs, true));

        PreferenceHelper.addBlockedNumber(prefs, "5551234");
        PreferenceHelper.addBlockedNumber(prefs, "555 0000");
        PreferenceHelper.addBlockedNumber(prefs, "5550001");
        PreferenceHelper.removeBlockedNumber(prefs, "5550001");

        assertEquals(2, PreferenceHelper.getBlockedNumbers(prefs).length);
        assertEquals("[2]", threads(db, prefs, false));
        assertEquals("[3, 1]", threads(db, prefs, true));
        db.close();
    }

    private static String threads(SQLiteDatabase db, SharedPreferences prefs, boolean spam) {
        Cursor cursor = db.query("threads", new String[]{"_id"},
                PreferenceHelper.getConversationSelection(prefs, spam),
                PreferenceHelper.getBlockedNumbers(prefs), null, null, "date DESC");
        List<Long> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        return Arrays.toString(ids.toArray());
    }
}
